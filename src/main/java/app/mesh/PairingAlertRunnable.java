/*
 * Handles a pairing result that UiPairingCallback posts to the UI thread. On any failure it turns
 * the switch and item off, shows an error dialog whose message PacketApi derives from the code,
 * and dismisses progress. On success it starts FetchRouterIdTask on a new thread, whose callback
 * dismisses progress.
 */
package app.mesh;

import android.content.Context;

import app.dialog.SimpleDialogFragment;
import incident.IncidentInfo;
import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.FetchRouterIdTask;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;
import jp.belviren.bufpkt2.PacketApi.ResultCallback;

public final class PairingAlertRunnable implements Runnable {

    public final UiPairingCallback owner;
    public final PacketResultCode result;

    public PairingAlertRunnable(UiPairingCallback owner, PacketResultCode result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        // Every code other than Success takes this path, so the switch always ends up off on
        // failure.
        if (this.result != PacketResultCode.Success) {
            owner.switchView.setChecked(false);
            owner.item.checked = false;
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            SettingsFragment fragment = owner.fragment;
            dialog.title = fragment.getString(R.string.err_fatal_12);
            dialog.message = PacketApi.getErrorMessage(fragment.getContext(), this.result);
            dialog.show(owner.activity.getSupportFragmentManager(), "tagAlert");
            fragment.dismissProgress();
        } else {
            Context context = owner.fragment.getContext();
            ResultCallback callback = new ResultCallback() {
                @Override
                public final void onResult(PacketResultCode result, IncidentInfo info) {
                    // The fetch outcome and incident info are ignored; progress is dismissed in
                    // every case.
                    owner.fragment.dismissProgress();
                }
            };
            // A separate thread keeps the router id fetch off the UI thread this runnable runs on.
            new Thread(new FetchRouterIdTask(context, callback)).start();
        }
    }

}
