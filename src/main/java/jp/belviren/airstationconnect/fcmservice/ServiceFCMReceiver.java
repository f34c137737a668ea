/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is passed to a background
 * thread. Each incoming message shows a system notification, flags through DeviceIdUtil that a
 * message arrived, and then broadcasts an in-app event.
 */
package jp.belviren.airstationconnect.fcmservice;

import app.support.ResultDispatchRunnable;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

import app.dialog.NotificationHelper;

import util.DeviceIdUtil;

public class ServiceFCMReceiver extends FirebaseMessagingService {
    public static final int INITIAL_VALUE = 0;

    /**
     * 新しいトークンが生成されたときの処理
     *
     * @param token FCM登録トークン
     */
    @Override
    public final void onNewToken(String token) {
        // An empty token is dropped, and no thread is started for it.
        if (token.isEmpty()) {
            return;
        }

        // Thread生成
        Thread thread = new Thread(new ResultDispatchRunnable(14, this, token));
        // スレッド開始
        thread.start();
    }

    /**
     * FCM メッセージを受信した場合に呼び出される
     *
     * @param remoteMessage メッセージデータ
     */
    @Override
    public final void onMessageReceived(final RemoteMessage remoteMessage) {
        remoteMessage.getFrom();

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Objects.toString(remoteMessage.getData());
            // If a message carries both a data payload and a notification payload, two
            // notifications are shown, one for each. A data map without "title" or "body" keys
            // passes null for that text.
            NotificationHelper.showNotification(this, remoteMessage.getData().get("title"), remoteMessage.getData().get("body"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            remoteMessage.getNotification().getTitle();
            remoteMessage.getNotification().getBody();
            NotificationHelper.showNotification(this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }

        Context context = getApplicationContext();
        // The received flag is set even when the message has neither payload.
        DeviceIdUtil.setMessageReceived(context, true);

        // イベントの生成
        Intent invokeIntent = new Intent("jp.belviren.airstationconnect.ACTION_INVOKED");
        long event = 1L;
        // EventID is stored as a long, so receivers must read it with getLongExtra.
        invokeIntent.putExtra("EventID", event);
        // setPackage limits delivery to receivers inside this app's own package.
        invokeIntent.setPackage(this.getPackageName());
        sendBroadcast(invokeIntent);
    }
}
