package app.mesh;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.PairRouterTask;
import jp.belviren.bufpkt2.UnpairRouterTask;

/**
 * The pairing switch: on pairs this app with the router (PairRouterTask, then its router id is
 * fetched), off unpairs it (UnpairRouterTask). The item and the switch flip at once; the callbacks
 * set them back when the router refuses.
 */
public final class PairingSwitchClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final SettingsItem item;

    public PairingSwitchClickListener(SettingsFragment fragment, SettingsItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.flashOverlay();
        item.checked = !item.checked;
        // The clicked view must contain R.id.switch_settings.
        SwitchCompat switchView = (SwitchCompat) v.findViewById(R.id.switch_settings);
        switchView.setChecked(item.checked);
        fragment.prepareRefresh();
        Context context = fragment.getContext();
        // Without a router to ask (demo mode), the change stays local.
        if (fragment.shareData.demoMode) {
            new Thread(new DelayedRefreshRunnable(fragment, 0)).start();
        } else if (item.checked) {
            new Thread(new PairRouterTask(context, new UiPairingCallback(fragment, activity, switchView, item))).start();
        } else {
            new Thread(new UnpairRouterTask(context, new SwitchPairingCallback(fragment, activity, switchView, item))).start();
        }
    }
}
