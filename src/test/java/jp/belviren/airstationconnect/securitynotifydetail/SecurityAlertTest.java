/*
 * Robolectric tests of the security alert features against in-process router and security servers.
 * The first test opens the first alert from the security tab's list, shows its incident rows, and
 * blocks its device, which adds the device's MAC bytes to RouterState.blockDevices. The second
 * sends a push message through ServiceFCMReceiver, then checks the posted notification and the
 * home tab's badge, and follows the notification's tap through the event receiver and the router
 * sign-in to home on the security tab. The third runs IncidentInfoTask directly for an incident
 * the server does not hold and with no stored app id.
 */
package jp.belviren.airstationconnect.securitynotifydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import incidentdetail.DetailFragment;
import incidentdetail.DetailRow;
import java.util.Arrays;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.fcmservice.ServiceFCMReceiver;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.login.LoginActivity;
import jp.belviren.airstationconnect.security.ActivityEventReceiver;
import jp.belviren.bufpkt2.IncidentInfoTask;
import jp.belviren.bufpkt2.PacketApi;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import routerstub.RouterState;
import serverstub.SecurityServerStandIn;
import util.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class SecurityAlertTest {
    @Test
    public void anAlertFromTheSecurityTabShowsItsIncidentAndBlocksItsDevice() throws Exception {
        // the alert INC-0001 is about this device; the router does not block it yet
        String mac = StandInNetwork.routerState().getJSONObject("security").getJSONArray("notifications").getJSONObject(0).getString("localMac");
        // The MAC text is turned into raw bytes by dropping the colons and reading the remaining
        // hex digits, which is the form blockDevices holds.
        byte[] macBytes = ImageUtils.hexToBytes(mac.replace(":", ""));
        // The removal uses Arrays.equals because byte arrays compare by identity with equals, so a
        // plain remove or contains would never match.
        RouterState.get().blockDevices.removeIf(m -> Arrays.equals(m, macBytes));
        SecurityServerStandIn server = StandInNetwork.startServers();
        // The security server will now answer INC-0001 with this JSON, and the detail page reads
        // its threat type as the Category row.
        server.addIncident("INC-0001", "{\"incident_id\": 1, \"threat_type\": \"Phishing site\", \"code_name\": \"PH-1\","
                + " \"code_name_info\": \"A site that asks for passwords.\", \"measures_info\": \"Do not enter passwords there.\"}");
        try {
            HomeActivity home = SignedInHome.open();
            // this app paired with the router: its id is stored, as the pairing leaves it
            constants.Constants.saveAppId(home, "APP-ID-1");
            Intent opened = SignedInHome.openTabEntry(home, R.id.action_security_settings, home.getString(R.string.security_alerts_title));
            ActivityNotifyList list = Robolectric.buildActivity(ActivityNotifyList.class, opened).setup().get();
            // The router state holds two notifications; the first one listed must be INC-0001, the
            // device chosen above.
            assertTrue("alerts listed", StandInNetwork.idleUntil(() -> list.alerts.size() == 2));
            assertEquals("INC-0001", list.alerts.get(0).getIncident_id());
            ((android.widget.ListView) list.findViewById(R.id.tabList)).performItemClick(null, 0, 0);

            ActivityNotifyDetail detail = Robolectric.buildActivity(ActivityNotifyDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
            DetailFragment fragment = detail.detailFragment;
            // The adapter is null until the detail page is set up, and the Category row appears
            // only once the incident has loaded, so both are polled.
            assertTrue("incident shown", StandInNetwork.idleUntil(() -> fragment.adapter != null && value(fragment, "Category") != null));
            assertEquals("Phishing site", value(fragment, "Category"));
            assertEquals("bad.example.net", value(fragment, "URL"));

            // The block button is visible because the device was removed from the block list at
            // the start.
            View block = fragment.rootView.findViewById(R.id.button);
            assertEquals(View.VISIBLE, block.getVisibility());
            block.performClick();
            // The wait's result is not asserted; the dialog's positive button then confirms the
            // block.
            StandInNetwork.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // After the block is confirmed the button is hidden, and the router's list holds the
            // device's MAC bytes.
            assertTrue("blocked", StandInNetwork.idleUntil(() -> block.getVisibility() == View.GONE));
            assertTrue(RouterState.get().blockDevices.stream().anyMatch(m -> Arrays.equals(m, macBytes)));
        } finally {
            // The device's MAC is added back only if it is absent, so the list ends with it
            // blocked whether or not the test finished, and without a duplicate entry.
            if (RouterState.get().blockDevices.stream().noneMatch(m -> Arrays.equals(m, macBytes))) {
                RouterState.get().blockDevices.add(macBytes);
            }
        }
    }

    /**
     * Returns the value of the first detail-type row whose title matches, skipping rows of other
     * types, or null if no such row exists yet.
     */
    private static String value(DetailFragment fragment, String title) {
        for (DetailRow row : fragment.adapter.rows) {
            if (row.type == DetailRow.ResultCallback.detail && row.title.equals(title)) {
                return row.value;
            }
        }
        return null;
    }

    @Test
    public void aPushMessagePostsTheAlertBadgesHomeAndItsTapOpensTheSecurityTab() throws Exception {
        HomeActivity home = SignedInHome.open();
        View securityTab = home.findViewById(R.id.action_security_settings);
        // The security tab has no badge view before any push message arrives.
        assertNull(securityTab.findViewById(R.id.tab_badge));

        ServiceFCMReceiver service = Robolectric.buildService(ServiceFCMReceiver.class).create().get();
        // The new push token ends up stored as the app id, which getAppId reads back.
        service.onNewToken("push-token-1");
        assertTrue("token kept", StandInNetwork.idleUntil(() -> "push-token-1".equals(constants.Constants.getAppId(service))));

        Bundle message = new Bundle();
        message.putString("title", "Security alert");
        message.putString("body", "A device reached a malicious site.");
        // The RemoteMessage is built from a Bundle with title and body keys; the notification is
        // read right away and taken as the first one posted.
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Security alert", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue("home badged", StandInNetwork.idleUntil(() -> securityTab.findViewById(R.id.tab_badge) != null));

        // the tap: the event receiver, the sign-in, then home on the security tab
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        ActivityEventReceiver receiver = Robolectric.buildActivity(ActivityEventReceiver.class, tap).create().get();
        Intent login = shadowOf(receiver).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The event receiver forwards to LoginActivity with KEY_ARG_EVENT set to 1; a missing
        // extra would read as the default 0.
        assertEquals(1, login.getIntExtra("KEY_ARG_EVENT", 0));
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The sign-in first joins the router's Wi-Fi, then uses the user name and password taken
        // from the router state.
        StandInNetwork.joinRouterWifi(signIn);
        JSONObject router = StandInNetwork.routerState();
        ((android.widget.EditText) signIn.findViewById(R.id.userName)).setText(router.getString("userName"));
        ((android.widget.EditText) signIn.findViewById(R.id.password)).setText(router.getString("password"));
        signIn.findViewById(R.id.loginButton).performClick();
        // A one-element array lets the lambda store the Intent it finds, since lambdas may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(StandInNetwork.idleUntil(() -> (next[0] = shadowOf(signIn).getNextStartedActivity()) != null));
        HomeActivity onAlert = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        // The home screen started after the sign-in opens with the security tab selected.
        assertEquals(R.id.action_security_settings, ((BottomNavigationView) onAlert.findViewById(R.id.bottomNavigation)).getSelectedItemId());
    }

    @Test
    public void anIncidentTheServerDoesNotHoldIsReportedAsNotFound() throws Exception {
        StandInNetwork.startServers();
        Context context = RuntimeEnvironment.getApplication();
        constants.Constants.saveAppId(context, "APP-ID-1");
        PacketApi.PacketResultCode[] result = new PacketApi.PacketResultCode[1];
        boolean[] info = new boolean[1];
        // run executes the task synchronously, and the callback records the result code and
        // whether any incident came back.
        new IncidentInfoTask(context, (code, incident) -> { result[0] = code; info[0] = incident != null; }, "INC-UNKNOWN").run();
        assertEquals(PacketApi.PacketResultCode.Error_http_404, result[0]);
        assertFalse(info[0]);

        // without a stored app id no request is sent
        constants.Constants.saveAppId(context, "");
        new IncidentInfoTask(context, (code, incident) -> result[0] = code, "INC-0001").run();
        assertEquals(PacketApi.PacketResultCode.Error_cant_get_token, result[0]);
    }
}
