package jp.belviren.ralbezo;

import java.util.List;

import jp.belviren.bufpkt2.JNIInterface.ChildTimerEnable;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import jp.belviren.ralbezo.JNIInterface.*;

/**
 * Java side of the native packet library as the restore wizard and RalbeZoClient reach it. Every
 * method except getTimeout and setTimeout is implemented in the library loaded by the static block
 * below (the same library as jp.belviren.bufpkt2.Bufpkt2), and each returns an int status that
 * EBufpkt2Error.valueOf turns into a constant.
 */
public class Bufpkt2 {
    /**
     * Status values returned by the native calls, with the same codes as
     * jp.belviren.bufpkt2.Bufpkt2.ResultCode.
     */
    public enum EBufpkt2Error {
        BUFPKT2_ERROR_SUCCESS(0),
        BUFPKT2_ERROR_MALLOC(1),
        BUFPKT2_ERROR_SOCKET(2),
        BUFPKT2_ERROR_WINDOW(3),
        BUFPKT2_ERROR_INVALID_HANDLE(4),
        BUFPKT2_ERROR_PARAMETER(5),
        BUFPKT2_ERROR_BUFFER_TOO_SHORT(6),
        BUFPKT2_ERROR_NO_REPLY(7),
        BUFPKT2_ERROR_PASSWORD(8),
        BUFPKT2_ERROR_INVALID_MODE(9),
        BUFPKT2_ERROR_SEND(10),
        BUFPKT2_ERROR_LOGIN(11),
        BUFPKT2_ERROR_RANDOM(12),
        BUFPKT2_ERROR_DUPLICATE_ERROR(13),
        BUFPKT2_ERROR_NOT_IMPLEMENT(14),
        BUFPKT2_ERROR_GROUP_OPEN_ENC_ERROR(15),
        BUFPKT2_ERROR_NACP_PROXY_BUSY_ERROR(16),
        BUFPKT2_ERROR_CONNECT(101),
        BUFPKT2_ERROR_FAILURE(-1);

        private final int id;

        EBufpkt2Error(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /** Maps a raw status to its constant; an unlisted value gives BUFPKT2_ERROR_FAILURE. */
        public static EBufpkt2Error valueOf(int id) {
            for (EBufpkt2Error e : values()) {
                if (e.id == id) {
                    return e;
                }
            }
            return BUFPKT2_ERROR_FAILURE;
        }
    }

    public int timeout = 0;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int t) {
        timeout = t;
    }

    static {
        System.loadLibrary("RalbeZo_connect");
    }

    public native int bufpkt2Open();
    public native int bufpkt2Close();
    public native int senddiscoverpacket();
    public native int getdiscoverreply(List<APInfo> ap_list);
    public native int getDiscoverReplyProxy(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbName, int rbNameSize, byte[] rbID, List<APInfo> apinfo);
    public native int getGroupKey(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, String rbiv, GroupKey groupKey);
    public native int getNapicdProxyCategoryAOSS(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, SettingExAOSS aossReply, NapicdResult napicdResult);
    public native int getNapicdProxyCategoryBand(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, int settingCategory, SettingExBand bandReply, NapicdResult napicdResult);
    public native int getNapicdProxyCategoryWireless(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, int settingCategory, SettingExSSID wirelessReply, NapicdResult napicdResult);
    public native int getNapicdProxyChildTimer(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, NapicdResult napicdResult, ChildTimerEnable enableReply);
    public native int getNapicdProxyDevicesAndTemplate(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, NapicdResult napicdResult, List<DevctlDevice> deviceListReply, List<ChildTimerTemplate> templateListReply);
    public native int getStationListProxy(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, int appMode, byte[] deviceID, List<StationList> napStationList, List<DeviceList> rbDeviceList);
    public native int requestNapicdProxyMeshRebuild(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, NapicdResult napicdResult);
    public native int setGroupKey(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, GroupKey groupKey);
    public native int setNapicdProxyCategoryBand(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, int settingCategory, SettingExBand bandReply, NapicdResult napicdResult);
    public native int setNapicdProxyCategoryWireless(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, int settingCategory, SettingExSSID wirelessReply, NapicdResult napicdResult);
    public native int setNapicdProxyChildTimer(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, NapicdResult napicdResult, boolean enableReply);
    public native int setNapicdProxyDevicesAndTemplate(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, NapicdResult napicdResult, DevctlDevice[] deviceListReply, ChildTimerTemplate[] templateListReply);
    public native int getdiscoverreplyTCP(int seqNum, int mode, byte[] pid, byte[] addr, List<APInfo> napInfo);
    public native int queryRequestAPSimpleInfoList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] addrHint, List<APSimpleInfo> apSimpleInfo);
    public native int queryRequestActionConfigureDevicetype(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] changeJson, char requestID, ReplyAction changeJsonReplyAction);
    public native int queryRequestActionConfigureStaBand(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] changeJson, char requestID, ReplyAction changeJsonReplyAction);
    public native int queryRequestActionExecutePBC(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int idleSec, ReplyAction executePBCReplyAction);
    public native int queryRequestActionFirmwareCheckNewVersion(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int timeout2, ReplyAction newVersionReplyAction);
    public native int queryRequestActionFirmwareOnlineUpdate(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction onlineUpdateReplyAction);
    public native int queryRequestActionInternetDetectionSetMethod(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] time, ReplyAction setMethodReplyAction);
    public native int queryRequestActionInternetDetectionStart(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int result, ReplyAction startReplyAction);
    public native int queryRequestActionMovingServiceSetCommonData(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceData movingServiceData, ServiceToken servicetoken, ReplyAction setCommonDataReplyAction);
    public native int queryRequestActionMovingServiceSetSpecificData(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceData movingServiceData, ServiceToken servicetoken, ReplyAction setSpecificDataReplyAction);
    public native int queryRequestActionReboot(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction rebootReplyAction);
    public native int queryRequestActionReservedAction(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] addrHint, ReplyAction reservedActionReplyAction);
    public native int queryRequestActionSecurityAddBlockDevice(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityBlockDevice[] securityBlockDevices, ReplyAction secAddBlockDeviceReplyAction);
    public native int queryRequestActionSecurityAddBlockUrl(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int syncId, SecurityBlockURLDetail url, ReplyAction secAddBlockUrlReplyAction);
    public native int queryRequestActionSecurityAddFilter(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityContentFilterDeviceSetting[] securityContentFilterDeviceSetting, ReplyAction secAddFilterReplyAction);
    public native int queryRequestActionSecurityAddUPnPBlockDevice(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockDevice[] securityUPnPBlockDevices, ReplyAction secAddUPnPBlockDevReplyAction);
    public native int queryRequestActionSecurityDelBlockUrl(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int syncId, int[] urlIds, ReplyAction secDelBlockUrlReplyAction);
    public native int queryRequestActionSecurityDeleteBlockDevice(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityBlockDevice[] securityBlockDevices, ReplyAction secDelBlockDevReplyAction);
    public native int queryRequestActionSecurityDeleteFilter(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityContentFilterDeviceSetting[] securityContentFilterDeviceSetting, ReplyAction secDelFilterReplyAction);
    public native int queryRequestActionSecurityDeleteUPnPBlockDevice(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockDevice[] securityUPnPBlockDevices, ReplyAction secDelUPnPBlockDevReplyAction);
    public native int queryRequestActionSecurityEnable(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, boolean securityEnable, boolean contentFilterEnable, boolean UPnPBlockEnable, ReplyAction secEnableReplyAction);
    public native int queryRequestActionSecurityPairing(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] pairingValue, short flags, ReplyAction secPairingReplyAction);
    public native int queryRequestActionSecurityUPnPBlockSetSetting(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockSetting securityUPnPBlockSetting, ReplyAction secUPnPSettingReplyAction);
    public native int queryRequestActionSecurityUnpairing(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] pairingValue, ReplyAction secUnPairingReplyAction);
    public native int queryRequestActionSecurityUpdateBlockUrl(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int syncId, SecurityBlockURLDetail securityBlockURLDetail, ReplyAction secUpdateBlockUrlReplyAction);
    public native int queryRequestActionSecurityUpdateFilter(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityContentFilterDeviceSetting[] securityContentFilterDeviceSetting, ReplyAction secUpdateFilterReplyAction);
    public native int queryRequestActionServiceTokenDelete(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ServiceToken serviceToken, ReplyAction setTokenReplyAction);
    public native int queryRequestActionServiceTokenSet(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ServiceToken serviceToken, ReplyAction setTokenReplyAction);
    public native int queryRequestActionSettingsUpdate(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SettingsUpdate settingsUpdate, ReplyAction settingsUpdateReplyAction);
    public native int queryRequestActionWebuiLoginTokenRequest(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction reservedActionReplyAction);
    public native int queryRequestGenerationId(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, GenerationId generationId);
    public native int queryRequestInternet(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, Internet internet);
    public native int queryRequestInternetDetectionStatus(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, InternetDetectionStatus internetStatus);
    public native int queryRequestMovingServiceAccessToken(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceAccessToken accessToken);
    public native int queryRequestMovingServiceCapability(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceCapability capability);
    public native int queryRequestSecurityBlockDeviceList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityBlockDevice> securityBlockDeviceList);
    public native int queryRequestSecurityBlockURLList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityBlockURLDetail> blockURLList);
    public native int queryRequestSecurityBlockURLSecondaryList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityBlockURLDetail> blockURLSecondaryList);
    public native int queryRequestSecurityContentFilterSettingList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityContentFilterDeviceSetting> securityConFilterDevSettingList);
    public native int queryRequestSecurityDbStatus(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityDbStatus securityDbStatus);
    public native int queryRequestSecurityNotificationList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityNotificationDetail> securityNotificationList);
    public native int queryRequestSecurityStatus(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusPairing securityStatusPairing, SecurityStatusLicense securityStatusLicense, SecurityStatusEnable securityStatusEnable);
    public native int queryRequestSecurityStatusEnable(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusEnable securityStatusEnable);
    public native int queryRequestSecurityStatusLicense(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusLicense securityStatusLicense);
    public native int queryRequestSecurityStatusPairing(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusPairing securityStatusPairing);
    public native int queryRequestSecurityStatusRouterID(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusRouterID securityStatusRouterID);
    public native int queryRequestSecurityStatusRunning(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusRunning securityStatusRunning);
    public native int queryRequestSecurityUPnPBlockDeviceSettingList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityUPnPBlockDevice> securityUPnPBlockDeviceList);
    public native int queryRequestSecurityUPnPBlockSetting(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockSetting securityUPnPBlockSetting);
    public native int queryRequestStationDeviceList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<StationList> stationList, List<DeviceList> deviceList);
    public native int queryRequestSecurityStatisticsDay(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int dayAgoSec, SecurityStatisticsDay securityStatisticsDay);
    public native int queryRequestWlan(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, Wlan wlan);
    public native int querySetPasswordReply(int seqNum, int mode, byte[] pid, byte[] addr, String password, byte[] routerip, String ticket);
}
