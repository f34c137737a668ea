/*
 * A WorkManager worker that posts a fixed-text reminder notification styled from its input data.
 * The channel id is required: without it the work fails and nothing is posted.
 */
package jp.belviren.abaralib.notification

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import jp.belviren.abaralib.R

/**
 * Reminder, some hours after a restore, to register the product. Input: channel, small icon and
 * colour.
 */
class ProductRegistrationNotificationWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        val channelId = inputData.getString("INPUT_KEY_CHANNEL_ID") ?: return Result.failure()
        // Icon and colour fall back to 0 when their keys are absent, and auto-cancel removes the
        // notification once it is tapped.
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(inputData.getInt("INPUT_KEY_ICON_ID", 0))
            .setColor(inputData.getInt("INPUT_KEY_COLOR_ARGB", 0))
            .setContentTitle(applicationContext.getString(R.string.product_registration_notification_title))
            .setContentText(applicationContext.getString(R.string.product_registration_notification_text))
            .setAutoCancel(true)
            .build()
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting under the fixed NOTIFICATION_ID replaces this worker's earlier reminder instead
        // of adding another. Its id differs from the web threat blocker worker's, so both
        // notifications can show at once.
        manager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    companion object {
        const val NOTIFICATION_ID = 1402
    }
}
