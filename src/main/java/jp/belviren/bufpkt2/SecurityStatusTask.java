/*
 * Refreshes the router's security license state and its notification list into the shared
 * ShareData instance over the native packet protocol. After resolving the router and opening a
 * session, and returning Error_no_target_ap if either is null, it sends two queries in order using
 * the same session values and shared key. The license outcome only affects what gets stored, while
 * the callback reports the notification query's result with a null payload.
 */
package jp.belviren.bufpkt2;

import android.content.Context;

import app.accesspoint.RouterSetting;
import util.BufpktFactory;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.Bufpkt2.ResultCode;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusLicense;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;
import jp.belviren.bufpkt2.PacketApi.ProtocolSession;
import jp.belviren.bufpkt2.PacketApi.ResultCallback;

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
        RouterSetting routerSetting = PacketApi.findTargetAp(context);
        if (routerSetting == null) {
            callback.onResult(PacketResultCode.Error_no_target_ap, null);
            return;
        }

        ProtocolSession protocolSession = PacketApi.openSession(context, routerSetting);
        if (protocolSession == null) {
            callback.onResult(PacketResultCode.Error_no_target_ap, null);
            return;
        }

        // Initialised once per run; both queries below create their own packet object from it.
        BufpktFactory.initialize();

        // Timeout 10 through the remote relay, else 0.
        final int BUFFALO_BUFPKT2_DEBUG_MODE = ShareData.instance.securityFlag ? 10 : 0;
        ShareData shareData = ShareData.instance;

        /* セキュリティライセンスの状態取得 */
        SecurityStatusLicense securityStatusLicense = new SecurityStatusLicense();
        String.format("%08X ", protocolSession.address);
        ResultCode result = ResultCode.fromCode(BufpktFactory.createBufpkt(BUFFALO_BUFPKT2_DEBUG_MODE)
                .queryRequestSecurityStatusLicense(
                        protocolSession.address,
                        routerSetting.tcpPort,
                        protocolSession.credential,
                        protocolSession.macAddress,
                        "", shareData.sharedKey, securityStatusLicense));
        // On success the filled license object is published to ShareData as it is.
        if (result == ResultCode.BUFPKT2_ERROR_SUCCESS) {
            shareData.licenseStatus = securityStatusLicense;
        } else {
            // On failure the object is still stored, with activated set to 2, so licenseStatus is
            // assigned on either path.
            securityStatusLicense.setActivated(2);
            shareData.licenseStatus = securityStatusLicense;
        }
        result.toString();

        /* セキュリティ通知一覧の取得 */
        shareData.securityNotificationList.clear();
        String.format("%08X ", protocolSession.address);
        // result is reassigned here, so the license query's code is not part of what the callback
        // receives.
        result = ResultCode.fromCode(BufpktFactory.createBufpkt(BUFFALO_BUFPKT2_DEBUG_MODE)
                .queryRequestSecurityNotificationList(
                        protocolSession.address,
                        routerSetting.tcpPort,
                        protocolSession.credential,
                        protocolSession.macAddress,
                        "", shareData.sharedKey,
                        shareData.securityNotificationList));
        result.toString();

        // Reports only the notification query's outcome, mapped through toResultCode.
        callback.onResult(PacketApi.toResultCode(result), null);
    }
}
