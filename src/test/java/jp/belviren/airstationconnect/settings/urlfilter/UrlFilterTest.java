package jp.belviren.airstationconnect.settings.urlfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog.TwoButtonDialogFragment;
import app.urlfilter.UrlFilterFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.home.SecuritySettingFragment;
import jp.belviren.airstationconnect.login.LoginActivity;
import jp.belviren.bufpkt2.FetchBlockUrlListTask;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.bufpkt2.PacketApi;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UrlFilterTest {

    /** From the launcher: signs in, opens the security tab and taps its URL filter entry. */
    static ActivityController<UrlFilterActivity> signInAndOpenUrlFilter() throws Exception {
        HomeActivity home = SignedInHome.open();
        // openTabEntry returns the intent fired by tapping the URL filter entry, and the screen is
        // built from that intent.
        Intent opened = SignedInHome.openTabEntry(home, R.id.action_security_settings, home.getString(R.string.url_filter_title));
        assertEquals(UrlFilterActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(UrlFilterActivity.class, opened).setup();
    }

    /** The router's current URL rules of the list the screen shows, read as the screen reads them. */
    static List<SecurityBlockURLDetail> routerRules(Activity context) {
        PacketApi.PacketResultCode[] result = new PacketApi.PacketResultCode[1];
        // run() is called directly, so the fetch completes on this thread; the one-element array
        // lets the callback store the result code.
        new FetchBlockUrlListTask(context, (code, info) -> result[0] = code, 1).run();
        assertEquals(PacketApi.PacketResultCode.Success, result[0]);
        // The list is copied so that later fetches, which refill ShareData's clientList, leave
        // this snapshot unchanged.
        return new ArrayList<SecurityBlockURLDetail>(ShareData.instance.clientList);
    }

    /**
     * Host names are compared exactly in their stored form, so a Unicode name must be looked up by
     * its Punycode form.
     */
    static SecurityBlockURLDetail find(List<SecurityBlockURLDetail> rules, String host) {
        for (SecurityBlockURLDetail rule : rules) {
            if (rule.getUrlfqdn().equals(host)) {
                return rule;
            }
        }
        return null;
    }

    static UrlFilterFragment fragmentOf(UrlFilterActivity activity) {
        return (UrlFilterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Saves the editor the list opened (by the add button or a row) and hands its result back. */
    static void saveEditor(ActivityController<UrlFilterActivity> list, ShadowActivity.IntentForResult opened, String host, int actionButton) throws Exception {
        assertEquals(UrlFilterEditorActivity.class.getName(), opened.intent.getComponent().getClassName());
        UrlFilterEditorActivity editor = Robolectric.buildActivity(UrlFilterEditorActivity.class, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A null host leaves the prefilled host of an edited rule as it is; otherwise the test
        // first checks that an empty host disables save.
        if (host != null) {
            editor.urlText.setText("");
            assertFalse("save is off with an empty host name", editor.saveItem.isEnabled());
            editor.urlText.setText(host);
        }
        ((RadioGroup) editor.findViewById(R.id.rdg_action)).check(actionButton);
        assertTrue(editor.saveItem.isEnabled());
        shadowOf(editor).clickMenuItem(R.id.menu_item_save);
        // If the editor does not close, any alert it shows (tagged "tagAlert") adds its message to
        // the failure text.
        boolean closed = StandInNetwork.idleUntil(editor::isFinishing);
        app.dialog.SimpleDialogFragment alert = (app.dialog.SimpleDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("tagAlert");
        assertTrue("editor saved and closed" + (alert == null ? "" : ": " + alert.message), closed);
        assertEquals(1, shadowOf(editor).getResultCode());
        // Result code 1 is the saved result; it is passed to the list by hand, and the list is
        // paused and resumed as it would be on returning from the editor.
        shadowOf(list.get()).receiveResult(opened.intent, 1, shadowOf(editor).getResultIntent());
        list.pause().resume();
    }

    /**
     * The screen counts as loaded only when no alert is up, the sizes match and every expected
     * host is present; only hosts are compared, not actions or targets.
     */
    static boolean loaded(UrlFilterActivity activity, List<SecurityBlockURLDetail> expected) {
        UrlFilterFragment fragment = fragmentOf(activity);
        if (fragment.details.size() != expected.size() || activity.getSupportFragmentManager().findFragmentByTag("tagAlert") != null) {
            return false;
        }
        for (SecurityBlockURLDetail rule : expected) {
            if (find(fragment.details, rule.getUrlfqdn()) == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void twoRulesAddedOneEditedOneDeletedReachTheRouter() throws Exception {
        ActivityController<UrlFilterActivity> controller = signInAndOpenUrlFilter();
        UrlFilterActivity list = controller.get();
        List<SecurityBlockURLDetail> before = routerRules(list);
        // The rules already on the router are snapshotted first, so every later count is relative
        // to them.
        assertTrue("list loaded from the router", StandInNetwork.idleUntil(() -> loaded(list, before)));
        UrlFilterFragment fragment = fragmentOf(list);
        RecyclerView rows = fragment.recyclerView;

        // add: a leading dot is dropped, a Unicode host name is stored in ASCII form
        rows.getRootView().findViewById(R.id.fab_edit_url_filter).performClick();
        saveEditor(controller, shadowOf(list).getNextStartedActivityForResult(), ".video.example", R.id.rd_action_limit);
        // Each save is confirmed by the list growing by one before the next one starts.
        assertTrue(StandInNetwork.idleUntil(() -> fragment.details.size() == before.size() + 1));
        list.findViewById(R.id.fab_edit_url_filter).performClick();
        saveEditor(controller, shadowOf(list).getNextStartedActivityForResult(), "bücher.example", R.id.rd_action_allow);
        assertTrue(StandInNetwork.idleUntil(() -> fragment.details.size() == before.size() + 2));

        List<SecurityBlockURLDetail> added = routerRules(list);
        // The rule saved as ".video.example" is stored without its leading dot.
        SecurityBlockURLDetail video = find(added, "video.example");
        assertNotNull(video);
        assertEquals(1, video.getAction());
        assertTrue(video.isTargetAllDevice());
        SecurityBlockURLDetail books = find(added, "xn--bcher-kva.example");
        assertNotNull(books);
        assertEquals(0, books.getAction());

        // edit: tapping the row opens the editor with the rule; limit it
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        int row = fragment.details.indexOf(find(fragment.details, "xn--bcher-kva.example"));
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        saveEditor(controller, shadowOf(list).getNextStartedActivityForResult(), null, R.id.rd_action_limit);
        // The list is compared with a fresh router read, so the edit counts as done only once the
        // screen matches the router.
        assertTrue(StandInNetwork.idleUntil(() -> loaded(list, routerRules(list))));
        assertEquals(1, find(routerRules(list), "xn--bcher-kva.example").getAction());

        // delete: select the edited rule and confirm
        shadowOf(list).clickMenuItem(R.id.action_select);
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        row = fragment.details.indexOf(find(fragment.details, "video.example"));
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Delete runs from the action mode's menu and asks first through a dialog tagged
        // "tagQuestion".
        fragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TwoButtonDialogFragment confirm = (TwoButtonDialogFragment) list.getSupportFragmentManager().findFragmentByTag("tagQuestion");
        assertNotNull("delete asks first", confirm);
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One added rule is deleted, so the list ends one longer than at the start.
        assertTrue(StandInNetwork.idleUntil(() -> fragment.details.size() == before.size() + 1));

        List<SecurityBlockURLDetail> after = routerRules(list);
        assertEquals(before.size() + 1, after.size());
        assertNull(find(after, "video.example"));
        assertEquals(1, find(after, "xn--bcher-kva.example").getAction());
        // Every rule that was there before the test is still on the router.
        for (SecurityBlockURLDetail rule : before) {
            assertNotNull(find(after, rule.getUrlfqdn()));
        }
    }
}
