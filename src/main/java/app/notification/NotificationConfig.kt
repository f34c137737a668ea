package app.notification

import android.content.Intent

/** How the wizards' reminders post: their channel, small icon, colour and the screen a tap opens. */
class NotificationConfig(
    val channelId: String,
    val iconId: Int,
    val colorArgb: Int,
    val dstIntent: Intent?
)
