/*
 * Exposes a native network library to Java through JNI: the static initializer loads the library,
 * and every request method here is a native instance method. DiscoverTask opens a session with
 * bufpkt2Open before discovery and closes it with bufpkt2Close when it ends. Broadcast discovery
 * sends with senddiscoverpacket and collects replies with getdiscoverreply. The other calls
 * address one device by IP and port with a key, an IV and a serial, take out objects or Lists for
 * the reply, and return an int status that ResultCode turns into a named result.
 */
package jp.belviren.bufpkt2;

import java.util.List;

import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.APSimpleInfo;
import jp.belviren.bufpkt2.JNIInterface.ChildTimerEnable;
import jp.belviren.bufpkt2.JNIInterface.ChildTimerTemplate;
import jp.belviren.bufpkt2.JNIInterface.ConfigureUserDefinedRoute;
import jp.belviren.bufpkt2.JNIInterface.ConfigureUserDefinedRouteMacList;
import jp.belviren.bufpkt2.JNIInterface.DevctlDevice;
import jp.belviren.bufpkt2.JNIInterface.DeviceList;
import jp.belviren.bufpkt2.JNIInterface.GroupKey;
import jp.belviren.bufpkt2.JNIInterface.MovingServiceAccessToken;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.bufpkt2.JNIInterface.SecurityDbStatus;
import jp.belviren.bufpkt2.JNIInterface.SecurityNotificationDetail;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsDay;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusEnable;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusLicense;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusPairing;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusRouterID;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusRunning;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockSetting;
import jp.belviren.bufpkt2.JNIInterface.SettingExAOSS;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import jp.belviren.bufpkt2.JNIInterface.SettingExSSID;
import jp.belviren.bufpkt2.JNIInterface.StationList;

public class Bufpkt2 {
    /**
     * Named statuses for the native calls' int results; the codes are not contiguous: 0 to 16,
     * then 101, -1 and a group from 1000 to 1005.
     */
    public enum ResultCode {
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
        BUFPKT2_ERROR_FAILURE(-1),
        BUFPKT2_ERROR_NAPICD_SETTEX_OK(1000),
        BUFPKT2_ERROR_NAPICD_SETTEX_APPLY(1001),
        BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_BUSY(1002),
        BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_TIMEOUT(1003),
        BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_DATA(1004),
        BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_RETRY(1005);


        /**
         * The raw int a native method returns, compared directly as in DiscoverTask's check
         * against BUFPKT2_ERROR_SOCKET.code.
         */
        public final int code;
        ResultCode(int code) {
            this.code = code;
        }
        /**
         * Linear search over values(). Any code without a match maps to BUFPKT2_ERROR_FAILURE, and
         * so does null, because equals on a boxed value returns false for null. E.g. 7 gives
         * BUFPKT2_ERROR_NO_REPLY but 42 gives BUFPKT2_ERROR_FAILURE, so an unknown status looks
         * the same as a real -1.
         */
        public static ResultCode fromCode(Integer code) {
            for (ResultCode errorCode : values()) {
                if (Integer.valueOf(errorCode.code).equals(code)) {
                    return errorCode;
                }
            }
            return BUFPKT2_ERROR_FAILURE;
        }
    }

    /**
     * Starts at 0; no method signature in this class takes the timeout as a parameter.
     */
    public int timeout=0;
    public int getTimeout() {
        return timeout;
    }
    public void setTimeout(int t) {
        timeout = t;
    }

    static {
        // Runs once when the class is initialized; if the library cannot be loaded, an
        // UnsatisfiedLinkError fails that initialization and no Bufpkt2 can be created.
        System.loadLibrary("RalbeZo_connect"); /*libRalbeZo_connect.soをロードする*/
    }

    /**
     * DiscoverTask calls this on a fresh instance before the first send, and again after
     * senddiscoverpacket returns BUFPKT2_ERROR_SOCKET.
     */
    public native int bufpkt2Open();
    /**
     * DiscoverTask calls this when the task finishes or is cancelled.
     */
    public native int bufpkt2Close();

    // functions for discovery
    public native int senddiscoverpacket();
    /**
     * DiscoverTask calls this every 500 ms after a send, passes a new empty List each time, reads
     * the entries added to it and ignores the return value.
     */
    public native int getdiscoverreply(List<APInfo> ap_list);
    public native int getdiscoverreplyTCP(int dst_ip,int dst_port,byte[] request_key, byte[] request_iv, List<APInfo> ap_list);

    /**
     * The device requests from here on share one parameter prefix: dst_ip, dst_port, request_key,
     * request_iv and serial, then a challenge or data byte array; most read queries take
     * l_challenge, and the object or List arguments after it are passed for the reply.
     */
    public native int queryRequestAPSimpleInfoList(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge,List<APSimpleInfo> out_info);
    /**
     * Takes all three status objects at once, while the next three calls take one each.
     */
    public native int queryRequestSecurityStatus(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge,
                                          SecurityStatusPairing security_status_pairing, SecurityStatusLicense security_status_license, SecurityStatusEnable security_status_enable);
    public native int queryRequestSecurityStatusPairing(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge,
                                                 SecurityStatusPairing securityStatusPairing);
    public native int queryRequestSecurityStatusLicense(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge,
                                                 SecurityStatusLicense securityStatusLicense);
    public native int queryRequestSecurityStatusEnable(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge,
                                                SecurityStatusEnable securityStatusEnable);
    public native int queryRequestSecurityStatusRunning(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge,
                                                 SecurityStatusRunning securityStatusRunning);
    public native int queryRequestSecurityStatusRouterID(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge,
                                                  SecurityStatusRouterID securityStatusRouterID);
    /**
     * Takes data instead of a challenge, plus three boolean switches; like every
     * queryRequestAction method, it ends with a ReplyAction for the answer.
     */
    public native int queryRequestActionSecurityEnable(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data,
                                                boolean parentalblocking,boolean securityblocking,boolean vulnerability, ReplyAction out_action);
    /**
     * num is passed as its own int before the single SecurityStatisticsDay object.
     */
    public native int queryRequestSecurityStatisticsDay(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge,
                                                 int num, SecurityStatisticsDay cur_security_statistis_day);
    public native int queryRequestSecurityNotificationList(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge,
                                                    List<SecurityNotificationDetail> out_list);
    /**
     * Unpairing takes both r_challenge and data. Most queryRequestAction methods take r_challenge,
     * while ExecutePBC uses l_challenge, and SecurityEnable, UPnPBlockSetSetting and
     * ReservedAction use data.
     */
    public native int queryRequestActionSecurityUnpairing(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, byte[] data, ReplyAction action_securityunpairing);
    public native int queryRequestActionExecutePBC(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge, int pbc_mode, ReplyAction execute_pbc);
    public native int queryRequestSecurityDbStatus(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge, SecurityDbStatus out_status);
    public native int queryRequestActionSecurityPairing(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, byte[] adddata, short status, ReplyAction action_securitypairing);
    public native int queryRequestActionSecurityUpdateUPnPBlockDevice(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, SecurityUPnPBlockDevice[] device_list, ReplyAction action_securityupnpupdate);
    /**
     * use_5G is a Java char here, a 16-bit unsigned value, while the napicd band and wireless
     * calls take use_5G as an int.
     */
    public native int queryRequestActionConfigureStaBand(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, byte[] adddata, char use_5G, ReplyAction action_configurestaband);
    /**
     * The read form takes one ConfigureUserDefinedRoute plus a List of
     * ConfigureUserDefinedRouteMacList; the action form below takes rulecount with an array of the
     * same type.
     */
    public native int queryRequestConfigureUserDefinedRoute(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge, ConfigureUserDefinedRoute configuredefineroute, List<ConfigureUserDefinedRouteMacList> out_cudrmanagelist);
    /**
     * rulecount travels as its own argument next to the array rather than being read from the
     * array's length.
     */
    public native int queryRequestActionConfigureUserDefinedRoute(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, int rulecount, ConfigureUserDefinedRouteMacList[] cudrmanagelist, ReplyAction action_configuredefineroute);
    public native int queryRequestActionConfigureDevicetype(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, byte[] adddata, char devicetype, ReplyAction action_configuredevicetype);
    /**
     * Block devices follow a pattern: a List for the read query and arrays of SecurityBlockDevice
     * for the add and delete actions.
     */
    public native int queryRequestSecurityBlockDeviceList(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge, List<SecurityBlockDevice> out_list);
    public native int queryRequestActionSecurityDeleteBlockDevice(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, SecurityBlockDevice[] delete_device, ReplyAction action_securitydeleteblockdevice);
    public native int queryRequestActionSecurityAddBlockDevice(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, SecurityBlockDevice[] new_add_device, ReplyAction action_securityaddblockdevice);
    /**
     * Both URL list reads share the same parameter list and the same SecurityBlockURLDetail List
     * type.
     */
    public native int queryRequestSecurityBlockURLList(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge, List<SecurityBlockURLDetail> out_list);
    public native int queryRequestSecurityBlockURLSecondaryList(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge, List<SecurityBlockURLDetail> out_list);
    /**
     * del_url_count is passed next to the int[] of ids, not derived from its length.
     */
    public native int queryRequestActionSecurityDelBlockUrl(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, int del_url_count, int[] del_block_url_id, ReplyAction action_securitydelblockurl);
    /**
     * The add and update URL actions take a count with a single SecurityBlockURLDetail, not an
     * array.
     */
    public native int queryRequestActionSecurityAddBlockUrl(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, int add_block_url_count, SecurityBlockURLDetail new_add_blockurl, ReplyAction action_securityaddblockurl);
    public native int queryRequestActionSecurityUpdateBlockUrl(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, int update_block_url_count, SecurityBlockURLDetail update_blockurl, ReplyAction action_securityupdateblockurl);
    /**
     * Content filters use the same pattern, a List for the read and arrays for the actions, with
     * SecurityContentFilterDeviceSetting.
     */
    public native int queryRequestSecurityContentFilterSettingList(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge, List<SecurityContentFilterDeviceSetting> out_filterlist);
    public native int queryRequestActionSecurityAddFilter(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, SecurityContentFilterDeviceSetting[] new_add_filter_list, ReplyAction action_securityaddfilter);
    public native int queryRequestActionSecurityUpdateFilter(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, SecurityContentFilterDeviceSetting[] update_filter_list, ReplyAction action_securityupdatefilter);
    public native int queryRequestActionSecurityDeleteFilter(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, SecurityContentFilterDeviceSetting[] delete_filter_list, ReplyAction action_securitydeletefilter);
    /**
     * Takes data where most actions take r_challenge; queryRequestSecurityUPnPBlockSetting below
     * takes the same SecurityUPnPBlockSetting type with l_challenge.
     */
    public native int queryRequestActionSecurityUPnPBlockSetSetting(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, SecurityUPnPBlockSetting upnpblocksetting, ReplyAction action_securityupnpblocksetsetting);
    public native int queryRequestActionSecurityAddUPnPBlockDevice(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, SecurityUPnPBlockDevice[] new_upnp_add_device, ReplyAction action_securityaddupnpblockdevice);
    public native int queryRequestSecurityUPnPBlockDeviceSettingList(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge, List<SecurityUPnPBlockDevice> out_upnplist);
    public native int queryRequestSecurityUPnPBlockSetting(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, SecurityUPnPBlockSetting upnpblocksetting);
    public native int queryRequestActionSecurityDeleteUPnPBlockDevice(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] r_challenge, SecurityUPnPBlockDevice[] delete_upnp_device, ReplyAction action_securitydeleteupnpblockdevice);
    /**
     * ReservedAction, like MovingServiceAccessToken below, takes data and no challenge.
     */
    public native int queryRequestActionReservedAction(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] data, ReplyAction action_reservedaction);
    public native int queryRequestMovingServiceAccessToken(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] data, MovingServiceAccessToken moving_service_access_token);
    /**
     * One call takes two caller-supplied Lists, one for stations and one for devices.
     */
    public native int queryRequestStationDeviceList(int dst_ip,int dst_port,byte[] request_key,byte[] request_iv, String serial, byte[] l_challenge, List<StationList> out_station_list, List<DeviceList> out_device_list);

    /**
     * The napicd proxy getters take data and a NapicdResult; this one also takes a device List and
     * a template List.
     */
    public native int getNapicdProxyDevicesAndTemplate(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, NapicdResult out_result, List<DevctlDevice> out_list, List<ChildTimerTemplate> out_template);
    public native int getNapicdProxyChildTimer(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, NapicdResult out_result, ChildTimerEnable out_enable);
    /**
     * The band and wireless calls select with an int use_5G and put NapicdResult last, as AOSS
     * does, while the devices, child timer and mesh calls put it right after data.
     */
    public native int getNapicdProxyCategoryBand(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int use_5G, SettingExBand out_use_band, NapicdResult out_result);
    public native int getNapicdProxyCategoryWireless(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int use_5G, SettingExSSID out_wireless, NapicdResult out_result);
    public native int getNapicdProxyCategoryAOSS(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, SettingExAOSS out_aoss, NapicdResult out_result);
    /**
     * Takes a bssid String and no data array or NapicdResult.
     */
    public native int getGroupKey(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, String bssid, GroupKey out_key);

    /**
     * The setters mirror the getters, with inputs in place of outputs: arrays for devices and
     * templates, a boolean for the child timer, and in_ objects for band and wireless.
     */
    public native int setNapicdProxyDevicesAndTemplate(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, NapicdResult out_result, DevctlDevice[] devctldevice, ChildTimerTemplate[] childtimer);
    public native int setNapicdProxyChildTimer(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, NapicdResult out_result, boolean enable);
    public native int setNapicdProxyCategoryBand(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int use_5G, SettingExBand in_use_band, NapicdResult out_result);
    public native int setNapicdProxyCategoryWireless(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int use_5G, SettingExSSID in_wireless, NapicdResult out_result);
    public native int requestNapicdProxyMeshRebuild(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, NapicdResult out_result);
    /**
     * Takes data and the key but, unlike the napicd setters, no NapicdResult.
     */
    public native int setGroupKey(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, GroupKey in_key);

    /**
     * Proxy discovery takes a responsetime int and an out_data byte array beside the result List;
     * getStationListProxy also takes a DeviceList List.
     */
    public native int getDiscoverReplyProxy(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int responsetime, byte[] out_data, List<APInfo> out_list);
    public native int getStationListProxy(int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int responsetime, byte[] out_data, List<StationList> out_list, List<DeviceList> out_devicelist);
}
