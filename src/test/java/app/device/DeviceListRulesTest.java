/*
 * Drives the device screens end to end under Robolectric. Each test signs in to reach home, edits
 * rows of the app's device and station databases directly, then builds the all-devices activity
 * and reads what its pager tabs show. Tab 0 groups devices by when each was first seen, tab 1 by
 * whether a station is present now, and tab 2 by router, with an "Other" group. The last test
 * follows a row tap into the detail activity and its band dialog.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.DeviceDatabase;
import app.database.StationDatabase;
import device.detail.BandSelectDialog;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.alldevicelist.AllDeviceListActivity;
import jp.belviren.airstationconnect.common.DeviceItemView;
import jp.belviren.airstationconnect.devicedetail.DeviceDetailActivity;
import jp.belviren.airstationconnect.home.HomeActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** How all devices groups and orders the devices, and how the detail reads a station's band. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListRulesTest {
    /** The stand-in's device of this name: its MAC as the seed (stubs/router-state.json) gives it. */
    private static String mac(String name) throws Exception {
        // Looks the name up in the seeded router state's device array and returns that entry's
        // MAC, so no test hard-codes an address; a name missing from the seed fails the test with
        // an AssertionError instead of returning null.
        JSONArray devices = StandInNetwork.routerState().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("name").equals(name)) {
                return devices.getJSONObject(i).getString("mac");
            }
        }
        throw new AssertionError("the stand-in has no device named " + name);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so list loads, page creation and dialogs
        // posted by the activities are done before the next assertion reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sql(HomeActivity context, boolean stations, String statement, Object... args) {
        // Picks the station database when stations is true and the device database otherwise; each
        // statement runs on its own connection, which is closed before the next step.
        SQLiteDatabase db = (stations ? new StationDatabase(context) : new DeviceDatabase(context)).getWritableDatabase();
        db.execSQL(statement, args);
        db.close();
    }

    private static DeviceListFragment tab(AllDeviceListActivity all, int t) {
        TabbedDevicesFragment tabs = all.allDeviceListFragment;
        // Selecting the page and idling lets the pager create that tab's fragment; instantiateItem
        // then returns the fragment for position t.
        tabs.mViewPager.setCurrentItem(t);
        idle();
        return (DeviceListFragment) tabs.mViewPager.getAdapter().instantiateItem(tabs.mViewPager, t);
    }

    /** "group: name (MAC)" for every row in list order. */
    private static List<String> rows(DeviceListFragment tab) {
        ArrayList<String> rows = new ArrayList<>();
        ExpandableListView list = tab.listView;
        for (int g = 0; g < tab.groups.size(); g++) {
            DeviceGroup group = (DeviceGroup) tab.groups.get(g);
            for (int c = 0; c < group.items.size(); c++) {
                // The name comes from the row view the adapter builds, so it is the name the user
                // sees (the renamed TV shows its user-defined name), while the MAC is read from
                // the model item.
                DeviceItemView row = (DeviceItemView) list.getExpandableListAdapter().getChildView(g, c, false, null, list);
                rows.add(group.label + ": " + row.nameText.getText() + " (" + ((Device) group.items.get(c)).macAddress + ")");
            }
        }
        return rows;
    }

    @Test
    public void newIsFirstSeenWithinADayConnectedIsAPresentStationAndEqualNamesGoByMac() throws Exception {
        // the seed: hanako-phone and taro-tablet on 5 GHz, living-tv and garden-camera on 2.4 GHz,
        // study-pc and office-printer wired
        String phone = mac("hanako-phone"), tablet = mac("taro-tablet"), tv = mac("living-tv"), camera = mac("garden-camera"),
                pc = mac("study-pc"), printer = mac("office-printer");
        HomeActivity home = SignedInHome.open();
        // the printer was first seen two days ago, the tablet has left the Wi-Fi, and the TV was
        // named like the phone but in upper case
        sql(home, false, "UPDATE devicelist SET firstdetectiondate = ? WHERE macaddr = ?", System.currentTimeMillis() - 2 * 86400000L, printer);
        // Setting existence to 0 keeps the tablet's station row but marks it absent: it moves to
        // "Not connected now" on tab 1 and "Other" on tab 2, and stays new on tab 0.
        sql(home, true, "UPDATE stationlist SET existence = 0 WHERE macaddress = ?", tablet);
        // The TV's name now differs from the phone's only in case; the expected rows put the TV
        // first, so by the test's rule that equal names go by MAC its MAC must sort first.
        sql(home, false, "UPDATE devicelist SET userdefinename = 'HANAKO-PHONE' WHERE macaddr = ?", tv);

        AllDeviceListActivity all = Robolectric.buildActivity(AllDeviceListActivity.class).setup().get();
        idle();
        // Two days back is 2 × 86,400,000 = 172,800,000 ms, past the 24-hour window, so only the
        // printer is "Seen before"; within a group, rows follow name order regardless of case.
        assertEquals(Arrays.asList(
                "New (last 24 hours): garden-camera (" + camera + ")",
                "New (last 24 hours): HANAKO-PHONE (" + tv + ")",
                "New (last 24 hours): hanako-phone (" + phone + ")",
                "New (last 24 hours): study-pc (" + pc + ")",
                "New (last 24 hours): taro-tablet (" + tablet + ")",
                "Seen before: office-printer (" + printer + ")"), rows(tab(all, 0)));
        assertEquals(Arrays.asList(
                "Connected now: garden-camera (" + camera + ")",
                "Connected now: HANAKO-PHONE (" + tv + ")",
                "Connected now: hanako-phone (" + phone + ")",
                "Not connected now: office-printer (" + printer + ")",
                "Not connected now: study-pc (" + pc + ")",
                "Not connected now: taro-tablet (" + tablet + ")"), rows(tab(all, 1)));
        // The first three rows of the router tab are not asserted; rows 3 to 5 must be the "Other"
        // group, holding the three unconnected devices in name order.
        List<String> byRouter = rows(tab(all, 2));
        assertEquals("Other: office-printer (" + printer + ")", byRouter.get(3));
        assertEquals("Other: study-pc (" + pc + ")", byRouter.get(4));
        assertEquals("Other: taro-tablet (" + tablet + ")", byRouter.get(5));
    }

    @Test
    public void aListPausedWithTwoGroupsResumesWithOne() throws Exception {
        String printer = mac("office-printer");
        HomeActivity home = SignedInHome.open();
        // the printer was first seen two days ago: a new and a seen-before group
        sql(home, false, "UPDATE devicelist SET firstdetectiondate = ? WHERE macaddr = ?", System.currentTimeMillis() - 2 * 86400000L, printer);
        ActivityController<AllDeviceListActivity> all = Robolectric.buildActivity(AllDeviceListActivity.class).setup();
        idle();
        assertEquals(2, tab(all.get(), 0).groups.size());
        // The date changes while the activity is paused, so the single group can only come from
        // the list being rebuilt on resume.
        all.pause();
        // the printer is first seen again today, so all devices are new
        sql(home, false, "UPDATE devicelist SET firstdetectiondate = ? WHERE macaddr = ?", System.currentTimeMillis(), printer);
        all.resume();
        idle();
        // All six devices are now within the last 24 hours, and the seen-before group is dropped
        // rather than shown empty.
        assertEquals(1, tab(all.get(), 0).groups.size());
    }

    @Test
    public void theDetailShowsAndPreselectsTheStationsPreferredBand() throws Exception {
        // the phone is on 5 GHz; the router is told to prefer 2.4 GHz for it
        String phone = mac("hanako-phone");
        HomeActivity home = SignedInHome.open();
        sql(home, true, "UPDATE stationlist SET preferredband = 3 WHERE macaddress = ?", phone);
        AllDeviceListActivity all = Robolectric.buildActivity(AllDeviceListActivity.class).setup().get();
        idle();
        DeviceListFragment byModel = tab(all, 0);
        ExpandableListView list = byModel.listView;
        // all new: garden-camera, hanako-phone, living-tv, office-printer, study-pc, taro-tablet
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        Intent intent = shadowOf(all).getNextStartedActivity();
        assertEquals(phone, ((Device) intent.getSerializableExtra("DEVICELISTITEM")).macAddress);
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        idle();
        assertEquals("2.4 GHz", ((android.widget.TextView) detail.findViewById(R.id.band_type_text)).getText().toString());

        // Tapping the band row opens the band dialog, which is found by its fragment tag; its
        // radio group must start on the same band the text shows.
        detail.findViewById(R.id.row_band).performClick();
        idle();
        BandSelectDialog dialog = (BandSelectDialog) detail.getSupportFragmentManager().findFragmentByTag("selectdialog");
        assertEquals(R.id.radio_2_4ghz, ((RadioGroup) dialog.getDialog().findViewById(R.id.radio_group_band)).getCheckedRadioButtonId());
    }
}
