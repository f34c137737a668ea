/*
 * Applies the outcome of a block-device delete on the UI thread. On Success it removes the
 * captured entry from the shared list and refreshes the fragment's security buttons. On any other
 * code it shows an error dialog with PacketApi's message for that code. The progress dialog is
 * dismissed in both cases.
 */
package device.detail;

import jp.belviren.airstationconnect.R;
import app.dialog.SimpleDialogFragment;

import jp.belviren.bufpkt2.PacketApi;

public final class BlockResultRunnable implements Runnable {

    public final BlockClickListener.DeleteBlockDeviceCallback outer;
    public final PacketApi.PacketResultCode result;

    public BlockResultRunnable(BlockClickListener.DeleteBlockDeviceCallback outer, PacketApi.PacketResultCode result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result == PacketApi.PacketResultCode.Success) {
            // Removes by equals on the captured entry; a device that matched nothing earlier is
            // null here.
            outer.devices.remove(outer.device);
            outer.fragment.updateSecurityButtons();
        } else {
            SimpleDialogFragment newFragment = new SimpleDialogFragment();
            newFragment.title = outer.fragment.getString(R.string.dialog_error_title);
            newFragment.message = PacketApi.getErrorMessage(outer.fragment.getContext(), result);
            newFragment.show(outer.fragment.getFragmentManager(), "tagAlert");
        }
        outer.activity.dismissProgressDialog();
    }
}
