/*
 * Applies a pairing result on the UI thread and always dismisses progress first. Success needs
 * nothing more. Any other code sets the switch and item, then shows an error dialog with a fixed
 * title and a message PacketApi derives from the code.
 */
package app.mesh;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.dialog.SimpleDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;

public final class SwitchPairingResultRunnable implements Runnable {

    public final SwitchPairingCallback callback;
    public final PacketResultCode result;

    public SwitchPairingResultRunnable(SwitchPairingCallback callback, PacketResultCode result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        SwitchPairingCallback c = this.callback;
        c.fragment.dismissProgress();
        if (this.result != PacketResultCode.Success) {
            PacketResultCode error = PacketResultCode.Error_not_paired_with_this_app;
            SettingsItem item = c.item;
            SwitchCompat switchView = c.switchView;
            // Only Error_not_paired_with_this_app turns the switch off; every other failure code
            // leaves it on.
            if (this.result == error) {
                switchView.setChecked(false);
                item.checked = false;
            } else {
                switchView.setChecked(true);
                item.checked = true;
            }
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            Fragment f = c.fragment;
            dialog.title = f.getString(R.string.err_fatal_12);
            dialog.message = PacketApi.getErrorMessage(f.getContext(), this.result);
            // Shown under the tag "tagAlert" through the activity held by the callback.
            dialog.show(c.activity.getSupportFragmentManager(), "tagAlert");
        }
    }

}
