/*
 * Refreshes seven per-day security statistics entries held in ShareData, querying the router once
 * per day index over one protocol session. After resolving the router and opening the session, and
 * returning Error_no_target_ap if either is null, it clears each day's device list and sends one
 * query for that index. The callback receives a mapped ResultCode with a null payload.
 */
package jp.belviren.bufpkt2;

import android.content.Context;

import app.accesspoint.RouterSetting;
import util.BufpktFactory;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.Bufpkt2.ResultCode;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsDay;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;
import jp.belviren.bufpkt2.PacketApi.ProtocolSession;
import jp.belviren.bufpkt2.PacketApi.ResultCallback;

public final class StatisticsDayTask implements Runnable {

    public final Context context;
    public final ResultCallback callback;

    public StatisticsDayTask(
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

        BufpktFactory.initialize();

        // Timeout 10 through the remote relay, else 0.
        final int timeout = ShareData.instance.securityFlag ? 10 : 0;
        ShareData shareData = ShareData.instance;

        // Stays BUFPKT2_ERROR_FAILURE when ShareData has no dailyStatistics array, so the callback
        // then reports a failure and no query is sent.
        ResultCode result = ResultCode.BUFPKT2_ERROR_FAILURE;
        SecurityStatisticsDay[] securityStatisticsDays;

        // The shared array is updated in place; the loop needs at least seven non-null entries.
        securityStatisticsDays = shareData.dailyStatistics;

        if (securityStatisticsDays != null) {
            /* 日毎のセキュリティ統計情報の取得 */
            for (int i = 0; i < 7; i++) {
                // Each day's device list is emptied just before its query, so no devices from an
                // earlier run remain unless the query supplies them again.
                securityStatisticsDays[i].getDevices().clear();

                String.format("%08X ", protocolSession.address);
                // result is reassigned on each pass, so the callback reports the outcome of the
                // last query, day index 6.
                result = ResultCode.fromCode(BufpktFactory.createBufpkt(timeout)
                        .queryRequestSecurityStatisticsDay(
                                protocolSession.address,
                                routerSetting.tcpPort,
                                protocolSession.credential,
                                protocolSession.macAddress,
                                "", shareData.sharedKey,
                                i, securityStatisticsDays[i]));
            }

            result.toString();
        }

        callback.onResult(PacketApi.toResultCode(result), null);
    }
}
