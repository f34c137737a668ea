package jp.belviren.airstationconnect.alldevicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import app.device.Device;
import app.device.DeviceGroup;
import app.device.DeviceListFragment;
import app.device.TabbedDevicesFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.common.DeviceItemView;
import jp.belviren.airstationconnect.devicedetail.DeviceDetailActivity;
import jp.belviren.airstationconnect.home.HomeActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllDevicesTest {
    /**
     * Runs only tasks already due on the paused main looper without moving its clock, so delayed
     * posts stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The devices the tab shows, as "group: name" rows in list order. */
    private static List<String> rows(DeviceListFragment tab) {
        ArrayList<String> rows = new ArrayList<>();
        ExpandableListView list = tab.listView;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // The group label is taken from the fragment's groups list at the adapter's group
            // index, so both must keep the same order.
            String group = ((DeviceGroup) tab.groups.get(g)).label;
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                // A null convertView makes the adapter build a fresh row; the cast requires every
                // child row to be a DeviceItemView.
                DeviceItemView row = (DeviceItemView) list.getExpandableListAdapter().getChildView(g, c, false, null, list);
                rows.add(group + ": " + row.nameText.getText());
            }
        }
        return rows;
    }

    @Test
    public void theMenuOpensAllDevicesWhoseTabsListTheRoutersDevicesAndOpenADevice() throws Exception {
        HomeActivity home = SignedInHome.open();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_setting);
        idle();
        ListView menu = home.findViewById(R.id.tabList);
        assertEquals("All devices", ((TextView) menu.getAdapter().getView(0, null, menu)).getText().toString());
        // The menu's first row reads "All devices", and clicking position 0 must start
        // AllDeviceListActivity.
        menu.performItemClick(null, 0, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AllDeviceListActivity.class.getName(), opened.getComponent().getClassName());

        AllDeviceListActivity all = Robolectric.buildActivity(AllDeviceListActivity.class, opened).setup().get();
        idle();
        assertEquals("All devices", all.getSupportActionBar().getTitle().toString());
        TabbedDevicesFragment tabs = all.allDeviceListFragment;
        JSONArray seeded = StandInNetwork.routerState().getJSONArray("devices");
        assertEquals(seeded.length() + " devices", tabs.countView.getText().toString());
        TabLayout tabLayout = tabs.tabLayout;
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("By model", tabLayout.getTabAt(0).getText().toString());
        assertEquals("By date", tabLayout.getTabAt(1).getText().toString());
        assertEquals("By name", tabLayout.getTabAt(2).getText().toString());

        // A sorted, de-duplicated set of names, so each tab matches whatever its order, while a
        // missing or extra name still fails.
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < seeded.length(); i++) {
            names.add(seeded.getJSONObject(i).getString("name"));
        }
        List<List<String>> byTab = new ArrayList<>();
        for (int t = 0; t < 3; t++) {
            tabs.mViewPager.setCurrentItem(t);
            idle();
            // After selecting tab t, instantiateItem hands back that page's fragment so its rows
            // can be read.
            Fragment page = (Fragment) tabs.mViewPager.getAdapter().instantiateItem(tabs.mViewPager, t);
            List<String> rows = rows((DeviceListFragment) page);
            TreeSet<String> shown = new TreeSet<>();
            for (String row : rows) {
                // Keeps the text after the first ": ", so a group label must not itself contain ":
                // ".
                shown.add(row.substring(row.indexOf(": ") + 2));
            }
            assertEquals("tab " + t, names, shown);
            byTab.add(rows);
        }
        // just signed in: every device is new; four are on the Wi-Fi now (hanako-phone and
        // taro-tablet on 5 GHz, living-tv and garden-camera on 2.4 GHz), study-pc and
        // office-printer are wired; the Wi-Fi ones are grouped under the router's room, the wired
        // ones under "Other"
        assertTrue(byTab.get(0).contains("New (last 24 hours): hanako-phone"));
        assertTrue(byTab.get(1).contains("Connected now: living-tv"));
        assertTrue(byTab.get(1).contains("Not connected now: office-printer"));
        // The by-name tab groups Wi-Fi devices under "<room>(<model>)", with the model read from
        // the router state.
        assertTrue(byTab.get(2).contains("Living room(" + StandInNetwork.routerState().getString("model") + "): taro-tablet"));
        assertTrue(byTab.get(2).contains("Other: office-printer"));

        // a device opens its detail with the device and its station
        DeviceListFragment first = (DeviceListFragment) tabs.mViewPager.getAdapter().instantiateItem(tabs.mViewPager, 0);
        // With the first group expanded, flat position 1 is its first child; position 0 would be
        // the group header.
        first.listView.performItemClick(null, 1, 0);
        Intent detail = shadowOf(all).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must allow changing the user and carry the Device as "DEVICELISTITEM",
        // whose name must be one of the seeded names.
        assertTrue(detail.getBooleanExtra("IS_CHANGE_USER_ENABLED", false));
        Device device = (Device) detail.getSerializableExtra("DEVICELISTITEM");
        assertTrue(names.contains(device.getDisplayName()));
    }
}
