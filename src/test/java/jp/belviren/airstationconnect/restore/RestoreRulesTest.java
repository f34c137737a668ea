/*
 * Robolectric tests of what the restore wizard relies on. They cover writing wireless settings to
 * the router through RalbeZoClient, listing an account's backups from the web API, failing on a
 * backup that yields no settings, reading offsets in backup dates, and posting reminder
 * notifications from two workers. The web API tests first sign in through VeldeRelLoginActivity
 * and a browser driven by StandInNetwork to get an app token. They set that token on a
 * RestoreViewModel's interactor and upload data sets through DataSetRepository, calling Kotlin
 * suspend functions from Java with BuildersKt.runBlocking. Tests that change RouterState or a web
 * API account put it back afterwards.
 */
package jp.belviren.airstationconnect.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import app.dialog.ZaldeNoConstants;
import app.restore.RestoreViewModel;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import jp.belviren.abaralib.notification.ProductRegistrationNotificationWorker;
import jp.belviren.abaralib.notification.WTBNotActivatedNotificationWorker;
import jp.belviren.abaralib.webapi.models.DataSetList;
import jp.belviren.abaralib.webapi.models.FullDataSet;
import jp.belviren.abaralib.webapi.models.LightDataSet;
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import ralbezo.RalbeZoResult;
import ralbezo.RestoreError;
import repository.DataSetRepository;
import serverstub.WebApiStandIn;
import settings.parse.CommonUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import jp.belviren.ralbezo.Bufpkt2.EBufpkt2Error;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.GroupKey;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate;
import jp.belviren.ralbezo.JNIInterface.Wlan;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;
import jp.belviren.ralbezo.RalbeZoClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import routerstub.RouterState;

/** Rules the restore wizard rests on. */
@RunWith(RobolectricTestRunner.class)
public class RestoreRulesTest {
    /** The router's wireless settings read and written through jp.belviren.ralbezo's client. */
    @Test
    public void settingsUpdateReachesTheRouterOnlyInASession() {
        RouterState router = RouterState.get();
        // ByteBuffer is big-endian by default, so the first of the four address bytes becomes the
        // highest byte of the int.
        int ip = ByteBuffer.wrap(router.lanAddress.getAddress()).getInt();
        RalbeZoClient client = new RalbeZoClient();
        List<APInfo> found = new ArrayList<>();
        // Discovery over TCP fills found with the router's product info, and its name must be the
        // model RouterState holds.
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_SUCCESS, client.getdiscoverreplyTCP(ip, router.tcpPort, new byte[16], router.lanMac, found));
        assertEquals(router.model, found.get(0).getProductName());

        GroupKey key = new GroupKey();
        // The group key is only granted for the right password; the wrong one comes back as
        // BUFPKT2_ERROR_PASSWORD.
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_PASSWORD, client.GetGroupKey(ip, router.tcpPort, new byte[16], router.lanMac, router.userName, "wrong", key));
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_SUCCESS, client.GetGroupKey(ip, router.tcpPort, new byte[16], router.lanMac, router.userName, router.password, key));

        Wlan wlan = new Wlan();
        // Reads the wireless settings within the session the group key opens. The first Wlinfo
        // entry is the one changed here and later checked against the 2.4 GHz band.
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_SUCCESS, client.queryRequestWlan(ip, router.tcpPort, new byte[16], router.lanMac, "", key.getGroupkey(), wlan));
        Wlinfo info = wlan.getWirelessInfoContainer().get(0);
        String oldSsid = info.getSsid();
        String oldKey = info.getSsidKey();
        info.setSsid("Restored-G");
        info.setSsidKey("restored-key-1");
        // The same SettingsUpdate is sent twice. With a fresh 16-byte array in place of the
        // session's group key it is refused; with the real key, RouterState then shows the new
        // name and key.
        SettingsUpdate update = new SettingsUpdate();
        update.setWlan(wlan);
        ReplyAction reply = new ReplyAction();
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_GROUP_OPEN_ENC_ERROR, client.queryRequestActionSettingsUpdate(ip, router.tcpPort, new byte[16], router.lanMac, "", new byte[16], update, reply));
        assertEquals(EBufpkt2Error.BUFPKT2_ERROR_SUCCESS, client.queryRequestActionSettingsUpdate(ip, router.tcpPort, new byte[16], router.lanMac, "", key.getGroupkey(), update, reply));
        assertEquals(ReplyAction.ActionStatus.ActionSuccessful, reply.getReplyActionStatus());
        assertEquals("Restored-G", router.bands[RouterState.BAND_24G].ssid.ssid);
        assertEquals("restored-key-1", router.bands[RouterState.BAND_24G].ssid.psk_key);

        // Sending the old values through the same update object returns the router to its earlier
        // settings; only the SSID is checked.
        info.setSsid(oldSsid);
        info.setSsidKey(oldKey);
        client.queryRequestActionSettingsUpdate(ip, router.tcpPort, new byte[16], router.lanMac, "", key.getGroupkey(), update, reply);
        assertEquals(oldSsid, router.bands[RouterState.BAND_24G].ssid.ssid);
    }

    /** The wizard's backup list is the signed-in account's data sets on the web API; none for a new account. */
    @Test
    public void theBackupListIsTheAccountsDataSets() throws Exception {
        StandInNetwork.startServers();
        RestoreViewModel owner = new RestoreViewModel(RuntimeEnvironment.getApplication());
        owner.getInteractor().setToken(signIn("owner@example.com", "cloud-pass-1"));
        FullDataSet backup = new FullDataSet("2026-12-19T03:00:00+09:00", FullDataSet.Category.wirelessRouter, "WEM-1266",
                "1.00", "02:1B:6E:4A:C0:10", "SERIAL", "Home router", "setting", "integrity", null, null);
        RalbeZoResult<?, ?> upload = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new DataSetRepository().uploadDataSet(backup, continuation));
        // The upload's data is the new data set's id, and the account's list must contain it.
        String id = (String) upload.getData();
        DataSetList list = listed(owner);
        assertTrue(list.getList().stream().map(LightDataSet::getId).anyMatch(id::equals));

        // The second account's terms version is set only for this test and reset to null in
        // finally. Its list must be empty because nothing was uploaded for it.
        WebApiStandIn.Account newcomer = WebApiStandIn.get().account("newcomer@example.com");
        newcomer.tosAgreeVersion = "1";
        try {
            RestoreViewModel fresh = new RestoreViewModel(RuntimeEnvironment.getApplication());
            fresh.getInteractor().setToken(signIn("newcomer@example.com", "cloud-pass-2"));
            assertTrue(listed(fresh).getList().isEmpty());
        } finally {
            newcomer.tosAgreeVersion = null;
        }
    }

    /**
     * A data set that yields no settings (here plain key=value lines, not encrypted with the user's
     * id) ends in the restore's error, both when read and when restored.
     */
    @Test
    public void aDataSetThatYieldsNoSettingsEndsInTheRestoresError() throws Exception {
        StandInNetwork.startServers();
        RestoreViewModel viewModel = new RestoreViewModel(RuntimeEnvironment.getApplication());
        viewModel.getInteractor().setToken(signIn("owner@example.com", "cloud-pass-1"));
        // Plain key=value lines, only Base64-encoded and not encrypted, so the data set carries no
        // settings the restore can read.
        String lines = "WIFISsid1Multi=Backup-G\nWIFIWPAPSK1Multi=backup-key-24\n";
        FullDataSet backup = new FullDataSet("2026-12-19T03:30:00+09:00", FullDataSet.Category.wirelessRouter, "WEM-1266", "",
                "021B6E4AC010", "", "Home router", android.util.Base64.encodeToString(lines.getBytes("UTF-8"), android.util.Base64.NO_WRAP),
                "integrity", null, null);
        RalbeZoResult<?, ?> upload = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new DataSetRepository().uploadDataSet(backup, continuation));
        viewModel.getSelectedDataSetId().setValue((String) upload.getData());
        // The empty observer keeps the LiveData active while idleUntil polls it for a failure.
        androidx.lifecycle.LiveData<RalbeZoResult<?, ?>> loaded = viewModel.loadBackupInfo(false);
        loaded.observeForever(result -> { });
        assertTrue(StandInNetwork.idleUntil(() -> loaded.getValue() instanceof RalbeZoResult.RalbeZoFailure));
        assertEquals(RestoreError.ImportFailed, loaded.getValue().getError());
        androidx.lifecycle.MutableLiveData<RalbeZoResult<?, ?>> result = new androidx.lifecycle.MutableLiveData<>();
        // restoreSettings is a suspend function that writes its outcome into the given
        // MutableLiveData, which the test then reads.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> viewModel.restoreSettings("Home router", (androidx.lifecycle.MutableLiveData) result, continuation));
        assertEquals(RestoreError.ImportFailed, result.getValue().getError());
        // Removes the uploaded data set from the account, so later backup listings don't include
        // it.
        WebApiStandIn.get().account("owner@example.com").dataSets.removeIf(d -> upload.getData().equals(d.optString("id")));
    }

    /** A backup made in a half-hour time zone keeps its date: "+05:30" is read as five and a half hours. */
    @Test
    public void aBackupDateWithAHalfHourOffsetIsRead() throws Exception {
        // 03:30 minus 5:30 and 07:00 minus 9:00 are both 22:00 UTC the day before, so both strings
        // must give the same millisecond value. Reading +05:30 as five hours would put the first
        // one half an hour later.
        assertEquals(1797631200000L, CommonUtils.Companion.parseDate("2026-12-19T03:30:00+05:30").getTime());
        assertEquals(1797631200000L, CommonUtils.Companion.parseDate("2026-12-19T07:00:00+09:00").getTime());
    }

    /** The reminders RW150 enqueues post their notifications when they run. */
    @Test
    public void theRemindersPostTheirNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Created first, so the channel id passed as input names a real channel.
        nm.createNotificationChannel(new NotificationChannel("restore", "Restore", NotificationManager.IMPORTANCE_DEFAULT));
        // Input for the not-activated reminder: channel and icon, an opaque ARGB colour, the tap
        // target as an Intent URI string, and the model and MAC that the text is formatted with.
        Data wtb = new Data.Builder().putString("INPUT_KEY_CHANNEL_ID", "restore").putInt("INPUT_KEY_ICON_ID", android.R.drawable.stat_notify_sync)
                .putInt("INPUT_KEY_COLOR_ARGB", 0xff2060c0).putString("INPUT_KEY_DST_INTENT", new Intent(Intent.ACTION_MAIN).toUri(0))
                .putString("INPUT_KEY_WTB_VERSION", "V1").putString("INPUT_KEY_WTB_TYPE", "Basic")
                .putString("INPUT_KEY_MODEL", "WEM-1266").putString("INPUT_KEY_MAC", "02:1B:6E:4A:C0:10").build();
        // doWork runs synchronously here; the posted notification is then looked up by the
        // worker's NOTIFICATION_ID.
        assertTrue(new WTBNotActivatedNotificationWorker(context, params(wtb)).doWork() instanceof ListenableWorker.Result.Success);
        Notification n = shadowOf(nm).getNotification(WTBNotActivatedNotificationWorker.NOTIFICATION_ID);
        assertEquals(context.getString(jp.belviren.airstationconnect.R.string.wtb_not_activated_notification_text, "WEM-1266", "02:1B:6E:4A:C0:10"),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The registration reminder gets only a channel and an icon, and its notification must
        // land on that channel.
        assertTrue(new ProductRegistrationNotificationWorker(context, params(new Data.Builder().putString("INPUT_KEY_CHANNEL_ID", "restore")
                .putInt("INPUT_KEY_ICON_ID", android.R.drawable.stat_notify_sync).build())).doWork() instanceof ListenableWorker.Result.Success);
        assertEquals("restore", shadowOf(nm).getNotification(ProductRegistrationNotificationWorker.NOTIFICATION_ID).getChannelId());
    }

    /**
     * Hand-built WorkerParameters for calling doWork directly: the given input, a random id, no
     * tags, two zero counts, a single-thread executor and an empty coroutine context, with the
     * remaining collaborators null.
     */
    private static WorkerParameters params(Data input) {
        return new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0,
                Executors.newSingleThreadExecutor(), EmptyCoroutineContext.INSTANCE, null, null, null, null);
    }

    /**
     * VeldeRelLoginActivity starts a browser activity for result, and StandInNetwork completes the
     * sign-in in it. The activity then finishes with the app token in its result Intent, which
     * this returns.
     */
    private static String signIn(String mail, String password) throws Exception {
        StandInNetwork.installBrowser(RuntimeEnvironment.getApplication());
        // activities other tests started are still queued; the sign-in's own start comes after them
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        VeldeRelLoginActivity login = Robolectric.buildActivity(VeldeRelLoginActivity.class, VeldeRelLoginActivity.createIntent(
                RuntimeEnvironment.getApplication(), new VeldeRelLoginActivity.LoginParams(ZaldeNoConstants.INSTANCE.getOauthConfig(), false, null))).setup().get();
        assertTrue(StandInNetwork.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null));
        // The browser sign-in must answer with HTTP 302, a redirect.
        assertEquals(302, StandInNetwork.signInThroughBrowser(login, mail, password));
        assertTrue(StandInNetwork.idleUntil(login::isFinishing));
        return shadowOf(login).getResultIntent().getStringExtra("EXTRA_WEBAPI_APP_TOKEN");
    }

    /**
     * startRestore(true) fetches the account's backup list; this waits for a success and returns
     * its DataSetList.
     */
    private static DataSetList listed(RestoreViewModel viewModel) throws Exception {
        androidx.lifecycle.LiveData<RalbeZoResult<?, ?>> result = viewModel.startRestore(true);
        assertTrue(StandInNetwork.idleUntil(() -> result.getValue() instanceof RalbeZoResult.RalbeZoSuccess));
        return (DataSetList) result.getValue().getData();
    }
}
