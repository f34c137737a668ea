/*
 * Drives the legacy-device wizard from the settings row through sign-in, the router's web page,
 * the parsed summary and the upload, then checks what landed in the account's data sets on
 * WebApiStandIn. A second test opens the wizard directly at LD020 for a router whose model name is
 * empty, and checks that the parse-error dialog keeps its message after the activity is recreated.
 * Every wait on background work is wrapped in assertTrue around StandInNetwork.idleUntil, so an
 * unmet condition fails the test instead of passing silently. saveSettingsFile can only be called
 * once LD020's web view exists.
 */
package jp.belviren.airstationconnect.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import app.accesspoint.RouterSetting;
import app.mesh.SettingsFragment;
import app.mesh.SettingsGroup;
import app.mesh.SettingsItem;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.belviren.abaralib.R;
import jp.belviren.abaralib.wizard.legacydevice.LegacyDeviceActivity;
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.settings.SettingsActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import routerstub.RouterWebStandIn;
import serverstub.WebApiStandIn;
import webapi.ApiRequestHelper;

/** the settings screen's legacy-device row reads a router's settings file and uploads it to the web API. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDeviceWizardTest {
    /**
     * Walks every group's items and returns the first row whose title matches exactly. It returns
     * null while the fragment has not built that row, and the test polls on that null to know when
     * the settings list is ready.
     */
    static SettingsItem legacyRow(SettingsFragment f) {
        for (SettingsGroup g : f.groups) {
            for (SettingsItem item : g.items) {
                if (item.title.equals("Move a legacy device's settings to the cloud")) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Plays LD020's web view as the host does: the page it loaded is the router stand-in's; the page's link to the
     * settings file goes to the web view's download listener, as the user's tap on it would.
     */
    static void saveSettingsFile(LegacyDeviceActivity wizard) throws Exception {
        WebView page = wizard.findViewById(R.id.web_view);
        // The web view must have loaded the root of the router's web server. That URL is built
        // from the router state's lanAddress and the port that RouterWebStandIn.start() reports,
        // so any other URL means the wizard pointed the page somewhere else.
        assertEquals("http://" + StandInNetwork.routerState().getString("lanAddress") + ":" + RouterWebStandIn.start().port() + "/",
                shadowOf(page).getLastLoadedUrl());
        URL url = new URL(shadowOf(page).getLastLoadedUrl());
        // Fetches the loaded page's body directly over HTTP and takes the first double-quoted href
        // in it as the settings-file link. The find below fails the test if the page has no link.
        Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(link.find());
        // Resolves the link against the page URL, so a relative href such as "settings.bin"
        // becomes an absolute URL under the same host and port. It then hands that URL to the
        // wizard's download listener as a tap would, with an empty user agent and content
        // disposition, an octet-stream type and a length of 0.
        shadowOf(page).getDownloadListener().onDownloadStart(new URL(url, link.group(1)).toString(), "", "", "application/octet-stream", 0);
    }

    @Test
    public void theLegacyRowReadsASettingsFileAndUploadsIt() throws Exception {
        // The servers and the test browser have to be up before the sign-in, which goes through
        // them.
        StandInNetwork.startServers();
        StandInNetwork.installBrowser(RuntimeEnvironment.getApplication());
        // Removes any default Authorization header, so the wizard's requests carry no app token
        // and LD010 has to send the user to sign in.
        ApiRequestHelper.defaultHeaders.remove("Authorization");
        WebApiStandIn.Account owner = WebApiStandIn.get().account("owner@example.com");
        // The count taken before the run serves two purposes: the new upload is expected at index
        // before, and the finally block trims the list back to this size.
        int before = owner.dataSets.size();
        JSONObject router = StandInNetwork.routerState();
        HomeActivity home = SignedInHome.open();
        Intent settingsIntent = SignedInHome.openTabEntry(home, jp.belviren.airstationconnect.R.id.action_setting, "Settings");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        SettingsFragment f = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(jp.belviren.airstationconnect.R.id.fragmentContainer);
        assertTrue(StandInNetwork.idleUntil(() -> legacyRow(f) != null));
        // Any View serves as the click argument. The row's listener starts the wizard from the
        // settings activity, and Robolectric records that intent instead of launching it.
        legacyRow(f).clickListener.onClick(new View(settings));
        Intent opened = shadowOf(settings).getNextStartedActivity();
        LegacyDeviceActivity wizard = Robolectric.buildActivity(LegacyDeviceActivity.class, opened).setup().get();
        try {
            // LD010: no app token yet, so Next opens the sign-in; signed in, the wizard goes on to LD020.
            wizard.findViewById(R.id.primary_button).performClick();
            // A one-slot array lets the polling lambda keep the intent it finds, so the same
            // intent can be used later to route the sign-in's result back.
            Intent[] login = new Intent[1];
            assertTrue(StandInNetwork.idleUntil(() -> (login[0] = shadowOf(wizard).getNextStartedActivity()) != null));
            VeldeRelLoginActivity signIn = Robolectric.buildActivity(VeldeRelLoginActivity.class, login[0]).setup().get();
            // The started-for-result list is shared: wait for the sign-in's own request (AppAuth's) on it.
            assertTrue(StandInNetwork.idleUntil(() -> shadowOf(signIn).peekNextStartedActivityForResult() != null
                    && shadowOf(signIn).peekNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("AuthorizationManagementActivity")));
            // signInThroughBrowser returns an HTTP status, and 302 is the status this test
            // requires for the accepted credentials.
            assertEquals(302, StandInNetwork.signInThroughBrowser(signIn, "owner@example.com", "cloud-pass-1"));
            assertTrue(StandInNetwork.idleUntil(signIn::isFinishing));
            // Robolectric does not pass results between the activities it builds, so the sign-in's
            // result code and intent are delivered to the wizard by hand against the original
            // request intent. Only after this does the wizard move on to LD020, whose web view the
            // next wait looks for.
            shadowOf(wizard).receiveResult(login[0], shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
            assertTrue(StandInNetwork.idleUntil(() -> wizard.findViewById(R.id.web_view) != null));

            // LD020 shows the router's own page, which hands over its settings file; LD030 shows the router's name and LAN MAC.
            saveSettingsFile(wizard);
            assertTrue(StandInNetwork.idleUntil(() -> wizard.findViewById(R.id.mac_address_text) != null));
            // LD030 must show the router state's model as the product and its lanMac wrapped in
            // parentheses, for example "(02:00:00:00:00:01)".
            assertEquals(router.getString("model"), ((TextView) wizard.findViewById(R.id.product_text)).getText().toString());
            assertEquals("(" + router.getString("lanMac") + ")", ((TextView) wizard.findViewById(R.id.mac_address_text)).getText().toString());

            // LD040: the upload lands on the web API under the typed name.
            wizard.findViewById(R.id.button_next).performClick();
            assertTrue(StandInNetwork.idleUntil(() -> wizard.findViewById(R.id.ld040_button) != null));
            ((EditText) wizard.findViewById(R.id.ld040_name)).setText("Old router");
            wizard.findViewById(R.id.ld040_button).performClick();
            // The done view is looked up and checked on each poll until it becomes visible. Only
            // then is the account checked for exactly one new data set at index before.
            assertTrue(StandInNetwork.idleUntil(() -> wizard.findViewById(R.id.ld040_done).getVisibility() == View.VISIBLE));
            assertEquals(before + 1, owner.dataSets.size());
            JSONObject upload = owner.dataSets.get(before);
            assertEquals("Old router", upload.getString("name"));
            assertEquals(router.getString("model"), upload.getString("product"));
            assertEquals(router.getString("lanMac"), upload.getString("macAddress"));
            // The serial code is not taken from the router state, so the test only requires that
            // the upload carried a non-empty one.
            assertFalse(upload.getString("serialCode").isEmpty());
        } finally {
            // Removes uploads from the end until the count is back to where it started, whether or
            // not an assertion failed, so the account holds the same data sets after the test as
            // before it.
            while (owner.dataSets.size() > before) {
                owner.dataSets.remove(owner.dataSets.size() - 1);
            }
        }
    }

    @Test
    public void aRouterWhoseModelHasNoParserGetsTheParseError() throws Exception {
        // Opens the signed-in home first, so the wizard built below starts from a signed-in app.
        SignedInHome.open();
        // The settings screen's router with a model that no parser reads; the wizard is opened at LD020.
        RouterSetting router = new RouterSetting();
        // An empty model name is the case under test: a model that no parser reads.
        router.modelName = "";
        router.lanMacAddress = StandInNetwork.routerState().getString("lanMac");
        ActivityController<LegacyDeviceActivity> controller = Robolectric.buildActivity(LegacyDeviceActivity.class,
                LegacyDeviceActivity.createIntent(RuntimeEnvironment.getApplication(), router)).setup();
        LegacyDeviceActivity wizard = controller.get();
        NavHostFragment host = (NavHostFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.legacy_device_container);
        // Navigates the wizard's nav host straight to LD020, skipping LD010 and the sign-in.
        host.getNavController().navigate(R.id.LD020);
        assertTrue(StandInNetwork.idleUntil(() -> wizard.findViewById(R.id.web_view) != null));
        saveSettingsFile(wizard);
        // The error dialog is shown in the nav host's child fragment manager under the tag
        // LD020Error. The test polls for it because the settings file is read in the background.
        assertTrue(StandInNetwork.idleUntil(() -> host.getChildFragmentManager().findFragmentByTag("LD020Error") != null));
        DialogFragment error = (DialogFragment) host.getChildFragmentManager().findFragmentByTag("LD020Error");
        assertEquals(wizard.getString(R.string.ld020_parse_error),
                ((TextView) error.requireDialog().findViewById(android.R.id.message)).getText().toString());

        // the screen turns: the dialog made again still tells it
        controller.recreate();
        NavHostFragment turned = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.legacy_device_container);
        DialogFragment again = (DialogFragment) turned.getChildFragmentManager().findFragmentByTag("LD020Error");
        assertEquals(wizard.getString(R.string.ld020_parse_error),
                ((TextView) again.requireDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
