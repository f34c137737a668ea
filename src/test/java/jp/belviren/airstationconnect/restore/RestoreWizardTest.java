/*
 * Drives the restore wizard end to end under Robolectric against in-process router and web API
 * servers. Each step clicks the wizard's shared primary button and polls with
 * StandInNetwork.idleUntil until the expected navigation destination or dialog appears.
 * signInToRW020 opens the wizard from the signed-in home's menu and completes the browser sign-in.
 * toTheTarget then walks from RW020 through backup and router selection to RW110, and
 * restoreThroughRW160ToRW130 carries the restore up to its closing dialog. The tests change shared
 * singletons (the account's terms version and data sets, the router's band SSIDs and keys), and
 * each puts them back in finally so later tests in the same process start from the original
 * values.
 */
package jp.belviren.airstationconnect.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import org.json.JSONObject;
import routerstub.RouterState;
import android.widget.TextView;
import androidx.navigation.fragment.NavHostFragment;
import app.restore.RestoreViewModel;
import androidx.lifecycle.ViewModelProvider;
import jp.belviren.abaralib.wizard.restore.RestoreWizardActivity;
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.home.HomeActivity;
import androidx.appcompat.app.AlertDialog;
import org.junit.Test;
import androidx.work.WorkManager;
import jp.belviren.abaralib.notification.ProductRegistrationNotificationWorker;
import jp.belviren.abaralib.notification.WTBNotActivatedNotificationWorker;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import serverstub.WebApiStandIn;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.util.Base64;
import androidx.lifecycle.MutableLiveData;
import app.backup.BackupCoroutine;
import app.crypto.SettingEncryptor;
import app.dialog.ZaldeNoConstants;
import java.security.MessageDigest;
import java.util.Collections;
import jp.belviren.abaralib.wizard.backup.BackupWizardActivity;
import jp.belviren.abaralib.wizard.backup.BackupWizardViewModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import ralbezo.RalbeZoResult;

/** the restore wizard from the menu tab, as far as the build takes it (sign-in, the account's backups). */
@RunWith(RobolectricTestRunner.class)
public class RestoreWizardTest {
    @Test
    public void anAccountWithNoBackupGetsTheNoBackupPage() throws Exception {
        // The servers must be running before the sign-in, because the wizard's first pages already
        // talk to them.
        StandInNetwork.startServers();
        WebApiStandIn.Account newcomer = WebApiStandIn.get().account("newcomer@example.com");
        // The account is marked with terms version "1" only for this test; finally sets it back to
        // null so other tests see the account unchanged.
        newcomer.tosAgreeVersion = "1";
        try {
            RestoreWizardActivity wizard = signInToRW020();
            // RW020's Next lists the account's backups (RW040): none, so the "no backup" page
            wizard.findViewById(R.id.primary_button).performClick();
            // getLatestDialog is null until some dialog has been created, hence the null check
            // before isShowing; idleUntil returns true once the condition holds.
            assertTrue(StandInNetwork.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(wizard.getString(R.string.backup_data_is_not_fonund), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Confirming the "no backup" message ends the wizard, which the next line observes
            // through isFinishing.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(StandInNetwork.idleUntil(wizard::isFinishing));
        } finally {
            newcomer.tosAgreeVersion = null;
        }
    }

    @Test
    public void aBackupOnTheWebApiIsRestoredOntoTheRouter() throws Exception {
        StandInNetwork.startServers();
        WebApiStandIn.Account newcomer = WebApiStandIn.get().account("newcomer@example.com");
        newcomer.tosAgreeVersion = "1";
        // legacyBackup builds one encrypted data set holding a single SSID and key; adding it to
        // dataSets makes the web API list it as this account's backup.
        JSONObject backup = legacyBackup(newcomer, "Restored-G", "restored-key-24");
        newcomer.dataSets.add(backup);
        RouterState router = RouterState.get();
        // The router's band 0 values are saved here so finally can put them back whatever the
        // restore wrote.
        String ssid = router.bands[0].ssid.ssid;
        String key = router.bands[0].ssid.psk_key;
        try {
            RestoreWizardActivity wizard = signInToRW020();
            NavController nav = toTheTarget(wizard);
            // RW160 -> RW170 -> RW180 -> RW130 restores the backup onto it: the router now has the
            // backup's SSID and key; after the wired-port notice (a router-mode model) the end page follows
            restoreThroughRW160ToRW130(wizard, nav);
            // Band 0 now holds exactly the values written into the backup, which shows the
            // encrypted settings were read and applied to the router.
            assertEquals("Restored-G", router.bands[0].ssid.ssid);
            assertEquals("restored-key-24", router.bands[0].ssid.psk_key);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW200));
            // All WorkManager work is cancelled and pruned before RW150, so the "exactly one per
            // tag" counts below can only come from this step and not from work queued earlier in
            // the process.
            WorkManager.getInstance(wizard).cancelAllWork().getResult().get();
            WorkManager.getInstance(wizard).pruneWork().getResult().get();
            wizard.findViewById(R.id.primary_button).performClick();
            // RW150: the router has the web threat blocker and its licence is not activated, so both
            // reminders are enqueued (the licence one in 10 minutes, product registration in 3 hours)
            assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW150));
            // Each reminder is looked up by the worker's class name used as a tag, and exactly one
            // of each must be queued.
            assertEquals(1, WorkManager.getInstance(wizard).getWorkInfosByTag(WTBNotActivatedNotificationWorker.class.getName()).get().size());
            assertEquals(1, WorkManager.getInstance(wizard).getWorkInfosByTag(ProductRegistrationNotificationWorker.class.getName()).get().size());
            // and asks the store for a review through the app's own prompt (no store here: it fails silently)
            assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(l -> l.msg.contains("requestInAppReview (" + wizard.getPackageName())));
            wizard.findViewById(R.id.primary_button).performClick();
            assertTrue(StandInNetwork.idleUntil(wizard::isFinishing));
        } finally {
            // finally writes back the saved values through the setters, removes the added data set
            // and clears the terms version.
            router.bands[0].ssid.setSsid(ssid);
            router.bands[0].ssid.setPsk_key(key);
            newcomer.dataSets.remove(backup);
            newcomer.tosAgreeVersion = null;
        }
    }

    /** A backup the backup wizard made (BackupCoroutine) is restored: the router gets its SSIDs and keys back. */
    @Test
    public void aBackupFromTheBackupWizardIsRestoredOntoTheRouter() throws Exception {
        StandInNetwork.startServers();
        WebApiStandIn.Account newcomer = WebApiStandIn.get().account("newcomer@example.com");
        newcomer.tosAgreeVersion = "1";
        RouterState router = RouterState.get();
        String[] ssids = {router.bands[0].ssid.ssid, router.bands[1].ssid.ssid};
        String[] keys = {router.bands[0].ssid.psk_key, router.bands[1].ssid.psk_key};
        int before = newcomer.dataSets.size();
        try {
            RestoreWizardActivity wizard = signInToRW020();
            // The backup wizard's view model is built directly, pointed at the test router through
            // its LAN address, TCP port and LAN MAC with the colons stripped; the remaining
            // parameters are left empty or null.
            BackupWizardViewModel backupWizard = new BackupWizardViewModel(wizard.getApplication(), new BackupWizardActivity.BackupParams("", false, false,
                    new byte[0], ZaldeNoConstants.INSTANCE.getOauthConfig(), Collections.emptyMap(), null, null, router.lanAddress.getHostAddress(),
                    router.tcpPort, StandInNetwork.routerState().getString("lanMac").replace(":", "")));
            MutableLiveData<Object> backedUp = new MutableLiveData<>();
            // runBlocking runs BackupCoroutine to completion on the test thread, so backedUp
            // already holds its outcome when the next line checks it.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new BackupCoroutine(backedUp, backupWizard).run(c));
            assertTrue(backedUp.getValue() instanceof RalbeZoResult.RalbeZoSuccess);
            // Both bands are changed after the backup is taken, so the test can only pass if the
            // restore brings back the original values.
            for (int band = 0; band < 2; band++) {
                router.bands[band].ssid.setSsid("Changed-" + band);
                router.bands[band].ssid.setPsk_key("changed-key-" + band);
            }
            // Here the backup selected in toTheTarget is the one BackupCoroutine uploaded, not one
            // built by legacyBackup.
            restoreThroughRW160ToRW130(wizard, toTheTarget(wizard));
            for (int band = 0; band < 2; band++) {
                assertEquals(ssids[band], router.bands[band].ssid.ssid);
                assertEquals(keys[band], router.bands[band].ssid.psk_key);
            }
        } finally {
            // The original SSIDs and keys are written back even if an assertion failed part-way
            // through.
            for (int band = 0; band < 2; band++) {
                router.bands[band].ssid.setSsid(ssids[band]);
                router.bands[band].ssid.setPsk_key(keys[band]);
            }
            // Drops entries from the end of the list until it is back to the size recorded in
            // before, removing whatever the backup added.
            while (newcomer.dataSets.size() > before) {
                newcomer.dataSets.remove(newcomer.dataSets.size() - 1);
            }
            newcomer.tosAgreeVersion = null;
        }
    }

    /** The backup can't be read (web API stand-in stopped): RW099; once it answers again, Retry restores the backup. */
    @Test
    public void aFailedBackupReadReachesRW099AndItsRetryRestores() throws Exception {
        StandInNetwork.startServers();
        WebApiStandIn.Account newcomer = WebApiStandIn.get().account("newcomer@example.com");
        newcomer.tosAgreeVersion = "1";
        JSONObject backup = legacyBackup(newcomer, "Retried-G", "retried-key-24");
        newcomer.dataSets.add(backup);
        RouterState router = RouterState.get();
        String ssid = router.bands[0].ssid.ssid;
        String key = router.bands[0].ssid.psk_key;
        try {
            RestoreWizardActivity wizard = signInToRW020();
            NavController nav = toTheTarget(wizard);
            // Stopping the web API after the target is picked makes RW110's Next fail to read the
            // backup, which the wizard shows as RW099.
            WebApiStandIn.get().stop();
            try {
                wizard.findViewById(R.id.primary_button).performClick();
                assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW099));
            } finally {
                // serve runs in an inner finally so the server comes back even if the wait fails;
                // otherwise every later test would find it stopped.
                WebApiStandIn.get().serve();
            }
            // Retry is used only after the primary button becomes enabled again.
            assertTrue(StandInNetwork.idleUntil(() -> wizard.findViewById(R.id.primary_button).isEnabled()));
            wizard.findViewById(R.id.primary_button).performClick();
            // Only the end page RW200 and the router's values are checked after Retry; no page in
            // between is asserted.
            assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW200));
            assertEquals("Retried-G", router.bands[0].ssid.ssid);
            assertEquals("retried-key-24", router.bands[0].ssid.psk_key);
        } finally {
            router.bands[0].ssid.setSsid(ssid);
            router.bands[0].ssid.setPsk_key(key);
            newcomer.dataSets.remove(backup);
            newcomer.tosAgreeVersion = null;
        }
    }

    /** A data set as LD040 uploads it: a settings file and its SHA-256, encrypted with the user's id, in Base64. */
    private static JSONObject legacyBackup(WebApiStandIn.Account account, String ssid, String key) throws Exception {
        // The settings file is newline-separated key=value text that carries the SSID and the key
        // as two of its entries; its UTF-8 bytes are both encrypted and hashed.
        byte[] file = ("curr_fw_ver=1.00\nlan_hwaddr=02:1B:6E:4A:C0:77\nmodel_firmware=WEM-1266\nWIFISsid1Multi=" + ssid
                + "\nWIFIWPAPSK1Multi=" + key + "\n").getBytes("UTF-8");
        // Both the file and its SHA-256 digest are encrypted with account.userId, and the
        // encrypted bytes from getData are Base64-encoded with NO_WRAP, so neither string contains
        // line breaks.
        SettingEncryptor encryptor = new SettingEncryptor();
        // The id is built from the SSID, for example "ds-rw-Restored-G", so backups made with
        // different SSIDs get different ids.
        return new JSONObject().put("id", "ds-rw-" + ssid).put("date", "2026-12-19T03:30:00+09:00").put("category", "wirelessRouter")
                .put("product", "WEM-1266").put("firmware", "1.00").put("macAddress", "02:1B:6E:4A:C0:77").put("serialCode", "")
                .put("name", "Home router")
                .put("setting", Base64.encodeToString((byte[]) encryptor.encrypt(account.userId, file).getData(), Base64.NO_WRAP))
                .put("integrity", Base64.encodeToString((byte[]) encryptor.encrypt(account.userId,
                        MessageDigest.getInstance("SHA-256").digest(file)).getData(), Base64.NO_WRAP));
    }

    /** From RW020 through the account's one backup, the conditions and the router search to RW110 with the router picked. */
    private static NavController toTheTarget(RestoreWizardActivity wizard) throws Exception {
        // The wizard's primary navigation fragment is its NavHostFragment; the controller it
        // returns is what every later destination check reads.
        NavController nav = ((NavHostFragment) wizard.getSupportFragmentManager().getPrimaryNavigationFragment()).getNavController();
        // RW040 lists the backups and goes on to RW100: one row per router, tapping it lists its backups (RW101)
        wizard.findViewById(R.id.primary_button).performClick();
        assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW100));
        // RW100 shows one row per router, so the single data set gives exactly one row; its
        // product text matches the data set's product field.
        RecyclerView routers = wizard.findViewById(R.id.recycler_view);
        assertTrue(StandInNetwork.idleUntil(() -> routers.getChildCount() == 1));
        assertEquals("WEM-1266", ((TextView) routers.getChildAt(0).findViewById(R.id.product_text)).getText().toString());
        // The row is selected by sending a synthetic down/up touch at its centre through tap.
        tap(routers, routers.getChildAt(0));
        assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW101));
        // RW101: the router's one backup, preselected as the newest, so Restore is on
        RecyclerView backups = wizard.findViewById(R.id.recycler_view);
        assertTrue(StandInNetwork.idleUntil(() -> backups.getChildCount() == 1));
        // Restore is enabled straight away because the single backup is already preselected as the
        // newest.
        assertTrue(wizard.findViewById(R.id.primary_button).isEnabled());
        // Restore: the conditions page (RW060)
        wizard.findViewById(R.id.primary_button).performClick();
        assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW060));
        // accepting them looks for the router (RW061): the one the app is signed in to answers (RW063)
        wizard.findViewById(R.id.primary_button).performClick();
        assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW063));
        // RW110: that router, picked as the target
        wizard.findViewById(R.id.primary_button).performClick();
        assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW110));
        RecyclerView targets = wizard.findViewById(R.id.recycler_view);
        assertTrue(StandInNetwork.idleUntil(() -> targets.getChildCount() == 1));
        // The only target offered is the signed-in router, and its row shows that router's apName.
        assertEquals(RouterState.get().apName, ((TextView) targets.getChildAt(0).findViewById(R.id.product_text)).getText().toString());
        tap(targets, targets.getChildAt(0));
        // Next becomes enabled only after a target row is picked, so the helper waits for that
        // before returning.
        assertTrue(StandInNetwork.idleUntil(() -> wizard.findViewById(R.id.primary_button).isEnabled()));
        return nav;
    }

    /**
     * RW110's Next reads the backup: RW160 warns as the target's licence is not activated; its
     * button -> RW170 (signs in to the router, reads it) -> RW180 -> RW130 restores, up to its dialog.
     */
    private static void restoreThroughRW160ToRW130(RestoreWizardActivity wizard, NavController nav) throws Exception {
        wizard.findViewById(R.id.primary_button).performClick();
        assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW160));
        // ViewModelProvider scoped to the wizard activity returns the same RestoreViewModel its
        // pages use, so isWarn reflects the wizard's live state.
        RestoreViewModel viewModel = new ViewModelProvider(wizard).get(RestoreViewModel.class);
        assertTrue(StandInNetwork.idleUntil(() -> viewModel.isWarn().getValue()));
        wizard.findViewById(R.id.primary_button).performClick();
        assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW170));
        wizard.findViewById(R.id.primary_button).performClick();
        assertTrue(StandInNetwork.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.RW180));
        wizard.findViewById(R.id.primary_button).performClick();
        // The helper stops while the restore dialog is showing; each caller decides how to go on
        // from it.
        assertTrue(StandInNetwork.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }

    private static void tap(RecyclerView list, View row) {
        // The touch point is the row's centre in the list's coordinates; for example a row at left
        // 0 with width 320 gives x = 160, and dividing by 2f keeps half pixels.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Both events share the same down time, and the up comes 10 ms after the down, so the list
        // sees one short tap at a single point with meta state 0.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** From the menu entry through RW010's sign-in (as newcomer@example.com) to RW020. */
    private static RestoreWizardActivity signInToRW020() throws Exception {
        // SignedInHome.open returns the home screen already signed in to the router; openTabEntry
        // gives the Intent the menu's restore entry would start.
        HomeActivity home = SignedInHome.open();
        Intent opened = SignedInHome.openTabEntry(home, R.id.action_setting, home.getString(R.string.menu_restore));
        RestoreWizardActivity wizard = Robolectric.buildActivity(RestoreWizardActivity.class, opened).setup().get();
        NavHostFragment host = (NavHostFragment) wizard.getSupportFragmentManager().getPrimaryNavigationFragment();
        assertEquals(R.id.RW010, host.getNavController().getCurrentDestination().getId());
        assertEquals(wizard.getString(R.string.RW010_notice), ((TextView) wizard.findViewById(R.id.secondary_text)).getText().toString());
        View header = wizard.findViewById(R.id.wizard_header_header_text);
        // Waits until the header has been laid out with a width and starts in the left half of its
        // parent.
        assertTrue(StandInNetwork.idleUntil(() -> header.getWidth() > 0 && header.getLeft() < ((View) header.getParent()).getWidth() / 2));

        // RW010's button: no cloud session yet, so the sign-in opens
        StandInNetwork.installBrowser(wizard);
        // Clearing earlier starts lets the peek below find the sign-in activity itself; peek
        // leaves the entry in place and the following get removes it.
        shadowOf(wizard).clearNextStartedActivities();
        wizard.findViewById(R.id.primary_button).performClick();
        assertTrue(StandInNetwork.idleUntil(() -> shadowOf(wizard).peekNextStartedActivityForResult() != null));
        Intent signIn = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(VeldeRelLoginActivity.class.getName(), signIn.getComponent().getClassName());
        shadowOf(wizard).clearNextStartedActivities();
        VeldeRelLoginActivity login = Robolectric.buildActivity(VeldeRelLoginActivity.class, signIn).setup().get();
        assertTrue(StandInNetwork.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null));
        // signInThroughBrowser returns the HTTP status of the browser sign-in, and a 302 redirect
        // is expected.
        assertEquals(302, StandInNetwork.signInThroughBrowser(login, "newcomer@example.com", "cloud-pass-2"));
        assertTrue(StandInNetwork.idleUntil(login::isFinishing));
        // The login's result code and Intent are handed back to the wizard as the result of the
        // signIn request, just as the platform would deliver them.
        shadowOf(wizard).receiveResult(signIn, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // signed in: the token is the wizard's, and RW020 follows
        assertTrue(StandInNetwork.idleUntil(() -> host.getNavController().getCurrentDestination().getId() == R.id.RW020));
        RestoreViewModel viewModel = new ViewModelProvider(wizard).get(RestoreViewModel.class);
        // The app token that the login returned in EXTRA_WEBAPI_APP_TOKEN must be the one the
        // wizard's interactor now holds.
        assertEquals(shadowOf(login).getResultIntent().getStringExtra("EXTRA_WEBAPI_APP_TOKEN"), viewModel.getInteractor().getToken());

        return wizard;
    }
}
