/*
 * Checks member-related rules against the signed-in router and the local member database. The
 * content-filter test adds, updates and deletes filters through PacketApi and reads them back. The
 * kids-timer tests send every timer state as templates, and check that the timer dialog keeps a
 * state confirmed untouched. The remaining tests cover the licence and notice gate on the
 * content-filter row, and the caps of ten members and thirty-two devices per member. routerFilter
 * searches ShareData.instance.statList, so Members.readRouterContentFilters must refresh that list
 * before each lookup. Several tests set fields of ShareData.instance directly.
 */
package jp.belviren.airstationconnect.usermgt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

import app.database.UserListDatabase;
import app.device.Device;
import app.dialog.SimpleDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.DeviceList2;
import jp.belviren.airstationconnect.common.DeviceList2.FilterState;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;
import jp.belviren.bufpkt2.RouterHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rules the member screens rest on: limits, the licence gate, kids timer states, content filters. */
@RunWith(RobolectricTestRunner.class)
public class MemberRulesTest {
    // Devices of the stand-in router (stubs/router-state.json); it filters the tablet already.
    static final String PHONE = "5A:11:C2:90:3E:01";
    static final String PC = "02:50:B6:22:8F:55";
    static final String TABLET = "9E:24:7B:05:D1:22";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * IPv4 is left empty, so these records name the device by MAC only; the rule values are stored
     * as given, for example filter(PHONE, 1, 2, 3, 4).
     */
    static SecurityContentFilterDeviceSetting filter(String mac, int... rule) {
        SecurityContentFilterDeviceSetting setting = new SecurityContentFilterDeviceSetting();
        setting.setIPv4("");
        setting.setMacAddress(mac);
        setting.setRule(rule);
        return setting;
    }

    /**
     * Wraps the settings in a new ArrayList, the form passed to each PacketApi content-filter call
     * here.
     */
    static ArrayList<SecurityContentFilterDeviceSetting> list(SecurityContentFilterDeviceSetting... settings) {
        return new ArrayList<>(Arrays.asList(settings));
    }

    /**
     * Linear search with an exact, case-sensitive MAC match; it returns null when the router holds
     * no filter for that MAC, as asserted after the PC's filter is deleted.
     */
    static SecurityContentFilterDeviceSetting routerFilter(String mac) {
        for (SecurityContentFilterDeviceSetting s : ShareData.instance.statList) {
            if (s.getMacAddress().equals(mac)) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void contentFiltersSentToTheRouterAreReadBackAndAChangeToAnUnknownDeviceIsRefused() throws Exception {
        ActivityController<HomeActivity> home = Members.signIn();
        Context c = home.get();
        Members.readRouterContentFilters(c);
        // The starting count and the tablet's rule are kept so the final checks compare against
        // the router's state before any change.
        int filtered = ShareData.instance.statList.size();
        int[] tabletRule = routerFilter(TABLET).getRule();
        // One call adds filters for two devices, and both read back with their own rules.
        assertEquals(PacketResultCode.Success, PacketApi.addContentFilter(c, list(filter(PHONE, 1, 2, 3, 4), filter(PC, 5, 6, 7, 8))));
        Members.readRouterContentFilters(c);
        assertArrayEquals(new int[]{1, 2, 3, 4}, routerFilter(PHONE).getRule());
        assertArrayEquals(new int[]{5, 6, 7, 8}, routerFilter(PC).getRule());

        // A device that is filtered already can't be added again; nothing changes.
        assertEquals(PacketResultCode.Error_action_invalid_param, PacketApi.addContentFilter(c, list(filter(TABLET, 9, 9, 9, 9))));
        // Rule values -1, -1, 0xFFFFF, 0 are sent for the phone; the read-back below shows they
        // come back unchanged.
        assertEquals(PacketResultCode.Success, PacketApi.updateContentFilter(c, list(filter(PHONE, -1, -1, 0xFFFFF, 0))));
        // Once PC is deleted it is no longer filtered, which is why the update and delete of PC
        // right after are refused.
        assertEquals(PacketResultCode.Success, PacketApi.deleteContentFilter(c, list(filter(PC, 0, 0, 0, 0))));
        // Devices it does not filter can be neither updated nor deleted.
        assertEquals(PacketResultCode.Error_action_invalid_param, PacketApi.updateContentFilter(c, list(filter(PC, 1, 1, 1, 1))));
        assertEquals(PacketResultCode.Error_action_invalid_param, PacketApi.deleteContentFilter(c, list(filter(PC, 0, 0, 0, 0))));
        Members.readRouterContentFilters(c);
        // The phone and PC were added and PC deleted, so the router holds exactly one more entry
        // than at the start: the phone.
        assertEquals(filtered + 1, ShareData.instance.statList.size());
        assertArrayEquals(new int[]{-1, -1, 0xFFFFF, 0}, routerFilter(PHONE).getRule());
        assertArrayEquals(tabletRule, routerFilter(TABLET).getRule());
        assertNull(routerFilter(PC));

        // Deleting the phone too brings the count back to the starting value.
        assertEquals(PacketResultCode.Success, PacketApi.deleteContentFilter(c, list(filter(PHONE, 0, 0, 0, 0))));
        Members.readRouterContentFilters(c);
        assertEquals(filtered, ShareData.instance.statList.size());
    }

    @Test
    public void everyKidsTimerStateReachesTheRouterAsATemplateThatReadsBackTheSameState() throws Exception {
        ActivityController<HomeActivity> home = Members.signIn();
        // Morning appears twice to check a repeated schedule is not stored twice, and UNSET comes
        // last to leave the phone without a timer.
        FilterState[] states = {FilterState.LIMITED_AT_MORNING, FilterState.FORBIDDEN, FilterState.LIMITED_AT_AFTERNOON,
                FilterState.LIMITED_AT_EVENING, FilterState.LIMITED_AT_NIGHT, FilterState.UNLIMITED, FilterState.LIMITED_AT_MORNING,
                FilterState.UNSET};
        for (FilterState state : states) {
            DeviceList2 paired = ShareData.instance.pairedDevices;
            // isNeedset is expected true for every state except UNSET.
            paired.updateFilterState(PHONE, state);
            assertEquals(state != FilterState.UNSET, paired.findDevice(PHONE).isNeedset());
            // An empty string is the success result expected from applyKidsTimerSettings.
            assertEquals("", RouterHelper.applyKidsTimerSettings(home.get(), paired));
            // Reading back after each state checks every state on its own rather than only the
            // last one sent.
            Members.readRouterKidsTimer(home.get());
            assertEquals(state, ShareData.instance.devices.findDevice(PHONE).timerState);
        }
        // Each schedule is on the router once however often it was chosen: morning, afternoon, evening.
        for (FilterState schedule : new FilterState[]{FilterState.LIMITED_AT_MORNING, FilterState.LIMITED_AT_AFTERNOON, FilterState.LIMITED_AT_EVENING}) {
            // Templates are matched to a schedule through DeviceList2.stateOf; morning was chosen
            // twice yet must appear once, as must afternoon and evening.
            int count = 0;
            for (jp.belviren.bufpkt2.JNIInterface.ChildTimerTemplate template : ShareData.instance.devices.templates) {
                if (DeviceList2.stateOf(template) == schedule) {
                    count++;
                }
            }
            assertEquals(schedule.toString(), 1, count);
        }
    }

    @Test
    public void theKidsTimerChoiceShownIsTheOneThatIsReadBack() {
        UserInfo2 kid = new UserInfo2();
        kid.name = "Kid";
        new UserListDatabase(context).insertUser(kid);
        Intent intent = new Intent(context, UserMgtActivity.class)
                .putExtra("KEY_FRAGMENT", UserMgtActivity.FragmentType.USER_DETAILS)
                .putExtra("KEY_USER_ID", kid.number);
        UserMgtActivity screen = Robolectric.buildActivity(UserMgtActivity.class, intent).setup().get();
        UserEditFragment edit = (UserEditFragment) Members.screen(screen);
        for (FilterState state : new FilterState[]{FilterState.UNSET, FilterState.UNLIMITED, FilterState.FORBIDDEN,
                FilterState.LIMITED_AT_MORNING, FilterState.LIMITED_AT_AFTERNOON, FilterState.LIMITED_AT_EVENING,
                FilterState.LIMITED_AT_NIGHT}) {
            // Setting the mode straight on edit.user and reopening the dialog each time checks,
            // for all seven states, that the initially checked choice maps back to the same state.
            edit.user.mode = state;
            edit.kidsTimerLayout.performClick();
            // OK without touching the choices keeps the member's state.
            Members.confirm(screen, "select_dialog");
            assertEquals(state, edit.user.mode);
        }
    }

    @Test
    public void aMemberScreenOffersContentFiltersOnlyWithAnActivatedLicence() {
        UserInfo2 kid = new UserInfo2();
        kid.name = "Kid";
        new UserListDatabase(context).insertUser(kid);
        ShareData data = ShareData.instance;
        // licensed and notified stay true through the loop, so only the activation value varies.
        data.licensed = true;
        data.notified = true;
        int[] activated = {0, 1, 2, 3, 4};
        // Of activation values 0 to 4, only 1 shows the content-filter row.
        int[] shown = {View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
        for (int i = 0; i < activated.length; i++) {
            data.licenseStatus.setActivated(activated[i]);
            Intent intent = new Intent(context, UserMgtActivity.class)
                    .putExtra("KEY_FRAGMENT", UserMgtActivity.FragmentType.USER_DETAILS)
                    .putExtra("KEY_USER_ID", kid.number);
            // A new screen is built for each activation value after setActivated has run.
            UserMgtActivity screen = Robolectric.buildActivity(UserMgtActivity.class, intent).setup().get();
            assertEquals("licence state " + activated[i], shown[i], screen.findViewById(R.id.contentsFilterLayout).getVisibility());
        }
        // The security or parental blocking being off hides it too.
        data.licenseStatus.setActivated(1);
        // With activation at the one showing value, turning notified off is the only change, so
        // the hidden row follows from it alone.
        data.notified = false;
        Intent intent = new Intent(context, UserMgtActivity.class)
                .putExtra("KEY_FRAGMENT", UserMgtActivity.FragmentType.USER_DETAILS)
                .putExtra("KEY_USER_ID", kid.number);
        UserMgtActivity screen = Robolectric.buildActivity(UserMgtActivity.class, intent).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.contentsFilterLayout).getVisibility());
    }

    @Test
    public void atMostTenMembersAndThirtyTwoDevicesOfAMember() throws Exception {
        UserListDatabase db = new UserListDatabase(context);
        for (int i = 0; i < 10; i++) {
            UserInfo2 user = new UserInfo2();
            user.name = "Member " + i;
            // Ten members fill the cap; index runs 0 to 9.
            user.index = i;
            db.insertUser(user);
        }
        // Home is built directly without signing in; the member list comes from the local
        // database.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class)).setup().get();
        UserListFragment list = Members.openMembers(home);
        assertEquals(10, list.userList.size());
        // With ten members the add button shows "count_limit_dialog" and starts no member screen,
        // as the two checks below confirm.
        list.floatingButton.performClick();
        Members.idle();
        assertNull("no member screen", shadowOf(home).getNextStartedActivity());
        SimpleDialogFragment limit = (SimpleDialogFragment) home.getSupportFragmentManager().findFragmentByTag("count_limit_dialog");
        assertEquals("Up to 10 family members can be added.", limit.message);

        ArrayList<Device> devices = new ArrayList<>();
        // Thirty-two devices, MACs 02:00:00:00:00:00 to 02:00:00:00:00:1F, already reach the
        // per-member cap.
        for (int i = 0; i < 32; i++) {
            Device device = new Device();
            device.macAddress = String.format("02:00:00:00:00:%02X", i);
            devices.add(device);
        }
        Intent intent = new Intent(context, UserMgtActivity.class)
                .putExtra("KEY_FRAGMENT", UserMgtActivity.FragmentType.USER_DEVICE_LIST)
                .putExtra("KEY_USER", new UserInfo2())
                .putExtra("KEY_USER_DEVICES", devices);
        // The device-list screen gets a new member and the full device list through
        // KEY_USER_DEVICES.
        UserMgtActivity screen = Robolectric.buildActivity(UserMgtActivity.class, intent).setup().get();
        // Tapping register at the cap shows the limit dialog instead of starting the device
        // picker.
        screen.findViewById(R.id.register_device_icon).performClick();
        Members.idle();
        assertNull("no device picker", shadowOf(screen).getNextStartedActivity());
        DialogFragment deviceLimit = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("count_limit_dialog");
        assertEquals("Up to 32 devices can be added to a member.", ((SimpleDialogFragment) deviceLimit).message);
    }
}
