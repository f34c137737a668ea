/*
 * Checks two guide rules without running the guide. The first is how GuideUtils.findAccessPoint
 * chooses the new extender from the access points found: it takes the first unregistered wireless
 * bridge, or, when a MAC is asked for, the device with that MAC. The second is that
 * ApSelectionState.pages holds one page per PageId except END, with each page at the index equal
 * to its ordinal, and that every link from a page leads to null, END or another page.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui.guide.GuideUtils;
import java.util.ArrayList;
import java.util.Arrays;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.GuidePage;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.PageId;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideRulesTest {
    /**
     * Builds an APInfo with only its LAN MAC, converted from text to bytes, and its device mode
     * set, which is all the selection rule is given here.
     */
    static APInfo ap(String mac, APInfo.DeviceMode mode) {
        APInfo ap = new APInfo();
        ap.LAN_macAddress = util.AddressUtils.macToBytes(mac);
        ap.deviceMode = mode;
        return ap;
    }

    @Test
    public void theNewExtenderIsTheFirstUnregisteredWirelessBridgeUnlessAMacIsAskedFor() {
        APInfo router = ap("02:1B:6E:4A:C0:10", APInfo.DeviceMode.ROUTER);
        APInfo known = ap("02:1B:6E:7B:2E:41", APInfo.DeviceMode.WIRELESS_BRIDGE);
        APInfo fresh = ap("02:1B:6E:7B:2E:40", APInfo.DeviceMode.WIRELESS_BRIDGE);
        ArrayList<APInfo> found = new ArrayList<>(Arrays.asList(router, known, fresh));
        ArrayList<String> registered = new ArrayList<>(Arrays.asList("02:1B:6E:4A:C0:10", "02:1B:6E:7B:2E:41"));
        // The router and the known bridge are both registered, so the fresh bridge is the only
        // unregistered wireless bridge and is the one returned.
        assertSame(fresh, GuideUtils.findAccessPoint(registered, found, null));
        // When a MAC is asked for, the device with that MAC is returned even though it is
        // registered.
        assertSame(known, GuideUtils.findAccessPoint(registered, found, "02:1B:6E:7B:2E:41"));
        // With every bridge registered and no MAC asked for, no access point qualifies and the
        // result is null.
        assertNull(GuideUtils.findAccessPoint(registered, new ArrayList<>(Arrays.asList(router, known)), null));
    }

    @Test
    public void eachPageSitsAtItsOrdinalAndLeadsOnlyToPages() {
        // the pager position of a page is its PageId ordinal; END is the end, no page
        assertEquals(PageId.values().length - 1, ApSelectionState.pages.size());
        for (int i = 0; i < ApSelectionState.pages.size(); i++) {
            GuidePage page = ApSelectionState.pages.get(i);
            assertEquals(i, page.pageId.ordinal());
            for (PageId target : new PageId[] {page.nextPage, page.prevPage, page.backPage, page.secondaryNextPage}) {
                // Each of a page's next, previous, back and secondary-next links must be null,
                // END, or a PageId that findPage resolves to a page.
                assertTrue(target == null || target == PageId.END || ApSelectionState.findPage(target) != null);
            }
        }
        // END has no page of its own, so findPage returns null for it.
        assertNull(ApSelectionState.findPage(PageId.END));
    }
}
