/*
 * Robolectric tests that drive LoginActivity against the servers StandInNetwork starts, using the
 * credentials from its router state. signIn joins the router's Wi-Fi and starts the servers before
 * it types the credentials and taps Sign in. It returns without waiting, so each test polls with
 * StandInNetwork.idleUntil for the outcome. A correct password must start HomeActivity and store
 * the router and its stations in the databases. A wrong one must show the router's message in the
 * "login_message" dialog and start nothing.
 */
package jp.belviren.airstationconnect.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import app.dialog.SimpleDialogFragment;
import java.util.ArrayList;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.home.HomeActivity;
import app.database.AccessPointDatabase;
import app.database.StationDatabase;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private LoginActivity signIn(String user, String password) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInNetwork.joinRouterWifi(a);
        StandInNetwork.startServers();
        ((EditText) a.findViewById(R.id.userName)).setText(user);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.loginButton).performClick();
        return a;
    }

    @Test
    public void signingInWithTheRoutersCredentialsOpensHomeWithItsRouterAndStationsStored() throws Exception {
        JSONObject router = StandInNetwork.routerState();
        LoginActivity a = signIn(router.getString("userName"), router.getString("password"));
        // A one-slot array lets the polling lambda hand out the started Intent, since a lambda can
        // only capture effectively final locals. getNextStartedActivity consumes the intent, so it
        // must be kept when first seen.
        Intent[] next = new Intent[1];
        assertTrue("home screen started", StandInNetwork.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("KEY_ARG_TOPOLOGY_ANIME", false));

        ArrayList<?> routers = new AccessPointDatabase(a).loadAll();
        // Exactly one router row, matching the LAN MAC from the router state, and then four
        // station rows.
        assertEquals(1, routers.size());
        assertEquals(router.getString("lanMac"), ((app.accesspoint.RouterSetting) routers.get(0)).lanMacAddress);
        assertEquals(4, new StationDatabase(a).loadAll().size());
        assertTrue(ShareData.instance.loggedIn);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheRoutersMessage() throws Exception {
        JSONObject router = StandInNetwork.routerState();
        LoginActivity a = signIn(router.getString("userName"), "not-the-password");
        SimpleDialogFragment[] dialog = new SimpleDialogFragment[1];
        assertTrue("message shown", StandInNetwork.idleUntil(() -> (dialog[0] = (SimpleDialogFragment) a.getSupportFragmentManager().findFragmentByTag("login_message")) != null));
        assertEquals("The user name or password is wrong.", dialog[0].message);
        // A refused sign-in must not have queued any activity start.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
