package app.mesh;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.EnableSecurityTask;

/**
 * Sends the security switch's new state (ShareData.licensed, already flipped) with the other two
 * security settings to the router; runs on a worker thread.
 */
public final class LicenseSwitchRunnable implements Runnable {
    public final SecuritySwitchClickListener outerListener;
    public final SwitchCompat switchView;
    public final BaseActivity activity;
    public final Context byteInput;

    public LicenseSwitchRunnable(SecuritySwitchClickListener outerListener, SwitchCompat switchView, BaseActivity activity, Context byteInput) {
        this.outerListener = outerListener;
        this.switchView = switchView;
        this.activity = activity;
        this.byteInput = byteInput;
    }

    @Override
    public final void run() {
        ShareData shareData = outerListener.fragment.shareData;
        new EnableSecurityTask(byteInput, new ConfigCallbackTarget(this), shareData.licensed, shareData.notified, shareData.updateAvailable).run();
    }
}
