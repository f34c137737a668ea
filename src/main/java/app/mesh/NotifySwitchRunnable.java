package app.mesh;

import androidx.appcompat.widget.SwitchCompat;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.EnableSecurityTask;
import jp.belviren.bufpkt2.RouterHelper;

/**
 * Sends the content-filter switch's new state (ShareData.notified, already flipped) with the other
 * two security settings to the router; runs on a worker thread. Through the remote relay it begins
 * a remote session, which AfterResultTask ends.
 */
public final class NotifySwitchRunnable implements Runnable {
    public final SecuritySwitchClickListener outer;
    public final SwitchCompat switchView;
    public final BaseActivity activity;

    public NotifySwitchRunnable(SecuritySwitchClickListener outer, SwitchCompat switchView, BaseActivity activity) {
        this.outer = outer;
        this.switchView = switchView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean remote = RouterHelper.tryRemoteLoginSetup(activity);
        if (remote) {
            ShareData.instance.asyncExecutor.startRemoteSession();
        }
        ShareData shareData = outer.fragment.shareData;
        new EnableSecurityTask(activity, new ConfigCallbackSource(this, remote), shareData.licensed, shareData.notified, shareData.updateAvailable).run();
    }
}
