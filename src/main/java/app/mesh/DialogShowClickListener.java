/*
 * Shows a disconnection warning before a mesh switch. If the user confirms, it hands off to
 * LogoutDialogListener, which clears the session and returns to the login screen.
 */
package app.mesh;

import android.view.View;

import app.dialog.TwoButtonDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

public final class DialogShowClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public DialogShowClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        final SettingsFragment settingsFragment = this.fragment;
        final BaseActivity activity = (BaseActivity) settingsFragment.getActivity();
        // The overlay flash is skipped when the fragment has no activity, but the dialog is still
        // built and shown.
        if (activity != null) {
            activity.flashOverlay();
        }
        TwoButtonDialogFragment twoButtonDialogFragment = new TwoButtonDialogFragment();
        twoButtonDialogFragment.title = settingsFragment.getString(R.string.alert_disconnection);
        twoButtonDialogFragment.message = settingsFragment.getString(R.string.mesh_switch_warning);
        // The listener keeps the fragment so that it can start LoginActivity from it.
        twoButtonDialogFragment.positiveListener = new LogoutDialogListener(settingsFragment);
        twoButtonDialogFragment.show(settingsFragment.getFragmentManager(), "dialog");
    }
}
