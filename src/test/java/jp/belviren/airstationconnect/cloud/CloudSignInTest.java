package jp.belviren.airstationconnect.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import app.dialog.ZaldeNoConstants;
import jp.belviren.abaralib.R;
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity;
import jp.belviren.airstationconnect.StandInNetwork;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import serverstub.WebApiStandIn;

/** the web API sign-in as a wizard starts it, through the stand-in's sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class CloudSignInTest {
    static VeldeRelLoginActivity start() throws Exception {
        StandInNetwork.startServers();
        StandInNetwork.installBrowser(RuntimeEnvironment.getApplication());
        Intent intent = VeldeRelLoginActivity.createIntent(RuntimeEnvironment.getApplication(),
                new VeldeRelLoginActivity.LoginParams(ZaldeNoConstants.INSTANCE.getOauthConfig(), false, "Sign in"));
        VeldeRelLoginActivity login = Robolectric.buildActivity(VeldeRelLoginActivity.class, intent).setup().get();
        // peek leaves the started request queued instead of taking it, so the browser sign-in that
        // follows still finds it.
        assertTrue(StandInNetwork.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null));
        return login;
    }

    @Test
    public void aSignInReturnsTheTokenAndTheUsersInfoToTheCaller() throws Exception {
        VeldeRelLoginActivity login = start();
        assertEquals(302, StandInNetwork.signInThroughBrowser(login, "owner@example.com", "cloud-pass-1"));
        assertTrue(StandInNetwork.idleUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertNotNull(result.getStringExtra("EXTRA_WEBAPI_APP_TOKEN"));
        // The user info is JSON text that must name the owner's user id.
        assertTrue(result.getStringExtra("EXTRA_WEBAPI_USER_INFO").contains("\"userId\":\"u-1001\""));
    }

    @Test
    public void aUserWhoHasNotAgreedSeesTheTermsAndAgreeingIsRecorded() throws Exception {
        VeldeRelLoginActivity login = start();
        WebApiStandIn.Account newcomer = WebApiStandIn.get().account("newcomer@example.com");
        try {
            assertEquals(302, StandInNetwork.signInThroughBrowser(login, "newcomer@example.com", "cloud-pass-2"));
            // For an account without an agreed terms version, the activity shows the agree button
            // instead of finishing, and agreeing records version "1".
            assertTrue(StandInNetwork.idleUntil(() -> login.findViewById(R.id.agree_button) != null));
            login.findViewById(R.id.agree_button).performClick();
            assertTrue(StandInNetwork.idleUntil(login::isFinishing));
            assertEquals("1", newcomer.tosAgreeVersion);
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertNotNull(shadowOf(login).getResultIntent().getStringExtra("EXTRA_WEBAPI_APP_TOKEN"));
        } finally {
            newcomer.tosAgreeVersion = null;
        }
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        VeldeRelLoginActivity login = start();
        // 401 is the refusal; the activity still finishes, with RESULT_CANCELED and a result
        // intent that has no token.
        assertEquals(401, StandInNetwork.signInThroughBrowser(login, "owner@example.com", "wrong-pass"));
        assertTrue(StandInNetwork.idleUntil(login::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getResultIntent().getStringExtra("EXTRA_WEBAPI_APP_TOKEN"));
    }
}
