/*
 * Robolectric tests of the signed-in home screen. The first removes a station from the shared
 * RouterState, taps the map's refresh action and waits until HomeFragment's station list and
 * topology match the router again. The second checks that sign-in saved a vendor file, recorded
 * its download time and can look up a vendor by MAC. Both start from SignedInHome.open(). The
 * first puts the removed station back at index 0 in a finally block, so RouterState.get() gives
 * later tests the same station list.
 */
package jp.belviren.airstationconnect.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import app.bramero.Station;
import java.io.File;
import java.util.ArrayList;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.bufpkt2.JNIInterface.StationList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import routerstub.RouterState;

@RunWith(RobolectricTestRunner.class)
public class MapRefreshTest {
    /**
     * Collects the map's station MACs in upper case, so contains() checks match however the router
     * spells them.
     */
    private static ArrayList<String> macs(HomeFragment home) {
        ArrayList<String> macs = new ArrayList<>();
        for (Station station : home.stations) {
            macs.add(station.macAddress.toUpperCase());
        }
        return macs;
    }

    @Test
    public void theRefreshActionReadsTheRoutersStationsAgainAndTheMapShowsThem() throws Exception {
        HomeActivity home = SignedInHome.open();
        HomeFragment map = home.homeFragment;
        StationList left = RouterState.get().stations.get(0);
        String leftMac = left.getSta_macaddress().toUpperCase();
        // The refresh only proves something once the first load has drawn the station that is
        // about to leave.
        assertTrue(StandInNetwork.idleUntil(() -> macs(map).contains(leftMac)));
        // The station leaves the router; the refresh shows the router's stations without it.
        RouterState.get().stations.remove(left);
        try {
            assertTrue(shadowOf(home).clickMenuItem(R.id.action_map_refresh));
            assertTrue(StandInNetwork.idleUntil(() -> !macs(map).contains(leftMac)));
            for (StationList station : RouterState.get().stations) {
                assertTrue(macs(map).contains(station.getSta_macaddress().toUpperCase()));
            }
            assertFalse(map.topologyView.nodes.isEmpty());
        } finally {
            RouterState.get().stations.add(0, left);
        }
    }

    @Test
    public void theSignInDownloadsTheVendorListAndLoadsItsNames() throws Exception {
        HomeActivity home = SignedInHome.open();
        // File.length() returns 0 for a missing file, so this also fails when nothing was saved.
        assertTrue(new File(home.getFilesDir(), "oui.csv").length() >= 2000);
        // The default is 0, so any positive value means the download time was written.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getLong("ouifile_timestamp", 0L) > 0L);
        // The stand-in's phone (stubs/router-state.json) by the maker stubs/oui.csv names.
        assertEquals("Fictional Phone Makers", ShareData.instance.lookupVendor("5A:11:C2:90:3E:01"));
    }
}
