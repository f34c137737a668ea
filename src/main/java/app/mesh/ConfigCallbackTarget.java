/*
 * Carries a security-switch request's result from the packet layer back to the screen, using the
 * activity of the LicenseSwitchRunnable that sent the request.
 */
package app.mesh;

import incident.IncidentInfo;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;
import jp.belviren.bufpkt2.PacketApi.ResultCallback;

/**
 * The security switch's request result: TagResultTask shows it on the main thread.
 */
public final class ConfigCallbackTarget implements ResultCallback {
    public final LicenseSwitchRunnable outerCallback;

    public ConfigCallbackTarget(LicenseSwitchRunnable outerCallback) {
        this.outerCallback = outerCallback;
    }

    @Override
    public final void onResult(PacketResultCode result, IncidentInfo info) {
        // The IncidentInfo is dropped here; only the result code reaches TagResultTask.
        outerCallback.activity.runOnUiThread(new TagResultTask(this, result, false));
    }
}
