/*
 * Walks the stop-service wizard started from the settings row. The first button leads to the SW020
 * login form, whose submit button stays disabled until both fields are filled and whose password
 * field takes 8 characters. Submitting the form reaches SW030, and its button finishes the wizard
 * with RESULT_OK. The page helper reads the wizard's current page through two levels of primary
 * navigation fragments, and the main looper is idled after each tap so that navigation and the
 * enabling of buttons have run before they are checked.
 */
package jp.belviren.airstationconnect.cloudwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import app.mesh.SettingsFragment;
import app.mesh.SettingsGroup;
import app.mesh.SettingsItem;
import jp.belviren.abaralib.wizard.stop.SW020Fragment;
import jp.belviren.abaralib.wizard.stop.SW030Fragment;
import jp.belviren.abaralib.wizard.stop.StopWizardActivity;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.settings.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import routerstub.RouterState;

@RunWith(RobolectricTestRunner.class)
public class StopWizardTest {
    /**
     * Returns the first settings row with exactly this title across all groups, or null while the
     * list has not been built yet.
     */
    static SettingsItem row(SettingsFragment f, String title) {
        for (SettingsGroup g : f.groups) {
            for (SettingsItem item : g.items) {
                if (item.title.equals(title)) {
                    return item;
                }
            }
        }
        return null;
    }

    static Fragment page(StopWizardActivity a) {
        // The activity's primary navigation fragment is the nav host, and that host's own primary
        // navigation fragment is the page on screen. This assumes both are set, which they are
        // once the activity has been set up.
        return a.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void theStopWizardFromSettingsSubmitsTheLoginToTheRouter() throws Exception {
        Intent settings = SignedInHome.openTabEntry(SignedInHome.open(), R.id.action_setting, "Settings");
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        SettingsFragment f = (SettingsFragment) s.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(StandInNetwork.idleUntil(() -> row(f, "Stop the service") != null));
        row(f, "Stop the service").clickListener.onClick(new View(s));
        // The row's listener starts the wizard activity, and Robolectric records that intent
        // instead of launching it, so the test builds the activity from it.
        Intent started = shadowOf(s).getNextStartedActivity();
        StopWizardActivity a = Robolectric.buildActivity(StopWizardActivity.class, started).setup().get();

        ((Button) a.findViewById(R.id.primary_button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The navigation started by the first button runs on the main looper, so the looper is
        // idled before the page type is checked.
        assertTrue(page(a) instanceof SW020Fragment);
        View form = page(a).requireView();
        Button submit = form.findViewById(R.id.primary_button);
        EditText user = form.findViewById(R.id.login_form_username);
        EditText password = form.findViewById(R.id.login_form_password);
        assertFalse(submit.isEnabled());
        user.setText("admin");
        shadowOf(Looper.getMainLooper()).idle();
        // A username alone must not enable submit; only both fields filled together do.
        assertFalse(submit.isEnabled());
        // The seeded password fits the form, which takes 8 characters.
        password.setText(RouterState.get().password + "extra");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RouterState.get().password, password.getText().toString());
        assertTrue(submit.isEnabled());

        submit.performClick();
        // Submitting sends the login to the router in the background, so the test polls until the
        // wizard has moved on to SW030.
        assertTrue(StandInNetwork.idleUntil(() -> page(a) instanceof SW030Fragment));
        ((Button) page(a).requireView().findViewById(R.id.primary_button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The SW030 button ends the wizard with RESULT_OK and finishes the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
