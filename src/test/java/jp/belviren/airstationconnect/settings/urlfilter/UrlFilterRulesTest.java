/*
 * Checks the URL rule editor's form rules on their own, without a router round trip: how the host
 * name is cleaned, which action numbers and MAC target a rule gets, when save is enabled, and how
 * router reply statuses map to result codes. newRuleEditor opens an editor for a new rule, and
 * formFor fills the host and action and reads back the SecurityBlockURLDetail the editor would
 * send.
 */
package jp.belviren.airstationconnect.settings.urlfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.RadioGroup;

import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.bufpkt2.PacketApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The rules a URL rule's form follows before it is sent to the router. */
@RunWith(RobolectricTestRunner.class)
public class UrlFilterRulesTest {

    /**
     * Without an intent the editor opens as a new rule, with the all-devices target selected.
     */
    private static UrlFilterEditorActivity newRuleEditor() {
        UrlFilterEditorActivity editor = Robolectric.buildActivity(UrlFilterEditorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * The same editor is reused across calls, so each call overwrites the previous host and action
     * before building a fresh detail.
     */
    private static SecurityBlockURLDetail formFor(UrlFilterEditorActivity editor, String host, int actionButton) {
        editor.urlText.setText(host);
        ((RadioGroup) editor.findViewById(R.id.rdg_action)).check(actionButton);
        return editor.buildDetailFromForm();
    }

    @Test
    public void hostNamesLoseOneLeadingDotAndAreStoredInAsciiForm() {
        UrlFilterEditorActivity editor = newRuleEditor();
        // The host is trimmed first and then loses a single leading dot: " .example.com " becomes
        // "example.com", while "..a.example" keeps one dot as ".a.example".
        assertEquals("example.com", formFor(editor, " .example.com ", R.id.rd_action_limit).getUrlfqdn());
        assertEquals(".a.example", formFor(editor, "..a.example", R.id.rd_action_limit).getUrlfqdn());
        // Non-ASCII labels are converted to Punycode, so "bücher" becomes "xn--bcher-kva".
        assertEquals("xn--bcher-kva.example", formFor(editor, "bücher.example", R.id.rd_action_limit).getUrlfqdn());
    }

    @Test
    public void limitIsActionOneAllowZeroAndANewRuleTargetsAllDevices() {
        UrlFilterEditorActivity editor = newRuleEditor();
        assertEquals(editor.getString(R.string.url_filter_target_all), editor.macText.getText().toString());
        SecurityBlockURLDetail limit = formFor(editor, "example.com", R.id.rd_action_limit);
        assertEquals(1, limit.getAction());
        // The all-devices target is sent as the broadcast MAC, all six bytes FF.
        assertEquals("FF:FF:FF:FF:FF:FF", limit.getMac());
        assertEquals(0, formFor(editor, "example.com", R.id.rd_action_allow).getAction());
    }

    @Test
    public void oneDeviceIsPickedThroughTheDevicePickerAndBecomesTheRulesTarget() {
        UrlFilterEditorActivity editor = newRuleEditor();
        editor.findViewById(R.id.url_mac_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the target row shows a list dialog tagged "tag"; entry 1 is the "select a
        // device" choice.
        app.dialog.ListDialogFragment choice = (app.dialog.ListDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("tag");
        assertEquals(editor.getString(R.string.url_filter_target_select), choice.items[1]);
        choice.itemListener.onClick(null, 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(jp.belviren.airstationconnect.common.DeviceSelecterActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The device picker is started for a result with request code 1000.
        assertEquals(1000, picker.requestCode);

        // The result is handed back by hand with request 1000, result code 1 and the MAC in
        // ARGS_MAC_ADDRESS; that MAC then becomes the rule's target.
        editor.onActivityResult(1000, 1, new android.content.Intent().putExtra("ARGS_MAC_ADDRESS", "02:8C:41:6F:2A:33"));
        assertEquals("02:8C:41:6F:2A:33", formFor(editor, "example.com", R.id.rd_action_limit).getMac());
    }

    @Test
    public void saveIsOffOnlyWhileTheHostNameIsEmpty() {
        UrlFilterEditorActivity editor = newRuleEditor();
        // A new rule starts with an empty host, so save starts disabled.
        assertFalse(editor.saveItem.isEnabled());
        editor.urlText.setText("example.com");
        assertTrue(editor.saveItem.isEnabled());
        editor.urlText.setText("");
        assertFalse(editor.saveItem.isEnabled());
        // trimmed: spaces alone count as an empty host name
        editor.urlText.setText("  ");
        assertFalse(editor.saveItem.isEnabled());
    }

    @Test
    public void theRoutersReplyDecidesTheResult() {
        // Each router reply status maps to its own result code, and a missing status (null) maps
        // to the generic failure.
        assertEquals(PacketApi.PacketResultCode.Success, PacketApi.fromReplyStatus(ReplyAction.ActionStatus.ActionSuccessful));
        assertEquals(PacketApi.PacketResultCode.Error_action_invalid_param, PacketApi.fromReplyStatus(ReplyAction.ActionStatus.ActionErrInvalidparam));
        assertEquals(PacketApi.PacketResultCode.Error_action_resource_full, PacketApi.fromReplyStatus(ReplyAction.ActionStatus.ActionErrResourceFull));
        assertEquals(PacketApi.PacketResultCode.Error_action_busy, PacketApi.fromReplyStatus(ReplyAction.ActionStatus.ActionErrSystemBusy));
        assertEquals(PacketApi.PacketResultCode.Error_failure, PacketApi.fromReplyStatus(null));
    }
}
