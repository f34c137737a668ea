/*
 * Builds the menu tab from the shared tab layout: a title on the page and on the host activity, a
 * list with an empty-state view, and one row per screen. Row labels go into entries and the
 * matching activity classes into a local list in the same order, so the position of a tapped row
 * picks the class to start. Both lists are filled again each time the view is created.
 */
package jp.belviren.airstationconnect.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.about.AboutActivity;
import jp.belviren.airstationconnect.alldevicelist.AllDeviceListActivity;
import jp.belviren.airstationconnect.qrcodedisplay.QRcodeDisplayActivity;
import jp.belviren.airstationconnect.settings.SettingsActivity;
import jp.belviren.abaralib.wizard.restore.RestoreWizardActivity;

/**
 * メニュー画面
 * The menu tab: a titled list of the app's other screens. Screens not in the build have no entry.
 */
public class MenuFragment extends Fragment {

    /**
     * Row labels that back the adapter; onCreateView clears and refills this list, so it only
     * holds the rows of the latest view.
     */
    public final ArrayList<String> entries = new ArrayList<>();

    /**
     * Fragment.instantiate creates the fragment by class name and sets args as its arguments; the
     * activity is only the context used to load the class.
     */
    public static MenuFragment newInstance(HomeActivity activity, Bundle args) {
        return (MenuFragment) Fragment.instantiate(activity, MenuFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        ((TextView) view.findViewById(R.id.tabTitle)).setText(R.string.menu_tab_title);
        requireActivity().setTitle(R.string.menu_tab_title);
        ListView listView = view.findViewById(R.id.tabList);
        // The ListView shows this view only while its adapter has no rows.
        listView.setEmptyView(view.findViewById(R.id.tabEmpty));
        // One screen a row; the list is built anew with the view.
        entries.clear();
        // Runs in step with entries: index i of screens is the activity for row i, so every label
        // added must be followed by its class, in the same order. For example, a tap on the third
        // row (position 2) starts QRcodeDisplayActivity.
        final ArrayList<Class<?>> screens = new ArrayList<>();
        entries.add(getString(R.string.menu_device_list));
        screens.add(AllDeviceListActivity.class);
        entries.add(getString(R.string.menu_about));
        screens.add(AboutActivity.class);
        entries.add(getString(R.string.qr_code_title));
        screens.add(QRcodeDisplayActivity.class);
        entries.add(getString(R.string.settings_title));
        screens.add(SettingsActivity.class);
        entries.add(getString(R.string.item_heatmap));
        screens.add(jp.belviren.airstationconnect.heatmap.ActivityHeatmap.class);
        entries.add(getString(R.string.navigation_pageTitleGuide));
        screens.add(jp.belviren.airstationconnect.extenderinstguide.GuideActivity.class);
        entries.add(getString(R.string.menu_restore));
        screens.add(RestoreWizardActivity.class);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, entries));
        // The lambda keeps a reference to this call's screens list, so each tap looks up the class
        // in the list built with the current view.
        listView.setOnItemClickListener((parent, item, position, id) ->
                startActivity(new Intent(getActivity(), screens.get(position))));
        return view;
    }
}
