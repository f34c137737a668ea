/*
 * Dismiss listener that keeps a reference to its LicenseDialogConfig owner but takes no action
 * when the dialog is dismissed.
 */
package ui.dialog;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final LicenseDialogConfig owner;

    public DismissListener(LicenseDialogConfig owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Nothing to do on dismiss.
    }
}
