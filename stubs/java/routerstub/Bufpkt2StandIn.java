/*
 * Stand-in for the home Wi-Fi router behind the native library libRalbeZo_connect.so.
 * stubs/native/RalbeZo_connect.c forwards every native method of jp.belviren.bufpkt2.Bufpkt2 to the
 * static method of the same name here, with the Bufpkt2 instance first and the other arguments
 * unchanged. Each method answers as the one router in RouterState would: a query fills the
 * holders and lists the app passes in from that state, and a set or action call changes the state,
 * so a later query shows the change. It does not speak the wire protocol.
 *
 * Rules it keeps, as the router does:
 * - a request reaches the router only at its LAN address and TCP port, else BUFPKT2_ERROR_NO_REPLY;
 * - getGroupKey checks the login user name and password (BUFPKT2_ERROR_PASSWORD on a mismatch) and
 *   hands out the group key; calls of a logged-in session must carry that key in their data
 *   (l_challenge, r_challenge) argument, else BUFPKT2_ERROR_GROUP_OPEN_ENC_ERROR;
 * - napicd getters report SETTEX_OK (the AOSS and wireless category getters SETTEX_APPLY, the
 *   only answer the app's readers of them take as done), napicd setters SETTEX_APPLY, or
 *   SETTEX_ERROR_DATA for a value the router refuses; action calls report through ReplyAction.
 */
package routerstub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.Bufpkt2.ResultCode;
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
import jp.belviren.bufpkt2.JNIInterface.RequestAction;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.bufpkt2.JNIInterface.SecurityDbStatus;
import jp.belviren.bufpkt2.JNIInterface.SecurityNotificationDetail;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsCategory;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsDay;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsDevice;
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
import jp.belviren.bufpkt2.JNIInterface.Wlinfo;

public final class Bufpkt2StandIn {
    private static final int OK = ResultCode.BUFPKT2_ERROR_SUCCESS.code;
    private static final int INVALID_HANDLE = ResultCode.BUFPKT2_ERROR_INVALID_HANDLE.code;
    private static final int SOCKET = ResultCode.BUFPKT2_ERROR_SOCKET.code;
    private static final int PARAMETER = ResultCode.BUFPKT2_ERROR_PARAMETER.code;
    private static final int NO_REPLY = ResultCode.BUFPKT2_ERROR_NO_REPLY.code;
    private static final int PASSWORD = ResultCode.BUFPKT2_ERROR_PASSWORD.code;
    private static final int BAD_SESSION = ResultCode.BUFPKT2_ERROR_GROUP_OPEN_ENC_ERROR.code;

    // discovery reply flags (the app's APInfo flag masks)
    private static final long SUPPORT_24G_IF_SHIFT = 3;
    private static final long SUPPORT_5G_IF_SHIFT = 6;
    private static final long SUPPORT_SECURITY_FUNCTION = 1 << 9;
    private static final long SUPPORT_MOVING_FUNCTION = 1 << 11;
    private static final long SUPPORT_USER_DEFINED_ROUTE = 1 << 14;
    private static final int STATUS_INTERNET_SHIFT = 5;
    private static final int INTERNET_DISCONNECTED = 1;
    private static final int INTERNET_CONNECTED = 2;
    /** Flag_mesh bit 0x01: this unit can give the group key. */
    private static final short MESH_GIVES_GROUP_KEY = 0x01;

    /** Open handles (one per Bufpkt2 that called bufpkt2Open), with a discovery reply pending or not. */
    private static final Map<Bufpkt2, boolean[]> handles = new WeakHashMap<>();

    private Bufpkt2StandIn() {
    }

    private static RouterState router() {
        return RouterState.get();
    }

    // ---------------------------------------------------------------- handle and discovery

    public static synchronized int bufpkt2Open(Bufpkt2 self) {
        if (!handles.containsKey(self)) {
            handles.put(self, new boolean[1]);
        }
        return OK;
    }

    public static synchronized int bufpkt2Close(Bufpkt2 self) {
        return handles.remove(self) == null ? INVALID_HANDLE : OK;
    }

    public static synchronized int senddiscoverpacket(Bufpkt2 self) {
        boolean[] pending = handles.get(self);
        if (pending == null) {
            return SOCKET;
        }
        pending[0] = true;
        return OK;
    }

    /** The router answers a broadcast once; later polls of the same round hear nothing. */
    public static synchronized int getdiscoverreply(Bufpkt2 self, List<APInfo> ap_list) {
        boolean[] pending = handles.get(self);
        if (pending == null) {
            return SOCKET;
        }
        if (ap_list == null) {
            return PARAMETER;
        }
        if (!pending[0]) {
            return NO_REPLY;
        }
        pending[0] = false;
        ap_list.add(routerInfo(router()));
        return OK;
    }

    public static synchronized int getdiscoverreplyTCP(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key,
                                                       byte[] request_iv, List<APInfo> ap_list) {
        int r = reach(dst_ip, dst_port);
        if (r != OK) {
            return r;
        }
        if (ap_list == null) {
            return PARAMETER;
        }
        ap_list.add(routerInfo(router()));
        return OK;
    }

    /** The device given by address (responsetime) and MAC (out_data) must be the router itself. */
    public static synchronized int getDiscoverReplyProxy(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key,
                                                         byte[] request_iv, String serial, byte[] data, int responsetime,
                                                         byte[] out_data, List<APInfo> out_list) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (out_list == null) {
            return PARAMETER;
        }
        if (!isRouter(responsetime, out_data)) {
            return NO_REPLY;
        }
        out_list.add(routerInfo(router()));
        return OK;
    }

    public static synchronized int getStationListProxy(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key,
                                                       byte[] request_iv, String serial, byte[] data, int responsetime,
                                                       byte[] out_data, List<StationList> out_list,
                                                       List<DeviceList> out_devicelist) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (out_list == null || out_devicelist == null) {
            return PARAMETER;
        }
        if (!isRouter(responsetime, out_data)) {
            return NO_REPLY;
        }
        fillStationsAndDevices(out_list, out_devicelist);
        return OK;
    }

    public static synchronized int queryRequestAPSimpleInfoList(Bufpkt2 self, int dst_ip, int dst_port,
                                                                byte[] request_key, byte[] request_iv, String serial,
                                                                byte[] l_challenge, List<APSimpleInfo> out_info) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (out_info == null) {
            return PARAMETER;
        }
        RouterState s = router();
        APSimpleInfo info = new APSimpleInfo();
        info.setIpv4(s.lanAddress.getHostAddress());
        info.setMac(RouterState.macString(s.lanMac));
        info.setConnect(true);
        out_info.add(info);
        return OK;
    }

    // ---------------------------------------------------------------- login

    /** As RouterHelper calls it: serial carries the user name and bssid the password. */
    public static synchronized int getGroupKey(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key,
                                               byte[] request_iv, String serial, String bssid, GroupKey out_key) {
        int r = reach(dst_ip, dst_port);
        if (r != OK) {
            return r;
        }
        if (out_key == null) {
            return PARAMETER;
        }
        RouterState s = router();
        if (!s.userName.equals(serial) || !s.password.equals(bssid)) {
            return PASSWORD;
        }
        out_key.setGroupkey(s.groupKey.clone());
        out_key.setGroupid(s.groupId.clone());
        return OK;
    }

    public static synchronized int setGroupKey(Bufpkt2 self, int dst_ip, int dst_port, byte[] request_key,
                                               byte[] request_iv, String serial, byte[] data, GroupKey in_key) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (in_key == null || in_key.groupkey == null || in_key.groupkey.length != 16
                || in_key.groupid == null || in_key.groupid.length != 16) {
            return PARAMETER;
        }
        RouterState s = router();
        s.groupKey = in_key.groupkey.clone();
        s.groupId = in_key.groupid.clone();
        return OK;
    }

    // ---------------------------------------------------------------- stations and devices

    public static synchronized int queryRequestStationDeviceList(Bufpkt2 self, int dst_ip, int dst_port,
                                                                 byte[] request_key, byte[] request_iv, String serial,
                                                                 byte[] l_challenge, List<StationList> out_station_list,
                                                                 List<DeviceList> out_device_list) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (out_station_list == null || out_device_list == null) {
            return PARAMETER;
        }
        fillStationsAndDevices(out_station_list, out_device_list);
        return OK;
    }

    /** adddata is the station's MAC; use_5G carries the preferred band code (0, 3, 12, 16, 28, 31). */
    public static synchronized int queryRequestActionConfigureStaBand(Bufpkt2 self, int dst_ip, int dst_port,
                                                                      byte[] request_key, byte[] request_iv,
                                                                      String serial, byte[] r_challenge, byte[] adddata,
                                                                      char use_5G, ReplyAction action_configurestaband) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_configurestaband == null) {
            return PARAMETER;
        }
        action_configurestaband.setActionid(RequestAction.ActionId.ConfigureStaPrefferredBand.value);
        StationList station = null;
        for (StationList st : router().stations) {
            if (sameMac(st.sta_macaddress, adddata)) {
                station = st;
            }
        }
        int band = use_5G;
        if (station == null || !(band == 0 || band == 3 || band == 12 || band == 16 || band == 28 || band == 31)) {
            return reply(action_configurestaband, ReplyAction.ActionStatus.ActionErrInvalidparam);
        }
        station.setSta_preferredband(band);
        return reply(action_configurestaband, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** adddata is the device's MAC; devicetype is a DeviceList.EDeviceTypeJNI value (0 to 14). */
    public static synchronized int queryRequestActionConfigureDevicetype(Bufpkt2 self, int dst_ip, int dst_port,
                                                                         byte[] request_key, byte[] request_iv,
                                                                         String serial, byte[] r_challenge,
                                                                         byte[] adddata, char devicetype,
                                                                         ReplyAction action_configuredevicetype) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_configuredevicetype == null) {
            return PARAMETER;
        }
        action_configuredevicetype.setActionid(RequestAction.ActionId.ConfigureDeviceType.value);
        DeviceList device = null;
        for (DeviceList d : router().devices) {
            if (sameMac(d.devicemacaddress, adddata)) {
                device = d;
            }
        }
        if (device == null || devicetype > DeviceList.EDeviceTypeJNI.tablet.value) {
            return reply(action_configuredevicetype, ReplyAction.ActionStatus.ActionErrInvalidparam);
        }
        // the flag bits 0x4000 and 0x8000 stay as they were
        device.setDevicetype((device.devicetype & 0xC000) | devicetype);
        return reply(action_configuredevicetype, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** Starts push-button pairing on the router; the mode is kept until the next request. */
    public static synchronized int queryRequestActionExecutePBC(Bufpkt2 self, int dst_ip, int dst_port,
                                                                byte[] request_key, byte[] request_iv, String serial,
                                                                byte[] l_challenge, int pbc_mode,
                                                                ReplyAction execute_pbc) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (execute_pbc == null) {
            return PARAMETER;
        }
        execute_pbc.setActionid(RequestAction.ActionId.ExecutePbcFunction.value);
        router().pbcMode = pbc_mode;
        return reply(execute_pbc, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** The reserved action does nothing on the router; it is acknowledged. */
    public static synchronized int queryRequestActionReservedAction(Bufpkt2 self, int dst_ip, int dst_port,
                                                                    byte[] request_key, byte[] request_iv,
                                                                    String serial, byte[] data,
                                                                    ReplyAction action_reservedaction) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (action_reservedaction == null) {
            return PARAMETER;
        }
        action_reservedaction.setActionid(RequestAction.ActionId.ReservedAction.value);
        return reply(action_reservedaction, ReplyAction.ActionStatus.ActionSuccessful);
    }

    // ---------------------------------------------------------------- user defined route

    /** The reply replaces the contents of out_cudrmanagelist (callers pass the config's own list). */
    public static synchronized int queryRequestConfigureUserDefinedRoute(Bufpkt2 self, int dst_ip, int dst_port,
                                                                         byte[] request_key, byte[] request_iv,
                                                                         String serial, byte[] l_challenge,
                                                                         ConfigureUserDefinedRoute configuredefineroute,
                                                                         List<ConfigureUserDefinedRouteMacList> out_cudrmanagelist) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (configuredefineroute == null || out_cudrmanagelist == null) {
            return PARAMETER;
        }
        RouterState s = router();
        configuredefineroute.setEnabled(s.userRouteEnabled);
        out_cudrmanagelist.clear();
        for (ConfigureUserDefinedRouteMacList route : s.userRoutes) {
            out_cudrmanagelist.add(copy(route));
        }
        return OK;
    }

    /** rulecount is read as the callers use it: 0 turns user defined routes off, other values on. */
    public static synchronized int queryRequestActionConfigureUserDefinedRoute(Bufpkt2 self, int dst_ip, int dst_port,
                                                                               byte[] request_key, byte[] request_iv,
                                                                               String serial, byte[] r_challenge,
                                                                               int rulecount,
                                                                               ConfigureUserDefinedRouteMacList[] cudrmanagelist,
                                                                               ReplyAction action_configuredefineroute) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_configuredefineroute == null || cudrmanagelist == null) {
            return PARAMETER;
        }
        for (ConfigureUserDefinedRouteMacList route : cudrmanagelist) {
            if (route == null || !isMac(route.targetMac) || (route.isExistToMac && !isMac(route.toMac))) {
                return reply(action_configuredefineroute, ReplyAction.ActionStatus.ActionErrInvalidparam);
            }
        }
        RouterState s = router();
        s.userRouteEnabled = rulecount != 0;
        s.userRoutes.clear();
        for (ConfigureUserDefinedRouteMacList route : cudrmanagelist) {
            s.userRoutes.add(copy(route));
        }
        return reply(action_configuredefineroute, ReplyAction.ActionStatus.ActionSuccessful);
    }

    // ---------------------------------------------------------------- napicd: kids timer

    public static synchronized int getNapicdProxyChildTimer(Bufpkt2 self, int dst_ip, int dst_port,
                                                            byte[] request_key, byte[] request_iv, String serial,
                                                            byte[] data, NapicdResult out_result,
                                                            ChildTimerEnable out_enable) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (out_result == null || out_enable == null) {
            return PARAMETER;
        }
        out_enable.setEnable(router().kidsTimerEnabled);
        out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_OK.value);
        return OK;
    }

    public static synchronized int setNapicdProxyChildTimer(Bufpkt2 self, int dst_ip, int dst_port,
                                                            byte[] request_key, byte[] request_iv, String serial,
                                                            byte[] data, NapicdResult out_result, boolean enable) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (out_result == null) {
            return PARAMETER;
        }
        router().kidsTimerEnabled = enable;
        out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_APPLY.value);
        return OK;
    }

    public static synchronized int getNapicdProxyDevicesAndTemplate(Bufpkt2 self, int dst_ip, int dst_port,
                                                                    byte[] request_key, byte[] request_iv,
                                                                    String serial, byte[] data, NapicdResult out_result,
                                                                    List<DevctlDevice> out_list,
                                                                    List<ChildTimerTemplate> out_template) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (out_result == null || out_list == null || out_template == null) {
            return PARAMETER;
        }
        RouterState s = router();
        for (DevctlDevice d : s.timerDevices) {
            out_list.add(copy(d));
        }
        for (ChildTimerTemplate t : s.timerTemplates) {
            out_template.add(copy(t));
        }
        out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_OK.value);
        return OK;
    }

    /**
     * Replaces the kids timer devices and templates. A template id must be 255 (none), 128 to 130
     * (presets) or the index of one of the templates sent; otherwise the router refuses the data.
     */
    public static synchronized int setNapicdProxyDevicesAndTemplate(Bufpkt2 self, int dst_ip, int dst_port,
                                                                    byte[] request_key, byte[] request_iv,
                                                                    String serial, byte[] data, NapicdResult out_result,
                                                                    DevctlDevice[] devctldevice,
                                                                    ChildTimerTemplate[] childtimer) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (out_result == null || devctldevice == null || childtimer == null) {
            return PARAMETER;
        }
        boolean valid = true;
        for (DevctlDevice d : devctldevice) {
            int id = d == null ? -1 : d.timerTemplateId;
            if (d == null || d.deviceMacaddress == null
                    || !(id == 255 || (id >= 128 && id <= 130) || (id >= 0 && id < childtimer.length))) {
                valid = false;
            }
        }
        for (ChildTimerTemplate t : childtimer) {
            if (t == null || !isDay(t.sunSchedule) || !isDay(t.monSchedule) || !isDay(t.tueSchedule)
                    || !isDay(t.wedSchedule) || !isDay(t.thuSchedule) || !isDay(t.friSchedule)
                    || !isDay(t.satSchedule)) {
                valid = false;
            }
        }
        if (!valid) {
            out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_ERROR_DATA.value);
            return OK;
        }
        RouterState s = router();
        s.timerDevices.clear();
        for (DevctlDevice d : devctldevice) {
            s.timerDevices.add(copy(d));
        }
        s.timerTemplates.clear();
        for (ChildTimerTemplate t : childtimer) {
            s.timerTemplates.add(copy(t));
        }
        out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_APPLY.value);
        return OK;
    }

    // ---------------------------------------------------------------- napicd: wireless

    /** use_5G: 0 or 1, or the section id the callers pass (NapicdBandSectionID 12 to 14). */
    public static synchronized int getNapicdProxyCategoryBand(Bufpkt2 self, int dst_ip, int dst_port,
                                                              byte[] request_key, byte[] request_iv, String serial,
                                                              byte[] data, int use_5G, SettingExBand out_use_band,
                                                              NapicdResult out_result) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        int band = band(use_5G);
        if (band < 0 || out_use_band == null || out_result == null) {
            return PARAMETER;
        }
        copyBand(router().bands[band].radio, out_use_band);
        out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_OK.value);
        return OK;
    }

    public static synchronized int setNapicdProxyCategoryBand(Bufpkt2 self, int dst_ip, int dst_port,
                                                              byte[] request_key, byte[] request_iv, String serial,
                                                              byte[] data, int use_5G, SettingExBand in_use_band,
                                                              NapicdResult out_result) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        int band = band(use_5G);
        if (band < 0 || in_use_band == null || out_result == null) {
            return PARAMETER;
        }
        SettingExBand.Bandwidth bw = in_use_band.bandwidth;
        if (bw == null || bw == SettingExBand.Bandwidth.BAND_NOT_ACQUIRED
                || (band == RouterState.BAND_24G && bw == SettingExBand.Bandwidth.BAND_BW80MHZ)) {
            out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_ERROR_DATA.value);
            return OK;
        }
        SettingExBand radio = router().bands[band].radio;
        radio.setBandwidth(bw);
        if (in_use_band.noiseAvoid != null) {
            radio.setNoiseAvoid(in_use_band.noiseAvoid);
        }
        if (in_use_band.multicastRate != null) {
            radio.setMulticastRate(in_use_band.multicastRate);
        }
        radio.setEnable256QAM_24Band(in_use_band.enable256QAM_24Band);
        radio.setBeamformingEx_5Band(in_use_band.beamformingEx_5Band);
        radio.setRekey_interval(in_use_band.rekey_interval);
        radio.setEnabled(in_use_band.enabled);
        radio.setHidden(in_use_band.hidden);
        out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_APPLY.value);
        return OK;
    }

    /** use_5G: 0 or 1, or the section id the callers pass (NapicdWirelessSectionID). */
    public static synchronized int getNapicdProxyCategoryWireless(Bufpkt2 self, int dst_ip, int dst_port,
                                                                  byte[] request_key, byte[] request_iv, String serial,
                                                                  byte[] data, int use_5G, SettingExSSID out_wireless,
                                                                  NapicdResult out_result) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        int band = band(use_5G);
        if (band < 0 || out_wireless == null || out_result == null) {
            return PARAMETER;
        }
        copySsid(router().bands[band].ssid, out_wireless);
        out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_APPLY.value);
        return OK;
    }

    /** SSID 1 to 32 bytes; WPA keys 8 to 63 characters or 64 hex digits; WEP keys 5/13 or 10/26 hex. */
    public static synchronized int setNapicdProxyCategoryWireless(Bufpkt2 self, int dst_ip, int dst_port,
                                                                  byte[] request_key, byte[] request_iv, String serial,
                                                                  byte[] data, int use_5G, SettingExSSID in_wireless,
                                                                  NapicdResult out_result) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        int band = band(use_5G);
        if (band < 0 || in_wireless == null || out_result == null) {
            return PARAMETER;
        }
        if (!validSsid(in_wireless)) {
            out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_ERROR_DATA.value);
            return OK;
        }
        copySsid(in_wireless, router().bands[band].ssid);
        out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_APPLY.value);
        return OK;
    }

    public static synchronized int getNapicdProxyCategoryAOSS(Bufpkt2 self, int dst_ip, int dst_port,
                                                              byte[] request_key, byte[] request_iv, String serial,
                                                              byte[] data, SettingExAOSS out_aoss,
                                                              NapicdResult out_result) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (out_aoss == null || out_result == null) {
            return PARAMETER;
        }
        RouterState s = router();
        out_aoss.setEnable_button(s.aossButton);
        out_aoss.setLevelIntValue(s.aossLevel);
        out_aoss.setTkipasmixed(s.aossTkipMixed);
        out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_APPLY.value);
        return OK;
    }

    /** A single router has no mesh to rebuild; the request is accepted and changes nothing. */
    public static synchronized int requestNapicdProxyMeshRebuild(Bufpkt2 self, int dst_ip, int dst_port,
                                                                 byte[] request_key, byte[] request_iv, String serial,
                                                                 byte[] data, NapicdResult out_result) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (out_result == null) {
            return PARAMETER;
        }
        out_result.setErrorCode(NapicdResult.ErrorCode.SETTEX_APPLY.value);
        return OK;
    }

    // ---------------------------------------------------------------- security status

    public static synchronized int queryRequestSecurityStatus(Bufpkt2 self, int dst_ip, int dst_port,
                                                              byte[] request_key, byte[] request_iv, String serial,
                                                              byte[] l_challenge,
                                                              SecurityStatusPairing security_status_pairing,
                                                              SecurityStatusLicense security_status_license,
                                                              SecurityStatusEnable security_status_enable) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (security_status_pairing == null || security_status_license == null || security_status_enable == null) {
            return PARAMETER;
        }
        fillPairing(security_status_pairing);
        fillLicense(security_status_license);
        fillEnable(security_status_enable);
        return OK;
    }

    public static synchronized int queryRequestSecurityStatusPairing(Bufpkt2 self, int dst_ip, int dst_port,
                                                                     byte[] request_key, byte[] request_iv,
                                                                     String serial, byte[] l_challenge,
                                                                     SecurityStatusPairing securityStatusPairing) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (securityStatusPairing == null) {
            return PARAMETER;
        }
        fillPairing(securityStatusPairing);
        return OK;
    }

    public static synchronized int queryRequestSecurityStatusLicense(Bufpkt2 self, int dst_ip, int dst_port,
                                                                     byte[] request_key, byte[] request_iv,
                                                                     String serial, byte[] l_challenge,
                                                                     SecurityStatusLicense securityStatusLicense) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (securityStatusLicense == null) {
            return PARAMETER;
        }
        fillLicense(securityStatusLicense);
        return OK;
    }

    public static synchronized int queryRequestSecurityStatusEnable(Bufpkt2 self, int dst_ip, int dst_port,
                                                                    byte[] request_key, byte[] request_iv,
                                                                    String serial, byte[] l_challenge,
                                                                    SecurityStatusEnable securityStatusEnable) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (securityStatusEnable == null) {
            return PARAMETER;
        }
        fillEnable(securityStatusEnable);
        return OK;
    }

    public static synchronized int queryRequestSecurityStatusRunning(Bufpkt2 self, int dst_ip, int dst_port,
                                                                     byte[] request_key, byte[] request_iv,
                                                                     String serial, byte[] l_challenge,
                                                                     SecurityStatusRunning securityStatusRunning) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (securityStatusRunning == null) {
            return PARAMETER;
        }
        RouterState s = router();
        securityStatusRunning.setStatus(s.runningStatus);
        securityStatusRunning.setError(s.runningError.clone());
        return OK;
    }

    public static synchronized int queryRequestSecurityStatusRouterID(Bufpkt2 self, int dst_ip, int dst_port,
                                                                      byte[] request_key, byte[] request_iv,
                                                                      String serial, byte[] l_challenge,
                                                                      SecurityStatusRouterID securityStatusRouterID) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (securityStatusRouterID == null) {
            return PARAMETER;
        }
        RouterState s = router();
        securityStatusRouterID.setDeviceid(s.routerDeviceId.clone());
        securityStatusRouterID.setHostid(s.routerHostId.clone());
        return OK;
    }

    public static synchronized int queryRequestSecurityDbStatus(Bufpkt2 self, int dst_ip, int dst_port,
                                                                byte[] request_key, byte[] request_iv, String serial,
                                                                byte[] l_challenge, SecurityDbStatus out_status) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (out_status == null) {
            return PARAMETER;
        }
        RouterState s = router();
        out_status.setStatus(s.dbStatus);
        out_status.setDate(s.dbDate);
        return OK;
    }

    public static synchronized int queryRequestActionSecurityEnable(Bufpkt2 self, int dst_ip, int dst_port,
                                                                    byte[] request_key, byte[] request_iv,
                                                                    String serial, byte[] data,
                                                                    boolean parentalblocking, boolean securityblocking,
                                                                    boolean vulnerability, ReplyAction out_action) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (out_action == null) {
            return PARAMETER;
        }
        RouterState s = router();
        s.parental = (short) (parentalblocking ? 1 : 0);
        s.security = (short) (securityblocking ? 1 : 0);
        s.vulnerability = (short) (vulnerability ? 1 : 0);
        return reply(out_action, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** adddata is the app id (at most 36 bytes); status is the app type. A new pairing replaces an old one. */
    public static synchronized int queryRequestActionSecurityPairing(Bufpkt2 self, int dst_ip, int dst_port,
                                                                     byte[] request_key, byte[] request_iv,
                                                                     String serial, byte[] r_challenge, byte[] adddata,
                                                                     short status,
                                                                     ReplyAction action_securitypairing) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securitypairing == null) {
            return PARAMETER;
        }
        if (adddata == null || trimmed(adddata).isEmpty() || adddata.length > 36) {
            return reply(action_securitypairing, ReplyAction.ActionStatus.ActionErrInvalidparam);
        }
        router().pairedAppId = Arrays.copyOf(adddata, 36);
        return reply(action_securitypairing, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** data is the app id to unpair; it must be the one the router is paired with. */
    public static synchronized int queryRequestActionSecurityUnpairing(Bufpkt2 self, int dst_ip, int dst_port,
                                                                       byte[] request_key, byte[] request_iv,
                                                                       String serial, byte[] r_challenge, byte[] data,
                                                                       ReplyAction action_securityunpairing) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securityunpairing == null) {
            return PARAMETER;
        }
        RouterState s = router();
        String paired = trimmed(s.pairedAppId);
        if (data == null || paired.isEmpty() || !paired.equals(trimmed(data))) {
            return reply(action_securityunpairing, ReplyAction.ActionStatus.ActionErrInvalidparam);
        }
        s.pairedAppId = new byte[36];
        return reply(action_securityunpairing, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** num is the day, 0 to 6. */
    public static synchronized int queryRequestSecurityStatisticsDay(Bufpkt2 self, int dst_ip, int dst_port,
                                                                     byte[] request_key, byte[] request_iv,
                                                                     String serial, byte[] l_challenge, int num,
                                                                     SecurityStatisticsDay cur_security_statistis_day) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        RouterState s = router();
        if (cur_security_statistis_day == null || num < 0 || num >= s.statistics.size()) {
            return PARAMETER;
        }
        for (SecurityStatisticsDevice d : s.statistics.get(num)) {
            cur_security_statistis_day.setDevice(copy(d));
        }
        return OK;
    }

    public static synchronized int queryRequestSecurityNotificationList(Bufpkt2 self, int dst_ip, int dst_port,
                                                                        byte[] request_key, byte[] request_iv,
                                                                        String serial, byte[] l_challenge,
                                                                        List<SecurityNotificationDetail> out_list) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (out_list == null) {
            return PARAMETER;
        }
        for (SecurityNotificationDetail n : router().notifications) {
            out_list.add(copy(n));
        }
        return OK;
    }

    // ---------------------------------------------------------------- security: block devices

    public static synchronized int queryRequestSecurityBlockDeviceList(Bufpkt2 self, int dst_ip, int dst_port,
                                                                       byte[] request_key, byte[] request_iv,
                                                                       String serial, byte[] l_challenge,
                                                                       List<SecurityBlockDevice> out_list) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (out_list == null) {
            return PARAMETER;
        }
        for (byte[] mac : router().blockDevices) {
            SecurityBlockDevice d = new SecurityBlockDevice();
            d.setMacAddress(mac.clone());
            out_list.add(d);
        }
        return OK;
    }

    /** A device already in the list stays once. */
    public static synchronized int queryRequestActionSecurityAddBlockDevice(Bufpkt2 self, int dst_ip, int dst_port,
                                                                            byte[] request_key, byte[] request_iv,
                                                                            String serial, byte[] r_challenge,
                                                                            SecurityBlockDevice[] new_add_device,
                                                                            ReplyAction action_securityaddblockdevice) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securityaddblockdevice == null || new_add_device == null) {
            return PARAMETER;
        }
        for (SecurityBlockDevice d : new_add_device) {
            if (d == null || !isMac(d.macAddress)) {
                return reply(action_securityaddblockdevice, ReplyAction.ActionStatus.ActionErrInvalidparam);
            }
        }
        List<byte[]> list = router().blockDevices;
        for (SecurityBlockDevice d : new_add_device) {
            if (indexOfMac(list, d.macAddress) < 0) {
                list.add(d.macAddress.clone());
            }
        }
        return reply(action_securityaddblockdevice, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** Every device named must be in the list; otherwise nothing is deleted. */
    public static synchronized int queryRequestActionSecurityDeleteBlockDevice(Bufpkt2 self, int dst_ip, int dst_port,
                                                                               byte[] request_key, byte[] request_iv,
                                                                               String serial, byte[] r_challenge,
                                                                               SecurityBlockDevice[] delete_device,
                                                                               ReplyAction action_securitydeleteblockdevice) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securitydeleteblockdevice == null || delete_device == null) {
            return PARAMETER;
        }
        List<byte[]> list = router().blockDevices;
        for (SecurityBlockDevice d : delete_device) {
            if (d == null || indexOfMac(list, d.macAddress) < 0) {
                return reply(action_securitydeleteblockdevice, ReplyAction.ActionStatus.ActionErrInvalidparam);
            }
        }
        for (SecurityBlockDevice d : delete_device) {
            int i = indexOfMac(list, d.macAddress);
            if (i >= 0) {
                list.remove(i);
            }
        }
        return reply(action_securitydeleteblockdevice, ReplyAction.ActionStatus.ActionSuccessful);
    }

    // ---------------------------------------------------------------- security: UPnP block

    public static synchronized int queryRequestSecurityUPnPBlockSetting(Bufpkt2 self, int dst_ip, int dst_port,
                                                                        byte[] request_key, byte[] request_iv,
                                                                        String serial, byte[] l_challenge,
                                                                        SecurityUPnPBlockSetting upnpblocksetting) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (upnpblocksetting == null) {
            return PARAMETER;
        }
        upnpblocksetting.setAction(router().upnpBlockSetting);
        return OK;
    }

    public static synchronized int queryRequestActionSecurityUPnPBlockSetSetting(Bufpkt2 self, int dst_ip, int dst_port,
                                                                                 byte[] request_key, byte[] request_iv,
                                                                                 String serial, byte[] data,
                                                                                 SecurityUPnPBlockSetting upnpblocksetting,
                                                                                 ReplyAction action_securityupnpblocksetsetting) {
        int r = session(dst_ip, dst_port, data);
        if (r != OK) {
            return r;
        }
        if (action_securityupnpblocksetsetting == null || upnpblocksetting == null) {
            return PARAMETER;
        }
        router().upnpBlockSetting = upnpblocksetting.action;
        return reply(action_securityupnpblocksetsetting, ReplyAction.ActionStatus.ActionSuccessful);
    }

    public static synchronized int queryRequestSecurityUPnPBlockDeviceSettingList(Bufpkt2 self, int dst_ip,
                                                                                  int dst_port, byte[] request_key,
                                                                                  byte[] request_iv, String serial,
                                                                                  byte[] l_challenge,
                                                                                  List<SecurityUPnPBlockDevice> out_upnplist) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (out_upnplist == null) {
            return PARAMETER;
        }
        for (SecurityUPnPBlockDevice d : router().upnpBlockDevices) {
            out_upnplist.add(copy(d));
        }
        return OK;
    }

    /** Adds the devices; a device already listed gets the new action. */
    public static synchronized int queryRequestActionSecurityAddUPnPBlockDevice(Bufpkt2 self, int dst_ip, int dst_port,
                                                                                byte[] request_key, byte[] request_iv,
                                                                                String serial, byte[] r_challenge,
                                                                                SecurityUPnPBlockDevice[] new_upnp_add_device,
                                                                                ReplyAction action_securityaddupnpblockdevice) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securityaddupnpblockdevice == null || new_upnp_add_device == null) {
            return PARAMETER;
        }
        for (SecurityUPnPBlockDevice d : new_upnp_add_device) {
            if (d == null || !isMac(d.macAddress)) {
                return reply(action_securityaddupnpblockdevice, ReplyAction.ActionStatus.ActionErrInvalidparam);
            }
        }
        List<SecurityUPnPBlockDevice> list = router().upnpBlockDevices;
        for (SecurityUPnPBlockDevice d : new_upnp_add_device) {
            SecurityUPnPBlockDevice known = findUpnp(list, d.macAddress);
            if (known == null) {
                list.add(copy(d));
            } else {
                known.setAction(d.action);
            }
        }
        return reply(action_securityaddupnpblockdevice, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** Changes the action of listed devices; every device named must be in the list. */
    public static synchronized int queryRequestActionSecurityUpdateUPnPBlockDevice(Bufpkt2 self, int dst_ip,
                                                                                   int dst_port, byte[] request_key,
                                                                                   byte[] request_iv, String serial,
                                                                                   byte[] r_challenge,
                                                                                   SecurityUPnPBlockDevice[] device_list,
                                                                                   ReplyAction action_securityupnpupdate) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securityupnpupdate == null || device_list == null) {
            return PARAMETER;
        }
        List<SecurityUPnPBlockDevice> list = router().upnpBlockDevices;
        for (SecurityUPnPBlockDevice d : device_list) {
            if (d == null || findUpnp(list, d.macAddress) == null) {
                return reply(action_securityupnpupdate, ReplyAction.ActionStatus.ActionErrInvalidparam);
            }
        }
        for (SecurityUPnPBlockDevice d : device_list) {
            findUpnp(list, d.macAddress).setAction(d.action);
        }
        return reply(action_securityupnpupdate, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** Every device named must be in the list; otherwise nothing is deleted. */
    public static synchronized int queryRequestActionSecurityDeleteUPnPBlockDevice(Bufpkt2 self, int dst_ip,
                                                                                   int dst_port, byte[] request_key,
                                                                                   byte[] request_iv, String serial,
                                                                                   byte[] r_challenge,
                                                                                   SecurityUPnPBlockDevice[] delete_upnp_device,
                                                                                   ReplyAction action_securitydeleteupnpblockdevice) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securitydeleteupnpblockdevice == null || delete_upnp_device == null) {
            return PARAMETER;
        }
        List<SecurityUPnPBlockDevice> list = router().upnpBlockDevices;
        for (SecurityUPnPBlockDevice d : delete_upnp_device) {
            if (d == null || findUpnp(list, d.macAddress) == null) {
                return reply(action_securitydeleteupnpblockdevice, ReplyAction.ActionStatus.ActionErrInvalidparam);
            }
        }
        for (SecurityUPnPBlockDevice d : delete_upnp_device) {
            list.remove(findUpnp(list, d.macAddress));
        }
        return reply(action_securitydeleteupnpblockdevice, ReplyAction.ActionStatus.ActionSuccessful);
    }

    // ---------------------------------------------------------------- security: block URLs

    public static synchronized int queryRequestSecurityBlockURLList(Bufpkt2 self, int dst_ip, int dst_port,
                                                                    byte[] request_key, byte[] request_iv,
                                                                    String serial, byte[] l_challenge,
                                                                    List<SecurityBlockURLDetail> out_list) {
        return fillUrls(dst_ip, dst_port, l_challenge, router().blockUrls, out_list);
    }

    public static synchronized int queryRequestSecurityBlockURLSecondaryList(Bufpkt2 self, int dst_ip, int dst_port,
                                                                             byte[] request_key, byte[] request_iv,
                                                                             String serial, byte[] l_challenge,
                                                                             List<SecurityBlockURLDetail> out_list) {
        return fillUrls(dst_ip, dst_port, l_challenge, router().blockUrlsSecondary, out_list);
    }

    /**
     * Adds one entry with a new id. add_block_url_count is read as the callers use it, as the list
     * kind (as in FetchBlockUrlListTask): 0 the block URL list, other values the secondary list.
     */
    public static synchronized int queryRequestActionSecurityAddBlockUrl(Bufpkt2 self, int dst_ip, int dst_port,
                                                                         byte[] request_key, byte[] request_iv,
                                                                         String serial, byte[] r_challenge,
                                                                         int add_block_url_count,
                                                                         SecurityBlockURLDetail new_add_blockurl,
                                                                         ReplyAction action_securityaddblockurl) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securityaddblockurl == null || new_add_blockurl == null) {
            return PARAMETER;
        }
        if (new_add_blockurl.urlfqdn == null || new_add_blockurl.urlfqdn.isEmpty()) {
            return reply(action_securityaddblockurl, ReplyAction.ActionStatus.ActionErrInvalidparam);
        }
        RouterState s = router();
        int id = 0;
        for (SecurityBlockURLDetail d : s.blockUrls) {
            id = Math.max(id, d.id);
        }
        for (SecurityBlockURLDetail d : s.blockUrlsSecondary) {
            id = Math.max(id, d.id);
        }
        SecurityBlockURLDetail entry = copy(new_add_blockurl);
        entry.setId(id + 1);
        (add_block_url_count == 0 ? s.blockUrls : s.blockUrlsSecondary).add(entry);
        return reply(action_securityaddblockurl, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** Updates the entry with the same id, in whichever list holds it. */
    public static synchronized int queryRequestActionSecurityUpdateBlockUrl(Bufpkt2 self, int dst_ip, int dst_port,
                                                                            byte[] request_key, byte[] request_iv,
                                                                            String serial, byte[] r_challenge,
                                                                            int update_block_url_count,
                                                                            SecurityBlockURLDetail update_blockurl,
                                                                            ReplyAction action_securityupdateblockurl) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securityupdateblockurl == null || update_blockurl == null) {
            return PARAMETER;
        }
        SecurityBlockURLDetail entry = findUrl(update_blockurl.id);
        if (entry == null || update_blockurl.urlfqdn == null || update_blockurl.urlfqdn.isEmpty()) {
            return reply(action_securityupdateblockurl, ReplyAction.ActionStatus.ActionErrInvalidparam);
        }
        entry.setUrlfqdn(update_blockurl.urlfqdn);
        entry.setIpv4(update_blockurl.ipv4);
        entry.setMac(update_blockurl.mac);
        entry.setAction(update_blockurl.action);
        entry.setExpire(update_blockurl.expire);
        return reply(action_securityupdateblockurl, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** Deletes every id given (del_url_count, their number, is not checked); all ids must exist. */
    public static synchronized int queryRequestActionSecurityDelBlockUrl(Bufpkt2 self, int dst_ip, int dst_port,
                                                                         byte[] request_key, byte[] request_iv,
                                                                         String serial, byte[] r_challenge,
                                                                         int del_url_count, int[] del_block_url_id,
                                                                         ReplyAction action_securitydelblockurl) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securitydelblockurl == null || del_block_url_id == null) {
            return PARAMETER;
        }
        for (int id : del_block_url_id) {
            if (findUrl(id) == null) {
                return reply(action_securitydelblockurl, ReplyAction.ActionStatus.ActionErrInvalidparam);
            }
        }
        RouterState s = router();
        for (int id : del_block_url_id) {
            SecurityBlockURLDetail entry = findUrl(id);
            if (entry != null) {
                s.blockUrls.remove(entry);
                s.blockUrlsSecondary.remove(entry);
            }
        }
        return reply(action_securitydelblockurl, ReplyAction.ActionStatus.ActionSuccessful);
    }

    // ---------------------------------------------------------------- security: content filter

    public static synchronized int queryRequestSecurityContentFilterSettingList(Bufpkt2 self, int dst_ip, int dst_port,
                                                                                byte[] request_key, byte[] request_iv,
                                                                                String serial, byte[] l_challenge,
                                                                                List<SecurityContentFilterDeviceSetting> out_filterlist) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (out_filterlist == null) {
            return PARAMETER;
        }
        for (SecurityContentFilterDeviceSetting f : router().contentFilters) {
            out_filterlist.add(copy(f));
        }
        return OK;
    }

    /** Each device must not have a filter yet. */
    public static synchronized int queryRequestActionSecurityAddFilter(Bufpkt2 self, int dst_ip, int dst_port,
                                                                       byte[] request_key, byte[] request_iv,
                                                                       String serial, byte[] r_challenge,
                                                                       SecurityContentFilterDeviceSetting[] new_add_filter_list,
                                                                       ReplyAction action_securityaddfilter) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securityaddfilter == null || new_add_filter_list == null) {
            return PARAMETER;
        }
        for (SecurityContentFilterDeviceSetting f : new_add_filter_list) {
            if (!validFilter(f) || findFilter(f.macAddress) != null) {
                return reply(action_securityaddfilter, ReplyAction.ActionStatus.ActionErrInvalidparam);
            }
        }
        for (SecurityContentFilterDeviceSetting f : new_add_filter_list) {
            router().contentFilters.add(copy(f));
        }
        return reply(action_securityaddfilter, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** Each device must have a filter already. */
    public static synchronized int queryRequestActionSecurityUpdateFilter(Bufpkt2 self, int dst_ip, int dst_port,
                                                                          byte[] request_key, byte[] request_iv,
                                                                          String serial, byte[] r_challenge,
                                                                          SecurityContentFilterDeviceSetting[] update_filter_list,
                                                                          ReplyAction action_securityupdatefilter) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securityupdatefilter == null || update_filter_list == null) {
            return PARAMETER;
        }
        for (SecurityContentFilterDeviceSetting f : update_filter_list) {
            if (!validFilter(f) || findFilter(f.macAddress) == null) {
                return reply(action_securityupdatefilter, ReplyAction.ActionStatus.ActionErrInvalidparam);
            }
        }
        for (SecurityContentFilterDeviceSetting f : update_filter_list) {
            SecurityContentFilterDeviceSetting known = findFilter(f.macAddress);
            known.setIPv4(f.iPv4);
            known.enabled = f.enabled;
            known.setRule(f.rule.clone());
        }
        return reply(action_securityupdatefilter, ReplyAction.ActionStatus.ActionSuccessful);
    }

    /** Each device must have a filter. */
    public static synchronized int queryRequestActionSecurityDeleteFilter(Bufpkt2 self, int dst_ip, int dst_port,
                                                                          byte[] request_key, byte[] request_iv,
                                                                          String serial, byte[] r_challenge,
                                                                          SecurityContentFilterDeviceSetting[] delete_filter_list,
                                                                          ReplyAction action_securitydeletefilter) {
        int r = session(dst_ip, dst_port, r_challenge);
        if (r != OK) {
            return r;
        }
        if (action_securitydeletefilter == null || delete_filter_list == null) {
            return PARAMETER;
        }
        for (SecurityContentFilterDeviceSetting f : delete_filter_list) {
            if (f == null || findFilter(f.macAddress) == null) {
                return reply(action_securitydeletefilter, ReplyAction.ActionStatus.ActionErrInvalidparam);
            }
        }
        for (SecurityContentFilterDeviceSetting f : delete_filter_list) {
            router().contentFilters.remove(findFilter(f.macAddress));
        }
        return reply(action_securitydeletefilter, ReplyAction.ActionStatus.ActionSuccessful);
    }

    // ---------------------------------------------------------------- moving service

    /**
     * The callers pass the service token in serial and the user name in data, not the group key,
     * so only the address is checked. Token 1 means the router holds an access token.
     */
    public static synchronized int queryRequestMovingServiceAccessToken(Bufpkt2 self, int dst_ip, int dst_port,
                                                                        byte[] request_key, byte[] request_iv,
                                                                        String serial, byte[] data,
                                                                        MovingServiceAccessToken moving_service_access_token) {
        int r = reach(dst_ip, dst_port);
        if (r != OK) {
            return r;
        }
        if (moving_service_access_token == null) {
            return PARAMETER;
        }
        moving_service_access_token.setMovingServiceToken((byte) (router().movingServiceToken ? 1 : 0));
        return OK;
    }

    // ---------------------------------------------------------------- helpers

    /** The router answers only at its LAN address and TCP port. */
    private static int reach(int dst_ip, int dst_port) {
        RouterState s = router();
        return dst_ip == s.lanAddressInt() && dst_port == s.tcpPort ? OK : NO_REPLY;
    }

    /** Reachable, and the data argument is the group key handed out by getGroupKey. */
    private static int session(int dst_ip, int dst_port, byte[] key) {
        int r = reach(dst_ip, dst_port);
        if (r != OK) {
            return r;
        }
        return Arrays.equals(key, router().groupKey) ? OK : BAD_SESSION;
    }

    /** The router's own discovery reply. */
    private static APInfo routerInfo(RouterState s) {
        APInfo ap = new APInfo();
        ap.productName = s.model;
        ap.apName = s.apName;
        ap.LAN_ipaddr = s.lanAddress;
        ap.WAN_ipaddr = s.wanAddress;
        ap.gateway = s.gateway;
        ap.LAN_macAddress = s.lanMac.clone();
        ap.WAN_macAddress = s.wanMac.clone();
        ap.gateway_macAddress = s.gatewayMac.clone();
        ap.Tcp_ip_port = s.tcpPort;
        ap.Flag_topology = 0;
        ap.Flag_mesh = MESH_GIVES_GROUP_KEY;
        ap.flagssupport = SUPPORT_SECURITY_FUNCTION | SUPPORT_MOVING_FUNCTION | SUPPORT_USER_DEFINED_ROUTE
                | (1L << SUPPORT_24G_IF_SHIFT) | (1L << SUPPORT_5G_IF_SHIFT);
        boolean routerMode = s.deviceMode == APInfo.DeviceMode.ROUTER || s.deviceMode == APInfo.DeviceMode.AUTO_ROUTER;
        ap.flagsstatus = routerMode
                ? (long) (s.internetConnected ? INTERNET_CONNECTED : INTERNET_DISCONNECTED) << STATUS_INTERNET_SHIFT
                : 0;
        ap.deviceMode = s.deviceMode;
        for (RouterState.Band band : s.bands) {
            if (!band.radio.enabled) {
                continue;
            }
            Wlinfo w = new Wlinfo();
            w.setBssid(band.bssid.clone());
            w.setChannel(band.channel);
            w.setBandwidth(20 << band.radio.getBandwidthIntValue());
            w.setSsid(band.ssid.ssid);
            w.setSsidlen(band.ssid.ssid.getBytes(StandardCharsets.UTF_8).length);
            w.setType(Wlinfo.WlinfoType.MANUAL.code);
            ap.wlinfos.add(w);
        }
        return ap;
    }

    private static boolean isRouter(int address, byte[] mac) {
        RouterState s = router();
        return address == s.lanAddressInt() && Arrays.equals(mac, s.lanMac);
    }

    private static void fillStationsAndDevices(List<StationList> stations, List<DeviceList> devices) {
        RouterState s = router();
        for (StationList st : s.stations) {
            stations.add(copy(st));
        }
        for (DeviceList d : s.devices) {
            devices.add(copy(d));
        }
    }

    private static int reply(ReplyAction action, ReplyAction.ActionStatus status) {
        action.setReplyid(router().nextReplyId++);
        action.setReplyActionStatus(status.value);
        return OK;
    }

    /** 0 = 2.4 GHz, 1 = 5 GHz, -1 = unknown. Takes 0/1 or a band or wireless section id. */
    private static int band(int use5G) {
        switch (use5G) {
            case 0:  // use_5G false, or CAT_WIRELESS_BASE_SSID1
            case 2:  // CAT_WIRELESS_AOSS_SSID1_AES
            case 5:  // CAT_WIRELESS_TRANSFER_AES_24G
            case 7:  // CAT_WIRELESS_TRANSFER_TKIP_24G
            case 12: // CAT_BAND_11G
                return RouterState.BAND_24G;
            case 1:  // use_5G true
            case 6:  // CAT_WIRELESS_TRANSFER_AES_5G
            case 8:  // CAT_WIRELESS_TRANSFER_TKIP_5G
            case 13: // CAT_BAND_11A
            case 14: // CAT_BAND_11A_H
                return RouterState.BAND_5G;
            default:
                return -1;
        }
    }

    private static void fillPairing(SecurityStatusPairing out) {
        out.setAppid(router().pairedAppId.clone());
    }

    private static void fillLicense(SecurityStatusLicense out) {
        RouterState s = router();
        out.setActivated(s.licenseActivated);
        out.setExpiredate(s.licenseExpireDate);
    }

    private static void fillEnable(SecurityStatusEnable out) {
        RouterState s = router();
        out.setParental(s.parental);
        out.setSecurity(s.security);
        out.setSecurityVulnerability(s.vulnerability);
    }

    private static int fillUrls(int dst_ip, int dst_port, byte[] l_challenge, List<SecurityBlockURLDetail> from,
                                List<SecurityBlockURLDetail> out_list) {
        int r = session(dst_ip, dst_port, l_challenge);
        if (r != OK) {
            return r;
        }
        if (out_list == null) {
            return PARAMETER;
        }
        for (SecurityBlockURLDetail d : from) {
            out_list.add(copy(d));
        }
        return OK;
    }

    private static SecurityBlockURLDetail findUrl(int id) {
        RouterState s = router();
        List<SecurityBlockURLDetail> all = new ArrayList<>(s.blockUrls);
        all.addAll(s.blockUrlsSecondary);
        for (SecurityBlockURLDetail d : all) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    private static SecurityContentFilterDeviceSetting findFilter(String mac) {
        for (SecurityContentFilterDeviceSetting f : router().contentFilters) {
            if (f.macAddress.equalsIgnoreCase(mac)) {
                return f;
            }
        }
        return null;
    }

    private static boolean validFilter(SecurityContentFilterDeviceSetting f) {
        return f != null && f.macAddress != null && f.rule != null && f.rule.length == 4;
    }

    private static SecurityUPnPBlockDevice findUpnp(List<SecurityUPnPBlockDevice> list, byte[] mac) {
        for (SecurityUPnPBlockDevice d : list) {
            if (Arrays.equals(d.macAddress, mac)) {
                return d;
            }
        }
        return null;
    }

    private static int indexOfMac(List<byte[]> list, byte[] mac) {
        for (int i = 0; i < list.size(); i++) {
            if (Arrays.equals(list.get(i), mac)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isMac(byte[] mac) {
        return mac != null && mac.length == 6;
    }

    private static boolean sameMac(String mac, byte[] bytes) {
        return mac != null && isMac(bytes) && mac.equalsIgnoreCase(RouterState.macString(bytes));
    }

    private static boolean isDay(boolean[] hours) {
        return hours != null && hours.length == 24;
    }

    private static String trimmed(byte[] text) {
        return new String(text, StandardCharsets.US_ASCII).trim();
    }

    private static boolean validSsid(SettingExSSID in) {
        if (in.ssid == null || in.encryption == null) {
            return false;
        }
        int ssidBytes = in.ssid.getBytes(StandardCharsets.UTF_8).length;
        if (ssidBytes < 1 || ssidBytes > 32) {
            return false;
        }
        switch (in.encryption) {
            case ENCRYPT_OPEN:
                return true;
            case ENCRYPT_WEP128:
            case ENCRYPT_WEP64: {
                String[] keys = {in.wepkey1, in.wepkey2, in.wepkey3, in.wepkey4};
                if (in.wepkeyindex < 1 || in.wepkeyindex > 4) {
                    return false;
                }
                String key = keys[in.wepkeyindex - 1];
                int chars = in.encryption == SettingExSSID.WirelessEncryption.ENCRYPT_WEP128 ? 13 : 5;
                return key != null && (key.length() == chars || (key.length() == 2 * chars && isHex(key)));
            }
            default: {
                String key = in.psk_key;
                return key != null && ((key.length() >= 8 && key.length() <= 63) || (key.length() == 64 && isHex(key)));
            }
        }
    }

    private static boolean isHex(String s) {
        return s.matches("[0-9A-Fa-f]+");
    }

    private static void copyBand(SettingExBand from, SettingExBand to) {
        to.setBandwidth(from.bandwidth);
        to.setNoiseAvoid(from.noiseAvoid);
        to.setMulticastRate(from.multicastRate);
        to.setEnable256QAM_24Band(from.enable256QAM_24Band);
        to.setBeamformingEx_5Band(from.beamformingEx_5Band);
        to.setRekey_interval(from.rekey_interval);
        to.setEnabled(from.enabled);
        to.setHidden(from.hidden);
    }

    private static void copySsid(SettingExSSID from, SettingExSSID to) {
        to.setSsid(from.ssid);
        to.setPsk_key(from.psk_key);
        to.setEncryption(from.encryption);
        to.setEnable(from.enable);
        to.setIsolate(from.isolate);
        to.setSteer(from.steer);
        to.setWepkeyindex(from.wepkeyindex);
        to.setWepkey1(from.wepkey1);
        to.setWepkey2(from.wepkey2);
        to.setWepkey3(from.wepkey3);
        to.setWepkey4(from.wepkey4);
    }

    private static StationList copy(StationList from) {
        StationList st = new StationList();
        st.setSta_macaddress(from.sta_macaddress);
        st.setSta_rssi(from.sta_rssi);
        st.setSta_type(from.sta_type);
        st.setSta_linkrate(from.sta_linkrate);
        st.setSta_band_capability(from.sta_band_capability);
        st.setSta_preferredband(from.sta_preferredband);
        st.setConnectBSSID(from.connectBSSID);
        return st;
    }

    private static DeviceList copy(DeviceList from) {
        DeviceList d = new DeviceList();
        d.setDevicehostname(from.devicehostname);
        d.setDeviceipaddr(from.deviceipaddr);
        d.setDevicemacaddress(from.devicemacaddress);
        d.setDevicetype(from.devicetype);
        d.setDeviceos(from.deviceos);
        return d;
    }

    private static DevctlDevice copy(DevctlDevice from) {
        DevctlDevice d = new DevctlDevice();
        d.setDeviceMacaddress(from.deviceMacaddress);
        d.setDeviceName(from.deviceName);
        d.setTimerTemplateId(from.timerTemplateId);
        d.setDevctlIconImage(from.devctlIconImage);
        d.setShowOnDisconnect(from.showOnDisconnect);
        d.setNeedset(from.needset);
        return d;
    }

    private static ChildTimerTemplate copy(ChildTimerTemplate from) {
        ChildTimerTemplate t = new ChildTimerTemplate();
        t.setValid(from.valid);
        t.setOwnerAddress(from.ownerAddress);
        t.setSunSchedule(from.sunSchedule.clone());
        t.setMonSchedule(from.monSchedule.clone());
        t.setTueSchedule(from.tueSchedule.clone());
        t.setWedSchedule(from.wedSchedule.clone());
        t.setThuSchedule(from.thuSchedule.clone());
        t.setFriSchedule(from.friSchedule.clone());
        t.setSatSchedule(from.satSchedule.clone());
        return t;
    }

    private static ConfigureUserDefinedRouteMacList copy(ConfigureUserDefinedRouteMacList from) {
        ConfigureUserDefinedRouteMacList r = new ConfigureUserDefinedRouteMacList();
        r.setTargetMac(from.targetMac.clone());
        r.setIsExistToMac(from.isExistToMac);
        r.setToMac(from.toMac == null ? null : from.toMac.clone());
        return r;
    }

    private static SecurityUPnPBlockDevice copy(SecurityUPnPBlockDevice from) {
        SecurityUPnPBlockDevice d = new SecurityUPnPBlockDevice();
        d.setMacAddress(from.macAddress.clone());
        d.setAction(from.action);
        return d;
    }

    private static SecurityBlockURLDetail copy(SecurityBlockURLDetail from) {
        SecurityBlockURLDetail d = new SecurityBlockURLDetail(from.id, from.urlfqdn, from.ipv4, from.mac, from.action);
        d.setExpire(from.expire);
        return d;
    }

    private static SecurityContentFilterDeviceSetting copy(SecurityContentFilterDeviceSetting from) {
        SecurityContentFilterDeviceSetting f = new SecurityContentFilterDeviceSetting();
        f.setMacAddress(from.macAddress);
        f.setIPv4(from.iPv4);
        f.enabled = from.enabled;
        f.setRule(from.rule.clone());
        return f;
    }

    private static SecurityStatisticsDevice copy(SecurityStatisticsDevice from) {
        SecurityStatisticsDevice d = new SecurityStatisticsDevice();
        d.setMacaddress(from.macaddress);
        d.setIpv4(from.ipv4);
        d.setIpv6(from.ipv6);
        d.setSession_count(from.session_count);
        d.setTraffic_count(from.traffic_count);
        for (SecurityStatisticsCategory c : from.categories) {
            SecurityStatisticsCategory cat = new SecurityStatisticsCategory();
            cat.setCategory(c.category);
            cat.setSession_count(c.session_count);
            cat.setTraffic_count(c.traffic_count);
            cat.setAccept_count(c.accept_count);
            cat.setBlock_count(c.block_count);
            cat.setTime_count(c.time_count);
            d.setCategory(cat);
        }
        return d;
    }

    private static SecurityNotificationDetail copy(SecurityNotificationDetail from) {
        SecurityNotificationDetail n = new SecurityNotificationDetail();
        n.setId(from.id);
        n.setTime(from.time);
        n.setType(from.type);
        n.setIncident_id(from.incident_id);
        n.setIncident_category(from.incident_category);
        n.setLocal_mac(from.local_mac);
        n.setLocal_ip(from.local_ip);
        n.setExternal_port(from.external_port);
        n.setInternal_port(from.internal_port);
        n.setLocal_ports(new ArrayList<>(from.local_ports));
        n.setRemote_ports(new ArrayList<>(from.remote_ports));
        n.setRemote_ip(from.remote_ip);
        n.setRemote_fqdn(from.remote_fqdn);
        n.setProtocol(from.protocol);
        n.setApplication(from.application);
        n.setDetect_first_time(from.detect_first_time);
        n.setDetect_last_time(from.detect_last_time);
        n.setDetect_count(from.detect_count);
        n.setDaily_detect_count(from.daily_detect_count);
        n.setAction(from.action);
        n.setError_codes(new ArrayList<>(from.error_codes));
        return n;
    }
}
