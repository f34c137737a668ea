/*
 * Checks the home map's rules on stored data: which alert icons each access point node shows and
 * in what order, when a node's new-station badge appears, which message the status line picks
 * among competing conditions, and the map width that overrides them. Data is saved through
 * HomeData, in one test in two rounds with the first aged by two days, before the activity starts.
 * Wi-Fi state is set on Robolectric's WifiManager shadow, and the status line is recomputed by
 * running ConnectionStatusUpdater directly.
 */
package jp.belviren.airstationconnect.home;

import static jp.belviren.airstationconnect.home.HomeData.ap;
import static jp.belviren.airstationconnect.home.HomeData.device;
import static jp.belviren.airstationconnect.home.HomeData.idle;
import static jp.belviren.airstationconnect.home.HomeData.macText;
import static jp.belviren.airstationconnect.home.HomeData.station;
import static jp.belviren.airstationconnect.home.HomeData.uplink;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.DeviceDatabase;
import app.database.StationDatabase;
import app.database.ZaldeNoDao;
import app.device.Device;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.StationList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static HomeFragment home(HomeActivity a) {
        idle();
        return a.homeFragment;
    }

    private static StationEntry node(HomeFragment home, String name) {
        // Matches the node's name field exactly; a missing name fails with that name as the
        // message.
        for (StationEntry node : home.topologyView.nodes) {
            if (name.equals(node.name)) {
                return node;
            }
        }
        throw new AssertionError(name);
    }

    private static List<HomeScreen.ResultCallback> alerts(StationEntry node) {
        ArrayList<HomeScreen.ResultCallback> kinds = new ArrayList<>();
        // Each alert icon carries its kind as its view tag, and the list keeps the icons' order in
        // the view.
        for (int i = 0; i < node.view.alertIcons.getChildCount(); i++) {
            kinds.add((HomeScreen.ResultCallback) node.view.alertIcons.getChildAt(i).getTag());
        }
        return kinds;
    }

    private void wifiConnected() {
        // Wi-Fi on, with a network id and a completed supplicant state, which the status check is
        // expected to treat as this phone being on Wi-Fi.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static String status(HomeFragment home) {
        // Runs the updater on the test thread instead of waiting for it to be scheduled, then
        // drains the looper before reading the text.
        new ConnectionStatusUpdater(home).run();
        idle();
        return home.statusText.getText().toString();
    }

    @Test
    public void nodeAlertsMarkNewDetectionWeakUplinkAndRefusedSignInInThatOrder() {
        APInfo weak = ap(2, "EX-WEAK", APInfo.DeviceMode.WIRELESS_BRIDGE, 0, 0);
        // These uplink strengths bracket the warning: -85 is expected to warn, -80 not, and -40 is
        // strong.
        uplink(weak, 2, 1, 1, -85);
        APInfo edge = ap(3, "EX-EDGE", APInfo.DeviceMode.WIRELESS_BRIDGE, 0, 0);
        uplink(edge, 3, 1, 1, -80);
        APInfo refused = ap(4, "EX-REFUSED", APInfo.DeviceMode.WIRELESS_BRIDGE, 0, 0);
        uplink(refused, 4, 1, 1, -40);
        HomeData.save(context, new ArrayList<>(Arrays.asList(ap(1, "RT-OLD", APInfo.DeviceMode.ROUTER, 0, 0x40), weak, edge, refused)),
                new ArrayList<>(), new ArrayList<>());
        // Ages only the four saved so far; EX-NEW, saved after this, stays newly detected.
        HomeData.ageAccessPoints(context);
        // found in the latest search: weak, and refused the station-list request
        APInfo fresh = ap(5, "EX-NEW", APInfo.DeviceMode.WIRELESS_BRIDGE, 0, 0);
        uplink(fresh, 5, 1, 1, -90);
        HomeData.save(context, new ArrayList<>(Arrays.asList(fresh)), new ArrayList<>(), new ArrayList<>());
        ZaldeNoDao dao = new ZaldeNoDao(context);
        // The same result value, 7, is recorded for the station-list request of AP 4 and AP 5,
        // keyed by their LAN MACs.
        dao.updateRequestStaListResult(macText(4, 0), 7);
        dao.updateRequestStaListResult(macText(5, 0), 7);

        HomeFragment home = home(HomeData.start(context).get());
        // The aged router with no uplink and no recorded result shows no icons.
        assertEquals(Arrays.asList(), alerts(node(home, "RT-OLD")));
        assertEquals(Arrays.asList(HomeScreen.ResultCallback.warning_rssi), alerts(node(home, "EX-WEAK")));
        assertEquals(Arrays.asList(), alerts(node(home, "EX-EDGE")));
        assertEquals(Arrays.asList(HomeScreen.ResultCallback.error_certification), alerts(node(home, "EX-REFUSED")));
        // When several apply they appear as new detection, weak signal, then refused sign-in.
        assertEquals(Arrays.asList(HomeScreen.ResultCallback.new_detect, HomeScreen.ResultCallback.warning_rssi,
                HomeScreen.ResultCallback.error_certification), alerts(node(home, "EX-NEW")));
        // the internet shows no alerts
        assertEquals(0, home.topologyView.nodes.get(0).view.alertIcons.getChildCount());
    }

    @Test
    public void anAccessPointIsMarkedOnlyForANewStationOfARegisteredDeviceNotYetSeen() {
        // each access point has one phone; only the one on AP 1 counts
        HomeData.save(context,
                new ArrayList<>(Arrays.asList(ap(1, "RT", APInfo.DeviceMode.ROUTER, 0, 0x40),
                        ap(2, "AP-SEEN", APInfo.DeviceMode.BRIDGE, 0, 0),
                        ap(3, "AP-UNKNOWN", APInfo.DeviceMode.BRIDGE, 0, 0),
                        ap(4, "AP-OLD", APInfo.DeviceMode.BRIDGE, 0, 0))),
                new ArrayList<StationList>(Arrays.asList(station("AA:00:00:00:00:01", 1, 0), station("AA:00:00:00:00:02", 2, 0),
                        station("AA:00:00:00:00:03", 3, 0), station("AA:00:00:00:00:04", 4, 0))),
                new ArrayList<>(Arrays.asList(device("AA:00:00:00:00:01", "new"), device("AA:00:00:00:00:02", "seen"),
                        device("AA:00:00:00:00:04", "old"))));
        // Marks the device on AP 2 as already notified.
        DeviceDatabase devices = new DeviceDatabase(context);
        Device seen = DeviceDatabase.findByMac("AA:00:00:00:00:02", devices.loadAll());
        seen.notified = true;
        devices.updateDevice(seen);
        // Moves back two days only the first detection of AP 4's phone, so that station no longer
        // counts as new.
        SQLiteDatabase db = new StationDatabase(context).getWritableDatabase();
        db.execSQL("UPDATE stationlist SET firstdetectiondate = ? WHERE macaddress = ?",
                new Object[]{System.currentTimeMillis() - 2L * 86400000L, "AA:00:00:00:00:04"});
        db.close();

        HomeFragment home = home(HomeData.start(context).get());
        // Only RT's phone is registered, unnotified and recent; AP-SEEN's device is notified,
        // AP-UNKNOWN's phone has no device row and AP-OLD's phone is old.
        assertEquals(View.VISIBLE, node(home, "RT").view.stationStatus.getVisibility());
        assertEquals(View.INVISIBLE, node(home, "AP-SEEN").view.stationStatus.getVisibility());
        assertEquals(View.INVISIBLE, node(home, "AP-UNKNOWN").view.stationStatus.getVisibility());
        assertEquals(View.INVISIBLE, node(home, "AP-OLD").view.stationStatus.getVisibility());
    }

    @Test
    public void statusLineTakesNoWifiThenRoutersThenInternetThenRemoteThenNormal() {
        HomeData.save(context, new ArrayList<>(Arrays.asList(ap(1, "RT-A", APInfo.DeviceMode.ROUTER, 0, 0x20),
                ap(2, "RT-B", APInfo.DeviceMode.AUTO_ROUTER, 0, 0x40))), new ArrayList<>(), new ArrayList<>());
        HomeFragment home = home(HomeData.start(context).get());
        // first router: flagsstatus bits 5-6 = 1, disconnected
        assertEquals(HomeFragment.InternetStatus.disconnected, home.internetStatus);

        // local, this phone off Wi-Fi: nothing else matters
        assertEquals(home.getString(R.string.home_status_no_wifi), status(home));
        // remote: Wi-Fi is not checked; two routers come before the internet state
        ShareData.instance.securityFlag = true;
        assertEquals(home.getString(R.string.home_status_multiple_routers), status(home));
        // Removing RT-B from the fragment's list leaves one router, so the disconnected state
        // decides the next message.
        home.routerSettings.remove(1);
        assertEquals(home.getString(R.string.home_status_no_internet), status(home));
        // internetStatus is written directly to step through checking and connected without any
        // network.
        home.internetStatus = HomeFragment.InternetStatus.checking;
        assertEquals(home.getString(R.string.home_status_checking), status(home));
        home.internetStatus = HomeFragment.InternetStatus.connected;
        assertEquals(home.getString(R.string.home_status_remote), status(home));
        // local on Wi-Fi
        ShareData.instance.securityFlag = false;
        // With remote off and Wi-Fi connected, one router and a connected internet give the normal
        // message.
        wifiConnected();
        assertEquals(home.getString(R.string.home_status_connected), status(home));
    }

    @Test
    public void aMapWiderThanTheScreenIsReportedBeforeSeveralRouters() {
        ArrayList<APInfo> aps = new ArrayList<>();
        aps.add(ap(1, "RT-A", APInfo.DeviceMode.ROUTER, 0, 0x40));
        aps.add(ap(2, "RT-B", APInfo.DeviceMode.ROUTER, 0, 0x40));
        for (int n = 3; n <= 7; n++) {
            APInfo extender = ap(n, "EX-" + n, APInfo.DeviceMode.WIRELESS_BRIDGE, 0, 0);
            // All five extenders hang off RT-A's radio.
            uplink(extender, n, 1, 1, -50);
            aps.add(extender);
        }
        HomeData.save(context, aps, new ArrayList<>(), new ArrayList<>());
        wifiConnected();
        HomeFragment home = home(HomeData.start(context).get());
        // Seven access points, two of them routers, are expected to give a map six nodes wide.
        assertEquals(6, home.topologyView.get_topology_node_width());
        // Wi-Fi is connected and two routers exist, yet the over-count message is the one chosen.
        assertEquals(home.getString(R.string.home_status_over_ap_count), status(home));
    }
}
