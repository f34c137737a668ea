/*
 * Dialog button listener that only clears the fragment's dialogShowing flag, whichever button
 * index is passed in.
 */
package app.ui.guide;

import android.content.DialogInterface;

import jp.belviren.airstationconnect.extenderinstguide.GuideDialogFragment;

public final class DialogClickFlagListener implements DialogInterface.OnClickListener {

	public final GuideDialogFragment dialog;
	
	public DialogClickFlagListener(GuideDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dialogShowing = false;
	}

}
