/*
 * Follows a kids timer choice from the member details screen to the router. It signs in, stores a
 * member who owns the phone, opens that member from the list, picks the morning limit in the
 * dialog and saves. It then checks the mode stored for the member, reads the router's kids timer
 * again and checks the phone's timer state. Members and UserListTest supply the navigation, and
 * Members.next builds each screen from its recorded intent.
 */
package jp.belviren.airstationconnect.usermgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioGroup;

import app.database.UserListDatabase;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.DeviceList2;
import jp.belviren.airstationconnect.common.KidsTimerDialogFragment;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.airstationconnect.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** the kids timer chosen for a member reaches the router's devices when the member is saved. */
@RunWith(RobolectricTestRunner.class)
public class KidsTimerTest {
    // hanako-phone of the stand-in router (stubs/router-state.json), no kids timer yet.
    static final String PHONE = "5A:11:C2:90:3E:01";

    @Test
    public void aKidsTimerChoiceReachesTheRouterOnSave() throws Exception {
        ActivityController<HomeActivity> home = Members.signIn();
        // A member who uses the phone.
        UserInfo2 kid = new UserInfo2();
        kid.name = "Kid";
        kid.devices.add(PHONE);
        // The member goes straight into the database before the member list is opened, so the list
        // loads it with the phone among its devices.
        new UserListDatabase(home.get()).insertUser(kid);
        UserListFragment list = Members.openMembers(home.get());
        Members.assertNames(list, "Kid");

        // Tapping row 0 starts UserMgtActivity for a result with KEY_FRAGMENT USER_DETAILS.
        // Members.away is applied to home before the details screen is built from that intent.
        UserListTest.row(list, 0).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(UserMgtActivity.FragmentType.USER_DETAILS, started.intent.getSerializableExtra("KEY_FRAGMENT"));
        Members.away(home);
        ActivityController<UserMgtActivity> details = Members.next(started);
        UserEditFragment edit = (UserEditFragment) Members.screen(details.get());
        // "Not set" shows the phone starts without a timer, so the state read at the end can only
        // come from this save.
        assertEquals("Not set", edit.kidsTimerSettingsText.getText().toString());

        edit.kidsTimerLayout.performClick();
        // Idling lets the dialog's fragment transaction commit before it is looked up by the tag
        // "select_dialog".
        Members.idle();
        KidsTimerDialogFragment dialog = (KidsTimerDialogFragment) details.get().getSupportFragmentManager().findFragmentByTag("select_dialog");
        RadioGroup choices = dialog.getDialog().findViewById(R.id.kids_timer_group);
        assertEquals(R.id.kids_timer_unset, choices.getCheckedRadioButtonId());
        choices.check(R.id.kids_timer_limited_morning);
        // Confirming copies the checked button into edit.user.mode and turns on the save item, as
        // the next three assertions check.
        Members.confirm(details.get(), "select_dialog");
        assertEquals(DeviceList2.FilterState.LIMITED_AT_MORNING, edit.user.mode);
        assertEquals("Limited in the morning", edit.kidsTimerSettingsText.getText().toString());
        assertTrue(edit.getSaveMenuItem().isEnabled());

        Members.tapMenu(details.get(), R.id.action_save);
        assertTrue("saved", Members.waitFinished(details.get()));
        // The member is read back by kid.number from a new database helper, not from the screen's
        // copy.
        assertEquals(DeviceList2.FilterState.LIMITED_AT_MORNING, new UserListDatabase(home.get()).getUserById(kid.number).mode);

        // What the router now holds for the phone reads back as the morning limit.
        ShareData.instance.devices.appList.clear();
        Members.readRouterKidsTimer(home.get());
        assertEquals(DeviceList2.FilterState.LIMITED_AT_MORNING, ShareData.instance.devices.findDevice(PHONE).timerState);
    }
}
