package jp.belviren.airstationconnect.usermgt;

import static jp.belviren.airstationconnect.usermgt.Members.assertNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.database.UserListDatabase;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** J10: a member's screen; an emptied name can't be saved, a new one is saved and listed. */
@RunWith(RobolectricTestRunner.class)
public class UserEditTest {
    @Test
    public void aMemberIsRenamedButNotWhileTheNameIsEmpty() throws Exception {
        ActivityController<HomeActivity> home = Members.signIn();
        UserListFragment list = Members.openMembers(home.get());
        ShadowActivity.IntentForResult details = Members.addMember(home, list, "Alice");

        ActivityController<UserMgtActivity> screen = Members.next(details);
        UserEditFragment edit = (UserEditFragment) Members.screen(screen.get());
        assertFalse(edit.isRegisterMode());
        assertEquals("Alice", edit.userNameEdit.getText().toString());
        // The router's kids timer is on; its licence is not activated, so no content filter row.
        assertEquals(View.VISIBLE, edit.kidsTimerLayout.getVisibility());
        assertEquals(View.GONE, edit.contentsFilterLayout.getVisibility());
        // Nothing changed yet.
        assertFalse(edit.getSaveMenuItem().isEnabled());

        edit.userNameEdit.setText("");
        assertFalse("no saving without a name", edit.getSaveMenuItem().isEnabled());
        Members.tapMenu(screen.get(), R.id.action_save);
        assertFalse(screen.get().isFinishing());

        edit.userNameEdit.setText("Alicia");
        assertTrue(edit.getSaveMenuItem().isEnabled());
        Members.tapMenu(screen.get(), R.id.action_save);
        assertTrue("saved", Members.waitFinished(screen.get()));
        assertEquals("Alicia", new UserListDatabase(screen.get()).getUserById(edit.user.number).name);

        Members.returnResult(home, details.intent, screen.get());
        assertNames(list, "Alicia");
    }
}
