/*
 * Toggles a mesh setting item on tap and updates its switch at once. In demo mode the change is
 * then applied locally; otherwise it is sent from a background thread.
 */
package app.mesh;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

public final class ToggleSwitchClickListener implements View.OnClickListener {
    public final SettingsItem item;
    public final SettingsFragment settingsFragment;

    public ToggleSwitchClickListener(SettingsFragment fragment, SettingsItem settingsItem) {
        this.settingsFragment = fragment;
        this.item = settingsItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        BaseActivity activity = (BaseActivity) this.settingsFragment.getActivity();
        if (activity != null) {
            activity.flashOverlay();
        }
        // The item is flipped before anything is sent, so MeshSettingApplyRunnable already
        // receives the new value.
        this.item.checked = !this.item.checked;
        // The clicked view must contain R.id.switch_settings.
        SwitchCompat switchCompat = (SwitchCompat) v.findViewById(R.id.switch_settings);
        switchCompat.setChecked(this.item.checked);
        // In demo mode, the change is applied to shared data locally. Otherwise
        // MeshSettingApplyRunnable sends it from a background thread.
        if (this.settingsFragment.shareData.demoMode) {
            // connected takes the item's new value directly, and then syncDiscoveredDevices is
            // called on the shared data.
            this.settingsFragment.shareData.connected = this.item.checked;
            this.settingsFragment.shareData.syncDiscoveredDevices();
        } else {
            // prepareRefresh runs on the UI thread before the worker thread starts.
            this.settingsFragment.prepareRefresh();
            Context context = this.settingsFragment.getContext();
            new Thread(new MeshSettingApplyRunnable(this.settingsFragment, this.item, context, switchCompat)).start();
        }
    }
}
