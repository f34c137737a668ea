/*
 * Deletes URL-filter entries on the router by ID, reports the result to an ApplyCallback, and then
 * prunes the cached ShareData.apList. It follows the same flow as the other tasks: resolve the
 * router, open a session, run the native query, then map either the call code or the reply status.
 * The cache is touched only after onResult has returned, and only when the router answers
 * ActionSuccessful.
 */
package jp.belviren.bufpkt2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

import app.accesspoint.RouterSetting;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import util.BufpktFactory;
import app.urlfilter.ApplyCallback;

/**
 * ルーターからURLフィルタリング削除のタスク
 */
public final class DeleteBlockUrlsTask implements Runnable {
    public final Context context;
    public final ApplyCallback callback;
    public final int[] blockUrlIds;
    
    /**
     * blockUrlIds must be non-null, because both its length and its contents are dereferenced for
     * the query and again for pruning.
     */
    public DeleteBlockUrlsTask(Context context, ApplyCallback callback, int[] blockUrlIds) {
        this.context = context;
        this.callback = callback;
        this.blockUrlIds = blockUrlIds;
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
        // The ID count sent to the router is simply the array length. For example, {5, 9} sends a
        // count of 2.
        errcode = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestActionSecurityDelBlockUrl(session.address, router.tcpPort, session.credential, session.macAddress, "", ad.sharedKey, blockUrlIds.length, blockUrlIds, reply));
        
        Objects.toString(reply.getReplyActionStatus());
        if (errcode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            callback.onResult(PacketApi.toResultCode(errcode), null);
            return;
        }
        callback.onResult(PacketApi.fromReplyStatus(reply.getReplyActionStatus()), null);
        
        // 削除に成功したIDをキャッシュから取り除く
        if( reply.getReplyActionStatus() == ReplyAction.ActionStatus.ActionSuccessful ) {
            // This edits the shared ShareData list in place, so every holder of that list sees the
            // removals.
            ArrayList<SecurityBlockURLDetail> cachedList = ad.apList;
            // For each ID, only the first cached entry with that ID is removed, and the break
            // stops the scan right after remove(i) shifts the indexes. For example, IDs {5, 9}
            // against a cache of [5, 7, 9] leave [7]. IDs that are not in the cache are skipped.
            for(int delid : this.blockUrlIds) {
                for(int i = 0; i < cachedList.size(); ++i) {
                    if( cachedList.get(i).getId() == delid ) {
                        cachedList.remove(i);
                        break;
                    }
                }
            }
        }
    }
}
