/*
 * Reads the router's host ID and device ID, stores them in default shared preferences as
 * SECURITY_HOSTID and SECURITY_DEVICEID, and then reports the query result. The writes use
 * commit(), which finishes before the callback runs, so code reacting to onResult can read the new
 * values. A failed query skips the writes and keeps whatever values were stored earlier.
 */
package jp.belviren.bufpkt2;

import android.content.Context;
import android.preference.PreferenceManager;

import app.accesspoint.RouterSetting;
import util.BufpktFactory;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusRouterID;

/**
 * ルータIDロードタスク
 */
public final class FetchRouterIdTask implements Runnable {
    public final Context context;
    public final PacketApi.ResultCallback callback;
    
    public FetchRouterIdTask(Context context, PacketApi.ResultCallback callback) {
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
        
        BufpktFactory.initialize();
        boolean bApp = ShareData.instance.securityFlag;
        
        Bufpkt2.ResultCode errcode;
        ShareData ad = ShareData.instance;
        // The native status query fills this structure with the raw ID bytes.
        SecurityStatusRouterID data = new SecurityStatusRouterID();
        Bufpkt2 bufpkt = BufpktFactory.createBufpkt(bApp ? 10 : 0);
        String.format("%08X ", session.address);
        errcode = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestSecurityStatusRouterID(session.address, router.tcpPort, session.credential, session.macAddress, "", ad.sharedKey, data));
        
        if (errcode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            // Each ID is decoded with the default charset and trimmed, which removes NUL or space
            // padding at either end.
            String host_id = new String(data.getHostid()).trim();
            // Each key is written in its own edit with a synchronous commit(), so the host ID is
            // stored even if the device ID write fails.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SECURITY_HOSTID" , host_id).commit();
            String device_id = new String(data.getDeviceid()).trim();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SECURITY_DEVICEID" , device_id).commit();
            
            PreferenceManager.getDefaultSharedPreferences(context).getString("SECURITY_HOSTID" , "");
            PreferenceManager.getDefaultSharedPreferences(context).getString("SECURITY_DEVICEID" , "");
        }
        
        // The callback fires on both success and failure, always with null data.
        callback.onResult(PacketApi.toResultCode(errcode), null);
    }
}
