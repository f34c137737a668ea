/*
 * Builds the security tab the same way as the menu tab: the shared tab layout with its title, and
 * a list whose labels in entries line up index by index with a local list of activity classes. A
 * tap starts the activity at the tapped row's position. Both lists are built again with each new
 * view.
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
import jp.belviren.airstationconnect.settings.urlfilter.UrlFilterActivity;

/**
 * 電波分析・セキュリティー画面
 * The security tab (shown when an access point supports it): a titled list of the security screens.
 * Screens not in the build have no entry.
 */
public class SecuritySettingFragment extends Fragment {

    /**
     * Backs the adapter; it only holds the rows of the latest view.
     */
    public final ArrayList<String> entries = new ArrayList<>();

    /**
     * The activity is only the context used to load the class; args become the fragment's
     * arguments.
     */
    public static SecuritySettingFragment newInstance(HomeActivity activity, Bundle args) {
        return (SecuritySettingFragment) Fragment.instantiate(activity, SecuritySettingFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        ((TextView) view.findViewById(R.id.tabTitle)).setText(R.string.security_tab_title);
        requireActivity().setTitle(R.string.security_tab_title);
        ListView listView = view.findViewById(R.id.tabList);
        listView.setEmptyView(view.findViewById(R.id.tabEmpty));
        // Clearing first stops the rows from doubling when the view is created again for the same
        // instance.
        entries.clear();
        // Same order as entries: position 0 opens UrlFilterActivity, position 1
        // ActivitySetupWizard, position 2 ActivityNotifyList.
        final ArrayList<Class<?>> screens = new ArrayList<>();
        entries.add(getString(R.string.url_filter_title));
        screens.add(UrlFilterActivity.class);
        entries.add(getString(R.string.security_entry_setup_wizard));
        screens.add(jp.belviren.airstationconnect.setupwizard.ActivitySetupWizard.class);
        entries.add(getString(R.string.security_alerts_title));
        screens.add(jp.belviren.airstationconnect.securitynotifydetail.ActivityNotifyList.class);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, entries));
        listView.setOnItemClickListener((parent, item, position, id) ->
                startActivity(new Intent(getActivity(), screens.get(position))));
        return view;
    }

}
