package jp.belviren.airstationconnect.home;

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

/**
 * 本体設定画面
 * The device settings tab: a titled list of the router's setting screens. Screens not in the build
 * have no entry yet.
 */
public class DeviceSettingFragment extends Fragment {

    public final ArrayList<String> entries = new ArrayList<>();

    public static DeviceSettingFragment newInstance(HomeActivity activity, Bundle args) {
        return (DeviceSettingFragment) Fragment.instantiate(activity, DeviceSettingFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        ((TextView) view.findViewById(R.id.tabTitle)).setText(R.string.device_setting_tab_title);
        ListView listView = view.findViewById(R.id.tabList);
        listView.setEmptyView(view.findViewById(R.id.tabEmpty));
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, entries));
        return view;
    }
}
