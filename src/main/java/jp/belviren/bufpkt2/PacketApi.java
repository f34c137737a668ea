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
        Error_no_target_ap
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

    // issue 7
    /**
     * Adds content-filter rules for these devices on the security router.
     */
    public static PacketResultCode addContentFilterDevices(Context context, ArrayList<jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting> settings) {
        return sendContentFilterAction(context, settings, 0);
    }

    /**
     * Replaces the rules of devices the router already filters.
     */
    public static PacketResultCode updateContentFilterDevices(Context context, ArrayList<jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting> settings) {
        return sendContentFilterAction(context, settings, 1);
    }

    /**
     * Stops filtering these devices (matched by MAC).
     */
    public static PacketResultCode deleteContentFilterDevices(Context context, ArrayList<jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting> settings) {
        return sendContentFilterAction(context, settings, 2);
    }

    /**
     * The text shown when a request to the security router failed.
     */
    public static String getErrorMessage(Context context, PacketResultCode resultCode) {
        if (resultCode == PacketResultCode.Error_no_target_ap) {
            return context.getString(jp.belviren.airstationconnect.R.string.err_no_security_router);
        }
        return context.getString(jp.belviren.airstationconnect.R.string.err_security_request);
    }

    /**
     * action 0 adds, 1 updates, 2 deletes. Succeeds only when the request went through and the
     * router reports the action as done.
     */
    private static PacketResultCode sendContentFilterAction(Context context, ArrayList<jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting> settings, int action) {
        RouterSetting router = findTargetAp(context);
        ProtocolSession session = router == null ? null : openSession(context, router);
        if (session == null) {
            return PacketResultCode.Error_no_target_ap;
        }
        util.BufpktFactory.initialize();
        Bufpkt2 bufpkt2 = util.BufpktFactory.createBufpkt(jp.belviren.airstationconnect.ShareData.instance.securityFlag ? 10 : 0);
        byte[] sharedKey = jp.belviren.airstationconnect.ShareData.instance.sharedKey;
        jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting[] list = settings.toArray(new jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting[0]);
        jp.belviren.bufpkt2.JNIInterface.ReplyAction reply = new jp.belviren.bufpkt2.JNIInterface.ReplyAction();
        int code;
        if (action == 0) {
            code = bufpkt2.queryRequestActionSecurityAddFilter(session.address, router.securityType, session.credential, session.macAddress, "", sharedKey, list, reply);
        } else if (action == 1) {
            code = bufpkt2.queryRequestActionSecurityUpdateFilter(session.address, router.securityType, session.credential, session.macAddress, "", sharedKey, list, reply);
        } else {
            code = bufpkt2.queryRequestActionSecurityDeleteFilter(session.address, router.securityType, session.credential, session.macAddress, "", sharedKey, list, reply);
        }
        if (Bufpkt2.ResultCode.fromCode(code) != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            return toResultCode(Bufpkt2.ResultCode.fromCode(code));
        }
        return reply.getReplyActionStatus() == jp.belviren.bufpkt2.JNIInterface.ReplyAction.ActionStatus.ActionSuccessful
                ? PacketResultCode.Success : PacketResultCode.Error_failure;
    }
}
