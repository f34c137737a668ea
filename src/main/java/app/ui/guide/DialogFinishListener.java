/*
 * Dialog button listener that ends the hosting activity with result code 2 and clears the
 * fragment's dialogShowing flag.
 */
package app.ui.guide;

import android.app.Activity;
import android.content.DialogInterface;

import jp.belviren.airstationconnect.extenderinstguide.GuideDialogFragment;

public final class DialogFinishListener implements DialogInterface.OnClickListener {

	public final GuideDialogFragment dialog;
	
	public DialogFinishListener(GuideDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
public void onClick(DialogInterface dialog, int which) {
	GuideDialogFragment fg = this.dialog;
	Activity na = fg.getActivity();
	// A detached fragment has no activity; in that case only the flag is cleared.
	if (na != null) {
		na.setResult(2);
		na.finish();
	} 
	this.dialog.dialogShowing = false;
  }

}
