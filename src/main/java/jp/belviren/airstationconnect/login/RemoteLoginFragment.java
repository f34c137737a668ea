/*
 * Shows a remote management settings list with a single remote-login toggle whose state comes from
 * the default shared preferences key IS_USE_REMOTE_LOGIN, true when unset. onCreateView inflates
 * the layout and wires the toolbar, whose back arrow returns the hosting LoginActivity to its
 * login destination. onResume then rebuilds the group list and adapter on every resume, so the
 * toggle shows the stored value each time the screen returns; changes are handed to
 * ToggleListener.
 */
package jp.belviren.airstationconnect.login;

import app.mesh.SettingsGroup;
import app.mesh.SettingsItem;
import app.mesh.SettingsExpandableAdapter;
import app.mesh.NoOpGroupClickListener;

import app.dialog.InsetsUtilsKt;
import app.support.ToggleListener;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import jp.belviren.airstationconnect.R;

public class RemoteLoginFragment extends Fragment {
    public ExpandableListView listView;
    public ArrayList<SettingsGroup> mGroups;
    public SettingsExpandableAdapter mSettingsAdapter;
    public View rootView;
    public Toolbar toolbar;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remotelogin, container, false);
        this.rootView = view;
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        toolbar.setTitle(R.string.remote_management);
        Toolbar toolbar2 = this.toolbar;
        FragmentActivity activity = getActivity();
        TypedValue typedValue = new TypedValue();
        // The back icon comes from the theme's back_button attribute, so its drawable follows the
        // active theme.
        activity.getTheme().resolveAttribute(R.attr.back_button, typedValue, true);
        toolbar2.setNavigationIcon(typedValue.resourceId);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                // The cast assumes the host is LoginActivity; once detached, getActivity is null
                // and the click does nothing.
                LoginActivity loginActivity = (LoginActivity) RemoteLoginFragment.this.getActivity();
                if (loginActivity != null) {
                    loginActivity.navigate(LoginActivity.Destination.login);
                }
            }
        });
        // From API level 35 apps are drawn edge to edge, so the toolbar and root view get padding
        // from the system insets.
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(this.toolbar, 7, false);
            InsetsUtilsKt.applyPaddingInsets(this.rootView, 13, false);
        }
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // rootView is set only by onCreateView, so the list is not built when no view exists.
        if (this.rootView != null) {
            this.mGroups = new ArrayList<>();
            SettingsGroup group = new SettingsGroup();
            group.title = getString(R.string.remote_management);
            Context context = getContext();
            SettingsItem item;
            if (context == null) {
                item = null;
            } else {
                item = new SettingsItem();
                item.type = SettingsItem.ItemType.TOGGLE;
                item.title = getString(R.string.remote_login);
                item.checked = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_USE_REMOTE_LOGIN", true);
                item.clickListener = new ToggleListener(this, item, context);
            }
            group.addItem(item);
            this.mGroups.add(group);
            if (getContext() != null) {
                this.mSettingsAdapter = new SettingsExpandableAdapter(getContext(), this.mGroups);
                this.listView = (ExpandableListView) this.rootView.findViewById(R.id.listView);
                this.listView.setAdapter(this.mSettingsAdapter);
                this.listView.setOnGroupClickListener(new NoOpGroupClickListener());
                // Every group is expanded up front; here that is the one remote management group,
                // so its toggle shows without a tap.
                for (int i = 0; i < this.mGroups.size(); i++) {
                    this.listView.expandGroup(i);
                }
            }
        }
    }
}
