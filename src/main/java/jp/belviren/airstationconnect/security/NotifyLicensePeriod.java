/*
 * Runs a periodic background check that warns the user as a license expiry date approaches.
 * scheduleLicenseCheck enqueues one unique 12-hour job unless an unfinished one exists, and
 * WorkManager then calls doWork on its own thread. Each run reads the expiry time and the last
 * notified milestone from default shared preferences. It then takes the first reached milestone
 * after that marker, checking the expiry day, then 15 days before, then 31 days before, stores it,
 * posts a notification and broadcasts an in-app event.
 */
package jp.belviren.airstationconnect.security;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.dialog.NotificationHelper;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.AppEventReceiver;

import util.DeviceIdUtil;

public class NotifyLicensePeriod extends Worker {
    public final Context context;

    public NotifyLicensePeriod(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    public static void scheduleLicenseCheck(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        if (workManager == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
        }
        try {
            // get blocks until WorkManager answers; any failure or interruption is swallowed by
            // the catch below and scheduling goes ahead.
            List<WorkInfo> workList = workManager.getWorkInfosForUniqueWork("NotifyLicensePeriod").get();
            if (workList != null) {
                for (WorkInfo workInfo : workList) {
                    Objects.toString(workInfo.getState());
                    // an active work already exists
                    if (workInfo.getState() != WorkInfo.State.BLOCKED && workInfo.getState() != WorkInfo.State.CANCELLED && workInfo.getState() != WorkInfo.State.FAILED) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Every 12 h, with a flex of the whole 12 h interval, so a run may fall anywhere within
        // each period.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(NotifyLicensePeriod.class, 12L, TimeUnit.HOURS, 12L, TimeUnit.HOURS)
                .addTag("NotifyLicensePeriod").build();
        // KEEP leaves any pending work under the same unique name untouched instead of replacing
        // it.
        workManager.enqueueUniquePeriodicWork("NotifyLicensePeriod", ExistingPeriodicWorkPolicy.KEEP, workRequest);
    }

    @Override // androidx.work.Worker
    public final Result doWork() {
        Calendar currentDate = Calendar.getInstance();
        Object[] objArr = new Object[3];
        // Calendar field 1 is YEAR, 2 is the zero-based MONTH (hence + 1) and 5 is DAY_OF_MONTH.
        objArr[0] = Integer.valueOf(currentDate.get(1));
        objArr[1] = Integer.valueOf(currentDate.get(2) + 1);
        objArr[2] = Integer.valueOf(currentDate.get(5));
        String.format("doWork notify nowDate = %d/%d/%d", objArr);
        long nowDate = currentDate.getTimeInMillis();
        // SECURITY_NOTIFY_EXPIRE_DATE holds the milestone last notified; it reads 0 when unset, so
        // any reached milestone counts as new.
        long notifiedDate = PreferenceManager.getDefaultSharedPreferences(this.context).getLong("SECURITY_NOTIFY_EXPIRE_DATE", 0L);
        currentDate.setTimeInMillis(notifiedDate);
        String.format("doWork notify notifiedDate = %d/%d/%d", Integer.valueOf(currentDate.get(1)), Integer.valueOf(currentDate.get(2) + 1), Integer.valueOf(currentDate.get(5)));
        long expireDate = PreferenceManager.getDefaultSharedPreferences(this.context).getLong("SECURITY_EXPIRE_DATE", 0L);
        currentDate.setTimeInMillis(expireDate);
        String.format("doWork notify expireDate = %d/%d/%d", Integer.valueOf(currentDate.get(1)), Integer.valueOf(currentDate.get(2) + 1), Integer.valueOf(currentDate.get(5)));
        // 86400000 ms is one day: once now is more than a day past the expiry time, cancelAllWork
        // stops every WorkManager job of the app, this one included, yet this run still goes on to
        // the milestone checks below.
        if (nowDate > 86400000 + expireDate) {
            WorkManager workManager = WorkManager.getInstance(this.context);
            if (workManager != null) {
                workManager.cancelAllWork();
            } else {
                throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
            }
        }
        currentDate.setTimeInMillis(expireDate);
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this snaps the
        // expiry time to its local midnight.
        currentDate.set(11, 0);
        currentDate.set(12, 0);
        currentDate.set(13, 0);
        currentDate.set(14, 0);
        String.format("doWork [today] date = %d/%d/%d", Integer.valueOf(currentDate.get(1)), Integer.valueOf(currentDate.get(2) + 1), Integer.valueOf(currentDate.get(5)));
        // leaving this block early skips the notification
        notifyBlock:
        {
            // A milestone fires when it is later than the stored marker and already reached.
            // Example: expiry at midnight of day E, marker 0, now E minus 10 days: day E is not
            // reached, but E minus 15 is, so it is stored and notified; later runs find it no
            // longer later than the marker, and E minus 31 lies before the marker, so nothing
            // fires again until day E.
            if (notifiedDate < currentDate.getTimeInMillis() && currentDate.getTimeInMillis() <= nowDate) {
                long todayMillis = currentDate.getTimeInMillis();
                SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                editor2.putLong("SECURITY_NOTIFY_EXPIRE_DATE", todayMillis);
                // commit writes the marker synchronously before the notification, so a later run
                // cannot repeat this milestone.
                editor2.commit();
            } else {
                currentDate.setTimeInMillis(expireDate);
                currentDate.set(11, 0);
                currentDate.set(12, 0);
                currentDate.set(13, 0);
                currentDate.set(14, 0);
                // Field 6 is DAY_OF_YEAR; adding -15 days rolls back across month and year ends.
                currentDate.add(6, -15);
                String.format("doWork [2week] date = %d/%d/%d", Integer.valueOf(currentDate.get(1)), Integer.valueOf(currentDate.get(2) + 1), Integer.valueOf(currentDate.get(5)));
                if (notifiedDate < currentDate.getTimeInMillis() && currentDate.getTimeInMillis() <= nowDate) {
                    long twoWeeksMillis = currentDate.getTimeInMillis();
                    SharedPreferences.Editor editor3 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                    editor3.putLong("SECURITY_NOTIFY_EXPIRE_DATE", twoWeeksMillis);
                    editor3.commit();
                } else {
                    currentDate.setTimeInMillis(expireDate);
                    currentDate.set(11, 0);
                    currentDate.set(12, 0);
                    currentDate.set(13, 0);
                    currentDate.set(14, 0);
                    currentDate.add(6, -31);
                    String.format("doWork [1month] date = %d/%d/%d", Integer.valueOf(currentDate.get(1)), Integer.valueOf(currentDate.get(2) + 1), Integer.valueOf(currentDate.get(5)));
                    // Here the 31-day milestone is either already notified or not yet due, so the
                    // break skips the notification.
                    if (notifiedDate >= currentDate.getTimeInMillis() || currentDate.getTimeInMillis() > nowDate) {
                        break notifyBlock;
                    }
                    long oneMonthMillis = currentDate.getTimeInMillis();
                    SharedPreferences.Editor editor4 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                    editor4.putLong("SECURITY_NOTIFY_EXPIRE_DATE", oneMonthMillis);
                    editor4.commit();
                }
            }
            // The text shows the expiry date itself, formatted as year/month/day without zero
            // padding, whichever milestone fired.
            String notifyDate = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(new Date(expireDate));
            String title = this.context.getString(R.string.trial_edition_title);
            NotificationHelper.showNotification(this.context, title, this.context.getString(R.string.notify_license_expire, notifyDate));
            DeviceIdUtil.setLicenseNotified(this.context, true);
            int eventId = AppEventReceiver.DEFAULT_EVENT_ID;
            Intent event = new Intent("jp.belviren.airstationconnect.ACTION_INVOKED");
            event.putExtra("EventID", 1L);
            // setPackage limits the broadcast to receivers inside this app; EventID is sent as a
            // long 1.
            event.setPackage(this.context.getPackageName());
            this.context.sendBroadcast(event);
        }
        // Every path reports success, so WorkManager keeps the periodic schedule unless it was
        // cancelled above.
        return Result.success();
    }
}
