package jp.belviren.airstationconnect.extenderinstguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import java.time.Duration;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.PageId;
import jp.belviren.airstationconnect.home.HomeActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import routerstub.RouterState;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private final RouterState.Extender extender = RouterState.get().extender;
    private final int seededRssi = extender.station.getSta_rssi();
    private final Duration frameDelay = ShadowChoreographer.getFrameDelay();

    @After
    public void unpairTheExtender() {
        // The stand-in keeps its state for the JVM: the extender waits for pairing again.
        RouterState.get().stations.remove(extender.station);
        extender.paired = false;
        extender.station.setSta_rssi(seededRssi);
        ShadowChoreographer.setPaused(false);
        ShadowChoreographer.setFrameDelay(frameDelay);
    }

    static PageId page(GuideActivity a) {
        return ApSelectionState.pages.get(a.guideFragment.pager.getCurrentItem()).pageId;
    }

    /**
     * Lets time pass on the main looper (frames run only as time passes, so the pages' looping
     * animations cannot keep an idle busy) until the guide shows this page; the searches and the
     * ten signal rounds run on their own threads in real time.
     */
    static boolean reaches(GuideActivity a, PageId id) throws Exception {
        long end = System.currentTimeMillis() + 90000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (page(a) == id) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    static View pageView(GuideActivity a) {
        return a.guideFragment.findPageFragment(a.guideFragment.currentPageIndex).pageView;
    }

    static void next(GuideActivity a) {
        a.guideFragment.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void theGuidePairsAnExtenderAndSendsAWeakOneBackUntilItsSignalIsGood() throws Exception {
        extender.station.setSta_rssi(-86);
        HomeActivity home = SignedInHome.open();
        Intent opened = SignedInHome.openTabEntry(home, R.id.action_setting, "Set up an extender");
        assertEquals(GuideActivity.class.getName(), opened.getComponent().getClassName());
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class, opened).setup().get();

        // model choice
        assertTrue(reaches(a, PageId.F1_1));
        ListView models = pageView(a).findViewById(R.id.listView);
        assertEquals(2, models.getAdapter().getCount());
        models.getAdapter().getView(1, null, models).findViewById(R.id.guide_item_button).performClick();
        assertTrue(reaches(a, PageId.F1_2));
        assertEquals("WEM-1266WP", a.guideFragment.findPageFragment(PageId.F1_2.ordinal()).shareData.modelName);
        next(a);
        next(a);

        // LAN search: the router answers, no extender is on the LAN yet, so the search times out
        assertTrue(reaches(a, PageId.F2_1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(reaches(a, PageId.F2_2));
        assertTrue(RouterState.get().extenderStation() == null);

        // push-button pairing on the router, then the new extender is found and its signal checked
        next(a);
        assertTrue(reaches(a, PageId.F3_1));
        assertTrue(RouterState.get().extenderStation() != null);
        assertEquals("02:1B:6E:7B:2E:40", ApSelectionState.selectedApInfo.getLAN_macAddresstoString());
        assertTrue(reaches(a, PageId.ER3_1_1));

        // moved closer: the signal is checked again, then the location and the end page
        extender.station.setSta_rssi(-61);
        next(a);
        assertTrue(reaches(a, PageId.F4_1));
        ListView places = pageView(a).findViewById(R.id.list_view);
        places.performItemClick(places.getAdapter().getView(3, null, places), 3, 3);
        assertTrue(reaches(a, PageId.F5_1));
        next(a);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
    }
}
