package jp.belviren.bufpkt2;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.accesspoint.RouterSetting;
import app.database.AccessPointDatabase;

import incident.IncidentInfo;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting;

import util.AddressUtils;
import util.BufpktFactory;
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
        Error_action_invalid_param,
        Error_ralbezo_invalid_mode,
        Error_cant_get_appid,
        Error_cant_get_token,
        Error_http_timeout,
        Error_activate_400_4001,
        Error_activate_400_4002,
        Error_activate_400_4003,
        Error_activate_401,
        Error_activate_500_5001,
        Error_activate_500_5002,
        Error_activate_500_5003,
        Error_action_busy,
        Error_action_resource_full,
        Error_http_401, Error_http_404, Error_http_500,
        Error_not_paired_with_this_app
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
     * A session to the router, or null when its stored address can't be read.
     */
    public static ProtocolSession openSession(Context context, RouterSetting router) {
        try {
            int address = ByteBuffer.wrap(AddressUtils.ipToBytes(router.lanIpAddress)).getInt();
            byte[] macAddress = ImageUtils.hexToBytes(router.lanMacAddress.replaceAll(":", ""));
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

    /**
     * Told the outcome of a request task; info is the incident the request looked up, or null.
     */
    public interface ResultCallback {
        void onResult(PacketResultCode result, IncidentInfo info);
    }

    /**
     * Adds these content filter rules on the target router.
     */
    public static PacketResultCode addContentFilter(Context context, ArrayList<SecurityContentFilterDeviceSetting> settings) {
        return sendContentFilter(context, settings, 0);
    }

    /**
     * Replaces the rules of these devices on the target router.
     */
    public static PacketResultCode updateContentFilter(Context context, ArrayList<SecurityContentFilterDeviceSetting> settings) {
        return sendContentFilter(context, settings, 1);
    }

    /**
     * Removes the rules of these devices from the target router.
     */
    public static PacketResultCode deleteContentFilter(Context context, ArrayList<SecurityContentFilterDeviceSetting> settings) {
        return sendContentFilter(context, settings, 2);
    }

    /**
     * One content filter action (0 add, 1 update, 2 delete): the exchange's error when it fails,
     * else the router's reply status.
     */
    private static PacketResultCode sendContentFilter(Context context, ArrayList<SecurityContentFilterDeviceSetting> settings, int action) {
        RouterSetting router = findTargetAp(context);
        ProtocolSession session = router == null ? null : openSession(context, router);
        if (session == null) {
            return PacketResultCode.Error_no_target_ap;
        }
        BufpktFactory.initialize();
        Bufpkt2 bufpkt2 = BufpktFactory.createBufpkt(ShareData.instance.securityFlag ? 10 : 0);
        SecurityContentFilterDeviceSetting[] list = settings.toArray(new SecurityContentFilterDeviceSetting[0]);
        byte[] sharedKey = ShareData.instance.sharedKey;
        ReplyAction reply = new ReplyAction();
        int code;
        if (action == 0) {
            code = bufpkt2.queryRequestActionSecurityAddFilter(session.address, router.tcpPort, session.credential, session.macAddress, "", sharedKey, list, reply);
        } else if (action == 1) {
            code = bufpkt2.queryRequestActionSecurityUpdateFilter(session.address, router.tcpPort, session.credential, session.macAddress, "", sharedKey, list, reply);
        } else {
            code = bufpkt2.queryRequestActionSecurityDeleteFilter(session.address, router.tcpPort, session.credential, session.macAddress, "", sharedKey, list, reply);
        }
        Bufpkt2.ResultCode result = Bufpkt2.ResultCode.fromCode(code);
        if (result != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            return toResultCode(result);
        }
        return fromReplyStatus(reply.getReplyActionStatus());
    }

    /**
     * The router's reply to an action request as a result code: ActionSuccessful is Success, each
     * refusal its own code.
     */
    public static PacketResultCode fromReplyStatus(ReplyAction.ActionStatus status) {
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
     * The text shown for a result code: string resource "packet_result_" + the code's name, else
     * the general text for a refused request.
     */
    public static String getErrorMessage(Context context, PacketResultCode resultCode) {
        int id = context.getResources().getIdentifier("packet_result_" + resultCode.name(), "string", context.getPackageName());
        return context.getString(id != 0 ? id : R.string.err_router_action);
    }

    /**
     * The name shown for a notification's incident category: string resource
     * "incident_category_" + the category (dashes as underscores), else the category as the router
     * sent it.
     */
    public static String getCategoryName(Context context, String category) {
        if (category == null || category.isEmpty()) {
            return "";
        }
        int id = context.getResources().getIdentifier("incident_category_" + category.replace('-', '_'), "string", context.getPackageName());
        return id != 0 ? context.getString(id) : category;
    }

    /**
     * A new push token from the messaging service: it becomes the app id the router's security
     * pairing keeps for this app (Constants.saveAppId). True when the stored id changed.
     */
    public static boolean handle(Context context, String token) {
        if (token == null || token.isEmpty() || token.equals(constants.Constants.getAppId(context))) {
            return false;
        }
        constants.Constants.saveAppId(context, token);
        return true;
    }
}
