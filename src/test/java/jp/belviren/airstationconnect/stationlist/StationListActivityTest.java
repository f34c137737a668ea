/*
 * Drives the station list end to end under Robolectric. It signs in and waits on the main looper
 * for home to fill its map, then taps the node that carries a router setting. It then builds the
 * list activity from the intent that home started for a result. namesOnPage swipes the pager until
 * the fragment for a band page is attached, then renders each adapter row to read the shown name
 * beside that station's MAC. The helpers are static because StationListRulesTest and other tests
 * reuse them.
 */
package jp.belviren.airstationconnect.stationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.bramero.Station;
import app.bramero.StationListAdapter;
import app.bramero.StationListFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.common.DeviceItemView;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.home.HomeFragment;
import jp.belviren.airstationconnect.home.StationEntry;
import jp.belviren.airstationconnect.login.LoginActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StationListActivityTest {

    /**
     * From the launcher: signs in to the router stand-in, opens home and taps the router's node.
     * Returns the station list started by that tap.
     */
    public static StationListActivity signInAndOpenTheRoutersStations() throws Exception {
        HomeActivity home = SignedInHome.open();
        // idleFor runs main-looper tasks due within five seconds of simulated time, so delayed
        // work that home posts has run before the map is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        HomeFragment map = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        StationEntry node = null;
        // The loop keeps the last node that has a router setting, not the first, so with several
        // such nodes the tap goes to the last one.
        for (StationEntry entry : map.topologyView.nodes) {
            if (entry.routerSetting != null) {
                node = entry;
            }
        }
        assertNotNull("the router is on the map", node);
        // The click goes to the node's main_view child; the next two lines expect it to start
        // StationListActivity for a result.
        node.view.findViewById(R.id.main_view).performClick();

        // Robolectric only records the started intent, so the list activity is built by hand from
        // that same intent, extras included.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(StationListActivity.class.getName(), opened.intent.getComponent().getClassName());
        StationListActivity list = Robolectric.buildActivity(StationListActivity.class, opened.intent).setup().get();
        // Idling after setup lets work posted during creation run before callers read the views.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * The names (and MACs) listed on the tab of band page (0 = 2.4 GHz, 1 = 5 GHz or its lower
     * part, 2 = its upper part), reached by swiping through the tabs.
     */
    static List<String> namesOnPage(StationListActivity list, int page) {
        HoldableViewPager pager = list.findViewById(R.id.ap_detail_view_pager);
        // Pager fragments may not all be attached at once, so each position is shown without
        // animation and the looper idled before searching. The match is on the fragment's own page
        // field, not on the pager position.
        for (int position = 0; position < pager.getAdapter().getCount(); position++) {
            pager.setCurrentItem(position, false);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> names = namesOnShownPage(list, page);
            if (names != null) {
                return names;
            }
        }
        // Reached when no pager position ever attached a fragment for that page, for example a
        // page number beyond the tabs.
        throw new AssertionError("no page " + page);
    }

    /**
     * Returns null rather than an empty list when no attached fragment has that page, so
     * namesOnPage can tell "not shown yet" from "shown but empty".
     */
    private static List<String> namesOnShownPage(StationListActivity list, int page) {
        for (Fragment f : list.listFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof StationListFragment && ((StationListFragment) f).page == page) {
                StationListFragment stations = (StationListFragment) f;
                StationListAdapter adapter = (StationListAdapter) stations.getListAdapter();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Each row is rendered with a null convertView, so the adapter builds a fresh
                    // DeviceItemView. The name comes from that view but the MAC comes from
                    // adapter.stations at the same index, so both must be in the same order.
                    DeviceItemView row = (DeviceItemView) adapter.getView(i, null, stations.getListView());
                    // For example, row text "garden-camera" and MAC 36:E5:0D:B8:19:44 give
                    // "garden-camera 36:E5:0D:B8:19:44".
                    names.add(row.nameText.getText() + " " + ((Station) adapter.stations.get(i)).macAddress);
                }
                return names;
            }
        }
        return null;
    }

    @Test
    public void aRouterNodeTapListsTheStandInsStationsPerBand() throws Exception {
        StationListActivity list = signInAndOpenTheRoutersStations();

        assertEquals("Connected devices", list.getSupportActionBar().getTitle().toString());
        assertEquals("WEM-1266", text(list, R.id.ap_detail_ssid));
        assertEquals("Router", text(list, R.id.ap_detail_security_type));
        assertEquals("127.0.0.1", text(list, R.id.ap_detail_ip_address));

        TabLayout tabs = list.findViewById(R.id.ap_detail_pager_indicator);
        // Two tabs with an unsplit "5 GHz" title. StationListRulesTest shows the 5 GHz title
        // splitting into channel ranges when radios cover both of them.
        assertEquals(2, tabs.getTabCount());
        assertEquals("2.4 GHz", tabs.getTabAt(0).getText().toString());
        assertEquals("5 GHz", tabs.getTabAt(1).getText().toString());
        // sorted by name; the wired devices are on neither band
        assertEquals(List.of("garden-camera 36:E5:0D:B8:19:44", "living-tv 02:8C:41:6F:2A:33"), namesOnPage(list, 0));
        assertEquals(List.of("hanako-phone 5A:11:C2:90:3E:01", "taro-tablet 9E:24:7B:05:D1:22"), namesOnPage(list, 1));

        // a client tap opens that device's details
        for (Fragment f : list.listFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof StationListFragment && ((StationListFragment) f).page == 1) {
                StationListFragment stations = (StationListFragment) f;
                stations.onListItemClick(stations.getListView(), null, 0, 0);
            }
        }
        // The device detail intent carries the tapped device as a serializable under
        // DEVICELISTITEM, plus the boolean IS_CHANGE_USER_ENABLED, which must be true here.
        android.content.Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(jp.belviren.airstationconnect.devicedetail.DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5A:11:C2:90:3E:01", ((app.device.Device) detail.getSerializableExtra("DEVICELISTITEM")).macAddress);
        assertEquals("hanako-phone", ((app.device.Device) detail.getSerializableExtra("DEVICELISTITEM")).name);
        assertTrue(detail.getBooleanExtra("IS_CHANGE_USER_ENABLED", false));
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView in that activity's layout
     * or the call throws.
     */
    public static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
