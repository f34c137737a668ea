/*
 * Stand-in for the home Wi-Fi router behind libRalbeZo_connect.so as jp.belviren.ralbezo.Bufpkt2
 * reaches it (the restore wizard, RalbeZoClient, AsyncTaskNACPdiscover).
 * stubs/native/RalbeZo_connect.c forwards every native method of that class to the static method of
 * the same name here, with the Bufpkt2 instance first and the other arguments unchanged.
 *
 * The library answers these calls as it answers jp.belviren.bufpkt2.Bufpkt2's (same argument order:
 * address, port, request key and IV, serial, session data, then the call's own arguments), so a
 * call that Bufpkt2StandIn also answers goes to it: the arguments are copied field by field into
 * that package's JNIInterface objects, and what the router filled in is copied back into the
 * caller's holders and lists. Both work on the same RouterState. The wireless read and the
 * settings update (Wlan), which only this class has, go through the same router's SSID settings.
 * A call the router does not offer answers BUFPKT2_ERROR_NOT_IMPLEMENT.
 */
package routerstub;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import jp.belviren.bufpkt2.JNIInterface.ChildTimerEnable;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.Bufpkt2.EBufpkt2Error;
import jp.belviren.ralbezo.JNIInterface.*;

public final class RalbeZoStandIn {
    private static final int OK = EBufpkt2Error.BUFPKT2_ERROR_SUCCESS.getId();
    private static final int PARAMETER = EBufpkt2Error.BUFPKT2_ERROR_PARAMETER.getId();
    private static final int NOT_IMPLEMENT = EBufpkt2Error.BUFPKT2_ERROR_NOT_IMPLEMENT.getId();

    /** The jp.belviren.bufpkt2.Bufpkt2 handle that stands for each ralbezo Bufpkt2 at Bufpkt2StandIn. */
    private static final Map<Bufpkt2, jp.belviren.bufpkt2.Bufpkt2> twins = new WeakHashMap<>();

    private RalbeZoStandIn() {
    }

    public static int bufpkt2Open(Bufpkt2 self) {
        return bridge(self, "bufpkt2Open");
    }
    public static int bufpkt2Close(Bufpkt2 self) {
        return bridge(self, "bufpkt2Close");
    }
    public static int senddiscoverpacket(Bufpkt2 self) {
        return bridge(self, "senddiscoverpacket");
    }
    public static int getdiscoverreply(Bufpkt2 self, List<APInfo> ap_list) {
        return bridge(self, "getdiscoverreply", ap_list);
    }
    public static int getDiscoverReplyProxy(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbName, int rbNameSize, byte[] rbID, List<APInfo> apinfo) {
        return bridge(self, "getDiscoverReplyProxy", seqNum, mode, napRoutermac, pid, appToken, rbName, rbNameSize, rbID, apinfo);
    }
    public static int getGroupKey(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, String rbiv, GroupKey groupKey) {
        return bridge(self, "getGroupKey", seqNum, mode, napRoutermac, pid, appToken, rbiv, groupKey);
    }
    public static int getNapicdProxyCategoryAOSS(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, SettingExAOSS aossReply, NapicdResult napicdResult) {
        return bridge(self, "getNapicdProxyCategoryAOSS", seqNum, mode, napRoutermac, pid, appToken, rbiv, aossReply, napicdResult);
    }
    public static int getNapicdProxyCategoryBand(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, int settingCategory, SettingExBand bandReply, NapicdResult napicdResult) {
        return bridge(self, "getNapicdProxyCategoryBand", seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory, bandReply, napicdResult);
    }
    public static int getNapicdProxyCategoryWireless(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, int settingCategory, SettingExSSID wirelessReply, NapicdResult napicdResult) {
        return bridge(self, "getNapicdProxyCategoryWireless", seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory, wirelessReply, napicdResult);
    }
    public static int getNapicdProxyChildTimer(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, NapicdResult napicdResult, ChildTimerEnable enableReply) {
        return bridge(self, "getNapicdProxyChildTimer", seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, enableReply);
    }
    public static int getNapicdProxyDevicesAndTemplate(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, NapicdResult napicdResult, List<DevctlDevice> deviceListReply, List<ChildTimerTemplate> templateListReply) {
        return bridge(self, "getNapicdProxyDevicesAndTemplate", seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, deviceListReply, templateListReply);
    }
    public static int getStationListProxy(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, int appMode, byte[] deviceID, List<StationList> napStationList, List<DeviceList> rbDeviceList) {
        return bridge(self, "getStationListProxy", seqNum, mode, napRoutermac, pid, appToken, rbiv, appMode, deviceID, napStationList, rbDeviceList);
    }
    public static int requestNapicdProxyMeshRebuild(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, NapicdResult napicdResult) {
        return bridge(self, "requestNapicdProxyMeshRebuild", seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult);
    }
    public static int setGroupKey(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, GroupKey groupKey) {
        return bridge(self, "setGroupKey", seqNum, mode, napRoutermac, pid, appToken, rbiv, groupKey);
    }
    public static int setNapicdProxyCategoryBand(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, int settingCategory, SettingExBand bandReply, NapicdResult napicdResult) {
        return bridge(self, "setNapicdProxyCategoryBand", seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory, bandReply, napicdResult);
    }
    public static int setNapicdProxyCategoryWireless(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, int settingCategory, SettingExSSID wirelessReply, NapicdResult napicdResult) {
        return bridge(self, "setNapicdProxyCategoryWireless", seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory, wirelessReply, napicdResult);
    }
    public static int setNapicdProxyChildTimer(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, NapicdResult napicdResult, boolean enableReply) {
        return bridge(self, "setNapicdProxyChildTimer", seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, enableReply);
    }
    public static int setNapicdProxyDevicesAndTemplate(Bufpkt2 self, int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, NapicdResult napicdResult, DevctlDevice[] deviceListReply, ChildTimerTemplate[] templateListReply) {
        return bridge(self, "setNapicdProxyDevicesAndTemplate", seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, deviceListReply, templateListReply);
    }
    public static int getdiscoverreplyTCP(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, List<APInfo> napInfo) {
        return bridge(self, "getdiscoverreplyTCP", seqNum, mode, pid, addr, napInfo);
    }
    public static int queryRequestAPSimpleInfoList(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] addrHint, List<APSimpleInfo> apSimpleInfo) {
        return bridge(self, "queryRequestAPSimpleInfoList", seqNum, mode, pid, addr, appToken, addrHint, apSimpleInfo);
    }
    public static int queryRequestActionConfigureDevicetype(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] changeJson, char requestID, ReplyAction changeJsonReplyAction) {
        return bridge(self, "queryRequestActionConfigureDevicetype", seqNum, mode, pid, addr, appToken, routerip, changeJson, requestID, changeJsonReplyAction);
    }
    public static int queryRequestActionConfigureStaBand(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] changeJson, char requestID, ReplyAction changeJsonReplyAction) {
        return bridge(self, "queryRequestActionConfigureStaBand", seqNum, mode, pid, addr, appToken, routerip, changeJson, requestID, changeJsonReplyAction);
    }
    public static int queryRequestActionExecutePBC(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int idleSec, ReplyAction executePBCReplyAction) {
        return bridge(self, "queryRequestActionExecutePBC", seqNum, mode, pid, addr, appToken, routerip, idleSec, executePBCReplyAction);
    }
    public static int queryRequestActionFirmwareCheckNewVersion(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int timeout2, ReplyAction newVersionReplyAction) {
        return bridge(self, "queryRequestActionFirmwareCheckNewVersion", seqNum, mode, pid, addr, appToken, routerip, timeout2, newVersionReplyAction);
    }
    public static int queryRequestActionFirmwareOnlineUpdate(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction onlineUpdateReplyAction) {
        return bridge(self, "queryRequestActionFirmwareOnlineUpdate", seqNum, mode, pid, addr, appToken, routerip, onlineUpdateReplyAction);
    }
    public static int queryRequestActionInternetDetectionSetMethod(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] time, ReplyAction setMethodReplyAction) {
        return bridge(self, "queryRequestActionInternetDetectionSetMethod", seqNum, mode, pid, addr, appToken, routerip, time, setMethodReplyAction);
    }
    public static int queryRequestActionInternetDetectionStart(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int result, ReplyAction startReplyAction) {
        return bridge(self, "queryRequestActionInternetDetectionStart", seqNum, mode, pid, addr, appToken, routerip, result, startReplyAction);
    }
    public static int queryRequestActionMovingServiceSetCommonData(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceData movingServiceData, ServiceToken servicetoken, ReplyAction setCommonDataReplyAction) {
        return bridge(self, "queryRequestActionMovingServiceSetCommonData", seqNum, mode, pid, addr, appToken, routerip, movingServiceData, servicetoken, setCommonDataReplyAction);
    }
    public static int queryRequestActionMovingServiceSetSpecificData(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceData movingServiceData, ServiceToken servicetoken, ReplyAction setSpecificDataReplyAction) {
        return bridge(self, "queryRequestActionMovingServiceSetSpecificData", seqNum, mode, pid, addr, appToken, routerip, movingServiceData, servicetoken, setSpecificDataReplyAction);
    }
    public static int queryRequestActionReboot(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction rebootReplyAction) {
        return bridge(self, "queryRequestActionReboot", seqNum, mode, pid, addr, appToken, routerip, rebootReplyAction);
    }
    public static int queryRequestActionReservedAction(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] addrHint, ReplyAction reservedActionReplyAction) {
        return bridge(self, "queryRequestActionReservedAction", seqNum, mode, pid, addr, appToken, addrHint, reservedActionReplyAction);
    }
    public static int queryRequestActionSecurityAddBlockDevice(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityBlockDevice[] securityBlockDevices, ReplyAction secAddBlockDeviceReplyAction) {
        return bridge(self, "queryRequestActionSecurityAddBlockDevice", seqNum, mode, pid, addr, appToken, routerip, securityBlockDevices, secAddBlockDeviceReplyAction);
    }
    public static int queryRequestActionSecurityAddBlockUrl(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int syncId, SecurityBlockURLDetail url, ReplyAction secAddBlockUrlReplyAction) {
        return bridge(self, "queryRequestActionSecurityAddBlockUrl", seqNum, mode, pid, addr, appToken, routerip, syncId, url, secAddBlockUrlReplyAction);
    }
    public static int queryRequestActionSecurityAddFilter(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityContentFilterDeviceSetting[] securityContentFilterDeviceSetting, ReplyAction secAddFilterReplyAction) {
        return bridge(self, "queryRequestActionSecurityAddFilter", seqNum, mode, pid, addr, appToken, routerip, securityContentFilterDeviceSetting, secAddFilterReplyAction);
    }
    public static int queryRequestActionSecurityAddUPnPBlockDevice(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockDevice[] securityUPnPBlockDevices, ReplyAction secAddUPnPBlockDevReplyAction) {
        return bridge(self, "queryRequestActionSecurityAddUPnPBlockDevice", seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockDevices, secAddUPnPBlockDevReplyAction);
    }
    public static int queryRequestActionSecurityDelBlockUrl(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int syncId, int[] urlIds, ReplyAction secDelBlockUrlReplyAction) {
        return bridge(self, "queryRequestActionSecurityDelBlockUrl", seqNum, mode, pid, addr, appToken, routerip, syncId, urlIds, secDelBlockUrlReplyAction);
    }
    public static int queryRequestActionSecurityDeleteBlockDevice(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityBlockDevice[] securityBlockDevices, ReplyAction secDelBlockDevReplyAction) {
        return bridge(self, "queryRequestActionSecurityDeleteBlockDevice", seqNum, mode, pid, addr, appToken, routerip, securityBlockDevices, secDelBlockDevReplyAction);
    }
    public static int queryRequestActionSecurityDeleteFilter(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityContentFilterDeviceSetting[] securityContentFilterDeviceSetting, ReplyAction secDelFilterReplyAction) {
        return bridge(self, "queryRequestActionSecurityDeleteFilter", seqNum, mode, pid, addr, appToken, routerip, securityContentFilterDeviceSetting, secDelFilterReplyAction);
    }
    public static int queryRequestActionSecurityDeleteUPnPBlockDevice(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockDevice[] securityUPnPBlockDevices, ReplyAction secDelUPnPBlockDevReplyAction) {
        return bridge(self, "queryRequestActionSecurityDeleteUPnPBlockDevice", seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockDevices, secDelUPnPBlockDevReplyAction);
    }
    public static int queryRequestActionSecurityEnable(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, boolean securityEnable, boolean contentFilterEnable, boolean UPnPBlockEnable, ReplyAction secEnableReplyAction) {
        return bridge(self, "queryRequestActionSecurityEnable", seqNum, mode, pid, addr, appToken, routerip, securityEnable, contentFilterEnable, UPnPBlockEnable, secEnableReplyAction);
    }
    public static int queryRequestActionSecurityPairing(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] pairingValue, short flags, ReplyAction secPairingReplyAction) {
        return bridge(self, "queryRequestActionSecurityPairing", seqNum, mode, pid, addr, appToken, routerip, pairingValue, flags, secPairingReplyAction);
    }
    public static int queryRequestActionSecurityUPnPBlockSetSetting(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockSetting securityUPnPBlockSetting, ReplyAction secUPnPSettingReplyAction) {
        return bridge(self, "queryRequestActionSecurityUPnPBlockSetSetting", seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockSetting, secUPnPSettingReplyAction);
    }
    public static int queryRequestActionSecurityUnpairing(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] pairingValue, ReplyAction secUnPairingReplyAction) {
        return bridge(self, "queryRequestActionSecurityUnpairing", seqNum, mode, pid, addr, appToken, routerip, pairingValue, secUnPairingReplyAction);
    }
    public static int queryRequestActionSecurityUpdateBlockUrl(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int syncId, SecurityBlockURLDetail securityBlockURLDetail, ReplyAction secUpdateBlockUrlReplyAction) {
        return bridge(self, "queryRequestActionSecurityUpdateBlockUrl", seqNum, mode, pid, addr, appToken, routerip, syncId, securityBlockURLDetail, secUpdateBlockUrlReplyAction);
    }
    public static int queryRequestActionSecurityUpdateFilter(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityContentFilterDeviceSetting[] securityContentFilterDeviceSetting, ReplyAction secUpdateFilterReplyAction) {
        return bridge(self, "queryRequestActionSecurityUpdateFilter", seqNum, mode, pid, addr, appToken, routerip, securityContentFilterDeviceSetting, secUpdateFilterReplyAction);
    }
    public static int queryRequestActionServiceTokenDelete(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ServiceToken serviceToken, ReplyAction setTokenReplyAction) {
        return bridge(self, "queryRequestActionServiceTokenDelete", seqNum, mode, pid, addr, appToken, routerip, serviceToken, setTokenReplyAction);
    }
    public static int queryRequestActionServiceTokenSet(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ServiceToken serviceToken, ReplyAction setTokenReplyAction) {
        return bridge(self, "queryRequestActionServiceTokenSet", seqNum, mode, pid, addr, appToken, routerip, serviceToken, setTokenReplyAction);
    }
    public static int queryRequestActionWebuiLoginTokenRequest(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction reservedActionReplyAction) {
        return bridge(self, "queryRequestActionWebuiLoginTokenRequest", seqNum, mode, pid, addr, appToken, routerip, reservedActionReplyAction);
    }
    public static int queryRequestGenerationId(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, GenerationId generationId) {
        return bridge(self, "queryRequestGenerationId", seqNum, mode, pid, addr, appToken, routerip, generationId);
    }
    public static int queryRequestInternet(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, Internet internet) {
        return bridge(self, "queryRequestInternet", seqNum, mode, pid, addr, appToken, routerip, internet);
    }
    public static int queryRequestInternetDetectionStatus(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, InternetDetectionStatus internetStatus) {
        return bridge(self, "queryRequestInternetDetectionStatus", seqNum, mode, pid, addr, appToken, routerip, internetStatus);
    }
    public static int queryRequestMovingServiceAccessToken(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceAccessToken accessToken) {
        return bridge(self, "queryRequestMovingServiceAccessToken", seqNum, mode, pid, addr, appToken, routerip, accessToken);
    }
    /**
     * What the router offers, as Capability1's bits: internet (0) when connected, 2.4 GHz (9) and
     * 5 GHz (10) for its enabled bands, kids timer (27), and the web threat blocker's basic edition
     * (26), the security function its discovery reply announces.
     */
    public static synchronized int queryRequestMovingServiceCapability(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceCapability capability) {
        if (capability == null) {
            return PARAMETER;
        }
        RouterState s = RouterState.get();
        long bits = (s.internetConnected ? 1L : 0L) | (1L << 26) | (1L << 27);
        for (int band = 0; band < s.bands.length; band++) {
            bits |= s.bands[band].radio.enabled ? 1L << (9 + band) : 0L;
        }
        capability.setCapability11(bits);
        return OK;
    }
    public static int queryRequestSecurityBlockDeviceList(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityBlockDevice> securityBlockDeviceList) {
        return bridge(self, "queryRequestSecurityBlockDeviceList", seqNum, mode, pid, addr, appToken, routerip, securityBlockDeviceList);
    }
    public static int queryRequestSecurityBlockURLList(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityBlockURLDetail> blockURLList) {
        return bridge(self, "queryRequestSecurityBlockURLList", seqNum, mode, pid, addr, appToken, routerip, blockURLList);
    }
    public static int queryRequestSecurityBlockURLSecondaryList(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityBlockURLDetail> blockURLSecondaryList) {
        return bridge(self, "queryRequestSecurityBlockURLSecondaryList", seqNum, mode, pid, addr, appToken, routerip, blockURLSecondaryList);
    }
    public static int queryRequestSecurityContentFilterSettingList(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityContentFilterDeviceSetting> securityConFilterDevSettingList) {
        return bridge(self, "queryRequestSecurityContentFilterSettingList", seqNum, mode, pid, addr, appToken, routerip, securityConFilterDevSettingList);
    }
    public static int queryRequestSecurityDbStatus(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityDbStatus securityDbStatus) {
        return bridge(self, "queryRequestSecurityDbStatus", seqNum, mode, pid, addr, appToken, routerip, securityDbStatus);
    }
    public static int queryRequestSecurityNotificationList(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityNotificationDetail> securityNotificationList) {
        return bridge(self, "queryRequestSecurityNotificationList", seqNum, mode, pid, addr, appToken, routerip, securityNotificationList);
    }
    public static int queryRequestSecurityStatus(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusPairing securityStatusPairing, SecurityStatusLicense securityStatusLicense, SecurityStatusEnable securityStatusEnable) {
        return bridge(self, "queryRequestSecurityStatus", seqNum, mode, pid, addr, appToken, routerip, securityStatusPairing, securityStatusLicense, securityStatusEnable);
    }
    public static int queryRequestSecurityStatusEnable(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusEnable securityStatusEnable) {
        return bridge(self, "queryRequestSecurityStatusEnable", seqNum, mode, pid, addr, appToken, routerip, securityStatusEnable);
    }
    public static int queryRequestSecurityStatusLicense(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusLicense securityStatusLicense) {
        return bridge(self, "queryRequestSecurityStatusLicense", seqNum, mode, pid, addr, appToken, routerip, securityStatusLicense);
    }
    public static int queryRequestSecurityStatusPairing(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusPairing securityStatusPairing) {
        return bridge(self, "queryRequestSecurityStatusPairing", seqNum, mode, pid, addr, appToken, routerip, securityStatusPairing);
    }
    public static int queryRequestSecurityStatusRouterID(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusRouterID securityStatusRouterID) {
        return bridge(self, "queryRequestSecurityStatusRouterID", seqNum, mode, pid, addr, appToken, routerip, securityStatusRouterID);
    }
    public static int queryRequestSecurityStatusRunning(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusRunning securityStatusRunning) {
        return bridge(self, "queryRequestSecurityStatusRunning", seqNum, mode, pid, addr, appToken, routerip, securityStatusRunning);
    }
    public static int queryRequestSecurityUPnPBlockDeviceSettingList(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityUPnPBlockDevice> securityUPnPBlockDeviceList) {
        return bridge(self, "queryRequestSecurityUPnPBlockDeviceSettingList", seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockDeviceList);
    }
    public static int queryRequestSecurityUPnPBlockSetting(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockSetting securityUPnPBlockSetting) {
        return bridge(self, "queryRequestSecurityUPnPBlockSetting", seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockSetting);
    }
    public static int queryRequestStationDeviceList(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<StationList> stationList, List<DeviceList> deviceList) {
        return bridge(self, "queryRequestStationDeviceList", seqNum, mode, pid, addr, appToken, routerip, stationList, deviceList);
    }
    public static int queryRequestSecurityStatisticsDay(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int dayAgoSec, SecurityStatisticsDay securityStatisticsDay) {
        return bridge(self, "queryRequestSecurityStatisticsDay", seqNum, mode, pid, addr, appToken, routerip, dayAgoSec, securityStatisticsDay);
    }
    public static int querySetPasswordReply(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr, String password, byte[] routerip, String ticket) {
        return bridge(self, "querySetPasswordReply", seqNum, mode, pid, addr, password, routerip, ticket);
    }

    // ---------------------------------------------------------------- wireless settings (Wlan)

    /** One Wlinfo per enabled band: its BSSID, channel, SSID and key. */
    public static synchronized int queryRequestWlan(Bufpkt2 self, int seqNum, int mode, byte[] pid, byte[] addr,
                                                    String appToken, byte[] routerip, Wlan wlan) {
        if (wlan == null) {
            return PARAMETER;
        }
        RouterState s = RouterState.get();
        for (int band = 0; band < s.bands.length; band++) {
            jp.belviren.bufpkt2.JNIInterface.SettingExSSID ssid = new jp.belviren.bufpkt2.JNIInterface.SettingExSSID();
            jp.belviren.bufpkt2.JNIInterface.NapicdResult result = new jp.belviren.bufpkt2.JNIInterface.NapicdResult();
            int r = Bufpkt2StandIn.getNapicdProxyCategoryWireless(twin(self), seqNum, mode, pid, addr, appToken,
                    routerip, band, ssid, result);
            if (r != OK) {
                return r;
            }
            if (!s.bands[band].radio.enabled) {
                continue;
            }
            Wlinfo info = new Wlinfo();
            info.setBssid(s.bands[band].bssid.clone());
            info.setChannel(s.bands[band].channel);
            info.setSsid(ssid.ssid);
            info.setSsidlen(ssid.ssid.getBytes(java.nio.charset.StandardCharsets.UTF_8).length);
            info.setSsidKey(ssid.psk_key);
            info.setType(Wlinfo.WlinfoType.MANUAL.toInteger());
            wlan.setWirelessInfoContainer(info);
        }
        return OK;
    }

    /**
     * Applies the update's wireless entries to the band whose BSSID they name (SSID and key); the
     * other sections are not settings this router takes. The reply reports ActionErrSettingsUpdate
     * when the router refuses a value or no entry names one of its bands.
     */
    public static synchronized int queryRequestActionSettingsUpdate(Bufpkt2 self, int seqNum, int mode, byte[] pid,
                                                                    byte[] addr, String appToken, byte[] routerip,
                                                                    SettingsUpdate settingsUpdate,
                                                                    ReplyAction settingsUpdateReplyAction) {
        if (settingsUpdate == null || settingsUpdateReplyAction == null) {
            return PARAMETER;
        }
        RouterState s = RouterState.get();
        boolean applied = false;
        boolean refused = false;
        List<Wlinfo> entries = settingsUpdate.getWlan() == null
                ? new ArrayList<>() : settingsUpdate.getWlan().getWirelessInfoContainer();
        for (Wlinfo info : entries) {
            int band = -1;
            for (int i = 0; i < s.bands.length; i++) {
                if (Arrays.equals(s.bands[i].bssid, info.getBssid())) {
                    band = i;
                }
            }
            if (band < 0) {
                continue;
            }
            jp.belviren.bufpkt2.JNIInterface.SettingExSSID ssid = new jp.belviren.bufpkt2.JNIInterface.SettingExSSID();
            jp.belviren.bufpkt2.JNIInterface.NapicdResult result = new jp.belviren.bufpkt2.JNIInterface.NapicdResult();
            int r = Bufpkt2StandIn.getNapicdProxyCategoryWireless(twin(self), seqNum, mode, pid, addr, appToken,
                    routerip, band, ssid, result);
            if (r != OK) {
                return r;
            }
            ssid.setSsid(info.getSsid());
            ssid.setPsk_key(info.getSsidKey());
            r = Bufpkt2StandIn.setNapicdProxyCategoryWireless(twin(self), seqNum, mode, pid, addr, appToken,
                    routerip, band, ssid, result);
            if (r != OK) {
                return r;
            }
            if (result.getErrorCode() == jp.belviren.bufpkt2.JNIInterface.NapicdResult.ErrorCode.SETTEX_APPLY) {
                applied = true;
            } else {
                refused = true;
            }
        }
        settingsUpdateReplyAction.setReplyid(s.nextReplyId++);
        settingsUpdateReplyAction.setReplyActionStatus(applied && !refused
                ? ReplyAction.ActionStatus.ActionSuccessful.toInteger()
                : ReplyAction.ActionStatus.ActionErrSettingsUpdate.toInteger());
        return OK;
    }

    // ---------------------------------------------------------------- bridge to Bufpkt2StandIn

    private static synchronized jp.belviren.bufpkt2.Bufpkt2 twin(Bufpkt2 self) {
        jp.belviren.bufpkt2.Bufpkt2 twin = twins.get(self);
        if (twin == null) {
            twin = new jp.belviren.bufpkt2.Bufpkt2();
            twins.put(self, twin);
        }
        twin.setTimeout(self.getTimeout());
        return twin;
    }

    /** Calls Bufpkt2StandIn's method of the same name with converted arguments and copies the answers back. */
    private static int bridge(Bufpkt2 self, String name, Object... args) {
        Method target = null;
        for (Method m : Bufpkt2StandIn.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length + 1) {
                target = m;
            }
        }
        Method own = null;
        for (Method m : Bufpkt2.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                own = m;
            }
        }
        if (target == null || own == null) {
            return NOT_IMPLEMENT;
        }
        Class<?>[] types = target.getParameterTypes();
        Type[] generic = target.getGenericParameterTypes();
        Type[] ownGeneric = own.getGenericParameterTypes();
        Object[] in = new Object[args.length + 1];
        in[0] = twin(self);
        for (int i = 0; i < args.length; i++) {
            in[i + 1] = convert(args[i], types[i + 1], generic[i + 1]);
        }
        int r;
        try {
            r = (Integer) target.invoke(null, in);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < args.length; i++) {
            copyBack(in[i + 1], args[i], ownGeneric[i]);
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    private static void copyBack(Object from, Object to, Type toType) {
        if (from == null || to == null || from == to || to.getClass().isArray() || isPlain(to.getClass())) {
            return;
        }
        if (to instanceof List) {
            List<Object> list = (List<Object>) to;
            list.clear();
            for (Object o : (List<?>) from) {
                list.add(convert(o, elementClass(toType), null));
            }
            return;
        }
        copyFields(from, to);
    }

    private static boolean isPlain(Class<?> c) {
        return c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class
                || c == Character.class || c.isEnum() || java.net.InetAddress.class.isAssignableFrom(c);
    }

    private static Class<?> elementClass(Type listType) {
        if (listType instanceof ParameterizedType) {
            Type t = ((ParameterizedType) listType).getActualTypeArguments()[0];
            if (t instanceof Class) {
                return (Class<?>) t;
            }
        }
        return Object.class;
    }

    /** A value of the other package's JNIInterface type, built from the fields of the same names. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type, Type generic) {
        if (value == null) {
            return null;
        }
        if (type.isPrimitive()) {
            return primitive(value, type);
        }
        if (type.isInstance(value) && !(value instanceof List)) {
            return value;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(convert(o, elementClass(generic), null));
            }
            return list;
        }
        if (type.isArray()) {
            int n = Array.getLength(value);
            Object array = Array.newInstance(type.getComponentType(), n);
            for (int i = 0; i < n; i++) {
                Array.set(array, i, convert(Array.get(value, i), type.getComponentType(), null));
            }
            return array;
        }
        if (type.isEnum()) {
            try {
                return Enum.valueOf((Class<? extends Enum>) type, ((Enum<?>) value).name());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        if (type == Object.class || isPlain(type)) {
            return value;
        }
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            Object copy = c.newInstance();
            copyFields(value, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object primitive(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class) return n.intValue();
            if (type == long.class) return n.longValue();
            if (type == short.class) return n.shortValue();
            if (type == byte.class) return n.byteValue();
            if (type == char.class) return (char) n.intValue();
        }
        if (value instanceof Character && type == int.class) {
            return (int) (Character) value;
        }
        return value;
    }

    private static void copyFields(Object from, Object to) {
        for (Field t : fields(to.getClass())) {
            Field f = field(from.getClass(), t.getName());
            if (f == null) {
                continue;
            }
            try {
                Object v = convert(f.get(from), t.getType(), t.getGenericType());
                if (v != null || !t.getType().isPrimitive()) {
                    t.set(to, v);
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // a field of another shape in the other package is left as it is
            }
        }
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> all = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    all.add(f);
                }
            }
        }
        return all;
    }

    private static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }
}
