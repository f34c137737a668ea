/*
 * Asks the router which app ID it is paired with and records two local flags: whether that ID
 * matches this app (through DeviceIdUtil) and the OTHER_DEVICE_PAIRED preference. There is no
 * callback. A missing router, a failed session or a failed query each return silently and leave
 * both flags as they were. The ID to compare against is the first entry of Constants.getAppInfo.
 */
package jp.belviren.bufpkt2;

import android.content.Context;
import android.preference.PreferenceManager;

import app.accesspoint.RouterSetting;
import constants.Constants;
import util.BufpktFactory;
import util.DeviceIdUtil;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusPairing;

/**
 * 他のデバイスペアリング状態チェックタスク
 */
public final class CheckOtherDevicePairedTask implements Runnable {
    public final Context context;
    
    public CheckOtherDevicePairedTask(Context context) {
        this.context = context;
    }
    
    @Override
    public final void run() {
        RouterSetting router = PacketApi.findTargetAp(context);
        if (router == null) {
            return;
        }
        
        PacketApi.ProtocolSession session = PacketApi.openSession(context, router);
        if (session == null) {
            return;
        }
        
        BufpktFactory.initialize();
        boolean bApp = ShareData.instance.securityFlag;
        
        Bufpkt2.ResultCode errcode;
        ShareData ad = ShareData.instance;
        new ReplyAction();
        // The native status query fills this structure, and its app ID bytes are read once the
        // query succeeds.
        SecurityStatusPairing data = new SecurityStatusPairing();
        Bufpkt2 bufpkt = BufpktFactory.createBufpkt(bApp ? 10 : 0);
        String.format("%08X ", session.address);
        errcode = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestSecurityStatusPairing(session.address, router.tcpPort, session.credential, session.macAddress, "", ad.sharedKey, data));
        
        if (errcode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            return;
        }
        
        String currentAppId;
        // The bytes are decoded with the platform default charset, and trim() strips leading and
        // trailing characters at or below U+0020, which includes NUL padding.
        String appPaired = new String(data.getAppid()).trim();

        String[] info = Constants.getAppInfo(context);
        // Falls back to an empty ID when app info is null or has fewer than two entries, and an
        // empty ID can never count as a match below.
        currentAppId = (info != null && info.length >= 2) ? info[0] : "";
        
        // The match flag becomes true only when both IDs are non-empty and equal. For example,
        // router "A1" with app "A1" gives true, while router "" or app "" gives false.
        if (!currentAppId.equals("") && !appPaired.equals("")) {
            
            if (appPaired.equals(currentAppId)) {
                // 自アプリにペアリング済み
                DeviceIdUtil.setAppIdMatched(context, true);
            } else {
                //他のアプリにペアリング済み
                DeviceIdUtil.setAppIdMatched(context, false);
            }
            
        } else {
            // ペアリングされていない
            DeviceIdUtil.setAppIdMatched(context, false);
        }
        
        // OTHER_DEVICE_PAIRED is true only for a non-empty router ID that differs from this app's.
        // For example, router "A1" with an empty current ID stores true. apply() updates the
        // in-memory preferences at once and writes to disk later.
        if (appPaired.equals("")) {
            // ペアリングなし.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("OTHER_DEVICE_PAIRED", false).apply();
            
        } else {
            if (appPaired.equals(currentAppId)) {
                // 自分がペアリングしている.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("OTHER_DEVICE_PAIRED", false).apply();
            } else {
                // 他人がペアリングしている.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("OTHER_DEVICE_PAIRED", true).apply();
            }
        }
    }
}
