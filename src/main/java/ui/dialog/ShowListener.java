/*
 * Show listener that takes no action when the dialog appears.
 */
package ui.dialog;

import android.content.DialogInterface;

public final class ShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(final DialogInterface dialog) {}
}
