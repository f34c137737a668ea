/*
 * Handles the result of a save started from UrlFilterEditorActivity. If the callback's
 * showProgress flag is set, it finishes the remote session, then dismisses the progress dialog. On
 * success it closes the editor with result code 1. On failure it shows an error dialog and
 * re-enables saving.
 */
package app.urlfilter;

import app.dialog.SimpleDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.settings.urlfilter.UrlFilterEditorActivity;
import jp.belviren.bufpkt2.PacketApi;

/**
 * URLフィルター
 *
 */
public final class ResultRunnable implements Runnable {

///////////////////////////////////////////////////////////////////////////////////////////////////
// ▲変数
///////////////////////////////////////////////////////////////////////////////////////////////////

	public final PacketApi.PacketResultCode result;
	public final EditorResultCallback callback;

///////////////////////////////////////////////////////////////////////////////////////////////////
// ▲コンストラクタ
///////////////////////////////////////////////////////////////////////////////////////////////////

	public ResultRunnable(EditorResultCallback parent, PacketApi.PacketResultCode result) {
		this.result = result;
		this.callback = parent;
	}

///////////////////////////////////////////////////////////////////////////////////////////////////
// ▲オーバーライド
///////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void run() {
		if(this.callback.showProgress) {
			ShareData share = ShareData.instance;
			share.asyncExecutor.finishRemoteSession();
		}

		final UrlFilterEditorActivity parent = this.callback.activity;
		// Two activities come from the callback: activity owns the progress dialog and fragment
		// manager, and editorActivity is the one finished or re-enabled.
		final UrlFilterEditorActivity owner = this.callback.editorActivity;
		parent.dismissProgressDialog();

		if(this.result == PacketApi.PacketResultCode.Success) {
			// Result code 1 is nonzero, so UrlFilterFragment.onActivityResult does not treat it as
			// cancelled. The data Intent is null, so that method stops at its null check and
			// merges nothing from this result.
			owner.setResult(1, null);
			owner.finish();
		} else {
			SimpleDialogFragment dialog = new SimpleDialogFragment();
			dialog.title = owner.getString(R.string.common_error_title);
			// These two result codes get the specific blocklist registration message; every other
			// failure uses the generic text from PacketApi.getErrorMessage.
			if(this.result == PacketApi.PacketResultCode.Error_action_invalid_param ||
					this.result == PacketApi.PacketResultCode.Error_ralbezo_invalid_mode) {
				dialog.message = owner.getString(R.string.url_filter_error_register_blocklist);
			} else {
				dialog.message =
						PacketApi.getErrorMessage(parent, this.result);
			}
			dialog.show(parent.getSupportFragmentManager(), "tagAlert");

			owner.saveItem.setEnabled(true);
			owner.updateSaveButton();
		}
	}

}
