/*
 * Walks one member's details screen through a rename and a new picture. The member is added
 * through the list and reopened for its details. The test checks that the save item stays off
 * while nothing has changed or the name is empty. It then feeds a generated gallery image through
 * the crop view and saves. It finally checks the database record, the 480 x 480 file it names and
 * the member list's row icon.
 */
package jp.belviren.airstationconnect.usermgt;

import static jp.belviren.airstationconnect.usermgt.Members.assertNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.database.UserListDatabase;
import app.dialog.ChoiceDialogFragment;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** a member's screen; an emptied name can't be saved, a new name and a cropped picture are saved and listed. */
@RunWith(RobolectricTestRunner.class)
public class UserEditTest {
    @Test
    public void aMemberIsRenamedButNotWhileTheNameIsEmptyAndGetsACroppedPicture() throws Exception {
        ActivityController<HomeActivity> home = Members.signIn();
        UserListFragment list = Members.openMembers(home.get());
        ShadowActivity.IntentForResult details = Members.addMember(home, list, "Alice");

        ActivityController<UserMgtActivity> screen = Members.next(details);
        UserEditFragment edit = (UserEditFragment) Members.screen(screen.get());
        // The details screen was opened for an existing member, so it is not in register mode.
        assertFalse(edit.isRegisterMode());
        assertEquals("Alice", edit.userNameEdit.getText().toString());
        // The router's kids timer is on; its licence is not activated, so no content filter row.
        assertEquals(View.VISIBLE, edit.kidsTimerLayout.getVisibility());
        assertEquals(View.GONE, edit.contentsFilterLayout.getVisibility());
        // Nothing changed yet.
        assertFalse(edit.getSaveMenuItem().isEnabled());

        edit.userNameEdit.setText("");
        // An empty name keeps the save item disabled. Tapping save anyway must leave the screen
        // open, and `isFinishing` stays false.
        assertFalse("no saving without a name", edit.getSaveMenuItem().isEnabled());
        Members.tapMenu(screen.get(), R.id.action_save);
        assertFalse(screen.get().isFinishing());

        edit.userNameEdit.setText("Alicia");
        assertTrue(edit.getSaveMenuItem().isEnabled());

        // Her picture: one from the gallery (three colour bands), framed in the crop view and kept
        // as a 480 x 480 JPEG.
        edit.userImage.performClick();
        Members.idle();
        ChoiceDialogFragment source = (ChoiceDialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("tag");
        ((AlertDialog) source.getDialog()).getListView().performItemClick(null, 0, 0);
        // Choice 0 of the source dialog starts a `GET_CONTENT` pick, and its result is then
        // supplied by hand.
        ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(screen.get().getCacheDir(), "picked.png");
        // The 300 x 100 image has three 100-pixel bands, so it is wider than the square crop.
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                image.setRGB(x, y, x < 100 ? 0xFF0000 : x < 200 ? 0x00FF00 : 0x0000FF);
            }
        }
        ImageIO.write(image, "png", picture);
        // The picked file's `Uri` is delivered as the pick's result.
        shadowOf(screen.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop area opens only after the picture is loaded in the background, so the looper is
        // run until it shows.
        assertTrue("crop area open", StandInNetwork.idleUntil(() -> edit.cropArea.getVisibility() == View.VISIBLE));
        // Saving is hidden while the crop area is open, and the photo button's confirmation brings
        // it back.
        assertFalse(edit.getSaveMenuItem().isVisible());
        assertTrue("picture loaded", StandInNetwork.idleUntil(() -> edit.cropImageView.getCroppedBitmap() != null));
        screen.get().findViewById(R.id.choosePhotoButton).performClick();
        Members.idle();
        assertEquals(View.GONE, edit.cropArea.getVisibility());
        assertTrue(edit.getSaveMenuItem().isVisible());

        Members.tapMenu(screen.get(), R.id.action_save);
        assertTrue("saved", Members.waitFinished(screen.get()));
        UserInfo2 saved = new UserListDatabase(screen.get()).getUserById(edit.user.number);
        assertEquals("Alicia", saved.name);
        // The picture's file name is built from the member's number and stored in `address`.
        assertEquals("user_image_" + saved.number + ".jpg", saved.address);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // `inJustDecodeBounds` fills in only the width and height, without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(screen.get().getFilesDir(), saved.address).getPath(), bounds);
        assertEquals(480, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
        // The temporary image file is gone once the member is saved.
        assertFalse(new File(screen.get().getFilesDir(), "tmpimage").exists());

        // Returning the result refreshes the member list, which then shows the new name and a
        // bitmap icon.
        Members.returnResult(home, details.intent, screen.get());
        assertNames(list, "Alicia");
        ImageView icon = UserListTest.row(list, 0).itemView.findViewById(R.id.user_icon);
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
    }
}
