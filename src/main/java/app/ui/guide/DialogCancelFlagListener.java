/*
 * Dialog cancel listener that clears the fragment's dialogShowing flag, so the guide treats the
 * dialog as closed.
 */
package app.ui.guide;

import android.content.DialogInterface;

import jp.belviren.airstationconnect.extenderinstguide.GuideDialogFragment;

public final class DialogCancelFlagListener implements DialogInterface.OnCancelListener {

	public final GuideDialogFragment dialog;
	
	public DialogCancelFlagListener(GuideDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// The field, not the parameter, is used.
		this.dialog.dialogShowing = false;
	}

}
