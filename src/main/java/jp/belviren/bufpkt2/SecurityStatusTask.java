package jp.belviren.bufpkt2;

import android.content.Context;

import app.accesspoint.RouterSetting;
import devicesetup.ResultCallback;
import factory.BufpktFactory;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.Bufpkt2.ResultCode;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusLicense;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;
import jp.belviren.bufpkt2.PacketApi.ProtocolSession;
import mapper.ResultMapper;

/**
 * Refreshes the license state and the notification list in ShareData from the target router. Only
 * the second query's result is reported.
 */
public final class SecurityStatusTask implements Runnable {

    public final Context context;
    public final ResultCallback callback;

    public SecurityStatusTask(
            Context context,
            ResultCallback callback) {

        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        RouterSetting routerSetting = PacketApi.getRouter(context);
        // A missing router and a missing session both report Error_no_target_ap before any query.
        if (routerSetting == null) {
            callback.onComplete(PacketResultCode.Error_no_target_ap, null);
            return;
        }

        ProtocolSession protocolSession = PacketApi.getSession(context, routerSetting);
        if (protocolSession == null) {
            callback.onComplete(PacketResultCode.Error_no_target_ap, null);
            return;
        }

        BufpktFactory.init();

        // Debug level 10 when debug mode is on, else 0.
        final int BUFFALO_BUFPKT2_DEBUG_MODE = ShareData.instance.debugMode ? 10 : 0;
        ShareData shareData = ShareData.instance;

        /* セキュリティライセンスの状態取得 */
        SecurityStatusLicense securityStatusLicense = new SecurityStatusLicense();
        String.format("%08X ", protocolSession.sessionId);
        ResultCode result = ResultMapper.toErrorCode(BufpktFactory.create(BUFFALO_BUFPKT2_DEBUG_MODE)
                .queryRequestSecurityStatusLicense(
                        protocolSession.sessionId,
                        routerSetting.securityType,
                        shareData.appKey,
                        protocolSession.sessionKey,
                        "", shareData.appKey, securityStatusLicense));
        if (result == ResultCode.BUFPKT2_ERROR_SUCCESS) {
            shareData.securityStatusLicense = securityStatusLicense;
        } else {
            // On failure the object is still stored, with activated set to 2, so ShareData never
            // keeps the previous license object after this runs.
            securityStatusLicense.setActivated(2);
            shareData.securityStatusLicense = securityStatusLicense;
        }
        result.toString();

        /* セキュリティ通知一覧の取得 */
        shareData.securityNotificationList.clear();
        String.format("%08X ", protocolSession.sessionId);
        // The list is cleared first, so a failed query never leaves earlier entries in it.
        result = ResultCode.fromCode(BufpktFactory.create(BUFFALO_BUFPKT2_DEBUG_MODE)
                .queryRequestSecurityNotificationList(
                        protocolSession.sessionId,
                        routerSetting.securityType,
                        protocolSession.sessionToken,
                        protocolSession.sessionKey,
                        "", shareData.appKey,
                        shareData.securityNotificationList));
        result.toString();

        // The license query's result never affects the callback.
        callback.onComplete(PacketApi.fromErrorCode(result), null);
    }
}
