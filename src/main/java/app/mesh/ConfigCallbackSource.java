package app.mesh;

import incident.IncidentInfo;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;
import jp.belviren.bufpkt2.PacketApi.ResultCallback;

/**
 * The content-filter switch's request result: AfterResultTask shows it on the main thread and ends
 * the remote session when this request began one (ownsExecutor).
 */
public final class ConfigCallbackSource implements ResultCallback {
    public final NotifySwitchRunnable outerListener;
    public final boolean ownsExecutor;

    public ConfigCallbackSource(NotifySwitchRunnable outerListener, boolean ownsExecutor) {
        this.outerListener = outerListener;
        this.ownsExecutor = ownsExecutor;
    }

    @Override
    public final void onResult(PacketResultCode result, IncidentInfo info) {
        outerListener.activity.runOnUiThread(new AfterResultTask(this, result));
    }
}
