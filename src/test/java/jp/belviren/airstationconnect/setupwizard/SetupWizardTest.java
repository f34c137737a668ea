package jp.belviren.airstationconnect.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.login.LoginActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import serverstub.SecurityServerStandIn;
import routerstub.RouterState;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    public static HomeActivity signedInHome() throws Exception {
        JSONObject router = StandInNetwork.routerState();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInNetwork.joinRouterWifi(a);
        ((EditText) a.findViewById(R.id.userName)).setText(router.getString("userName"));
        ((EditText) a.findViewById(R.id.password)).setText(router.getString("password"));
        a.findViewById(R.id.loginButton).performClick();
        Intent[] next = new Intent[1];
        // The lambda stores the started intent into the array while checking it, so the wait and
        // the capture happen in one step.
        assertTrue(StandInNetwork.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
    }

    /**
     * Reads a TextView on the wizard's current page; the page's view must already exist.
     */
    static String text(ActivitySetupWizard w, int id) {
        return ((TextView) w.currentFragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theSecurityTabsWizardShowsTheEulaAndTheLicenceServersRefusal() throws Exception {
        SecurityServerStandIn server = StandInNetwork.startServers();
        HomeActivity home = signedInHome();
        // The licence starts disabled, which the refusal later leaves unchanged.
        assertTrue(ShareData.instance.licenseStatus.isLicenseDisabled());
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_security_settings);
        StandInNetwork.idleUntil(() -> home.findViewById(R.id.tabList) != null);
        ListView list = home.findViewById(R.id.tabList);
        // The wizard entry is found by its label, not by a fixed position.
        int row = ((android.widget.ArrayAdapter<String>) list.getAdapter()).getPosition(home.getString(R.string.security_entry_setup_wizard));
        list.performItemClick(null, row, row);
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivitySetupWizard.class.getName(), start.getComponent().getClassName());

        ActivitySetupWizard w = Robolectric.buildActivity(ActivitySetupWizard.class, start).setup().get();
        // Pages create their views after posted work runs, so each step waits for the view before
        // using it.
        StandInNetwork.idleUntil(() -> w.currentFragment.getView() != null);
        assertEquals(SetupPage.PageId.SECURITY_EXPLAIN, w.currentFragment.page.pageId);
        w.currentFragment.getView().findViewById(R.id.button_firstevent).performClick();
        assertTrue(StandInNetwork.idleUntil(() -> w.currentFragment.getView() != null && w.currentFragment.page.pageId == SetupPage.PageId.SECURITY_EULA));
        assertTrue(text(w, R.id.setupexplain_message).startsWith("End-user licence agreement"));
        // Accepting the EULA leads to pairing with the router and then the activation request.
        w.currentFragment.getView().findViewById(R.id.button_firstevent).performClick();

        // pairing with the router, then the licence server: it refuses, and the error page says so
        assertTrue(StandInNetwork.idleUntil(() -> w.currentFragment.getView() != null && w.currentFragment.page.pageId == SetupPage.PageId.ERROR_PAGE));
        // The error page shows the general message, then the specific refusal text in parentheses
        // on a new line.
        assertEquals(w.getString(R.string.setup_error_message) + "\n(" + w.getString(R.string.packet_result_Error_activate_400_4001) + ")",
                text(w, R.id.setupexplain_message));
        // The activation request sent to the server carries a serial_number field.
        assertTrue(server.lastActivationRequest.contains("serial_number"));
        assertTrue(ShareData.instance.licenseStatus.isLicenseDisabled());
        // The error page's first button closes the wizard.
        w.currentFragment.getView().findViewById(R.id.button_firstevent).performClick();
        assertTrue(w.isFinishing());
    }

    @Test
    public void skippingTheLicenceTheWizardSetsTheRouters24GHzBandTo40MHz() throws Exception {
        RouterState router = RouterState.get();
        SettingExBand radio = router.bands[RouterState.BAND_24G].radio;
        SettingExBand before = new SettingExBand();
        // The radio's fields are saved first so the finally block can restore them whether or not
        // the asserts pass.
        copy(radio, before);
        try {
            signedInHome();
            // Started without an intent, the wizard begins at the security explanation page.
            ActivitySetupWizard w = Robolectric.buildActivity(ActivitySetupWizard.class).setup().get();
            StandInNetwork.idleUntil(() -> w.currentFragment.getView() != null);
            assertEquals(SetupPage.PageId.SECURITY_EXPLAIN, w.currentFragment.page.pageId);
            // The second button skips the licence and moves on to the wireless pages.
            w.currentFragment.getView().findViewById(R.id.button_secondevent).performClick();
            assertTrue(StandInNetwork.idleUntil(() -> w.currentFragment.getView() != null && w.currentFragment.page.pageId == SetupPage.PageId.WIRELESS_EXPLAIN));
            w.currentFragment.getView().findViewById(R.id.button_firstevent).performClick();
            assertTrue(StandInNetwork.idleUntil(() -> w.currentFragment.getView() != null && w.currentFragment.page.pageId == SetupPage.PageId.WIRELESS_COMPLETE));
            assertEquals(SettingExBand.Bandwidth.BAND_BW40MHZ, router.bands[RouterState.BAND_24G].radio.getBandwidth());
        } finally {
            copy(before, radio);
        }
    }

    /** The stand-in's state lives for the whole test process: the band is put back as it was. */
    private static void copy(SettingExBand from, SettingExBand to) throws Exception {
        // Copies every non-static, non-final field declared on SettingExBand by reflection; object
        // fields end up sharing the same references.
        for (java.lang.reflect.Field f : SettingExBand.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || java.lang.reflect.Modifier.isFinal(f.getModifiers())) continue;
            f.setAccessible(true);
            f.set(to, f.get(from));
        }
    }
}
