/*
 * Posts a high-importance notification with the given title and text; tapping it opens an activity
 * through a one-shot pending intent. Each call creates or refreshes a fixed notification channel.
 * Each call also posts under notification id 0, so a new call replaces any notification posted
 * earlier.
 */
package app.dialog;

import jp.belviren.airstationconnect.R;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import jp.belviren.airstationconnect.security.ActivityEventReceiver;

public final class NotificationHelper {
    public static void showNotification(Context context, String title, String text) {
        PendingIntent contentIntent;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service nothing is posted, and the call returns silently.
        if (notificationManager == null) {
            return;
        }

        contentIntent = PendingIntent.getActivity(context,
                0,
                ActivityEventReceiver.createIntent(1, context),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "ZaldeNoConnectNotify");
        notification.setSmallIcon(R.mipmap.ic_notification);
        notification.setContentTitle(title);
        notification.setContentText(text);
        // Auto-cancel removes the notification once the user taps it.
        notification.setAutoCancel(true);
        notification.setSound(defaultUri);
        notification.setContentIntent(contentIntent);
        notification.setDefaults(4);

        // The channel is built with sound, lights and vibration turned off.
        NotificationChannel channel = new NotificationChannel("ZaldeNoConnectNotify", "ZaldeNo connect", NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(null, null);
        channel.enableLights(false);
        channel.enableVibration(false);
        notificationManager.createNotificationChannel(channel);
        notificationManager.notify(0, notification.build());
    }
}
