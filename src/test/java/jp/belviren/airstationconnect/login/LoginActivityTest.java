/*
 * Robolectric tests of LoginActivity's screens: the sign-in form at launch, the user-name input
 * filter, and the trip to the remote-login settings and back. The helpers shown and layOut idle
 * the main looper before looking, because fragment transactions and list rows are only in place
 * once queued main-thread work has run. layOut also measures the view and lays it out at 1080 by
 * 1920, so an ExpandableListView creates the child rows that getChildAt returns.
 */
package jp.belviren.airstationconnect.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ExpandableListView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import jp.belviren.airstationconnect.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static Fragment shown(LoginActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static void layOut(android.view.View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void launcherShowsTheSignInForm() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(shown(a) instanceof LoginFragment);
        EditText password = a.findViewById(R.id.password);
        // Masking is tested as a bit in the input type, because the field's class bits and
        // variation bits are combined in one int.
        assertTrue((password.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
        assertEquals("Sign in", ((android.widget.Button) a.findViewById(R.id.loginButton)).getText().toString());
    }

    @Test
    public void userNameDropsAnInsertionWithAnythingButLettersDigitsAndUnderscore() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shown(a);
        EditText userName = a.findViewById(R.id.userName);
        userName.setText("admin_1");
        // Not even the 'x' stays, so the filter drops a whole insertion when any of its characters
        // is refused; it does not strip just the bad ones.
        userName.append("x!");
        userName.append(" ");
        assertEquals("admin_1", userName.getText().toString());
        // Capital letters and digits still pass.
        userName.append("Z9");
        assertEquals("admin_1Z9", userName.getText().toString());
    }

    @Test
    public void remoteLoginToggleFlipsThePreferenceAndBackReturnsToSignIn() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shown(a);
        a.findViewById(R.id.remoteLoginButton).performClick();
        assertTrue(shown(a) instanceof RemoteLoginFragment);

        ExpandableListView list = a.findViewById(R.id.listView);
        layOut(list);
        // row 0 is the group, row 1 the toggle item; remote login starts on
        SwitchCompat toggle = list.getChildAt(1).findViewById(R.id.switch_settings);
        assertTrue(toggle.isChecked());
        list.getChildAt(1).performClick();
        // The preference is read with a default of true, so false proves the click wrote it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("IS_USE_REMOTE_LOGIN", true));
        // The list is laid out again so the rows rebind and the switch shows the stored value.
        layOut(list);
        assertFalse(((SwitchCompat) list.getChildAt(1).findViewById(R.id.switch_settings)).isChecked());

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        toolbar.getChildAt(1).performClick(); // navigation (back) button
        assertTrue(shown(a) instanceof LoginFragment);
    }
}
