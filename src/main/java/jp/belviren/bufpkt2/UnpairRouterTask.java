/*
 * Removes this app's pairing from the router, after first asking the router which app it reports
 * as paired. If the paired ID is empty, it reports Success without sending anything more. If the
 * ID belongs to another app, it clears the local match flag and SECURITY_HOSTID and reports
 * Error_not_paired_with_this_app. If the ID matches this app, a second Bufpkt2 on the same session
 * sends the unpair action with that ID. When the router answers ActionSuccessful, it clears the
 * match flag and the host ID.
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
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusPairing;
import app.mesh.SwitchPairingCallback;

/**
 * ルーターとアンペアするタスク
 */
public final class UnpairRouterTask implements Runnable {
    public final Context context;
    public final SwitchPairingCallback callback;
    
    public UnpairRouterTask(Context context, SwitchPairingCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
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
        
        // security status pairing
        BufpktFactory.initialize();
        // The status query's factory argument is 10 when securityFlag is set and 0 otherwise,
        // while the unpair step below always uses 10.
        boolean app = ShareData.instance.securityFlag;

        Bufpkt2.ResultCode errcode;
        ShareData ad = ShareData.instance;
        ReplyAction reply = new ReplyAction();
        // data receives the status query's result, and reply is used only by the later unpair
        // action.
        SecurityStatusPairing data = new SecurityStatusPairing();
        Bufpkt2 bufpkt = BufpktFactory.createBufpkt(app ? 10 : 0);
        String.format("%08X ", session.address);
        errcode = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestSecurityStatusPairing(session.address, router.tcpPort, session.credential, session.macAddress, "", ad.sharedKey, data));
        
        // A failed status query is mapped and reported, and nothing local changes.
        if (errcode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            callback.onResult(PacketApi.toResultCode(errcode), null);
            return;
        }
        
        String pairedAppId = new String(data.getAppid()).trim();
        if (pairedAppId.equals("")) {
            // ペアリング済みのAppIDがないため、アンペアリングせずに、成功応答する
            callback.onResult(PacketApi.PacketResultCode.Success, null);
            // When nothing is paired the result counts as success, and the match flag and host ID
            // are left as they are.
            return;
        }
        
        // APP IDの読み込み
        String [] info = Constants.getAppInfo(context);
        // The current ID is empty when app info is null or short, so any non-empty paired ID then
        // takes the mismatch branch.
        String currentAppId = (info != null && info.length >= 2) ? info[0] : "";
        
        // For example, router "B2" with app "A1" is a mismatch: the local state is cleared, but
        // the router keeps its pairing with the other app.
        if (!pairedAppId.equals(currentAppId)) {
            // The paired and app-paired flags are the one SECURITY_IS_PAIRED.
            DeviceIdUtil.setAppIdMatched(context, false);
            // The host ID is reset with a synchronous commit() before the error is reported.
            PreferenceManager.getDefaultSharedPreferences(context) .edit().putString("SECURITY_HOSTID" , "").commit();
            callback.onResult(PacketApi.PacketResultCode.Error_not_paired_with_this_app, null);
            return;
        }
        
        // ルータとアンペアする
        Bufpkt2 unpairBufpkt = BufpktFactory.createBufpkt(10);
        // The unpair step builds its own Bufpkt2 with a fixed factory argument of 10.
        String.format("%08X ", session.address);
        // The router-reported ID is sent, which at this point equals the current ID, encoded with
        // the default charset.
        errcode = Bufpkt2.ResultCode.fromCode(unpairBufpkt.queryRequestActionSecurityUnpairing(session.address, router.tcpPort, session.credential, session.macAddress, "", ad.sharedKey, pairedAppId.getBytes(), reply));
        
        Objects.toString(reply.getReplyActionStatus());
        if (errcode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            callback.onResult(PacketApi.toResultCode(errcode), null);
            return;
        }
        // The callback fires before the local reset, and only ActionSuccessful clears the match
        // flag and SECURITY_HOSTID afterwards.
        callback.onResult(PacketApi.fromReplyStatus(reply.getReplyActionStatus()), null);
        
        // pairing削除に成功したら、設定を保存
        if( reply.getReplyActionStatus() == ReplyAction.ActionStatus.ActionSuccessful ) {
            // pair　削除した とセットする
            // The paired and app-paired flags are the one SECURITY_IS_PAIRED.
            DeviceIdUtil.setAppIdMatched(context, false);
            // ルータのIDリセット
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SECURITY_HOSTID", "").commit();
        }
    }
}
