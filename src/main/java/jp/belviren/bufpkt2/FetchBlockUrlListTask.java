/*
 * Reloads one of two block-URL lists from the router into ShareData: listKind 0 fills apList, and
 * any other value fills clientList. The chosen list is cleared and then filled in place by the
 * native call, so other holders of the same ArrayList see the new contents. The callback receives
 * only the mapped call code with null data, and callers read the list itself from ShareData.
 */
package jp.belviren.bufpkt2;

import android.content.Context;

import java.util.ArrayList;

import app.accesspoint.RouterSetting;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import util.BufpktFactory;

/**
 * ルーターから禁止サイトリストを取得するタスク
 */
public final class FetchBlockUrlListTask implements Runnable {
    public final Context context;
    public final PacketApi.ResultCallback callback;
    public final int listKind;
    
    public FetchBlockUrlListTask(Context context, PacketApi.ResultCallback callback, int listKind) {
        this.context = context;
        this.callback = callback;
        this.listKind = listKind;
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
        // Only 0 selects the primary query. For example, 1 and -1 both select the secondary list.
        if (this.listKind == 0) {
            ArrayList<SecurityBlockURLDetail> outData = ad.apList;
            // Because the list is cleared first, its old entries are gone even if the query that
            // follows fails.
            outData.clear();
            Bufpkt2 bufpkt = BufpktFactory.createBufpkt(bApp ? 10 : 0);
            String.format("%08X ", session.address);
            errcode = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestSecurityBlockURLList(session.address, router.tcpPort, session.credential, session.macAddress, "", ad.sharedKey, outData));
        } else {
            ArrayList<SecurityBlockURLDetail> outData = ad.clientList;
            outData.clear();
            Bufpkt2 bufpkt = BufpktFactory.createBufpkt(bApp ? 10 : 0);
            String.format("%08X ", session.address);
            errcode = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestSecurityBlockURLSecondaryList(session.address, router.tcpPort, session.credential, session.macAddress, "", ad.sharedKey, outData));
        }
        
        errcode.toString();
        // No reply status exists for these list queries, so only the call code reaches the
        // callback, on both success and failure.
        callback.onResult(PacketApi.toResultCode(errcode), null);
    }
}
