package jp.belviren.airstationconnect.usermgt;

import static jp.belviren.airstationconnect.usermgt.Members.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.Arrays;

import app.database.UserListDatabase;
import app.device.Device;
import app.usermgt.ui.ApListFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.DeviceItemView;
import jp.belviren.airstationconnect.devicedetail.DeviceDetailActivity;
import jp.belviren.airstationconnect.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** a member's devices are chosen from the router's devices, removed, opened, and saved with the member. */
@RunWith(RobolectricTestRunner.class)
public class UserDevicesTest {
    // Devices of the stand-in router (stubs/router-state.json).
    static final String PHONE = "5A:11:C2:90:3E:01";
    /**
     * These are the MAC strings that a member's `devices` list holds, in the order the devices
     * were picked.
     */
    static final String PC = "02:50:B6:22:8F:55";
    static final String TABLET = "9E:24:7B:05:D1:22";

    /** Picks the named device in the device picker; the devices screen gets it back. */
    static void pick(ActivityController<UserMgtActivity> devices, String name, int group, String usedBy) {
        // The register icon starts the picker for a result, so the test must drive the picker and
        // hand its result back by hand.
        devices.get().findViewById(R.id.register_device_icon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(devices.get()).getNextStartedActivityForResult();
        assertEquals(UserMgtActivity.FragmentType.USER_DEVICE_REG, started.intent.getSerializableExtra("KEY_FRAGMENT"));
        Members.away(devices);
        ActivityController<UserMgtActivity> picker = Members.next(started);
        ApListFragment aps = (ApListFragment) Members.screen(picker.get());
        ExpandableListView list = aps.listView;
        // Robolectric creates no row views until the list is measured and laid out. A 4000-pixel
        // height makes every row a child, so child i is also flat position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        int flat = -1;
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getChildAt(i);
            // Group header rows are not `DeviceItemView` and are skipped, and the packed position
            // tells which group a device row sits in.
            long packed = list.getExpandableListPosition(i);
            if (row instanceof DeviceItemView && ExpandableListView.getPackedPositionGroup(packed) == group
                    && ((DeviceItemView) row).nameText.getText().toString().equals(name)) {
                flat = i;
                DeviceItemView item = (DeviceItemView) row;
                // A null `usedBy` means the device belongs to no member, and the row then shows
                // the unspecified text instead of a member's name.
                assertEquals(usedBy == null ? picker.get().getString(R.string.text_unspecified) : usedBy, item.userText.getText().toString());
            }
        }
        // If the name is missing from that group, `flat` stays -1 and this assertion fails before
        // any tap.
        assertTrue(name + " offered in group " + group, flat >= 0);
        // Tapping a device row finishes the picker with its result, and `returnResult` then
        // delivers that result to the devices screen.
        list.performItemClick(list.getChildAt(flat), flat, flat);
        Members.returnResult(devices, started.intent, picker.get());
    }

    /**
     * Lays out a plain list at 1080 x 1920 so its rows exist as children, and returns the same
     * list so calls can be chained.
     */
    static ListView layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens the member's devices from its screen, lets pickDevices choose, and saves the member. */
    static void chooseDevices(ActivityController<UserMgtActivity> details, java.util.function.Consumer<ActivityController<UserMgtActivity>> pickDevices) throws Exception {
        // The edit fragment is taken before leaving the screen, so the save item can be checked
        // after the devices come back.
        UserEditFragment edit = (UserEditFragment) Members.screen(details.get());
        details.get().findViewById(R.id.captureLayout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(details.get()).getNextStartedActivityForResult();
        assertEquals(UserMgtActivity.FragmentType.USER_DEVICE_LIST, started.intent.getSerializableExtra("KEY_FRAGMENT"));
        Members.away(details);
        ActivityController<UserMgtActivity> devices = Members.next(started);
        pickDevices.accept(devices);
        // Up hands the member and its devices back.
        shadowOf(devices.get()).clickMenuItem(android.R.id.home);
        idle();
        Members.returnResult(details, started.intent, devices.get());
        // The save item is enabled only because the device list changed on return.
        assertTrue(edit.getSaveMenuItem().isEnabled());
        Members.tapMenu(details.get(), R.id.action_save);
        assertTrue("saved", Members.waitFinished(details.get()));
    }

    @Test
    public void twoMembersGetTheirDevicesFromTheRoutersDevices() throws Exception {
        ActivityController<HomeActivity> home = Members.signIn();
        UserListFragment members = Members.openMembers(home.get());

        ShadowActivity.IntentForResult alice = Members.addMember(home, members, "Alice");
        ActivityController<UserMgtActivity> aliceDetails = Members.next(alice);
        // The member's number is kept so the saved record can be read from `UserListDatabase`
        // after the screens close.
        int aliceId = ((UserEditFragment) Members.screen(aliceDetails.get())).user.number;
        chooseDevices(aliceDetails, devices -> {
            UserDevicesFragment list = (UserDevicesFragment) Members.screen(devices.get());
            // A new member has no devices yet, so the empty message shows.
            assertEquals(View.VISIBLE, devices.get().findViewById(R.id.empty_message).getVisibility());
            pick(devices, "hanako-phone", 0, null);
            pick(devices, "study-pc", 0, null);
            assertEquals(Arrays.asList(PHONE, PC), list.getUser().devices);
            assertEquals(2, layout(list.listView).getChildCount());

            // The PC is not hers after all: select it and remove it.
            Members.tapMenu(devices.get(), R.id.action_delete);
            assertTrue(list.selectionMode);
            View pc = layout(list.listView).getChildAt(1);
            assertEquals("study-pc", ((DeviceItemView) pc).nameText.getText().toString());
            pc.performClick();
            Members.tapMenu(devices.get(), R.id.menu_remove);
            assertEquals(Arrays.asList(PHONE), list.getUser().devices);
            assertEquals(1, list.getDeviceList().size());

            // A tap on the phone opens its details, without changing its member or kids timer there.
            layout(list.listView).getChildAt(0).performClick();
            ShadowActivity.IntentForResult detail = shadowOf(devices.get()).getNextStartedActivityForResult();
            assertEquals(DeviceDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
            assertEquals(PHONE, ((Device) detail.intent.getSerializableExtra("DEVICELISTITEM")).macAddress);
            // Each extra is read with a default of true, so a missing extra would fail the
            // assertion.
            assertFalse(detail.intent.getBooleanExtra("IS_CHANGE_USER_ENABLED", true));
            assertFalse(detail.intent.getBooleanExtra("IS_SHOW_KIDSTIMER", true));
        });
        assertEquals(Arrays.asList(PHONE), new UserListDatabase(home.get()).getUserById(aliceId).devices);
        // Home is brought back to the foreground so `addMember` can tap its add button again.
        Members.returnResult(home, alice.intent, aliceDetails.get());

        ShadowActivity.IntentForResult bob = Members.addMember(home, members, "Bob");
        ActivityController<UserMgtActivity> bobDetails = Members.next(bob);
        int bobId = ((UserEditFragment) Members.screen(bobDetails.get())).user.number;
        chooseDevices(bobDetails, devices -> {
            // Alice's phone is offered among the other members' devices.
            pick(devices, "taro-tablet", 0, null);
            // Group 1 offers devices that other members own, and the row names their owner.
            pick(devices, "hanako-phone", 1, "Alice");
        });
        UserListDatabase db = new UserListDatabase(home.get());
        // The phone moved to Bob.
        assertEquals(Arrays.asList(), db.getUserById(aliceId).devices);
        assertEquals(Arrays.asList(TABLET, PHONE), db.getUserById(bobId).devices);
    }
}
