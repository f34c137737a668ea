package jp.belviren.airstationconnect.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.mesh.SettingsFragment;
import app.mesh.SettingsGroup;
import app.mesh.SettingsItem;
import constants.Constants;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.login.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import routerstub.RouterState;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Fails early if the menu's fourth entry is not "Settings", then starts SettingsActivity with
     * the exact intent the home screen fired.
     */
    static SettingsActivity openFromMenu() throws Exception {
        // The stand-in keeps its state for the JVM: start from a 20 MHz 2.4 GHz band and the kids
        // timer on, no user-defined route.
        RouterState.get().bands[RouterState.BAND_24G].radio.setBandwidth(SettingExBand.Bandwidth.BAND_BW20MHZ);
        RouterState.get().kidsTimerEnabled = true;
        RouterState.get().userRouteEnabled = false;
        HomeActivity home = SignedInHome.open();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_setting);
        // Runs posted main-thread work so the settings tab's list exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = home.findViewById(R.id.tabList);
        // The item at position 3 is built through the adapter and checked by text, so a reordered
        // menu fails here instead of opening some other screen.
        assertEquals("Settings", ((TextView) menu.getAdapter().getView(3, null, menu)).getText().toString());
        menu.performItemClick(null, 3, 3);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its fragment is attached
        // when the caller looks it up.
        return Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
    }

    static SettingsFragment fragment(SettingsActivity a) {
        return (SettingsFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Linear search over every group's items; returns the first item whose title matches exactly,
     * or null when none does, such as before the router data has arrived.
     */
    static SettingsItem row(SettingsFragment f, String title) {
        for (SettingsGroup g : f.groups) {
            for (SettingsItem item : g.items) {
                if (item.title.equals(title)) {
                    return item;
                }
            }
        }
        return null;
    }

    static boolean shown(SettingsFragment f, String title) throws Exception {
        // Rows appear only after the fragment has read the router, so this waits for the title;
        // callers assert that the wait succeeded.
        return StandInNetwork.idleUntil(() -> row(f, title) != null);
    }

    @Test
    public void theMenuShowsTheRoutersSettingsAndLogOutReturnsToLogin() throws Exception {
        SettingsActivity a = openFromMenu();
        SettingsFragment f = fragment(a);
        assertTrue(shown(f, "2.4 GHz channel width"));
        assertEquals("20 MHz", row(f, "2.4 GHz channel width").summary);
        ExpandableListView list = a.findViewById(R.id.listView);
        // At least two groups are expected; the kids timer test below relies on the second group
        // existing.
        assertTrue(list.getExpandableListAdapter().getGroupCount() >= 2);

        row(f, "Log out").clickListener.onClick(new View(a));
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the log-out confirmation, and its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After log-out the settings screen finishes as well as starting LoginActivity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void theWidthAndTheKidsTimerSwitchReachTheRouter() throws Exception {
        SettingsActivity a = openFromMenu();
        SettingsFragment f = fragment(a);
        assertTrue(shown(f, "2.4 GHz channel width"));
        assertEquals("20 MHz", row(f, "2.4 GHz channel width").summary);
        assertTrue(row(f, "Use the kids timer").checked);

        // 2.4 GHz width: warning, then the picker (no 80 MHz on 2.4 GHz), 40 MHz.
        row(f, "2.4 GHz channel width").clickListener.onClick(new View(a));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The 80 MHz choice is hidden for the 2.4 GHz band, so only 20 and 40 MHz can be picked.
        assertEquals(View.GONE, picker.findViewById(R.id.radBand80).getVisibility());
        ((RadioGroup) picker.findViewById(R.id.dialogRadGBand)).check(R.id.radBand40);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Kids timer switch off: the row's own view with its switch.
        SettingsItem timer = row(f, "Use the kids timer");
        ExpandableListView list = a.findViewById(R.id.listView);
        // Group 1, child 0 is taken to be the kids timer row, so this index ties the test to the
        // list's layout.
        View timerRow = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        timer.clickListener.onClick(timerRow);
        // The write is done once the fragment has dropped its connected flag and rebuilt the row,
        // which shows up as a new SettingsItem object.
        assertTrue(StandInNetwork.idleUntil(() -> !f.shareData.connected && row(f, "Use the kids timer") != timer));
        // The short sleep lets work from other threads post to the main looper before it is idled.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SettingExBand.Bandwidth.BAND_BW40MHZ, RouterState.get().bands[RouterState.BAND_24G].radio.getBandwidth());
        assertFalse(RouterState.get().kidsTimerEnabled);
        // A later read from the router shows both changes.
        ShareData.instance.band1Setting = new SettingExBand();
        ShareData.instance.connected = true;
        f.startRead();
        assertTrue(StandInNetwork.idleUntil(() -> "40 MHz".equals(row(f, "2.4 GHz channel width").summary)));
        assertFalse(row(f, "Use the kids timer").checked);
    }

    @Test
    public void turningTheRoutersOwnMeshRoutesOffSetsAUserDefinedRouteOnTheRouter() throws Exception {
        SettingsActivity a = openFromMenu();
        SettingsFragment f = fragment(a);
        assertTrue(shown(f, "Routers pick the mesh routes"));
        // This row is checked while the router's user-defined route is off, so clicking it asks to
        // turn the user route on.
        SettingsItem auto = row(f, "Routers pick the mesh routes");
        assertTrue(auto.checked);
        auto.clickListener.onClick(new View(a));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the router has the user route enabled and the same row object shows
        // unchecked.
        assertTrue(StandInNetwork.idleUntil(() -> RouterState.get().userRouteEnabled && !auto.checked));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // A later read from the router shows it.
        ShareData.instance.userRouteConfig.setEnabled(false);
        f.startRead();
        // A new row object means the fragment has rebuilt its groups from the read.
        assertTrue(StandInNetwork.idleUntil(() -> row(f, "Routers pick the mesh routes") != auto));
        assertFalse(row(f, "Routers pick the mesh routes").checked);
    }

    /** The row's own view (with its switch), as the list shows it. */
    static View rowView(SettingsActivity a, SettingsFragment f, SettingsItem item) {
        ExpandableListView list = a.findViewById(R.id.listView);
        for (int g = 0; g < f.groups.size(); g++) {
            int c = f.groups.get(g).items.indexOf(item);
            if (c >= 0) {
                return list.getExpandableListAdapter().getChildView(g, c, true, null, list);
            }
        }
        return null;
    }

    @Test
    public void thePairingSwitchPairsThisAppWithTheRouterAndUnpairsIt() throws Exception {
        // Resets the router's paired app id so the pairing switch starts off.
        RouterState.get().pairedAppId = new byte[36];
        SettingsActivity a = openFromMenu();
        SettingsFragment f = fragment(a);
        assertTrue(shown(f, "Pair this app with the router"));
        SettingsItem pairing = row(f, "Pair this app with the router");
        assertFalse(pairing.checked);
        View view = rowView(a, f, pairing);
        pairing.clickListener.onClick(view);
        // The first element of the app info is the id the router is expected to store for this
        // app.
        String appId = Constants.getAppInfo(a)[0];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        // Paired on the router, then its router id fetched.
        assertTrue(StandInNetwork.idleUntil(() -> !prefs.getString("SECURITY_DEVICEID", "").isEmpty()));
        // The router keeps the id in a fixed-size byte field, so it is trimmed before the
        // comparison.
        assertEquals(appId, new String(RouterState.get().pairedAppId).trim());
        assertTrue(pairing.checked && prefs.getBoolean("SECURITY_IS_PAIRED", false));
        assertEquals("127.0.0.1", prefs.getString("LAST_LOGIN_ROUTER_IP", ""));

        // The same view clicked again unpairs: first the router's id is cleared, then the saved
        // paired flag.
        pairing.clickListener.onClick(view);
        assertTrue(StandInNetwork.idleUntil(() -> new String(RouterState.get().pairedAppId).trim().isEmpty()));
        assertTrue(StandInNetwork.idleUntil(() -> !prefs.getBoolean("SECURITY_IS_PAIRED", true)));
        assertFalse(pairing.checked);
    }

    @Test
    public void theSecuritySwitchReachesTheRouterAndAsksForTheLicence() throws Exception {
        SettingsActivity a = openFromMenu();
        SettingsFragment f = fragment(a);
        assertTrue(shown(f, "Security protection"));
        SettingsItem licence = row(f, "Security protection");
        assertFalse(licence.checked);
        licence.clickListener.onClick(rowView(a, f, licence));
        // The switch has finished once an AlertDialog, the licence prompt, is showing.
        assertTrue(StandInNetwork.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // Only the security flag changes on the router; parental control stays at 0.
        assertEquals(1, RouterState.get().security);
        assertEquals(0, RouterState.get().parental);
        // The licence is not activated: the home screen asks for it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("SECURITY_NOTIFY_NOT_ACTIVATION", false));
        assertTrue(row(f, "Security protection").checked);
        // Puts the router and shared licence state back so later tests in the same process start
        // with security off.
        RouterState.get().security = 0;
        ShareData.instance.licensed = false;
    }
}
