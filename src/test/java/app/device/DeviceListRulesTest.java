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
import jp.belviren.airstationconnect.alldevicelist.AllDeviceListActivity;
import jp.belviren.airstationconnect.common.DeviceItemView;
import jp.belviren.airstationconnect.devicedetail.DeviceDetailActivity;
import jp.belviren.airstationconnect.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How all devices groups and orders the devices, and how the detail reads a station's band. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListRulesTest {
    private static final String PHONE = "A4:5E:60:11:22:01", LAPTOP = "A4:5E:60:11:22:02", TABLET = "A4:5E:60:11:22:03",
            PRINTER = "A4:5E:60:11:22:05";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sql(HomeActivity context, boolean stations, String statement, Object... args) {
        SQLiteDatabase db = (stations ? new StationDatabase(context) : new DeviceDatabase(context)).getWritableDatabase();
        db.execSQL(statement, args);
        db.close();
    }

    private static DeviceListFragment tab(AllDeviceListActivity all, int t) {
        TabbedDevicesFragment tabs = all.allDeviceListFragment;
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
                DeviceItemView row = (DeviceItemView) list.getExpandableListAdapter().getChildView(g, c, false, null, list);
                rows.add(group.label + ": " + row.nameText.getText() + " (" + ((Device) group.items.get(c)).macAddress + ")");
            }
        }
        return rows;
    }

    @Test
    public void newIsFirstSeenWithinADayConnectedIsAPresentStationAndEqualNamesGoByMac() throws Exception {
        HomeActivity home = SignedInHome.open();
        // the printer was first seen two days ago, the laptop has left the Wi-Fi, and the tablet
        // was named like the phone but in lower case
        sql(home, false, "UPDATE devicelist SET firstdetectiondate = ? WHERE macaddr = ?", System.currentTimeMillis() - 2 * 86400000L, PRINTER);
        sql(home, true, "UPDATE stationlist SET existence = 0 WHERE macaddress = ?", LAPTOP);
        sql(home, false, "UPDATE devicelist SET userdefinename = 'phone' WHERE macaddr = ?", TABLET);

        AllDeviceListActivity all = Robolectric.buildActivity(AllDeviceListActivity.class).setup().get();
        idle();
        assertEquals(Arrays.asList(
                "New (last 24 hours): Game console (A4:5E:60:11:22:04)",
                "New (last 24 hours): Laptop (" + LAPTOP + ")",
                "New (last 24 hours): Phone (" + PHONE + ")",
                "New (last 24 hours): phone (" + TABLET + ")",
                "Seen before: Printer (" + PRINTER + ")"), rows(tab(all, 0)));
        assertEquals(Arrays.asList(
                "Connected now: Game console (A4:5E:60:11:22:04)",
                "Connected now: Phone (" + PHONE + ")",
                "Connected now: phone (" + TABLET + ")",
                "Not connected now: Laptop (" + LAPTOP + ")",
                "Not connected now: Printer (" + PRINTER + ")"), rows(tab(all, 1)));
        List<String> byRouter = rows(tab(all, 2));
        assertEquals("Other: Laptop (" + LAPTOP + ")", byRouter.get(3));
        assertEquals("Other: Printer (" + PRINTER + ")", byRouter.get(4));
    }

    @Test
    public void theDetailShowsAndPreselectsTheStationsPreferredBand() throws Exception {
        HomeActivity home = SignedInHome.open();
        sql(home, true, "UPDATE stationlist SET preferredband = 3 WHERE macaddress = ?", PHONE);
        AllDeviceListActivity all = Robolectric.buildActivity(AllDeviceListActivity.class).setup().get();
        idle();
        DeviceListFragment byModel = tab(all, 0);
        ExpandableListView list = byModel.listView;
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2)), 0);
        Intent intent = shadowOf(all).getNextStartedActivity();
        assertEquals(PHONE, ((Device) intent.getSerializableExtra("DEVICELISTITEM")).macAddress);
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        idle();
        assertEquals("2.4 GHz", ((android.widget.TextView) detail.findViewById(R.id.band_type_text)).getText().toString());

        detail.findViewById(R.id.row_band).performClick();
        idle();
        BandSelectDialog dialog = (BandSelectDialog) detail.getSupportFragmentManager().findFragmentByTag("selectdialog");
        assertEquals(R.id.radio_2_4ghz, ((RadioGroup) dialog.getDialog().findViewById(R.id.radio_group_band)).getCheckedRadioButtonId());
    }
}
