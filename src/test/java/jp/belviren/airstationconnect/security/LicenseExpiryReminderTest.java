/*
 * Checks the licence-expiry reminder. When the app signs in to a router whose licence is activated
 * and expires in 15 days, the expiry is stored in the default preferences and the reminder is
 * scheduled as a 12-hour periodic unique work. A notification then carries the expiry date and
 * sets the notified flag. The router singleton's licence fields are changed before the sign-in and
 * restored in finally. If the scheduled work has not posted anything yet, the worker's doWork is
 * run directly with hand-built parameters.
 */
package jp.belviren.airstationconnect.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import kotlin.coroutines.EmptyCoroutineContext;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.setupwizard.SetupWizardTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import routerstub.RouterState;
import jp.belviren.airstationconnect.StandInNetwork;

@RunWith(RobolectricTestRunner.class)
public class LicenseExpiryReminderTest {
    @Test
    public void signingInToARouterWhoseLicenceExpiresIn15DaysPostsTheReminder() throws Exception {
        RouterState router = RouterState.get();
        int activated = router.licenseActivated;
        long expire = router.licenseExpireDate;
        // The expiry is kept in milliseconds, the router is given seconds, and the app stores
        // whole-second milliseconds; for example 1234567 ms becomes 1234 s on the router, and
        // 1234000 ms is expected back in preferences.
        long expiry = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(15);
        try {
            // no reminder work left over from an earlier sign-in in this process
            WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().getResult().get();
            WorkManager.getInstance(RuntimeEnvironment.getApplication()).pruneWork().getResult().get();
            // The licence must be marked activated for the reminder path to apply; the original
            // values saved above are written back in finally.
            router.licenseActivated = 1;
            router.licenseExpireDate = expiry / 1000;
            SetupWizardTest.signedInHome();
            Context context = RuntimeEnvironment.getApplication();
            assertEquals(expiry / 1000 * 1000, PreferenceManager.getDefaultSharedPreferences(context).getLong("SECURITY_EXPIRE_DATE", 0));

            // scheduled with WorkManager as a 12-hour periodic work; its run is the worker's doWork, done here
            // with this application (WorkManager, one per process, keeps the first test's application)
            WorkManager workManager = WorkManager.getInstance(context);
            assertTrue("reminder scheduled", StandInNetwork.idleUntil(() -> scheduled(workManager)));
            // WorkerParameters are built by hand so NotifyLicensePeriod can run outside
            // WorkManager: a random id, empty input data, no tags, a run attempt of 0 and a
            // single-thread executor, with the remaining collaborators left null.
            WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                    new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), EmptyCoroutineContext.INSTANCE,
                    null, null, null, null);
            // The worker is run by hand only when no notification exists yet, so a reminder
            // already posted by the scheduled work is not posted a second time.
            if (shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty()) {
                assertTrue(new NotifyLicensePeriod(context, params).doWork() instanceof ListenableWorker.Result.Success);
            }

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue("reminder posted", StandInNetwork.idleUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty()));
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            // The expected date is formatted as yyyy/M/d in the default locale from the same
            // whole-second value, so it matches what the notification text shows.
            String date = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(new Date(expiry / 1000 * 1000));
            assertEquals(context.getString(R.string.notify_license_expire, date), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SECURITY_LICENSE_NOTIFIED", false));
        } finally {
            router.licenseActivated = activated;
            router.licenseExpireDate = expire;
        }
    }

    /**
     * Returns true only when the unique work "NotifyLicensePeriod" includes an entry tagged with
     * the worker's class name that has a 12-hour repeat interval, and false otherwise; any failure
     * while reading the work infos is rethrown as an AssertionError so the test fails.
     */
    private static boolean scheduled(WorkManager workManager) {
        try {
            for (WorkInfo info : workManager.getWorkInfosForUniqueWork("NotifyLicensePeriod").get()) {
                if (info.getTags().contains(NotifyLicensePeriod.class.getName()) && info.getPeriodicityInfo() != null
                        && info.getPeriodicityInfo().getRepeatIntervalMillis() == TimeUnit.HOURS.toMillis(12)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
