/*
 * Stand-in for the router device behind the native library RalbeZo_connect. The C library in
 * stubs/native forwards each native of jp.belviren.bufpkt2.Bufpkt2 here with the same arguments.
 * Requests are answered from, and applied to, RouterState. A request that is not addressed to the
 * router (its LAN address 127.0.0.1, port and LAN MAC) gets no reply; one that needs a login
 * without the group key handed out by getGroupKey is refused. Requests of jobs that are not in
 * the build yet answer BUFPKT2_ERROR_NOT_IMPLEMENT.
 */
package routerstub;

import java.util.List;

import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.JNIInterface.*;

public final class Bufpkt2StandIn {
    static final int OK = 0, SOCKET = 2, NO_REPLY = 7, PASSWORD = 8, LOGIN = 11, NOT_IMPLEMENT = 14;

    private static boolean open;
    private static boolean replyPending;

    private Bufpkt2StandIn() {
    }

    public static int bufpkt2Open(Bufpkt2 self) {
        open = true;
        return OK;
    }

    public static int bufpkt2Close(Bufpkt2 self) {
        open = false;
        return OK;
    }

    public static int senddiscoverpacket(Bufpkt2 self) {
        if (!open) {
            return SOCKET;
        }
        replyPending = true;
        return OK;
    }

    public static int getdiscoverreply(Bufpkt2 self, List<APInfo> ap_list) {
        // One reply for each discovery packet sent, as from a broadcast.
        if (!replyPending) {
            return NO_REPLY;
        }
        replyPending = false;
        ap_list.add(apInfo(RouterState.get()));
        return OK;
    }

    public static int getdiscoverreplyTCP(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, List<APInfo> ap_list) {
        RouterState s = RouterState.get();
        int r = reach(s, dst_ip, dst_port, request_iv);
        if (r == OK) {
            ap_list.add(apInfo(s));
        }
        return r;
    }

    public static int queryRequestAPSimpleInfoList(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, List<APSimpleInfo> out_info) {
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, l_challenge);
        if (r == OK) {
            APSimpleInfo info = new APSimpleInfo();
            info.ipv4 = s.lanIp;
            info.mac = s.lanMac;
            info.connect = true;
            out_info.add(info);
        }
        return r;
    }

    public static int queryRequestSecurityStatus(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, SecurityStatusPairing security_status_pairing, SecurityStatusLicense security_status_license, SecurityStatusEnable security_status_enable) {
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, l_challenge);
        if (r == OK) {
            fillPairing(s, security_status_pairing);
            fillLicense(s, security_status_license);
            fillEnable(s, security_status_enable);
        }
        return r;
    }

    public static int queryRequestSecurityStatusPairing(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, SecurityStatusPairing securityStatusPairing) {
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, l_challenge);
        if (r == OK) {
            fillPairing(s, securityStatusPairing);
        }
        return r;
    }

    public static int queryRequestSecurityStatusLicense(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, SecurityStatusLicense securityStatusLicense) {
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, l_challenge);
        if (r == OK) {
            fillLicense(s, securityStatusLicense);
        }
        return r;
    }

    public static int queryRequestSecurityStatusEnable(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, SecurityStatusEnable securityStatusEnable) {
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, l_challenge);
        if (r == OK) {
            fillEnable(s, securityStatusEnable);
        }
        return r;
    }

    public static int queryRequestSecurityStatusRunning(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, SecurityStatusRunning securityStatusRunning) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestSecurityStatusRouterID(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, SecurityStatusRouterID securityStatusRouterID) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionSecurityEnable(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, boolean parentalblocking, boolean securityblocking, boolean vulnerability, ReplyAction out_action) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestSecurityStatisticsDay(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, int num, SecurityStatisticsDay cur_security_statistis_day) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestSecurityNotificationList(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, List<SecurityNotificationDetail> out_list) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionSecurityUnpairing(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, byte[] data, ReplyAction action_securityunpairing) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionExecutePBC(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, int pbc_mode, ReplyAction execute_pbc) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestSecurityDbStatus(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, SecurityDbStatus out_status) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionSecurityPairing(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, byte[] adddata, short status, ReplyAction action_securitypairing) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionSecurityUpdateUPnPBlockDevice(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, SecurityUPnPBlockDevice[] device_list, ReplyAction action_securityupnpupdate) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionConfigureStaBand(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, byte[] adddata, char use_5G, ReplyAction action_configurestaband) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestConfigureUserDefinedRoute(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, ConfigureUserDefinedRoute configuredefineroute, List<ConfigureUserDefinedRouteMacList> out_cudrmanagelist) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionConfigureUserDefinedRoute(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, int rulecount, ConfigureUserDefinedRouteMacList[] cudrmanagelist, ReplyAction action_configuredefineroute) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionConfigureDevicetype(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, byte[] adddata, char devicetype, ReplyAction action_configuredevicetype) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestSecurityBlockDeviceList(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, List<SecurityBlockDevice> out_list) {
        // No block rules or filters are set on this router yet.
        return session(RouterState.get(), dst_ip, dst_port, request_iv, l_challenge);
    }

    public static int queryRequestActionSecurityDeleteBlockDevice(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, SecurityBlockDevice[] delete_device, ReplyAction action_securitydeleteblockdevice) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionSecurityAddBlockDevice(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, SecurityBlockDevice[] new_add_device, ReplyAction action_securityaddblockdevice) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestSecurityBlockURLList(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, List<SecurityBlockURLDetail> out_list) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestSecurityBlockURLSecondaryList(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, List<SecurityBlockURLDetail> out_list) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionSecurityDelBlockUrl(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, int del_url_count, int[] del_block_url_id, ReplyAction action_securitydelblockurl) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionSecurityAddBlockUrl(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, int add_block_url_count, SecurityBlockURLDetail new_add_blockurl, ReplyAction action_securityaddblockurl) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionSecurityUpdateBlockUrl(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, int update_block_url_count, SecurityBlockURLDetail update_blockurl, ReplyAction action_securityupdateblockurl) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestSecurityContentFilterSettingList(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, List<SecurityContentFilterDeviceSetting> out_filterlist) {
        // issue 7: the filtered devices with their rules
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, l_challenge);
        if (r == OK) {
            for (SecurityContentFilterDeviceSetting f : s.contentFilters) {
                out_filterlist.add(copyFilter(f));
            }
        }
        return r;
    }

    public static int queryRequestActionSecurityAddFilter(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, SecurityContentFilterDeviceSetting[] new_add_filter_list, ReplyAction action_securityaddfilter) {
        // issue 7: every device must be new and the list must stay within its size, else nothing changes
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, r_challenge);
        if (r == OK) {
            ReplyAction.ActionStatus status = ReplyAction.ActionStatus.ActionSuccessful;
            for (SecurityContentFilterDeviceSetting f : new_add_filter_list) {
                if (f.macAddress == null || s.findContentFilter(f.macAddress) != null) {
                    status = ReplyAction.ActionStatus.ActionErrInvalidparam;
                }
            }
            if (status == ReplyAction.ActionStatus.ActionSuccessful && s.contentFilters.size() + new_add_filter_list.length > RouterState.MAX_CONTENT_FILTERS) {
                status = ReplyAction.ActionStatus.ActionErrResourceFull;
            }
            if (status == ReplyAction.ActionStatus.ActionSuccessful) {
                for (SecurityContentFilterDeviceSetting f : new_add_filter_list) {
                    s.contentFilters.add(copyFilter(f));
                }
            }
            action_securityaddfilter.setReplyActionStatus(status.value);
        }
        return r;
    }

    public static int queryRequestActionSecurityUpdateFilter(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, SecurityContentFilterDeviceSetting[] update_filter_list, ReplyAction action_securityupdatefilter) {
        // issue 7: every device must already be filtered, else nothing changes
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, r_challenge);
        if (r == OK) {
            ReplyAction.ActionStatus status = ReplyAction.ActionStatus.ActionSuccessful;
            for (SecurityContentFilterDeviceSetting f : update_filter_list) {
                if (f.macAddress == null || s.findContentFilter(f.macAddress) == null) {
                    status = ReplyAction.ActionStatus.ActionErrInvalidparam;
                }
            }
            if (status == ReplyAction.ActionStatus.ActionSuccessful) {
                for (SecurityContentFilterDeviceSetting f : update_filter_list) {
                    s.findContentFilter(f.macAddress).rule = f.rule.clone();
                }
            }
            action_securityupdatefilter.setReplyActionStatus(status.value);
        }
        return r;
    }

    public static int queryRequestActionSecurityDeleteFilter(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, SecurityContentFilterDeviceSetting[] delete_filter_list, ReplyAction action_securitydeletefilter) {
        // issue 7: every device must be filtered, else nothing changes
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, r_challenge);
        if (r == OK) {
            ReplyAction.ActionStatus status = ReplyAction.ActionStatus.ActionSuccessful;
            for (SecurityContentFilterDeviceSetting f : delete_filter_list) {
                if (f.macAddress == null || s.findContentFilter(f.macAddress) == null) {
                    status = ReplyAction.ActionStatus.ActionErrInvalidparam;
                }
            }
            if (status == ReplyAction.ActionStatus.ActionSuccessful) {
                for (SecurityContentFilterDeviceSetting f : delete_filter_list) {
                    s.contentFilters.remove(s.findContentFilter(f.macAddress));
                }
            }
            action_securitydeletefilter.setReplyActionStatus(status.value);
        }
        return r;
    }

    public static int queryRequestActionSecurityUPnPBlockSetSetting(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, SecurityUPnPBlockSetting upnpblocksetting, ReplyAction action_securityupnpblocksetsetting) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionSecurityAddUPnPBlockDevice(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, SecurityUPnPBlockDevice[] new_upnp_add_device, ReplyAction action_securityaddupnpblockdevice) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestSecurityUPnPBlockDeviceSettingList(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, List<SecurityUPnPBlockDevice> out_upnplist) {
        // No block rules or filters are set on this router yet.
        return session(RouterState.get(), dst_ip, dst_port, request_iv, l_challenge);
    }

    public static int queryRequestSecurityUPnPBlockSetting(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, SecurityUPnPBlockSetting upnpblocksetting) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionSecurityDeleteUPnPBlockDevice(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] r_challenge, SecurityUPnPBlockDevice[] delete_upnp_device, ReplyAction action_securitydeleteupnpblockdevice) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestActionReservedAction(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, ReplyAction action_reservedaction) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestMovingServiceAccessToken(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, MovingServiceAccessToken moving_service_access_token) {
        return NOT_IMPLEMENT;
    }

    public static int queryRequestStationDeviceList(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] l_challenge, List<StationList> out_station_list, List<DeviceList> out_device_list) {
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, l_challenge);
        if (r == OK) {
            fillStations(s, out_station_list, out_device_list);
        }
        return r;
    }

    public static int getNapicdProxyDevicesAndTemplate(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, NapicdResult out_result, List<DevctlDevice> out_list, List<ChildTimerTemplate> out_template) {
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, data);
        if (r == OK) {
            for (RouterState.Device d : s.devices) {
                DevctlDevice device = new DevctlDevice();
                device.deviceMacaddress = d.mac;
                device.deviceName = d.name;
                device.timerTemplateId = d.template;
                device.devctlIconImage = d.type;
                device.showOnDisconnect = true;
                device.needset = d.template != 255;
                out_list.add(device);
            }
            for (ChildTimerTemplate t : s.templates) {
                out_template.add(new ChildTimerTemplate(t));
            }
            out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_OK.value);
        }
        return r;
    }

    public static int getNapicdProxyChildTimer(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, NapicdResult out_result, ChildTimerEnable out_enable) {
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, data);
        if (r == OK) {
            out_enable.enable = s.childTimerEnabled;
            out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_OK.value);
        }
        return r;
    }

    public static int getNapicdProxyCategoryBand(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int use_5G, SettingExBand out_use_band, NapicdResult out_result) {
        return NOT_IMPLEMENT;
    }

    public static int getNapicdProxyCategoryWireless(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int use_5G, SettingExSSID out_wireless, NapicdResult out_result) {
        return NOT_IMPLEMENT;
    }

    public static int getNapicdProxyCategoryAOSS(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, SettingExAOSS out_aoss, NapicdResult out_result) {
        return NOT_IMPLEMENT;
    }

    public static int getGroupKey(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, String bssid, GroupKey out_key) {
        RouterState s = RouterState.get();
        int r = reach(s, dst_ip, dst_port, request_iv);
        if (r != OK) {
            return r;
        }
        // The app passes the login user name and password in these two slots.
        if (!s.user.equals(serial) || !s.password.equals(bssid)) {
            return PASSWORD;
        }
        out_key.groupkey = s.groupKey();
        out_key.groupid = macBytes(s.lanMac);
        return OK;
    }

    public static int setNapicdProxyDevicesAndTemplate(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, NapicdResult out_result, DevctlDevice[] devctldevice, ChildTimerTemplate[] childtimer) {
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, data);
        if (r == OK) {
            for (DevctlDevice device : devctldevice) {
                RouterState.Device d = s.findDevice(device.deviceMacaddress);
                if (d != null) {
                    d.name = device.deviceName;
                    d.template = device.timerTemplateId;
                }
            }
            s.templates.clear();
            for (ChildTimerTemplate t : childtimer) {
                s.templates.add(new ChildTimerTemplate(t));
            }
            out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_APPLY.value);
        }
        return r;
    }

    public static int setNapicdProxyChildTimer(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, NapicdResult out_result, boolean enable) {
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, data);
        if (r == OK) {
            s.childTimerEnabled = enable;
            out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_APPLY.value);
        }
        return r;
    }

    public static int setNapicdProxyCategoryBand(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int use_5G, SettingExBand in_use_band, NapicdResult out_result) {
        return NOT_IMPLEMENT;
    }

    public static int setNapicdProxyCategoryWireless(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int use_5G, SettingExSSID in_wireless, NapicdResult out_result) {
        return NOT_IMPLEMENT;
    }

    public static int requestNapicdProxyMeshRebuild(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, NapicdResult out_result) {
        return NOT_IMPLEMENT;
    }

    public static int setGroupKey(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, GroupKey in_key) {
        return NOT_IMPLEMENT;
    }

    public static int getDiscoverReplyProxy(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int responsetime, byte[] out_data, List<APInfo> out_list) {
        // The app passes the target device's address in responsetime and its MAC in out_data.
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, data);
        if (r == OK && responsetime == ipInt(s.lanIp) && java.util.Arrays.equals(out_data, macBytes(s.lanMac))) {
            out_list.add(apInfo(s));
        }
        return r;
    }

    public static int getStationListProxy(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key, byte[] request_iv, String serial, byte[] data, int responsetime, byte[] out_data, List<StationList> out_list, List<DeviceList> out_devicelist) {
        RouterState s = RouterState.get();
        int r = session(s, dst_ip, dst_port, request_iv, data);
        if (r == OK && responsetime == ipInt(s.lanIp) && java.util.Arrays.equals(out_data, macBytes(s.lanMac))) {
            fillStations(s, out_list, out_devicelist);
        }
        return r;
    }

    static int ipInt(String ip) {
        int value = 0;
        for (String part : ip.split("\\.")) {
            value = (value << 8) | Integer.parseInt(part);
        }
        return value;
    }

    static byte[] macBytes(String mac) {
        String hex = mac.replace(":", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static int reach(RouterState s, int ip, int port, byte[] mac) {
        if (ip != ipInt(s.lanIp) || port != s.port || !java.util.Arrays.equals(mac, macBytes(s.lanMac))) {
            return NO_REPLY;
        }
        return OK;
    }

    private static int session(RouterState s, int ip, int port, byte[] mac, byte[] key) {
        int r = reach(s, ip, port, mac);
        if (r == OK && !java.util.Arrays.equals(key, s.groupKey())) {
            return LOGIN;
        }
        return r;
    }

    private static APInfo apInfo(RouterState s) {
        try {
            APInfo a = new APInfo();
            a.productName = s.productName;
            a.apName = s.apName;
            a.LAN_ipaddr = java.net.InetAddress.getByName(s.lanIp);
            a.WAN_ipaddr = java.net.InetAddress.getByName(s.wanIp);
            a.gateway = java.net.InetAddress.getByName(s.gateway);
            a.LAN_macAddress = macBytes(s.lanMac);
            a.WAN_macAddress = macBytes(s.wanMac);
            a.gateway_macAddress = macBytes(s.gatewayMac);
            a.LAN_subnetMask = ipInt(s.subnetMask) & 0xFFFFFFFFL;
            a.Tcp_ip_port = s.port;
            a.Flag_mesh = 0x01;
            a.flagssupport = s.flagsSupport;
            a.flagsstatus = s.flagsStatus;
            for (APInfo.DeviceMode mode : APInfo.DeviceMode.values()) {
                if (mode.toInteger() == s.deviceMode) {
                    a.deviceMode = mode;
                }
            }
            for (RouterState.Wlan w : s.wlans) {
                Wlinfo info = new Wlinfo();
                info.ssid = w.ssid;
                info.ssidlen = w.ssid.length();
                info.bssid = macBytes(w.bssid);
                info.channel = w.channel;
                info.bandwidth = w.bandwidth;
                info.type = Wlinfo.WlinfoType.MANUAL;
                a.wlinfos.add(info);
            }
            return a;
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void fillStations(RouterState s, List<StationList> stations, List<DeviceList> devices) {
        for (RouterState.Device d : s.devices) {
            if (!d.bssid.isEmpty()) {
                StationList station = new StationList();
                station.sta_macaddress = d.mac;
                station.sta_rssi = d.rssi;
                station.sta_type = 0;
                station.sta_linkrate = d.linkrate;
                station.sta_band_capability = d.band;
                station.sta_preferredband = 0;
                station.connectBSSID = d.bssid;
                stations.add(station);
            }
            DeviceList device = new DeviceList();
            device.devicehostname = d.name;
            device.deviceipaddr = d.ip;
            device.devicemacaddress = d.mac;
            device.devicetype = d.type;
            device.deviceos = d.os;
            device.self = false;
            devices.add(device);
        }
    }

    private static void fillPairing(RouterState s, SecurityStatusPairing pairing) {
        byte[] id = s.pairedAppId.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        java.util.Arrays.fill(pairing.appid, (byte) 0);
        System.arraycopy(id, 0, pairing.appid, 0, Math.min(id.length, pairing.appid.length));
    }

    private static void fillLicense(RouterState s, SecurityStatusLicense license) {
        license.activated = s.licenseActivated;
        license.expiredate = s.expireDate;
    }

    private static void fillEnable(RouterState s, SecurityStatusEnable enable) {
        enable.security = (short) s.security;
        enable.parental = (short) s.parental;
        enable.securityVulnerability = (short) s.vulnerability;
    }

    // issue 7
    private static SecurityContentFilterDeviceSetting copyFilter(SecurityContentFilterDeviceSetting f) {
        SecurityContentFilterDeviceSetting c = new SecurityContentFilterDeviceSetting();
        c.macAddress = f.macAddress;
        c.iPv4 = f.iPv4;
        c.enabled = f.enabled;
        c.rule = f.rule.clone();
        return c;
    }
}
