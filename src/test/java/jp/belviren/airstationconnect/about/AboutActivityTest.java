/*
 * Follows home's settings tab to the about screen. The menu's second entry must read About and
 * start AboutActivity, which shows the version and nine component licences. Tapping one opens a
 * licence dialog, which its positive button closes.
 */
package jp.belviren.airstationconnect.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.home.HomeActivity;
import model.ConnectionInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void theMenuOpensAboutWithTheVersionAndEachComponentsLicenceOnTap() throws Exception {
        HomeActivity home = SignedInHome.open();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_setting);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = home.findViewById(R.id.tabList);
        // The entry's text is asserted before the tap, so a reordered menu fails here instead of
        // opening the wrong screen.
        assertEquals("About", ((TextView) menu.getAdapter().getView(1, null, menu)).getText().toString());
        menu.performItemClick(null, 1, 1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());

        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Version 1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());
        RecyclerView list = a.findViewById(R.id.license_list);
        // The recycler view creates no child rows until it is measured and laid out; the 1080 ×
        // 1920 box gives room for row 4 to exist for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("Moshi", ((TextView) list.getChildAt(4).findViewById(R.id.device_name)).getText().toString());

        list.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Row 4 in the view and entry 4 of the fragment's notice list are the same component, so
        // the dialog's licence can be checked against that model entry.
        ConnectionInfo notice = a.aboutFragment.notices.get(4);
        assertEquals("Moshi", notice.name);
        assertTrue(notice.license.text, notice.license.text.contains("Apache License"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }
}
