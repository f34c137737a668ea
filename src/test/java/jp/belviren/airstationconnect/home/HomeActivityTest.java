/*
 * Exercises the home activity on a network stored the way sign-in stores it: a router, a Wi-Fi
 * extender under it and a client unit on the extender. The tests read the topology map's node list
 * and views to check tree order, layout and the opening of a node's station list, wait out the
 * start-up animation, switch bottom tabs, badge the security tab from a broadcast, and sign out
 * with the back key. Data goes in through HomeData before the activity starts, and tests that
 * depend on the shared ShareData.instance flags set them first.
 */
package jp.belviren.airstationconnect.home;

import static jp.belviren.airstationconnect.home.HomeData.ap;
import static jp.belviren.airstationconnect.home.HomeData.idle;
import static jp.belviren.airstationconnect.home.HomeData.macText;
import static jp.belviren.airstationconnect.home.HomeData.station;
import static jp.belviren.airstationconnect.home.HomeData.device;
import static jp.belviren.airstationconnect.home.HomeData.uplink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.accesspoint.RouterSetting;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The Robolectric application, whose databases HomeData writes to before each activity starts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static Fragment shown(HomeActivity a) {
        // Fragment transactions from a tab switch are committed on the main looper, so it is
        // drained before the container is looked up.
        idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** A router with security support, an extender hanging off it by Wi-Fi, and a plain client unit. */
    private void signedInHome() {
        // The router is the only access point with support flag 0x200, the flag in which the two
        // tab-count tests differ; the extender reaches the router's radio at -60 through its
        // 02:00:00:00:02:0F station.
        APInfo router = ap(1, "RT-100", APInfo.DeviceMode.ROUTER, 0x200, 0x40);
        APInfo extender = ap(2, "EX-20", APInfo.DeviceMode.WIRELESS_BRIDGE, 0, 0);
        uplink(extender, 2, 1, 1, -60);
        // Of these three stations only the type-1 unit on the extender becomes a map node below;
        // the type-1 station sharing the extender's uplink MAC and the type-0 phone do not, which
        // leaves four nodes.
        HomeData.save(context,
                new ArrayList<>(Arrays.asList(router, extender)),
                new ArrayList<>(Arrays.asList(
                        station("AA:00:00:00:00:01", 1, 0),     // a phone on the router
                        station(macText(2, 0x0f), 1, 1),        // the extender's uplink
                        station("CC:00:00:00:00:01", 2, 1))),   // a client unit on the extender
                new ArrayList<>(Arrays.asList(device("AA:00:00:00:00:01", "phone"))));
    }

    @Test
    public void signedInHomeDrawsTheStoredNetworkAndOpensANodesStations() {
        signedInHome();
        HomeActivity a = HomeData.start(context).get();
        assertTrue(shown(a) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) shown(a);

        ArrayList<StationEntry> nodes = home.topologyView.nodes;
        // Nodes are listed parent before child: the internet, the router, the extender, then the
        // client unit, which has no RouterSetting and is named by its MAC.
        assertEquals(4, nodes.size());
        StationEntry internet = nodes.get(0);
        assertEquals(StationEntry.NodeType.internet, internet.type);
        assertEquals("Internet", internet.view.nameView.getText().toString());
        assertEquals(R.drawable.ic_internet_connected, internet.view.imageView.getTag());
        StationEntry router = nodes.get(1);
        assertSame(internet, router.parent);
        assertEquals("RT-100", router.view.nameView.getText().toString());
        StationEntry extender = nodes.get(2);
        assertSame(router, extender.parent);
        assertEquals("EX-20", extender.view.nameView.getText().toString());
        StationEntry client = nodes.get(3);
        assertSame(extender, client.parent);
        assertNull(client.routerSetting);
        assertEquals("CC:00:00:00:00:01", client.view.nameView.getText().toString());
        // every node and the three lines are on the map, each node below its parent
        FrameLayout layout = home.topologyView.findViewById(R.id.topologyLayout);
        // Seven children: four node views plus one line for each of the three non-root nodes.
        assertEquals(7, layout.getChildCount());
        for (int i = 1; i < nodes.size(); i++) {
            assertTrue(((FrameLayout.LayoutParams) nodes.get(i).view.getLayoutParams()).topMargin
                    > ((FrameLayout.LayoutParams) nodes.get(i).parent.view.getLayoutParams()).topMargin);
        }
        // the phone on the router is new and not yet seen in the device list
        assertEquals(android.view.View.VISIBLE, router.view.stationStatus.getVisibility());
        assertFalse(home.statusText.getText().toString().isEmpty());

        // Tapping the extender's main view opens its station list with that access point's
        // RouterSetting as the LISTITEM extra, whose LAN MAC is 02:00:00:00:02:00.
        extender.view.findViewById(R.id.main_view).performClick();
        // started by the fragment for result (1001; the activity sees the fragment's own code)
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("jp.belviren.airstationconnect.stationlist.StationListActivity", opened.intent.getComponent().getClassName());
        assertEquals(macText(2, 0), ((RouterSetting) opened.intent.getSerializableExtra("LISTITEM")).lanMacAddress);
        // Handing back RESULT_OK with no data must still reach the fragment's own result handler.
        shadowOf(a).receiveResult(opened.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(home.activityResultReceived);
    }

    @Test
    public void afterSignInTheMapIsAnimatedInUntilEveryNodeAndFullLineShows() {
        signedInHome();
        Intent intent = new Intent(context, HomeActivity.class).putExtra("KEY_ARG_TOPOLOGY_ANIME", true);
        // With KEY_ARG_TOPOLOGY_ANIME set to true, unlike HomeData.start, the map is animated in.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // laid out hidden (alpha 0); only the animation shows the nodes and lines again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ArrayList<StationEntry> nodes = ((HomeFragment) shown(a)).topologyView.nodes;
        StationEntry client = nodes.get(3);
        FrameLayout.LayoutParams line = (FrameLayout.LayoutParams) client.line.getLayoutParams();
        for (int i = 1; i < nodes.size(); i++) {
            assertEquals(1.0f, nodes.get(i).view.getAlpha(), 0.0f);
            assertEquals(1.0f, nodes.get(i).line.getAlpha(), 0.0f);
        }
        FrameLayout.LayoutParams parent = (FrameLayout.LayoutParams) client.parent.view.getLayoutParams();
        FrameLayout.LayoutParams child = (FrameLayout.LayoutParams) client.view.getLayoutParams();
        // The line spans the two nodes' centres: for a parent at top 100 and a child at top 300,
        // both 80 high, it is (300 + 40) - (100 + 40) = 200 pixels.
        assertEquals((child.topMargin + child.height / 2) - (parent.topMargin + parent.height / 2), line.height);
        // The client is the extender's only child, and its line is expected to be of the vertical
        // type.
        assertEquals(KidsTimerSettings.LineType.vertical, client.line.getLineType());
    }

    @Test
    public void bottomTabsSwitchTheScreenAndSecurityIsOfferedOnlyWhenSupported() {
        signedInHome();
        HomeActivity a = HomeData.start(context).get();
        BottomNavigationView nav = a.findViewById(R.id.bottomNavigation);
        // Four tabs, security among them, because the router in this data sets support flag 0x200.
        assertNotNull(nav.getMenu().findItem(R.id.action_security_settings));
        assertEquals(4, nav.getMenu().size());

        nav.setSelectedItemId(R.id.action_setting);
        assertTrue(shown(a) instanceof MenuFragment);
        nav.setSelectedItemId(R.id.action_security_settings);
        assertTrue(shown(a) instanceof SecuritySettingFragment);
        nav.setSelectedItemId(R.id.action_device_setting);
        assertTrue(shown(a) instanceof jp.belviren.airstationconnect.usermgt.UserListFragment);
        nav.setSelectedItemId(R.id.action_setting);
        // Each title is checked only after the looper has run what the tab switch posted.
        idle();
        assertEquals("Menu", a.getTitle().toString());
        nav.setSelectedItemId(R.id.action_security_settings);
        idle();
        assertEquals("Security monitoring", a.getTitle().toString());
        nav.setSelectedItemId(R.id.action_zaldeno_server_setting);
        // The map tab brings back the activity's one HomeFragment instance rather than a new
        // fragment.
        assertSame(a.homeFragment, shown(a));
        idle();
        assertEquals("Router Connect", a.getTitle().toString());

        // a security event while signed in badges the security tab
        ShareData.instance.loggedIn = true;
        a.sendBroadcast(new Intent("jp.belviren.airstationconnect.ACTION_INVOKED").setPackage(a.getPackageName()).putExtra("EventID", 1L));
        idle();
        assertNotNull(nav.findViewById(R.id.action_security_settings).findViewById(R.id.tab_badge));
    }

    @Test
    public void withoutSecuritySupportThereIsNoSecurityTab() {
        // The same router with support flags 0, and no stations or devices.
        HomeData.save(context, new ArrayList<>(Arrays.asList(ap(1, "RT-100", APInfo.DeviceMode.ROUTER, 0, 0x40))),
                new ArrayList<>(), new ArrayList<>());
        HomeActivity a = HomeData.start(context).get();
        BottomNavigationView nav = a.findViewById(R.id.bottomNavigation);
        assertNull(nav.getMenu().findItem(R.id.action_security_settings));
        assertEquals(3, nav.getMenu().size());
    }

    @Test
    public void backGoesToTheMapFirstThenAsksAndSignsOut() {
        signedInHome();
        // Login state and credentials live in the shared ShareData singleton, which signing out is
        // expected to clear.
        ShareData.instance.loggedIn = true;
        ShareData.instance.userName = "admin";
        ShareData.instance.password = "secret";
        HomeActivity a = HomeData.start(context).get();
        BottomNavigationView nav = a.findViewById(R.id.bottomNavigation);
        nav.setSelectedItemId(R.id.action_setting);
        assertTrue(shown(a) instanceof MenuFragment);

        // From the menu tab, the first back press only returns to the map tab and keeps the
        // activity running.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown(a) instanceof HomeFragment);
        assertEquals(R.id.action_zaldeno_server_setting, nav.getSelectedItemId());
        assertFalse(a.isFinishing());

        // On the map tab a second back press asks before leaving; confirming finishes the
        // activity, drops its event receiver and empties the stored credentials.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertNull(a.appEventReceiver);
        assertFalse(ShareData.instance.loggedIn);
        assertEquals("", ShareData.instance.userName);
        assertEquals("", ShareData.instance.password);
    }
}
