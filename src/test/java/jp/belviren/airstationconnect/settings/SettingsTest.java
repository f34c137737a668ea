package jp.belviren.airstationconnect.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.mesh.SettingsFragment;
import app.mesh.SettingsGroup;
import app.mesh.SettingsItem;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.login.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static SettingsActivity openFromMenu() throws Exception {
        HomeActivity home = SignedInHome.open();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_setting);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = home.findViewById(R.id.tabList);
        assertEquals("Settings", ((TextView) menu.getAdapter().getView(3, null, menu)).getText().toString());
        menu.performItemClick(null, 3, 3);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
    }

    static SettingsFragment fragment(SettingsActivity a) {
        return (SettingsFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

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

    static boolean shown(SettingsFragment f, String title) throws Exception {
        return StandInNetwork.idleUntil(() -> row(f, title) != null);
    }

    @Test
    public void theMenuShowsTheRoutersSettingsAndLogOutReturnsToLogin() throws Exception {
        SettingsActivity a = openFromMenu();
        SettingsFragment f = fragment(a);
        assertTrue(shown(f, "2.4 GHz channel width"));
        // The stand-in's 2.4 GHz band is 20 MHz wide.
        assertEquals("20 MHz", row(f, "2.4 GHz channel width").summary);
        ExpandableListView list = a.findViewById(R.id.listView);
        assertTrue(list.getExpandableListAdapter().getGroupCount() >= 2);

        row(f, "Log out").clickListener.onClick(new View(a));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
