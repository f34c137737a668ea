/*
 * Sends the security-enable action with three flags to the router. When the router answers
 * ActionSuccessful, it copies the same three values into ShareData, so the app's view matches what
 * the router accepted. It uses the shared flow of target router, session, native query, then
 * mapping either the call code or the reply status for the callback. A failing call or any other
 * reply status leaves ShareData unchanged.
 */
package jp.belviren.bufpkt2;

import android.content.Context;

import java.util.Objects;

import app.accesspoint.RouterSetting;
import util.BufpktFactory;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;

/**
 * セキュリティ機能の有効設定タスク
 */
public final class EnableSecurityTask implements Runnable {
    public final Context context;
    public final PacketApi.ResultCallback callback;
    public final Boolean licensed;
    public final Boolean notified;
    public final Boolean updateAvailable;
    
    /**
     * The three boxed Booleans pass unchanged both to the native query and, on success, into
     * ShareData.
     */
    public EnableSecurityTask(Context context, PacketApi.ResultCallback callback, Boolean licensed, Boolean notified, Boolean updateAvailable) {
        this.context = context;
        this.callback = callback;
        this.licensed = licensed;
        this.notified = notified;
        this.updateAvailable = updateAvailable;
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
        
        BufpktFactory.initialize();
        boolean bApp = ShareData.instance.securityFlag;
        
        Bufpkt2.ResultCode errcode;
        ShareData ad = ShareData.instance;
        ReplyAction reply = new ReplyAction();
        Bufpkt2 bufpkt = BufpktFactory.createBufpkt(bApp ? 10 : 0);
        String.format("%08X ", session.address);
        // The native call takes notified before licensed, which is the reverse of the
        // constructor's order, so keep this argument order when editing.
        errcode = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestActionSecurityEnable(session.address, router.tcpPort, session.credential, session.macAddress, "", ad.sharedKey, notified, licensed, updateAvailable, reply) );
        
        Objects.toString(reply.getReplyActionStatus());
        if (errcode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            callback.onResult(PacketApi.toResultCode(errcode), null);
            return;
        }
        callback.onResult(PacketApi.fromReplyStatus(reply.getReplyActionStatus()), null);
        
        // 成功したら設定値を保持する
        if( reply.getReplyActionStatus() == ReplyAction.ActionStatus.ActionSuccessful ) {
            // These assignments run after the callback has already fired, so a listener reading
            // ShareData inside onResult still sees the previous values.
            ad.licensed = this.licensed;
            ad.notified = this.notified;
            ad.updateAvailable = this.updateAvailable;
        }
    }
}
