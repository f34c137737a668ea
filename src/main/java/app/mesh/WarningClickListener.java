/*
 * Shows a warning dialog whose confirm button opens this app's system settings page through
 * OpenAppSettingsListener.
 */
package app.mesh;

import android.view.View;

import app.dialog.TwoButtonDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

public final class WarningClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final SettingsFragment fragment;

    public WarningClickListener(SettingsFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.flashOverlay();
        TwoButtonDialogFragment twoButton = new TwoButtonDialogFragment();
        twoButton.title = this.fragment.getString(R.string.restrict_history_settings);
        twoButton.message = this.fragment.getString(R.string.mobile_network_setting_message);
        // OpenAppSettingsListener reads this listener's activity field to build its settings
        // intent, so that field must be set.
        twoButton.positiveListener = new OpenAppSettingsListener(this);
        // The dialog uses the fragment manager of the fragment's current activity, not that of the
        // stored activity field.
        twoButton.show(this.fragment.getActivity().getSupportFragmentManager(), "warning");
    }
}
