/*
 * A Runnable that sends one UPnP block setting to the target router over the native packet
 * protocol and reports the outcome through the callback with a null payload. run() resolves the
 * router and opens a protocol session, and returns Error_no_target_ap if either is null. It then
 * initialises the packet factory and sends the setting together with the session fields and
 * ShareData's shared key. A transport success is reported through the router's reply status; any
 * other ResultCode is mapped directly.
 */
package jp.belviren.bufpkt2;

import android.content.Context;

import java.util.Objects;

import app.accesspoint.RouterSetting;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.Bufpkt2.ResultCode;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockSetting;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;
import jp.belviren.bufpkt2.PacketApi.ProtocolSession;
import jp.belviren.bufpkt2.PacketApi.ResultCallback;

import util.BufpktFactory;

public final class SetUPnPBlockSettingTask implements Runnable {

    public final Context context;
    public final ResultCallback callback;
    /**
     * The setting object is passed to the query directly, not wrapped in an array.
     */
    public final SecurityUPnPBlockSetting setting;

    public SetUPnPBlockSettingTask(
            Context context,
            ResultCallback callback,
            SecurityUPnPBlockSetting setting) {

        this.context = context;
        this.callback = callback;
        this.setting = setting;
    }

    @Override
    public void run() {
        // A null router and a null session both produce Error_no_target_ap.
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

        // Run on every invocation, before createBufpkt is called.
        BufpktFactory.initialize();

        // Timeout 10 through the remote relay, else 0.
        final int timeout = ShareData.instance.securityFlag ? 10 : 0;
        ShareData shareData = ShareData.instance;
        // Receives the router's reply status; read only after transport success.
        ReplyAction replyAction = new ReplyAction();

        /* UPnPブロック設定の変更 */
        String.format("%08X ", protocolSession.address);
        // The native return becomes a ResultCode; an empty string precedes the shared key
        // argument.
        ResultCode result = ResultCode.fromCode(BufpktFactory.createBufpkt(timeout)
                .queryRequestActionSecurityUPnPBlockSetSetting(
                        protocolSession.address,
                        routerSetting.tcpPort,
                        protocolSession.credential,
                        protocolSession.macAddress,
                        "", shareData.sharedKey, setting, replyAction));
        Objects.toString(replyAction.getReplyActionStatus());

        // On transport success the final code comes from fromReplyStatus, not from result.
        if (result == ResultCode.BUFPKT2_ERROR_SUCCESS) {
            callback.onResult(PacketApi.fromReplyStatus(replyAction.getReplyActionStatus()), null);
            return;
        }
        // Other transport results are converted by toResultCode.
        callback.onResult(PacketApi.toResultCode(result), null);
    }
}
