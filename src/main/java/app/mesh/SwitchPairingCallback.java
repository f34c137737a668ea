/*
 * Receives a pairing result on whatever thread PacketApi reports it and reposts it to the
 * activity's UI thread as a SwitchPairingResultRunnable. That runnable reads this object's
 * fragment, activity, switch and item, which are all fixed at construction.
 */
package app.mesh;

import androidx.appcompat.widget.SwitchCompat;

import incident.IncidentInfo;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;
import jp.belviren.bufpkt2.PacketApi.ResultCallback;

public final class SwitchPairingCallback implements ResultCallback {

    public final BaseActivity activity;
    public final SettingsFragment fragment;
    public final SettingsItem item;
    public final SwitchCompat switchView;

    public SwitchPairingCallback(SettingsFragment fragment, BaseActivity activity, SwitchCompat switchView, SettingsItem item) {
        this.fragment = fragment;
        this.activity = activity;
        this.switchView = switchView;
        this.item = item;
    }

    @Override
    public final void onResult(PacketResultCode result, IncidentInfo info) {
        // The incident info is not passed on; only the result code reaches the runnable.
        Runnable r = new SwitchPairingResultRunnable(this, result);
        this.activity.runOnUiThread(r);
    }

}
