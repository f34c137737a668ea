/*
 * Checks the station list's rules on data written through StationListData instead of a live
 * sign-in. The rules covered are tab titles by channel range, which stations are left out, the
 * sort order and how a result from the detail screen closes the list. Each test saves access
 * points, stations and devices, opens the list on access point 1, then reads the tab titles and
 * the rows of each page through namesOnPage from StationListActivityTest.
 */
package jp.belviren.airstationconnect.stationlist;

import static jp.belviren.airstationconnect.stationlist.StationListActivityTest.namesOnPage;
import static jp.belviren.airstationconnect.stationlist.StationListData.ap;
import static jp.belviren.airstationconnect.stationlist.StationListData.device;
import static jp.belviren.airstationconnect.stationlist.StationListData.mac;
import static jp.belviren.airstationconnect.stationlist.StationListData.openStations;
import static jp.belviren.airstationconnect.stationlist.StationListData.station;
import static jp.belviren.airstationconnect.stationlist.StationListData.uplink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import app.bramero.AccessPointFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.DeviceList;
import jp.belviren.bufpkt2.JNIInterface.StationList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the station list rests on: bands by channel, who is listed, the order, the detail's result. */
@RunWith(RobolectricTestRunner.class)
public class StationListRulesTest {
    /**
     * One application context both saves and opens the screen, so the screen reads the database
     * the test wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the tab titles in order; the result is an empty list when the screen shows no tabs.
     */
    private static List<String> tabs(StationListActivity list) {
        TabLayout tabs = list.findViewById(R.id.ap_detail_pager_indicator);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.getTabAt(i).getText().toString();
        }
        return List.of(titles);
    }

    @Test
    public void eachStationIsOnTheTabOfItsRadiosBandAndBothFiveGhzRangesSplitTheTitles() throws Exception {
        // Radios 1 to 4 sit on channels 6, 36, 100 and 149, and station k connects to radio k
        // through BSSID mac(1, k).
        StationListData.save(context,
                new APInfo[]{ap(1, "RT-100", APInfo.DeviceMode.ROUTER, 0, 6, 36, 100, 149)},
                new StationList[]{
                        station("AA:00:00:00:00:01", mac(1, 1), 0),
                        station("AA:00:00:00:00:02", mac(1, 2), 0),
                        station("AA:00:00:00:00:03", mac(1, 3), 0),
                        station("AA:00:00:00:00:04", mac(1, 4), 0)},
                new DeviceList[0]);
        StationListActivity list = openStations(context, 1);

        // With radios in both 5 GHz ranges the single 5 GHz title splits in two, each naming its
        // channel range, giving three tabs.
        assertEquals(List.of("2.4 GHz", "5 GHz (ch 36–64)", "5 GHz (ch 100–140)"), tabs(list));
        assertEquals(List.of("Unknown AA:00:00:00:00:01"), namesOnPage(list, 0));
        assertEquals(List.of("Unknown AA:00:00:00:00:02"), namesOnPage(list, 1));
        // channel 149 is on none of the three bands
        assertEquals(List.of("Unknown AA:00:00:00:00:03"), namesOnPage(list, 2));
        // The empty-list message is hidden once any station is listed.
        assertEquals(View.GONE, list.findViewById(R.id.ap_detail_empty_list).getVisibility());
    }

    @Test
    public void aRouterWithoutStationsSaysSo() throws Exception {
        StationListData.save(context, new APInfo[]{ap(1, "RT-100", APInfo.DeviceMode.ROUTER, 0, 6)},
                new StationList[0], new DeviceList[0]);
        StationListActivity list = openStations(context, 1);
        // Without stations there are no tabs at all, not an empty 2.4 GHz tab, and the message
        // takes their place.
        assertEquals(List.of(), tabs(list));
        assertEquals("No devices are connected to this router.", StationListActivityTest.text(list, R.id.ap_detail_empty_list));
    }

    @Test
    public void extendersAndTheUplinksOfOtherAccessPointsAreNotListed() throws Exception {
        // All three access points have one radio on channel 6. EX-20 and EX-30 both uplink to the
        // router's radio mac(1, 1), EX-20 with status 1 and EX-30 with status 0.
        APInfo router = ap(1, "RT-100", APInfo.DeviceMode.ROUTER, 0, 6);
        APInfo extender = ap(2, "EX-20", APInfo.DeviceMode.WIRELESS_BRIDGE, 0, 6);
        uplink(extender, mac(2, 0x0f), "net-6", mac(1, 1), 1, -60);
        APInfo gone = ap(3, "EX-30", APInfo.DeviceMode.WIRELESS_BRIDGE, 0, 6);
        uplink(gone, mac(3, 0x0f), "net-6", mac(1, 1), 0, -60);
        StationListData.save(context, new APInfo[]{router, extender, gone},
                new StationList[]{
                        station("AA:00:00:00:00:01", mac(1, 1), 0),
                        station("AA:00:00:00:00:02", mac(1, 1), 1),      // an extender by its type
                        station(mac(2, 0x0f), mac(1, 1), 0),             // EX-20's connected uplink
                        station(mac(3, 0x0f), mac(1, 1), 0)},            // EX-30's uplink is not connected
                new DeviceList[0]);
        StationListActivity list = openStations(context, 1);
        // Only handset AA:00:00:00:00:01 and EX-30's uplink MAC remain. The type-1 station and
        // EX-20's status-1 uplink are dropped. With both shown as Unknown, the order comes from
        // their MACs, and "02:…" precedes "AA:…".
        assertEquals(List.of("Unknown 02:00:00:00:03:0F", "Unknown AA:00:00:00:00:01"), namesOnPage(list, 0));
    }

    @Test
    public void devicesAreInNameOrderIgnoringCaseAndEqualNamesInMacOrder() throws Exception {
        // Stations are saved in reverse MAC order, so only the sort, not the save order, can give
        // the expected list.
        StationListData.save(context, new APInfo[]{ap(1, "RT-100", APInfo.DeviceMode.ROUTER, 0, 6)},
                new StationList[]{
                        station("AA:00:00:00:00:05", mac(1, 1), 0),
                        station("AA:00:00:00:00:04", mac(1, 1), 0),
                        station("AA:00:00:00:00:03", mac(1, 1), 0),
                        station("AA:00:00:00:00:02", mac(1, 1), 0),
                        station("AA:00:00:00:00:01", mac(1, 1), 0)},
                new DeviceList[]{
                        device("AA:00:00:00:00:05", "tv"),
                        device("AA:00:00:00:00:04", "TV"),
                        device("AA:00:00:00:00:03", "beta"),
                        device("AA:00:00:00:00:02", "Alpha")});
        // Compared ignoring case, "AA:00:00:00:00:01" comes before "Alpha" because 'a' < 'l' at
        // the second character. The order then runs Alpha < beta < TV = tv, and the TV/tv tie is
        // broken by MAC, so …04 precedes …05.
        StationListActivity list = openStations(context, 1);
        // a station with no known device sorts by its MAC and shows as unknown
        assertEquals(List.of(
                "Unknown AA:00:00:00:00:01",
                "Alpha AA:00:00:00:00:02",
                "beta AA:00:00:00:00:03",
                "TV AA:00:00:00:00:04",
                "tv AA:00:00:00:00:05"), namesOnPage(list, 0));
    }

    @Test
    public void aResultOfTheDetailScreenClosesTheListPassingItOn() throws Exception {
        // No stations are needed, because the test only drives onActivityResult on the list
        // fragment.
        StationListData.save(context, new APInfo[]{ap(1, "RT-100", APInfo.DeviceMode.ROUTER, 0, 6)},
                new StationList[0], new DeviceList[0]);
        StationListActivity list = openStations(context, 1);
        AccessPointFragment fragment = list.listFragment;
        // Request 1001 with result 4 (neither bit 0 nor bit 1) and request 1002 with result 1 both
        // leave the list open. So closing depends on the request code as well as on those bits.
        fragment.onActivityResult(1001, 4, null);
        assertFalse(list.isFinishing());
        fragment.onActivityResult(1002, 1, null);
        assertFalse(list.isFinishing());
        // bit 0 wins over bit 1
        fragment.onActivityResult(1001, 3, null);
        assertTrue(list.isFinishing());
        // Result 3 sets bits 0 and 1, and the list finishes with 0x40000000 combined with bit 0
        // alone.
        assertEquals(0x40000001, shadowOf(list).getResultCode());

        // A second list is needed because the first is already finishing. Result 2 sets only bit
        // 1, so it passes on 0x40000002.
        StationListActivity other = openStations(context, 1);
        other.listFragment.onActivityResult(1001, 2, null);
        assertTrue(other.isFinishing());
        assertEquals(0x40000002, shadowOf(other).getResultCode());
    }
}
