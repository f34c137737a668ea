/*
 * Checks two limits of the heatmap activity under Robolectric: a floor plan with no router marker
 * cannot be saved, and the floor selection screen refuses a sixth plan. Each test builds the
 * activity and advances the main looper before it taps or asserts, so work posted by the previous
 * step has run.
 */
package jp.belviren.airstationconnect.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import app.dialog.SimpleDialogFragment;
import java.io.File;
import java.time.Duration;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules the heatmap screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HeatmapRulesTest {
    /**
     * Runs create, start and resume, then moves the main looper's clock 600 ms ahead so delayed
     * tasks queued during start-up run before the caller touches views.
     */
    static ActivityHeatmap open() {
        ActivityHeatmap a = Robolectric.buildActivity(ActivityHeatmap.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void aPlanWithoutARouterIsNotSaved() {
        ActivityHeatmap a = open();
        a.findViewById(R.id.heatmap_emptyLayoutButton).performClick();
        idle();
        // The plan was just created from the empty screen and has no markers, so the save is
        // expected to stop at the alert shown under the tag "tagAlert".
        shadowOf(a).clickMenuItem(R.id.menu_save);
        idle();
        SimpleDialogFragment alert = (SimpleDialogFragment) a.getSupportFragmentManager().findFragmentByTag("tagAlert");
        assertEquals(a.getString(R.string.material_heatmap_msgsave_invalid_title), alert.title);
        // This is the file a successful save creates in the full heatmap test, so its absence
        // shows the refused save wrote nothing.
        assertFalse(new File(a.getFilePath("heatmap_data.db")).exists());
        alert.dismiss();
    }

    @Test
    public void atMostFiveFloorPlans() {
        ActivityHeatmap a = open();
        for (int i = 0; i < 5; i++) {
            // Fills the store to the limit by adding to its list directly, which leaves the add
            // button under test untouched.
            a.radioMapStore.getDB().add(new DataRadioMap());
        }
        a.showScreen(ActivityHeatmap.Screen.FloorSelection, ActivityHeatmap.TransitionDirection.NONE);
        idle();
        a.findViewById(R.id.heatmap_radioMaps_addbutton).performClick();
        idle();
        DialogFragment limit = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(a.getString(R.string.Msg_MSG_MaxNumInput), ((SimpleDialogFragment) limit).title);
        // The refused add leaves the count at five.
        assertEquals(5, a.radioMapStore.getDB().size());
        limit.dismiss();
    }
}
