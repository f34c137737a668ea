/*
 * Dialog dismiss listener that clears the fragment's dialogShowing flag when the dialog closes for
 * any reason.
 */
package app.ui.guide;

import android.content.DialogInterface;

import jp.belviren.airstationconnect.extenderinstguide.GuideDialogFragment;

public final class DialogDismissFlagListener implements DialogInterface.OnDismissListener {
	
	public final GuideDialogFragment dialog;
	
	public DialogDismissFlagListener(GuideDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.dialogShowing = false;
	}
}
