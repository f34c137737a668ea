/*
 * Walks one floor plan through its whole life under Robolectric: it is opened from the signed-in
 * home screen's settings tab, given a gallery picture that is cropped and stored, given a router
 * marker and a phone marker, saved, measured, drawn as a heatmap, and found again after the
 * activity is rebuilt. The helpers drive the layout editor by tapping its list rows and by sending
 * touch events straight to a marker. Between steps the test either advances the main looper 600 ms
 * or polls until a condition holds.
 */
package jp.belviren.airstationconnect.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import androidx.recyclerview.widget.RecyclerView;
import app.dialog.ListDialogFragment;
import app.heatmap.ui.PopupAnchorLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DataRadioPoint;
import jp.belviren.airstationconnect.home.HomeActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeatmapTest {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps the editor list's row whose text starts with the given label. */
    static void check(EditHeatmapFragment editor, String label) {
        // Only rows the RecyclerView has laid out are its children, so a label scrolled out of
        // view is reported as missing; the first CheckBox whose text starts with the label wins.
        RecyclerView list = editor.itemList;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof CheckBox && ((CheckBox) row).getText().toString().startsWith(label)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Drags a marker by touch so its centre lands at (x, y) of the floor plan. */
    static void drag(EditHeatmapFragment editor, PopupAnchorLayout marker, int x, int y) {
        // The press starts at the map's centre and the move and release end at (x, y) offset by
        // the map's on-screen top-left corner; the marker receives all three events directly, 50
        // and 60 ms after the press.
        Rect map = new Rect();
        editor.mapLayout.getGlobalVisibleRect(map);
        long t = SystemClock.uptimeMillis();
        float fromX = map.left + editor.mapLayout.getWidth() / 2f;
        float fromY = map.top + editor.mapLayout.getHeight() / 2f;
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, map.left + x, map.top + y, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, map.left + x, map.top + y, 0));
    }

    @Test
    public void aFloorPlanWithPictureAndMarkersIsMeasuredDrawnAndKept() throws Exception {
        HomeActivity home = SignedInHome.open();
        Intent opened = SignedInHome.openTabEntry(home, R.id.action_setting, home.getString(R.string.item_heatmap));
        assertEquals(ActivityHeatmap.class.getName(), opened.getComponent().getClassName());
        ActivityHeatmap a = Robolectric.buildActivity(ActivityHeatmap.class, opened).setup().get();
        idle();

        // No plan yet: the empty screen makes the first one and opens the editor.
        a.findViewById(R.id.heatmap_emptyLayoutButton).performClick();
        idle();
        EditHeatmapFragment editor = a.layoutEditor;
        assertTrue(editor.isResumed());

        // Background from the gallery: the picked picture is cropped to a 512 x 512 JPEG.
        File picked = new File(a.getCacheDir(), "plan.png");
        // An 800 x 600 picture in one colour, so the 512 x 512 result checked below has to come
        // from cropping and scaling, not from the source size.
        Bitmap plan = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        plan.eraseColor(Color.rgb(200, 220, 240));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            plan.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.button_edit).performClick();
        idle();
        ListDialogFragment chooser = (ListDialogFragment) a.getSupportFragmentManager().findFragmentByTag("tag");
        // Picks the chooser's first entry through its listener, which is expected to start the
        // gallery request read next.
        chooser.itemListener.onClick(chooser.getDialog(), 0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the whole picture is read (a thumbnail shows first; keeping the crop deletes the picture's copy)
        assertTrue(StandInNetwork.idleUntil(() -> editor.cropView.getCroppedBitmap() != null && !editor.cropView.K.get()));
        // Confirming the crop writes the background file whose path the plan then records.
        a.findViewById(R.id.button_adjust_finish_opaque).performClick();
        idle();
        String background = editor.currentMap.getBackgroundBitmap();
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(background);
        assertEquals(512, saved.getWidth());
        assertEquals(512, saved.getHeight());

        // Two markers: the router and the phone on it, the phone dragged near a corner.
        JSONObject phone = StandInNetwork.routerState().getJSONArray("stations").getJSONObject(0);
        check(editor, "Living room");
        check(editor, "hanako-phone");
        idle();
        assertEquals(2, editor.markers.size());
        int w = editor.mapLayout.getWidth();
        int h = editor.mapLayout.getHeight();
        // Moves the second marker, the phone, to three quarters of the map's width and height;
        // with a 400-pixel-wide map that is x = 300, which the stored X must match within half a
        // pixel.
        drag(editor, editor.markers.get(1), w * 3 / 4, h * 3 / 4);
        DataRadioMap map = editor.currentMap;
        // Points follow the order their rows were checked: index 0 is the router, index 1 the
        // phone.
        assertEquals(DataRadioPoint.TYPE.AP, map.getData().get(0).getType());
        assertEquals(phone.getString("mac"), map.getData().get(1).getMac());
        assertEquals(w * 3 / 4, map.getData().get(1).getX(), 0.5);

        // Saved: back on the start screen, the measurement reads the phone's signal from the
        // router's station list and is stored.
        shadowOf(a).clickMenuItem(R.id.menu_save);
        idle();
        assertTrue(new File(a.getFilePath("heatmap_data.db")).exists());
        a.findViewById(R.id.heatmap_measurementButton).performClick();
        idle();
        // After one press the store holds one measurement; in it the first plan's point at index 1
        // is the phone, read back with the RSSI from the station list and the MAC of the router
        // marker it connects to.
        assertEquals(1, a.measurementDB.getDB().size());
        DataRadioPoint measured = a.measurementDB.getDB().get(0).mArrayRadioMap.get(0).getData().get(1);
        assertEquals(phone.getInt("rssi"), measured.getRSSI());
        assertEquals(map.getData().get(0).getMac(), measured.getConnectToMac());

        // The heatmap colours the plan from that signal: strongest by the router, the phone's RSSI
        // where it stands, weaker beyond.
        ViewQuarterView quarter = a.measurementFragment.heatmapView;
        assertTrue(StandInNetwork.idleUntil(() -> quarter.layouts.size() == 1 && quarter.layouts.get(0).heatmap.grid != null));
        ViewHeatmap heatmap = quarter.layouts.get(0).heatmap;
        // Cell [75][75] matches the phone's spot at three quarters of each side; the undragged
        // router is expected to give -30 at the centre cell [50][50], and the far corner must be
        // weaker than the phone.
        int atPhone = heatmap.grid[75][75].radius;
        assertEquals(phone.getInt("rssi"), atPhone);
        assertEquals(-30, heatmap.grid[50][50].radius);
        assertTrue(heatmap.grid[99][99].radius < atPhone);
        Bitmap drawn = Bitmap.createBitmap(heatmap.getWidth(), heatmap.getHeight(), Bitmap.Config.ARGB_8888);
        heatmap.draw(new Canvas(drawn));
        // Sampling at 75.5% of each side puts the pixel inside cell 75 rather than on its border
        // when the grid's cells span the view evenly; that pixel must have the palette's colour
        // for the phone's RSSI.
        int px = (int) (heatmap.getWidth() * 0.755f);
        int py = (int) (heatmap.getHeight() * 0.755f);
        assertEquals(HeatmapPalette.colorAt(atPhone), drawn.getPixel(px, py));

        // Reopened, the plan is still there with its picture and both markers.
        a.finish();
        // The new activity, built from the same intent, has to load the plan, its picture path,
        // both points and the measurement from storage.
        ActivityHeatmap again = Robolectric.buildActivity(ActivityHeatmap.class, opened).setup().get();
        idle();
        assertEquals(1, again.radioMapStore.getDB().size());
        DataRadioMap kept = again.radioMapStore.getDB().get(0);
        assertEquals(background, kept.getBackgroundBitmap());
        assertEquals(2, kept.getData().size());
        assertEquals(1, again.measurementDB.getDB().size());
    }
}
