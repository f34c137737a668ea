/*
 * Handles the choice made in the "target device" list dialog of the URL filter editor. Index 0
 * sets the rule to all devices. Any other index opens DeviceSelecterActivity, and the editor's
 * onActivityResult handles what it returns.
 */
package jp.belviren.airstationconnect.settings.urlfilter;

import jp.belviren.airstationconnect.R;
import android.content.DialogInterface;
import android.content.Intent;

import jp.belviren.airstationconnect.common.DeviceSelecterActivity;

public final class UrlFilterEditorActivity$MacClickListener$MacDialogListener implements DialogInterface.OnClickListener {

    public final UrlFilterEditorActivity$MacClickListener clickListener;

    public UrlFilterEditorActivity$MacClickListener$MacDialogListener(UrlFilterEditorActivity$MacClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // First entry targets all devices, the second picks one device
        if (which == 0) {
            // buildDetailFromForm later compares the label against this exact string to decide
            // that the rule targets all devices.
            this.clickListener.activity.macText.setText(R.string.url_filter_target_all);
            this.clickListener.activity.blockDetail.setMac("FF:FF:FF:FF:FF:FF");
        } else {
            UrlFilterEditorActivity activity = this.clickListener.hostActivity;
            int value = DeviceSelecterActivity.DEFAULT_RESULT;
            Intent intent = new Intent(activity, DeviceSelecterActivity.class);
            // Request code 1000 must match the check in UrlFilterEditorActivity.onActivityResult,
            // which reads the chosen MAC from "ARGS_MAC_ADDRESS".
            this.clickListener.activity.startActivityForResult(intent, 1000);
        }
    }
}
