/*
 * Pairs this app with the router. Before any network work, it makes sure a stored app ID exists.
 * It takes the ID from Constants.getAppId, or else loads one and saves it, and fails with
 * Error_cant_get_appid if none can be had. It then needs app info with at least two entries, and
 * sends the first entry as the pairing ID. When the router answers ActionSuccessful, it marks the
 * app as matched and stores the router's LAN IP and MAC as the last login router.
 */
package jp.belviren.bufpkt2;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Objects;

import app.accesspoint.RouterSetting;
import constants.Constants;
import util.BufpktFactory;
import util.DeviceIdUtil;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;

/**
 * ルーターとペアリングするタスク
 */
public final class PairRouterTask implements Runnable {
    public final Context context;
    public final PacketApi.ResultCallback callback;
    
    public PairRouterTask(Context context, PacketApi.ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        Constants constants = Constants.instance;
        String appId = Constants.getAppId(context);
        // A null or empty stored ID triggers a load, and a loaded ID is saved so that later runs
        // find it directly.
        if (appId == null || appId.isEmpty()) {
            appId = constants.loadAppId();
            // loadAppId's result is checked only with isEmpty(), so that method is relied on to
            // return non-null.
            if (appId.isEmpty()) {
                callback.onResult(PacketApi.PacketResultCode.Error_cant_get_appid, null);
                return;
            }
            Constants.saveAppId(context, appId);
        }
        
        // Needs at least two entries. For example, ["id", "1.0"] passes, while ["id"] fails with
        // the same code as a missing app ID.
        String[] info = Constants.getAppInfo(context);
        if (info == null || info.length < 2) {
            callback.onResult(PacketApi.PacketResultCode.Error_cant_get_appid, null);
            return;
        }
        
        String appId2 = info[0];
        String appVersion = info[1];
        
        RouterSetting router = PacketApi.findTargetAp(context);
        if (router == null) {
            callback.onResult(PacketApi.PacketResultCode.Error_no_target_ap, null);
            return;
        }
        
        PacketApi.ProtocolSession session = PacketApi.openSession(context, router);
        if (session == null) {
            callback.onResult(PacketApi.PacketResultCode.Error_no_target_ap, null);
            return;
        }
        
        BufpktFactory.initialize();
        ShareData ad = ShareData.instance;
        ReplyAction reply = new ReplyAction();
        // The factory argument here is always 10, whatever ShareData's securityFlag holds.
        Bufpkt2 bufpkt = BufpktFactory.createBufpkt(10);
        
        short appType = 1;
        
        String.format("%08X ", session.address);
        // The ID is encoded with the platform default charset, and appType is passed as a short.
        Bufpkt2.ResultCode errcode = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestActionSecurityPairing(session.address, router.tcpPort, session.credential, session.macAddress, "", ad.sharedKey, appId2.getBytes(), appType, reply));
        
        Objects.toString(reply.getReplyActionStatus());
        if (errcode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            callback.onResult(PacketApi.toResultCode(errcode), null);
            return;
        }
        // The callback runs before the local pairing state is saved, and that state is saved only
        // for ActionSuccessful.
        callback.onResult(PacketApi.fromReplyStatus(reply.getReplyActionStatus()), null);
        
        // pairing 保存処理
        if( reply.getReplyActionStatus() == ReplyAction.ActionStatus.ActionSuccessful ) {
            // pair 済みとセットする
                        DeviceIdUtil.setAppIdMatched(context, true);
            
            //ペアリング済みのルータとして保存
            String routerIp = router.lanIpAddress;
            // Both keys use synchronous commit(), each in its own edit, and the IP is written
            // before the MAC.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("LAST_LOGIN_ROUTER_IP" , routerIp).commit();
            String routerMac = router.lanMacAddress;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("LAST_LOGIN_ROUTER_MAC" , routerMac).commit();
        }
    }
}
