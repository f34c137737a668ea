/*
 * A Runnable that asks the target router, over the native packet protocol, to delete one UPnP
 * block device and reports the outcome through the callback with a null payload. run() looks up
 * the router and opens a protocol session, returning Error_no_target_ap if either comes back null.
 * It then initialises the packet factory and sends one delete request using the session fields and
 * ShareData's shared key. The callback receives the code mapped from the router's reply status
 * when transport succeeds, and the mapped ResultCode otherwise.
 */
package jp.belviren.bufpkt2;

import android.content.Context;

import java.util.Objects;

import app.accesspoint.RouterSetting;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.Bufpkt2.ResultCode;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;
import jp.belviren.bufpkt2.PacketApi.ProtocolSession;
import jp.belviren.bufpkt2.PacketApi.ResultCallback;

import util.BufpktFactory;

public final class DeleteUPnPBlockDeviceTask implements Runnable {

    public final Context context;
    public final ResultCallback callback;
    /**
     * The single UPnP device to delete, sent inside a one-element array.
     */
    public final SecurityUPnPBlockDevice device;

    public DeleteUPnPBlockDeviceTask(
            Context context,
            ResultCallback callback,
            SecurityUPnPBlockDevice device) {

        this.context = context;
        this.callback = callback;
        this.device = device;
    }

    @Override
    public void run() {
        // A null router and a null session both yield Error_no_target_ap, so callers see one code
        // for either cause.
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

        // Called on each run, before any packet object is created from the factory.
        BufpktFactory.initialize();

        // Timeout 10 through the remote relay, else 0.
        final int timeout = ShareData.instance.securityFlag ? 10 : 0;
        ShareData shareData = ShareData.instance;
        // The native call writes the router's reply status here; it is read only after transport
        // success.
        ReplyAction replyAction = new ReplyAction();

        /* UPnPブロックデバイスの削除 */
        SecurityUPnPBlockDevice[] devices = new SecurityUPnPBlockDevice[1];
        // With an array of length one, each task removes exactly one entry.
        devices[0] = device;

        String.format("%08X ", protocolSession.address);
        // The int returned by the native layer becomes a ResultCode; an empty string is passed
        // just before the shared key.
        ResultCode result = ResultCode.fromCode(BufpktFactory.createBufpkt(timeout)
                .queryRequestActionSecurityDeleteUPnPBlockDevice(
                        protocolSession.address,
                        routerSetting.tcpPort,
                        protocolSession.credential,
                        protocolSession.macAddress,
                        "", shareData.sharedKey,
                        devices, replyAction));
        Objects.toString(replyAction.getReplyActionStatus());

        // The final code comes from fromReplyStatus applied to the reply status, not from result.
        if (result == ResultCode.BUFPKT2_ERROR_SUCCESS) {
            callback.onResult(PacketApi.fromReplyStatus(replyAction.getReplyActionStatus()), null);
            return;
        }
        // Other transport outcomes go through toResultCode.
        callback.onResult(PacketApi.toResultCode(result), null);
    }
}
