package jp.belviren.airstationconnect.usermgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.common.ContentsFilterInfo;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.securitytraffic.ActivityTrafficStatistics;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsCategory;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import routerstub.RouterState;
import trafficstats.CategoryRow;
import trafficstats.TrafficStatsFragment;

/**
 * a member's content filter row opens the traffic statistics: the charts hold the router's
 * seven days for the member's device, a category switch is toggled and back returns the changed
 * filter to the member's screen. Without an activated licence the member screen keeps the filter
 * in the app (the router gets filters only with one), so nothing reaches the router here.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficStatisticsTest {
    @Test
    public void theMembersSevenDaysAreChartedAndAToggledCategoryComesBack() throws Exception {
        ActivityController<HomeActivity> home = Members.signIn();
        UserListFragment members = Members.openMembers(home.get());
        ShadowActivity.IntentForResult added = Members.addMember(home, members, "Hanako");
        ActivityController<UserMgtActivity> details = Members.next(added);
        UserEditFragment edit = (UserEditFragment) Members.screen(details.get());
        // The router's licence is not activated, so the content filter row stays hidden.
        assertEquals(View.GONE, edit.contentsFilterLayout.getVisibility());

        // Her phone, picked from the router's devices.
        details.get().findViewById(R.id.captureLayout).performClick();
        ShadowActivity.IntentForResult devicesStarted = shadowOf(details.get()).getNextStartedActivityForResult();
        Members.away(details);
        ActivityController<UserMgtActivity> devices = Members.next(devicesStarted);
        UserDevicesTest.pick(devices, "hanako-phone", 0, null);
        shadowOf(devices.get()).clickMenuItem(android.R.id.home);
        Members.idle();
        Members.returnResult(details, devicesStarted.intent, devices.get());

        // The hidden row's own listener (ButtonClickListener mode 1) is run as its tap would.
        edit.contentsFilterLayout.performClick();
        ShadowActivity.IntentForResult started = shadowOf(details.get()).getNextStartedActivityForResult();
        assertEquals(ActivityTrafficStatistics.class.getName(), started.intent.getComponent().getClassName());
        Members.away(details);
        ActivityController<ActivityTrafficStatistics> screen = Robolectric.buildActivity(ActivityTrafficStatistics.class, started.intent).setup();
        TrafficStatsFragment stats = screen.get().statisticsFragment;
        assertTrue("statistics loaded", StandInNetwork.idleUntil(() -> stats.barChart.getData() != null));

        // One stacked bar per day (day 0, today, at x 6) holding the day's time of her phone.
        BarDataSet bars = (BarDataSet) stats.barChart.getData().getDataSetByIndex(0);
        assertEquals(7, bars.getEntryCount());
        for (int day = 0; day < 7; day++) {
            BarEntry bar = bars.getEntryForIndex(day);
            assertEquals(6 - day, bar.getX(), 0f);
            assertEquals(timeOf(UserDevicesTest.PHONE, day), bar.getY(), 0.5f);
        }
        // The pie's first slices are the categories she used, largest first.
        IDataSet pie = stats.pieChart.getData().getDataSetByIndex(0);
        CategoryRow first = (CategoryRow) stats.rows.get(1);
        assertEquals(((PieEntry) pie.getEntryForIndex(0)).getLabel(), first.label);
        assertTrue(first.percent > 0f);

        // Her most used category is switched over by a tap on its row.
        ListView list = UserDevicesTest.layout(stats.getListView());
        Boolean before = edit.contentsFilterInfo.getCategoriesEnabled()[first.categoryIndex];
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(!before, first.checked);

        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        Members.returnResult(details, started.intent, screen.get());
        Boolean[] enabled = edit.contentsFilterInfo.getCategoriesEnabled();
        assertEquals(!before, enabled[first.categoryIndex]);
        assertEquals(ContentsFilterInfo.getMatchingContentsFilterState(enabled), edit.user.filterState);
    }

    /** The router's time count of the device on that day, over all categories. */
    private static float timeOf(String mac, int day) {
        float sum = 0f;
        for (SecurityStatisticsDevice device : RouterState.get().statistics.get(day)) {
            if (device.getMacaddress().equals(mac)) {
                for (SecurityStatisticsCategory category : device.getCategories()) {
                    sum += category.getTime_count();
                }
            }
        }
        return sum;
    }
}
