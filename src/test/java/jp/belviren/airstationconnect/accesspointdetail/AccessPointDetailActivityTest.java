/*
 * Drives the access point detail screen end to end under Robolectric. It starts from the signed-in
 * station list and opens the router's detail through the intent the list started. It then sets a
 * typed location in the location dialog and reopens the screen to see that the location is kept.
 * Finally it feeds a generated picture back as a gallery result and saves the crop. Each step that
 * posts work to the main looper is followed by idle(), so the views and fragments the asserts read
 * have caught up. The saved photo is checked by its file name, pixel size, colour and database
 * row, and by the absence of the temporary file.
 */
package jp.belviren.airstationconnect.accesspointdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.accesspoint.AccessPointInfoFragment;
import app.accesspoint.LocationDialogFragment;
import app.database.ZaldeNoDao;
import app.dialog.ChoiceDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.stationlist.StationListActivity;
import jp.belviren.airstationconnect.stationlist.StationListActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccessPointDetailActivityTest {

    /**
     * Advances the paused main looper's clock by 100 ms and runs whatever falls due, so posted UI
     * work and short delays finish before the next assertion; anything delayed longer stays
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the full create/start/resume cycle with the given intent, then idles so work posted
     * during startup has run before the caller reads views.
     */
    private static AccessPointDetailActivity open(Intent intent) {
        AccessPointDetailActivity detail = Robolectric.buildActivity(AccessPointDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    /**
     * Casts whatever fragment occupies fragmentContainer, so a different fragment type there fails
     * with a ClassCastException.
     */
    private static AccessPointInfoFragment info(AccessPointDetailActivity detail) {
        return (AccessPointInfoFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Uses the station list test's helper so both tests read view text the same way.
     */
    private static String text(Activity activity, int id) {
        return StationListActivityTest.text(activity, id);
    }

    @Test
    public void theDetailScreenSavesALocationAndACroppedPhoto() throws Exception {
        // The list's router row starts the detail screen for a result, and that started intent is
        // reused to open the detail screen twice.
        StationListActivity list = StationListActivityTest.signInAndOpenTheRoutersStations();
        list.findViewById(R.id.ap_detail_router_layout).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AccessPointDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        String lanMac = StandInNetwork.routerState().getString("lanMac");

        AccessPointDetailActivity detail = open(opened.intent);
        assertEquals("Router details", detail.getSupportActionBar().getTitle().toString());
        // The image view's grandparent must have been laid out with a nonzero height, so the photo
        // area is not collapsed.
        assertTrue(((android.view.View) detail.findViewById(R.id.imageView).getParent().getParent()).getHeight() > 0);
        assertEquals("WEM-1266", text(detail, R.id.editapmemo));
        assertEquals("127.0.0.1", text(detail, R.id.textMacaddr));
        assertEquals(lanMac, text(detail, R.id.textIpaddr));

        // the location: a place typed in
        detail.findViewById(R.id.locationText_layout).performClick();
        idle();
        // The location dialog is found by its "selectdialog" tag; checking the user-defined radio
        // makes the typed text the location.
        LocationDialogFragment where = (LocationDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("selectdialog");
        where.rBtnGroup.check(R.id.appdetail_location_radiouserdefine);
        where.editResult.setText("Attic");
        ((AlertDialog) where.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dismissal and the location label update run before the label is read.
        idle();
        assertEquals("Attic", text(detail, R.id.locationText));

        // shown again when the screen is opened again
        detail.finish();
        // A new activity instance built from the unchanged intent can only show "Attic" if the
        // location was kept outside the finished activity.
        AccessPointDetailActivity again = open(opened.intent);
        assertEquals("Attic", text(again, R.id.locationText));

        // a picture from the gallery: three colour bands, of which the square crop keeps the middle
        again.findViewById(R.id.imageView).performClick();
        idle();
        // Item 0 of the picture-source dialog starts the gallery pick, which the next lines
        // confirm through ACTION_GET_CONTENT.
        ChoiceDialogFragment source = (ChoiceDialogFragment) again.getSupportFragmentManager().findFragmentByTag("tag");
        ((AlertDialog) source.getDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(again.getCacheDir(), "picked.png");
        // Worked example: in a 300×100 image, x 0–99 is red, 100–199 is green and 200–299 is blue,
        // so a centred 100×100 square covers only x 100–199, the green band.
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                image.setRGB(x, y, x < 100 ? 0xFF0000 : x < 200 ? 0x00FF00 : 0x0000FF);
            }
        }
        ImageIO.write(image, "png", picture);
        // Answers the pending pick request with RESULT_OK and a file URI to the PNG written into
        // the cache directory.
        shadowOf(again).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        AccessPointInfoFragment fragment = info(again);
        // The crop panel opens asynchronously. The second wait also idles the looper inside its
        // check, so decoding work gets to run until the crop view can produce a bitmap.
        assertTrue("crop panel open", StandInNetwork.idleUntil(() -> fragment.cropContainer.getVisibility() == android.view.View.VISIBLE));
        assertTrue("picture loaded", StandInNetwork.idleUntil(() -> {
            idle();
            return fragment.cropView.getCroppedBitmap() != null;
        }));
        again.findViewById(R.id.cp_cropimage_save).performClick();
        idle();

        // The expected file name is the LAN MAC with its colons removed, plus ".jpg"; for example
        // "02:00:00:00:00:01" becomes "020000000001.jpg".
        String name = lanMac.replace(":", "") + ".jpg";
        File saved = new File(again.getFilesDir(), name);
        assertTrue(saved.exists());
        // Decoding only the bounds reads the width and height without loading pixels; the saved
        // square must be 480 by 480.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        assertEquals(480, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
        // only the middle (green) band is left
        BufferedImage written = ImageIO.read(saved);
        // Samples near two corners and the centre; JPEG is lossy and shifts colours slightly, so a
        // pixel counts as green when red and blue are below 0x40 and green is above 0xC0.
        for (int[] at : new int[][]{{5, 5}, {240, 240}, {474, 474}}) {
            int rgb = written.getRGB(at[0], at[1]);
            assertTrue(Integer.toHexString(rgb), (rgb >> 16 & 0xff) < 0x40 && (rgb >> 8 & 0xff) > 0xc0 && (rgb & 0xff) < 0x40);
        }
        // The database row for this MAC must hold the bare file name, not a full path.
        assertEquals(name, new ZaldeNoDao(again).getAccessPoint(lanMac, true).imagePath);
        // No "tmpimage" file may remain in the files directory once the crop is saved.
        assertFalse(new File(again.getFilesDir(), "tmpimage").exists());
        assertTrue(((ImageView) again.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
    }
}
