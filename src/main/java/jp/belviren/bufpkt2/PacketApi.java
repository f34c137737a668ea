package jp.belviren.bufpkt2;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.accesspoint.RouterSetting;
import app.database.AccessPointDatabase;

import util.AddressUtils;
import util.DeviceIdUtil;
import util.ImageUtils;

/**
 * Requests to the security-capable router and their results.
 */
public final class PacketApi {
    private PacketApi() {
    }

    public enum PacketResultCode {
        Success,
        Error_failure,
        Error_no_target_ap,
        Error_cant_get_appid, Error_cant_get_token, Error_http_timeout, Error_activate_400_4001, Error_activate_400_4002, Error_activate_400_4003, Error_activate_401, Error_activate_500_5001, Error_activate_500_5002, Error_activate_500_5003, Error_action_busy, Error_action_invalid_param, Error_action_resource_full
    }

    /**
     * What one request to a router needs: its LAN address as a number, this installation's id and
     * the router's LAN MAC.
     */
    public static final class ProtocolSession {
        public final int address;
        public final byte[] credential;
        public final byte[] macAddress;

        public ProtocolSession(int address, byte[] credential, byte[] macAddress) {
            this.address = address;
            this.credential = credential;
            this.macAddress = macAddress;
        }
    }

    /**
     * The router that security requests go to: the first stored router that is on the network,
     * supports security (bit 0x200) and answered the last station-list request; null without one.
     */
    public static RouterSetting findTargetAp(Context context) {
        ArrayList<RouterSetting> routers = new AccessPointDatabase(context).loadAll();
        for (RouterSetting router : routers) {
            if (router.signalStrength == 1 && (router.createdTime & 0x200L) != 0 && router.sortOrder == 0) {
                return router;
            }
        }
        return null;
    }

    /**
     * A session to the router, or null when its stored address can't be read. RouterSetting keeps
     * the LAN IP in macAddress and the LAN MAC in ipAddress.
     */
    public static ProtocolSession openSession(Context context, RouterSetting router) {
        try {
            int address = ByteBuffer.wrap(AddressUtils.ipToBytes(router.macAddress)).getInt();
            byte[] macAddress = ImageUtils.hexToBytes(router.ipAddress.replaceAll(":", ""));
            return new ProtocolSession(address, DeviceIdUtil.getDeviceId(context), macAddress);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static PacketResultCode toResultCode(Bufpkt2.ResultCode resultCode) {
        return resultCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS ? PacketResultCode.Success : PacketResultCode.Error_failure;
    }

    public static Bufpkt2.ResultCode toErrorCode(PacketResultCode resultCode) {
        return resultCode == PacketResultCode.Success ? Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS : Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE;
    }

    // issue 8
    /**
     * Receives the one result of a security request (pairing) with an optional payload.
     */
    public interface ResultCallback {
        void onResult(PacketResultCode resultCode, Object data);
    }

    /**
     * The router's reply to an action request as a result code: ActionSuccessful is Success, each
     * refusal its own code.
     */
    public static PacketResultCode fromActionStatus(jp.belviren.bufpkt2.JNIInterface.ReplyAction.ActionStatus status) {
        if (status == null) return PacketResultCode.Error_failure;
        switch (status) {
            case ActionSuccessful:
                return PacketResultCode.Success;
            case ActionErrSystemBusy:
                return PacketResultCode.Error_action_busy;
            case ActionErrInvalidparam:
                return PacketResultCode.Error_action_invalid_param;
            case ActionErrResourceFull:
                return PacketResultCode.Error_action_resource_full;
            default:
                return PacketResultCode.Error_failure;
        }
    }

    /**
     * The text shown for a result code (string resource "packet_result_" + the code's name), or ""
     * when there is none.
     */
    public static String getErrorMessage(Context context, PacketResultCode resultCode) {
        int id = context.getResources().getIdentifier("packet_result_" + resultCode.name(), "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
