/*
 * Checks two pure rules of the traffic statistics screen: the chart's seven weekday labels run
 * from six days back to today, and PercentDescComparator orders category rows by hours, largest
 * first, with equal rows kept in their original order because Collections.sort is stable.
 */
package jp.belviren.airstationconnect.securitytraffic;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import trafficstats.CategoryRow;
import trafficstats.PercentDescComparator;
import trafficstats.TrafficStatsFragment;

/** Rules: the bars' weekday labels end on today; categories are listed by hours, largest first. */
@RunWith(RobolectricTestRunner.class)
public class TrafficStatsRulesTest {
    @Test
    public void barsAreLabelledFromSixDaysBackToToday() {
        // WeekdayFormatter is an inner class, so an enclosing TrafficStatsFragment instance is
        // needed to create it.
        TrafficStatsFragment.WeekdayFormatter labels = new TrafficStatsFragment().new WeekdayFormatter();
        // With today at index 3, x = 6 maps to today (水) and x = 0 to six days earlier (木), so the
        // labels run 木 through 水.
        labels.todayIndex = 3; // a Wednesday
        List<String> week = new ArrayList<>();
        for (int x = 0; x <= 6; x++) {
            week.add(labels.getFormattedValue(x));
        }
        assertEquals(Arrays.asList("木", "金", "土", "日", "月", "火", "水"), week);
    }

    @Test
    public void categoriesAreSortedByHoursKeepingTheOrderOfEqualOnes() {
        List<CategoryRow> rows = new ArrayList<>();
        // Hours 1.5 appear at indices 1 and 3 and 0 at indices 0 and 4, so the stable descending
        // sort must give 1, 3, then 2 (0.1), then 0, 4.
        float[] hours = {0f, 1.5f, 0.1f, 1.5f, 0f};
        for (int i = 0; i < hours.length; i++) {
            rows.add(new CategoryRow(i, "c" + i, Boolean.FALSE, hours[i], 0, CategoryRow.FilterCategoryType.Maindata));
        }
        Collections.sort(rows, new PercentDescComparator());
        int[] order = new int[rows.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = rows.get(i).categoryIndex;
        }
        assertEquals(Arrays.toString(new int[] {1, 3, 2, 0, 4}), Arrays.toString(order));
    }
}
