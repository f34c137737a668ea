/*
 * Ends an optional remote session after a packet request, then tells the fragment its task is
 * done. On any result other than Success, it inverts the notified flag and its switch and shows an
 * error dialog. All state is reached through the callback's outerListener chain, so that chain
 * must be fully set when run is called.
 */
package app.mesh;

import app.dialog.SimpleDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.PacketApi;

public final class AfterResultTask implements Runnable {
    public final ConfigCallbackSource callback;
    public final PacketApi.PacketResultCode packetResult;

    public AfterResultTask(ConfigCallbackSource callback, PacketApi.PacketResultCode packetResult) {
        this.callback = callback;
        this.packetResult = packetResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The remote session is closed only when the callback owns the executor.
        if (this.callback.ownsExecutor) {
            ShareData.instance.asyncExecutor.finishRemoteSession();
        }
        this.callback.outerListener.outer.fragment.onTaskFinished();
        // Example: with notified true, the switch becomes unchecked and notified becomes false, so
        // the switch and the flag agree again.
        if (this.packetResult != PacketApi.PacketResultCode.Success) {
            this.callback.outerListener.switchView.setChecked(!this.callback.outerListener.outer.fragment.shareData.notified);
            this.callback.outerListener.outer.fragment.shareData.notified = !this.callback.outerListener.outer.fragment.shareData.notified;
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.title = this.callback.outerListener.outer.fragment.getString(R.string.license_key_set);
            dialog.message = PacketApi.getErrorMessage(this.callback.outerListener.outer.fragment.getContext(), this.packetResult);
            dialog.show(this.callback.outerListener.activity.getSupportFragmentManager(), "tagAlert");
        }
    }
}
