package jp.belviren.airstationconnect.usermgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.login.LoginActivity;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The user's steps in the family-member screens, from the start and a sign-in to the router stand-in. */
final class Members {
    private Members() {
    }

    /** Starts the app, signs in with the stand-in's credentials and opens the home screen. */
    static ActivityController<HomeActivity> signIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInNetwork.joinRouterWifi(login);
        StandInNetwork.startServers();
        JSONObject router = StandInNetwork.routerState();
        ((EditText) login.findViewById(R.id.userName)).setText(router.getString("userName"));
        ((EditText) login.findViewById(R.id.password)).setText(router.getString("password"));
        login.findViewById(R.id.loginButton).performClick();
        Intent[] next = new Intent[1];
        assertTrue("home screen started", StandInNetwork.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup();
        idle();
        return home;
    }

    /** The family members tab of the home screen. */
    static UserListFragment openMembers(HomeActivity home) throws Exception {
        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        nav.setSelectedItemId(R.id.action_device_setting);
        idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue("members tab shown, not " + shown, shown instanceof UserListFragment);
        return (UserListFragment) shown;
    }

    /** Opens the member screen (UserMgtActivity) that was started. */
    static ActivityController<UserMgtActivity> next(ShadowActivity.IntentForResult started) {
        assertNotNull("a member screen was started", started);
        ActivityController<UserMgtActivity> a = Robolectric.buildActivity(UserMgtActivity.class, started.intent).setup();
        idle();
        return a;
    }

    /** The screen goes to the background while another one is shown. */
    static void away(ActivityController<? extends Activity> screen) {
        screen.pause().stop();
        idle();
    }

    /**
     * Hands the result of the finished screen back to the screen that started it, which comes
     * back to the foreground.
     */
    static void returnResult(ActivityController<? extends Activity> to, Intent startedIntent, Activity finished) {
        assertTrue("screen closed", finished.isFinishing());
        shadowOf(to.get()).receiveResult(startedIntent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        to.restart().start().resume();
        idle();
    }

    static Fragment screen(UserMgtActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.userMgtContainer);
    }

    /** Taps a menu item of the screen's action bar. */
    static void tapMenu(Activity a, int id) {
        View item = a.getWindow().getDecorView().findViewById(id);
        assertNotNull("menu item shown", item);
        item.performClick();
        idle();
    }

    /** Taps the positive button of the dialog fragment shown under tag. */
    static void confirm(FragmentActivity a, String tag) {
        idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("dialog " + tag + " shown", dialog);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static boolean waitFinished(Activity a) throws InterruptedException {
        return StandInNetwork.idleUntil(a::isFinishing);
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void assertNames(UserListFragment list, String... names) {
        assertEquals(names.length, list.userList.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], list.userList.get(i).name);
        }
    }

    /** Adds a member with this name from the list; returns the started details screen of it. */
    static ShadowActivity.IntentForResult addMember(ActivityController<HomeActivity> home, UserListFragment list, String name) {
        list.floatingButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(UserMgtActivity.FragmentType.USER_REG, started.intent.getSerializableExtra("KEY_FRAGMENT"));
        away(home);
        UserMgtActivity register = next(started).get();
        UserEditFragment edit = (UserEditFragment) screen(register);
        edit.userNameEdit.setText(name);
        tapMenu(register, R.id.action_save);
        returnResult(home, started.intent, register);
        // A new member opens at once for its details.
        ShadowActivity.IntentForResult details = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(UserMgtActivity.FragmentType.USER_DETAILS, details.intent.getSerializableExtra("KEY_FRAGMENT"));
        assertEquals(edit.user.number, details.intent.getIntExtra("KEY_USER_ID", -1));
        return details;
    }


    /** Reads the router's kids timer and its devices again, as sign-in does (NetworkDeviceManager). */
    static void readRouterKidsTimer(android.content.Context context) {
        app.accesspoint.RouterSetting router = (app.accesspoint.RouterSetting) new app.database.AccessPointDatabase(context).loadAll().get(0);
        jp.belviren.bufpkt2.Bufpkt2.ResultCode result = new jp.belviren.bufpkt2.NetworkDeviceManager(context).fetchChildTimers(
                (int) util.AddressUtils.toLong(router.lanIpAddress), router.tcpPort,
                util.ImageUtils.hexToBytes(router.lanMacAddress.replace(":", "")), util.DeviceIdUtil.getDeviceId(context));
        assertEquals(jp.belviren.bufpkt2.Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS, result);
    }

    /** Reads the router's security status and content filters again (NetworkDeviceManager), into ShareData.statList. */
    static void readRouterContentFilters(android.content.Context context) {
        app.accesspoint.RouterSetting router = (app.accesspoint.RouterSetting) new app.database.AccessPointDatabase(context).loadAll().get(0);
        jp.belviren.bufpkt2.Bufpkt2.ResultCode result = new jp.belviren.bufpkt2.NetworkDeviceManager(context).fetchSecurityStatus(
                (int) util.AddressUtils.toLong(router.lanIpAddress), router.tcpPort,
                util.ImageUtils.hexToBytes(router.lanMacAddress.replace(":", "")), util.DeviceIdUtil.getDeviceId(context));
        assertEquals(jp.belviren.bufpkt2.Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS, result);
    }
}
