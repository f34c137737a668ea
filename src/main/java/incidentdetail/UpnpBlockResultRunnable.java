/*
 * Applies the UPnP request outcome on the UI thread, reaching the fragment, shared data and
 * activity through the UpnpBlockConfirmListener that posted it.
 */
package incidentdetail;

import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.bufpkt2.PacketApi;
import app.dialog.SimpleDialogFragment;

/**
 * Runs on the UI thread with the result of AddUPnPBlockDeviceTask. The progress dialog is dismissed
 * on both success and failure.
 */
public final class UpnpBlockResultRunnable implements Runnable {
    public final UpnpBlockConfirmListener listener;
    public final SecurityUPnPBlockDevice device;
    public final PacketApi.PacketResultCode result;

    public UpnpBlockResultRunnable(UpnpBlockConfirmListener listener, SecurityUPnPBlockDevice device, PacketApi.PacketResultCode result) {
        this.listener = listener;
        this.device = device;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == PacketApi.PacketResultCode.Success) {
            // The rule is stored before updateUpnpButton runs, so the check finds it and hides the
            // button; the details are then rebuilt.
            listener.data.upnpRules.add(device);
            listener.fragment.updateUpnpButton();
            listener.fragment.populateDetails();
        } else {
            // For any other code, an error dialog shows PacketApi's text for it. upnpRules is left
            // unchanged, so the button stays visible.
            SimpleDialogFragment diag = new SimpleDialogFragment();
            diag.title = listener.fragment.getString(R.string.err_title);
            diag.message = PacketApi.getErrorMessage(listener.fragment.getContext(), result);
            diag.show(listener.fragment.getFragmentManager(), "tagAlert");
        }
        listener.activity.dismissProgressDialog();
    }
}
