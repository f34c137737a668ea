/*
 * Shows the alert dialog from GuideUtils with a click listener that ends the host activity with
 * result code 2. DeviceListFragment posts it through runOnUiThread when discovery finds nothing.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.ui.guide.GuideUtils;

/**
 * Runnable that displays the "no device found" alert dialog
 * on the UI thread.
 */
public final class NoResultDialogRunnable implements Runnable {

    public final FragmentActivity activity;

    public NoResultDialogRunnable(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Activity inActivity = activity;
                // The result code is set before finish, so the caller receives 2.
                inActivity.setResult(2);
                inActivity.finish();
            }
        };
        GuideUtils.createAlertDialog(activity, listener).show();
    }
}
