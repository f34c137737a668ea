/*
 * A WorkManager worker that posts a notification whose tap opens a screen described by an Intent
 * URI in its input. The blocker's version and type and the router's model and MAC ride along as
 * extras. The work fails before anything is posted if either the channel id or the URI is missing.
 */
package jp.belviren.abaralib.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import jp.belviren.abaralib.R

/**
 * Reminder, some time after a restore, that the restored router's web threat blocker licence is
 * not activated yet. Input: channel, small icon, colour, the screen a tap opens (an Intent URI),
 * the blocker's version and edition, the router's model and LAN MAC.
 */
class WTBNotActivatedNotificationWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        val channelId = inputData.getString("INPUT_KEY_CHANNEL_ID") ?: return Result.failure()
        val dstIntent = inputData.getString("INPUT_KEY_DST_INTENT") ?: return Result.failure()
        // Model and MAC default to empty strings, so the text and the extras still build when they
        // are absent.
        val model = inputData.getString("INPUT_KEY_MODEL") ?: ""
        val mac = inputData.getString("INPUT_KEY_MAC") ?: ""
        // Flag 0 parses the string as a plain intent URI. The version and type extras are passed
        // on even when they are null.
        val intent = Intent.parseUri(dstIntent, 0)
            .putExtra("INPUT_KEY_WTB_VERSION", inputData.getString("INPUT_KEY_WTB_VERSION"))
            .putExtra("INPUT_KEY_WTB_TYPE", inputData.getString("INPUT_KEY_WTB_TYPE"))
            .putExtra("INPUT_KEY_MODEL", model)
            .putExtra("INPUT_KEY_MAC", mac)
        // NOTIFICATION_ID doubles as the request code. FLAG_UPDATE_CURRENT puts the new extras
        // into a matching pending intent that already exists, and FLAG_IMMUTABLE stops senders
        // from filling it in.
        val tap = PendingIntent.getActivity(
            applicationContext, NOTIFICATION_ID, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(inputData.getInt("INPUT_KEY_ICON_ID", 0))
            .setColor(inputData.getInt("INPUT_KEY_COLOR_ARGB", 0))
            .setContentTitle(applicationContext.getString(R.string.wtb_not_activated_notification_title))
            .setContentText(applicationContext.getString(R.string.wtb_not_activated_notification_text, model, mac))
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting under this id again replaces the earlier notification from this worker rather
        // than stacking a second one.
        manager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    companion object {
        const val NOTIFICATION_ID = 1401
    }
}
