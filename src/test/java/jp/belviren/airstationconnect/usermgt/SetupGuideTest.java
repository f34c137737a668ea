package jp.belviren.airstationconnect.usermgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.accesspoint.RouterSetting;
import app.database.AccessPointDatabase;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import util.AddressUtils;
import util.DeviceIdUtil;
import util.ImageUtils;

/** the member setup guide pages through to its router page, which turns the kids timer on. */
@RunWith(RobolectricTestRunner.class)
public class SetupGuideTest {
    @Test
    public void theGuideReachesItsRouterPageWhichTurnsTheKidsTimerOn() throws Exception {
        ActivityController<HomeActivity> home = Members.signIn();
        // The router's kids timer is off, and the app has read that.
        RouterSetting router = (RouterSetting) new AccessPointDatabase(home.get()).loadAll().get(0);
        // The router is set up through the stored LAN address, port and colon-free MAC bytes plus
        // the app's shared key, and 0 is the result the test needs before going on.
        assertEquals(0, new Bufpkt2().setNapicdProxyChildTimer((int) AddressUtils.toLong(router.lanIpAddress), router.tcpPort,
                DeviceIdUtil.getDeviceId(home.get()), ImageUtils.hexToBytes(router.lanMacAddress.replace(":", "")), "",
                ShareData.instance.sharedKey, new NapicdResult(), false));
        Members.readRouterKidsTimer(home.get());
        // `readRouterKidsTimer` has just refreshed the app's copy from the router, so this false
        // reflects the router's state.
        assertFalse(ShareData.instance.connected);

        UserListFragment list = Members.openMembers(home.get());
        Members.tapMenu(home.get(), R.id.plus);
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UserMgtActivity.FragmentType.USER_GUIDE, started.getSerializableExtra("KEY_FRAGMENT"));
        // The guide's start page travels as an intent extra, and the pager's first position is
        // checked against that page's ordinal.
        assertEquals(GuideSettings.GuidePage.UR1_1, started.getSerializableExtra("KEY_GUIDE_START_PAGE_ID"));
        Members.away(home);
        UserMgtActivity guide = Robolectric.buildActivity(UserMgtActivity.class, started).setup().get();
        Members.idle();
        PageFlowFragment flow = (PageFlowFragment) Members.screen(guide);

        assertEquals(GuideSettings.GuidePage.UR1_1.ordinal(), flow.pager.getCurrentItem());
        assertEquals(GuideSettings.GuidePage.U1_1, next(flow));
        assertEquals(GuideSettings.GuidePage.U1_2, next(flow));
        // Three taps lead from UR1_1 through U1_1 and U1_2 to U2, the router page, with one page
        // per tap.
        assertEquals(GuideSettings.GuidePage.U2, next(flow));

        // The router page shows its progress and, once the router has taken the setting, closes.
        PageFragment page = (PageFragment) flow.pagerAdapter.instantiateItem(flow.pager, flow.pager.getCurrentItem());
        // `instantiateItem` only queues the page fragment, and `finishUpdate` commits it so that
        // `page.rootView` exists for the checks below.
        flow.pagerAdapter.finishUpdate(flow.pager);
        assertTrue(page instanceof ProgressPageFragment);
        assertEquals("Setting up the router", ((TextView) page.rootView.findViewById(R.id.lbl_title)).getText().toString());
        assertEquals(View.VISIBLE, page.rootView.findViewById(R.id.pb_loading).getVisibility());
        // The primary button is hidden while the router is being set, so the guide cannot be paged
        // on until it closes.
        assertEquals(View.INVISIBLE, flow.primaryButton.getVisibility());
        // No tap is made here: the guide finishes on its own once the router's answer arrives, and
        // `idleUntil` keeps the main looper running until then.
        assertTrue("guide closed", Members.waitFinished(guide));
        assertTrue(ShareData.instance.connected);

        Members.readRouterKidsTimer(home.get());
        assertTrue("the router's kids timer is on", ShareData.instance.connected);
    }

    /** Taps the next button; returns the page then shown. */
    static GuideSettings.GuidePage next(PageFlowFragment flow) {
        flow.primaryButton.performClick();
        Members.idle();
        return GuideSettings.steps.get(flow.pager.getCurrentItem()).page;
    }
}
