/*
 * Sends one URL-filter entry to the router as an add action and reports the outcome through the
 * callback exactly once per run. run() resolves the target router and opens a session through
 * PacketApi, then builds a Bufpkt2 from BufpktFactory. It passes the session's address, credential
 * and MAC, plus the shared key held in ShareData, to the native query. A failing call code is
 * mapped with PacketApi.toResultCode; otherwise the router's reply status is mapped with
 * fromReplyStatus. No local state is changed afterwards, even on success.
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
 * ルーターからURLフィルタリングの追加タスク
 */
public final class AddBlockUrlTask  implements Runnable {
    public final Context context;
    public final PacketApi.ResultCallback callback;
    public final int blockType;
    public final SecurityBlockURLDetail blockUrlDetail;
    
    /**
     * The detail object and blockType are forwarded unchanged to the native query, so any
     * validation of them happens outside this class.
     */
    public AddBlockUrlTask(Context context, PacketApi.ResultCallback callback, int blockType, SecurityBlockURLDetail blockUrlDetail) {
        this.context = context;
        this.callback = callback;
        this.blockType = blockType;
        this.blockUrlDetail = blockUrlDetail;
    }
    
    @Override
    public final void run() {
        RouterSetting router = PacketApi.findTargetAp(context);
        // A missing router and a failed session both report Error_no_target_ap, so a caller can't
        // tell the two cases apart.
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
        
        errcode = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestActionSecurityAddBlockUrl(session.address, router.tcpPort, session.credential, session.macAddress, "", ad.sharedKey, blockType, blockUrlDetail, reply ));
        
        Objects.toString(reply.getReplyActionStatus());
        // The reply status is mapped only after the call itself succeeded; a failing call reports
        // its own code and never looks at reply.
        if (errcode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            callback.onResult(PacketApi.toResultCode(errcode), null);
            return;
        }
        callback.onResult(PacketApi.fromReplyStatus(reply.getReplyActionStatus()), null);
    }
}
