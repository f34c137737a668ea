/*
 * Sends one edited URL-filter entry to the router as an update action and reports the outcome
 * through the callback exactly once. The flow matches the other action tasks: resolve the router,
 * open a session, build a Bufpkt2, then run the native query with the session's address,
 * credential and MAC plus ShareData's shared key. A failing call code is mapped with toResultCode,
 * and otherwise the reply status is mapped with fromReplyStatus. Nothing local is updated, even on
 * success.
 */
package jp.belviren.bufpkt2;

import android.content.Context;

import java.util.Objects;

import app.accesspoint.RouterSetting;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import util.BufpktFactory;

/**
 * ルーターからURLフィルタリングの更新タスク
 */
public final class UpdateBlockUrlTask implements Runnable {
    public final Context context;
    public final PacketApi.ResultCallback callback;
    public final int blockType;
    public final SecurityBlockURLDetail blockUrlDetail;
    
    /**
     * blockType and the detail object are forwarded unchanged, and the entry to update is chosen
     * entirely by what the detail carries.
     */
    public UpdateBlockUrlTask(Context context, PacketApi.ResultCallback callback, int blockType, SecurityBlockURLDetail blockUrlDetail) {
        this.context = context;
        this.callback = callback;
        this.blockType = blockType;
        this.blockUrlDetail = blockUrlDetail;
    }
    
    @Override
    public final void run() {
        RouterSetting router = PacketApi.findTargetAp(context);
        // A missing router and a failed session both report Error_no_target_ap, with null data.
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
        // The factory argument is 10 when ShareData's securityFlag is set, and 0 otherwise.
        Bufpkt2 bufpkt = BufpktFactory.createBufpkt(bApp ? 10 : 0);
        String.format("%08X ", session.address);
        errcode = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestActionSecurityUpdateBlockUrl(session.address, router.tcpPort, session.credential, session.macAddress, "", ad.sharedKey, blockType, blockUrlDetail, reply));
        
        Objects.toString(reply.getReplyActionStatus());
        // Any non-success call code returns here, so the reply status is read only after a
        // successful call.
        if (errcode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            callback.onResult(PacketApi.toResultCode(errcode), null);
            return;
        }
        callback.onResult(PacketApi.fromReplyStatus(reply.getReplyActionStatus()), null);
    }
}
