package jp.belviren.airstationconnect.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import app.mesh.SettingsFragment;
import app.mesh.SettingsGroup;
import app.mesh.SettingsItem;
import java.nio.charset.StandardCharsets;
import jp.belviren.abaralib.R;
import jp.belviren.abaralib.wizard.backup.BackupWizardActivity;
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
import org.robolectric.android.controller.ActivityController;
import serverstub.WebApiStandIn;
import webapi.ApiRequestHelper;

/** the settings screen's backup row backs the router's settings up to the web API. */
@RunWith(RobolectricTestRunner.class)
public class BackupWizardTest {
    /**
     * Finds the settings item by its exact title and returns the first match, or null while the
     * fragment has not built its groups yet, which the test polls for.
     */
    static SettingsItem backupRow(SettingsFragment f) {
        for (SettingsGroup g : f.groups) {
            for (SettingsItem item : g.items) {
                if (item.title.equals("Back up settings to the cloud")) {
                    return item;
                }
            }
        }
        return null;
    }

    @Test
    public void theBackupRowUploadsTheRoutersSettingsAfterASignIn() throws Exception {
        StandInNetwork.startServers();
        StandInNetwork.installBrowser(org.robolectric.RuntimeEnvironment.getApplication());
        // Clears the Authorization default header so the backup starts without web API credentials
        // and must go through the sign-in.
        ApiRequestHelper.defaultHeaders.remove("Authorization");
        WebApiStandIn.Account owner = WebApiStandIn.get().account("owner@example.com");
        // The count before the run marks the index at which the new backup will appear.
        int before = owner.dataSets.size();
        HomeActivity home = SignedInHome.open();
        Intent settingsIntent = SignedInHome.openTabEntry(home, jp.belviren.airstationconnect.R.id.action_setting, "Settings");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        SettingsFragment f = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(jp.belviren.airstationconnect.R.id.fragmentContainer);
        assertTrue(StandInNetwork.idleUntil(() -> backupRow(f) != null));
        // Calls the row's listener directly with a throwaway view instead of clicking a laid-out
        // row.
        backupRow(f).clickListener.onClick(new View(settings));
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(BackupWizardActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<BackupWizardActivity> controller = Robolectric.buildActivity(BackupWizardActivity.class, opened).setup();
        BackupWizardActivity wizard = controller.get();
        try {
            wizard.findViewById(R.id.bw010_button).performClick();
            // Not signed in to the web API yet: the sign-in opens, then the backup runs again.
            Intent[] login = new Intent[1];
            // getNextStartedActivity takes the intent off the queue, so the one-slot array keeps
            // the intent from the same call that found it.
            assertTrue(StandInNetwork.idleUntil(() -> (login[0] = shadowOf(wizard).getNextStartedActivity()) != null));
            VeldeRelLoginActivity signIn = Robolectric.buildActivity(VeldeRelLoginActivity.class, login[0]).setup().get();
            assertTrue(StandInNetwork.idleUntil(() -> shadowOf(signIn).peekNextStartedActivityForResult() != null));
            assertEquals(302, StandInNetwork.signInThroughBrowser(signIn, "owner@example.com", "cloud-pass-1"));
            assertTrue(StandInNetwork.idleUntil(signIn::isFinishing));
            // Hands the sign-in's result code and intent back to the wizard as the answer to the
            // login request it started.
            shadowOf(wizard).receiveResult(login[0], shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
            assertTrue(StandInNetwork.idleUntil(() -> wizard.findViewById(R.id.bw041_button) != null));

            assertEquals(before + 1, owner.dataSets.size());
            // The new backup sits at index before, directly after the data sets that already
            // existed.
            JSONObject backup = owner.dataSets.get(before);
            JSONObject router = StandInNetwork.routerState();
            assertEquals(router.getString("model"), backup.getString("product"));
            // the settings file, encrypted with the user's id as LD040 uploads one
            String setting = new String(LegacyDeviceRulesTest.decrypt(owner.userId, Base64.decode(backup.getString("setting"), Base64.NO_WRAP)), StandardCharsets.UTF_8);
            // The settings text must hold the line "WIFISsid1Multi=<ssid>" ending in a newline,
            // with the SSID of the router's first band.
            assertTrue(setting.contains("WIFISsid1Multi=" + router.getJSONArray("bands").getJSONObject(0).getString("ssid") + "\n"));

            // made again after the process ended, with BW041 the page shown; the wizard goes on there
            Bundle saved = new Bundle();
            // The saved bundle lets a new wizard built from the same intent resume on BW041
            // instead of the first page.
            controller.saveInstanceState(saved);
            BackupWizardActivity again = Robolectric.buildActivity(BackupWizardActivity.class, opened).setup(saved).get();
            assertTrue(StandInNetwork.idleUntil(() -> again.findViewById(R.id.bw041_button) != null));
            again.findViewById(R.id.bw041_button).performClick();
            assertTrue(StandInNetwork.idleUntil(() -> again.findViewById(R.id.bw080_button) != null));
            again.findViewById(R.id.bw080_button).performClick();
            assertTrue(StandInNetwork.idleUntil(again::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        } finally {
            while (owner.dataSets.size() > before) {
                owner.dataSets.remove(owner.dataSets.size() - 1);
            }
        }
    }
}
