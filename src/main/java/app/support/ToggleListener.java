/*
 * Click handler for the remote-login settings row: each click inverts the row's checked flag,
 * saves it as the IS_USE_REMOTE_LOGIN default preference and redraws the fragment's settings list.
 */
package app.support;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import app.mesh.SettingsItem;

import jp.belviren.airstationconnect.login.RemoteLoginFragment;

/**
 * Flips the remote-login item and stores it in IS_USE_REMOTE_LOGIN.
 */
public final class ToggleListener implements View.OnClickListener {
    public final RemoteLoginFragment fragment;
    public final SettingsItem item;
    public final Context context;

    public ToggleListener(RemoteLoginFragment fragment, SettingsItem item, Context context) {
        this.fragment = fragment;
        this.item = item;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.item.checked = !this.item.checked;
        // apply() writes in the background, so the new value is readable at once but reaches
        // storage later.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                .putBoolean("IS_USE_REMOTE_LOGIN", this.item.checked).apply();
        // The redraw comes after the flip so the row shows the new state.
        this.fragment.mSettingsAdapter.notifyDataSetChanged();
    }
}
