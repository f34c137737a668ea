package app.mesh;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;

/**
 * The security switch (licence row: ShareData.licensed) or the content-filter switch
 * (ShareData.notified): flips the value and the switch at once, then sends the security settings
 * to the router on a worker thread; a refused request sets both back.
 */
public final class SecuritySwitchClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final boolean licence;

    public SecuritySwitchClickListener(SettingsFragment fragment, boolean licence) {
        this.fragment = fragment;
        this.licence = licence;
    }

    @Override
    public final void onClick(View v) {
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.flashOverlay();
        ShareData shareData = fragment.shareData;
        // The clicked view must contain R.id.switch_settings.
        SwitchCompat switchView = (SwitchCompat) v.findViewById(R.id.switch_settings);
        if (licence) {
            shareData.licensed = !shareData.licensed;
            switchView.setChecked(shareData.licensed);
        } else {
            shareData.notified = !shareData.notified;
            switchView.setChecked(shareData.notified);
        }
        fragment.prepareRefresh();
        // Without a router to ask (demo mode), the change stays local.
        if (shareData.demoMode) {
            new Thread(new DelayedRefreshTask(fragment)).start();
        } else if (licence) {
            new Thread(new LicenseSwitchRunnable(this, switchView, activity, activity)).start();
        } else {
            new Thread(new NotifySwitchRunnable(this, switchView, activity)).start();
        }
    }
}
