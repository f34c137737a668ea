/*
 * Applies the outcome of a block request on the UI thread, reaching the fragment, shared data and
 * activity through the BlockConfirmListener that posted it.
 */
package incidentdetail;

import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import jp.belviren.bufpkt2.PacketApi;
import app.dialog.SimpleDialogFragment;

/**
 * Runs on the UI thread with the result of AddBlockDeviceTask. The progress dialog is dismissed on
 * both success and failure.
 */
public final class BlockResultRunnable implements Runnable {
    public final BlockConfirmListener listener;
    public final SecurityBlockDevice device;
    /**
     * The code returned by AddBlockDeviceTask; only Success changes local state.
     */
    public final PacketApi.PacketResultCode result;

    public BlockResultRunnable(BlockConfirmListener listener, SecurityBlockDevice device, PacketApi.PacketResultCode result) {
        this.listener = listener;
        this.device = device;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == PacketApi.PacketResultCode.Success) {
            // The device goes into routeList before updateBlockButton runs, so that scan finds the
            // MAC and hides the button.
            listener.data.routeList.add(device);
            listener.fragment.updateBlockButton();
            listener.fragment.populateDetails();
        } else {
            // For any other code, an error dialog shows PacketApi's message for that code.
            // routeList is left unchanged, so the block button stays visible.
            SimpleDialogFragment diag = new SimpleDialogFragment();
            diag.title = listener.fragment.getString(R.string.err_title);
            diag.message = PacketApi.getErrorMessage(listener.fragment.getContext(), result);
            diag.show(listener.fragment.getFragmentManager(), "tagAlert");
        }
        listener.activity.dismissProgressDialog();
    }
}
