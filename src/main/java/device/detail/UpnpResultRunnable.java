/*
 * Applies the outcome of a UPnP block delete on the UI thread. On Success it removes the captured
 * rule from the shared list and refreshes the security buttons. On any other code it shows an
 * error dialog with PacketApi's message for that code. The progress dialog is dismissed in both
 * cases.
 */
package device.detail;

import jp.belviren.airstationconnect.R;
import app.dialog.SimpleDialogFragment;

import jp.belviren.bufpkt2.PacketApi;

public final class UpnpResultRunnable implements Runnable {
    public final UpnpBlockClickListener.DeleteUPnPBlockDeviceCallback outer;
    public final PacketApi.PacketResultCode result;

    public UpnpResultRunnable(UpnpBlockClickListener.DeleteUPnPBlockDeviceCallback outer, PacketApi.PacketResultCode result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result == PacketApi.PacketResultCode.Success) {
            // Removes by equals on the captured rule; a device that matched nothing earlier is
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
