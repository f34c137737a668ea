/*
 * Stand-in for the home Wi-Fi router (the device that the native router library talks to).
 * This class holds the state of ONE router: identity and addresses, login, wireless settings per
 * band, connected stations, client devices, kids timer, security settings and lists. It is seeded
 * once from stubs/router-state.json (directory from the system property standin.dir) and then
 * changed only by Bufpkt2StandIn, so a query always shows what earlier set calls left.
 */
package routerstub;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.ChildTimerTemplate;
import jp.belviren.bufpkt2.JNIInterface.ConfigureUserDefinedRouteMacList;
import jp.belviren.bufpkt2.JNIInterface.DevctlDevice;
import jp.belviren.bufpkt2.JNIInterface.DeviceList;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.bufpkt2.JNIInterface.SecurityNotificationDetail;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsCategory;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsDevice;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import jp.belviren.bufpkt2.JNIInterface.SettingExSSID;
import jp.belviren.bufpkt2.JNIInterface.StationList;

public final class RouterState {
    public static final String FILE_NAME = "router-state.json";
    public static final int BAND_24G = 0;
    public static final int BAND_5G = 1;
    public static final String[] BAND_NAMES = {"2.4GHz", "5GHz"};

    /** One radio: its BSSID and channel, the band settings and the SSID settings. */
    public static final class Band {
        public byte[] bssid;
        public int channel;
        public final SettingExBand radio = new SettingExBand();
        public final SettingExSSID ssid = new SettingExSSID();
    }

    private static RouterState instance;

    // identity and addresses
    public String model;
    public String apName;
    public APInfo.DeviceMode deviceMode;
    public byte[] lanMac;
    public byte[] wanMac;
    public byte[] gatewayMac;
    public InetAddress lanAddress;
    public InetAddress wanAddress;
    public InetAddress gateway;
    public int tcpPort;
    public boolean internetConnected;

    // login and the group key handed out to a client that logged in
    public String userName;
    public String password;
    public byte[] groupKey;
    public byte[] groupId;

    // wireless
    public final Band[] bands = new Band[2];
    public boolean aossButton;
    public int aossLevel;
    public boolean aossTkipMixed;
    /** Last push-button mode requested by queryRequestActionExecutePBC, 0 for none. */
    public int pbcMode;

    // clients: StationList entries are the wireless stations, DeviceList entries all client devices
    public final List<StationList> stations = new ArrayList<>();
    public final List<DeviceList> devices = new ArrayList<>();

    // kids timer
    public boolean kidsTimerEnabled;
    public final List<ChildTimerTemplate> timerTemplates = new ArrayList<>();
    public final List<DevctlDevice> timerDevices = new ArrayList<>();

    // user defined (mesh) route
    public boolean userRouteEnabled;
    public final List<ConfigureUserDefinedRouteMacList> userRoutes = new ArrayList<>();

    // security
    public byte[] pairedAppId = new byte[36];
    public int licenseActivated;
    public long licenseExpireDate;
    public short parental;
    public short security;
    public short vulnerability;
    public byte runningStatus;
    public byte[] runningError = new byte[10];
    public byte[] routerDeviceId = new byte[24];
    public byte[] routerHostId = new byte[32];
    public boolean dbStatus;
    public long dbDate;
    public final List<byte[]> blockDevices = new ArrayList<>();
    public byte upnpBlockSetting;
    public final List<SecurityUPnPBlockDevice> upnpBlockDevices = new ArrayList<>();
    public final List<SecurityBlockURLDetail> blockUrls = new ArrayList<>();
    public final List<SecurityBlockURLDetail> blockUrlsSecondary = new ArrayList<>();
    public final List<SecurityContentFilterDeviceSetting> contentFilters = new ArrayList<>();
    /** Index 0 to 6: the days asked by queryRequestSecurityStatisticsDay. */
    public final List<List<SecurityStatisticsDevice>> statistics = new ArrayList<>();
    public final List<SecurityNotificationDetail> notifications = new ArrayList<>();

    // moving service
    public boolean movingServiceToken;

    /** Reply ids handed out in ReplyAction, one per action. */
    public int nextReplyId = 1;

    /**
     * A range extender in reach of the router, waiting for push-button pairing (null without one).
     * Pairing makes it a station of the router (its uplink) and a device on the LAN that answers
     * discovery at the router's address on its own port.
     */
    public static final class Extender {
        public String model;
        public String apName;
        public byte[] lanMac;
        public int tcpPort;
        /** Its uplink as the router's station; in stations only while paired. */
        public final StationList station = new StationList();
        public boolean paired;
    }

    public Extender extender;

    /** The paired extender's uplink as it is now among the router's stations, null if unpaired. */
    public StationList extenderStation() {
        return extender != null && extender.paired && stations.contains(extender.station) ? extender.station : null;
    }

    /** The router, loaded from the data file on first use. */
    public static synchronized RouterState get() {
        if (instance == null) {
            File file = new File(System.getProperty("standin.dir", "stubs"), FILE_NAME);
            try {
                instance = load(new JSONObject(Files.readString(file.toPath(), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("router stand-in: cannot read " + file.getAbsolutePath(), e);
            }
        }
        return instance;
    }

    static RouterState load(JSONObject json) throws JSONException, IOException {
        RouterState s = new RouterState();
        s.model = json.getString("model");
        s.apName = json.getString("apName");
        s.deviceMode = APInfo.DeviceMode.valueOf(json.getString("deviceMode"));
        s.lanMac = macBytes(json.getString("lanMac"));
        s.wanMac = macBytes(json.getString("wanMac"));
        s.gatewayMac = macBytes(json.getString("gatewayMac"));
        s.lanAddress = InetAddress.getByName(json.getString("lanAddress"));
        s.wanAddress = InetAddress.getByName(json.getString("wanAddress"));
        s.gateway = InetAddress.getByName(json.getString("gateway"));
        s.tcpPort = json.getInt("tcpPort");
        s.internetConnected = json.getBoolean("internetConnected");
        s.userName = json.getString("userName");
        s.password = json.getString("password");
        s.groupKey = deriveGroupKey(s.userName, s.password);
        s.groupId = Arrays.copyOf(sha256(s.lanMac), 16);

        JSONArray bands = json.getJSONArray("bands");
        for (int i = 0; i < bands.length(); i++) {
            JSONObject b = bands.getJSONObject(i);
            Band band = new Band();
            band.bssid = macBytes(b.getString("bssid"));
            band.channel = b.getInt("channel");
            band.ssid.setSsid(b.getString("ssid"));
            band.ssid.setPsk_key(b.getString("key"));
            band.ssid.setEncryptionIntValue(b.getInt("encryption"));
            band.ssid.setEnable(b.getBoolean("ssidEnabled"));
            band.ssid.setIsolate(b.getBoolean("isolate"));
            band.ssid.setSteer(b.getBoolean("steer"));
            band.ssid.setWepkeyindex(1);
            band.ssid.setWepkey1("");
            band.ssid.setWepkey2("");
            band.ssid.setWepkey3("");
            band.ssid.setWepkey4("");
            band.radio.setBandwidthIntValue(bandwidthCode(b.getInt("bandwidthMHz")));
            band.radio.setEnabled(b.getBoolean("radioEnabled"));
            band.radio.setHidden(b.getBoolean("hidden"));
            band.radio.setNoiseAvoidIntValue(b.getInt("noiseAvoid"));
            band.radio.setMulticastRateIntValue(b.getInt("multicastRate"));
            band.radio.setRekey_interval(b.getInt("rekeyMinutes"));
            band.radio.setEnable256QAM_24Band(b.getBoolean("qam256"));
            band.radio.setBeamformingEx_5Band(b.getBoolean("beamformingEx"));
            s.bands[bandIndex(b.getString("band"))] = band;
        }
        JSONObject aoss = json.getJSONObject("aoss");
        s.aossButton = aoss.getBoolean("button");
        s.aossLevel = aoss.getInt("level");
        s.aossTkipMixed = aoss.getBoolean("tkipMixed");

        JSONArray stations = json.getJSONArray("stations");
        for (int i = 0; i < stations.length(); i++) {
            JSONObject o = stations.getJSONObject(i);
            StationList st = new StationList();
            st.setSta_macaddress(o.getString("mac"));
            st.setSta_rssi(o.getInt("rssi"));
            st.setSta_type(o.getInt("type"));
            st.setSta_linkrate(o.getInt("linkRate"));
            st.setSta_band_capability(o.getInt("bandCapability"));
            st.setSta_preferredband(o.getInt("preferredBand"));
            st.setConnectBSSID(macString(s.bands[bandIndex(o.getString("band"))].bssid));
            s.stations.add(st);
        }
        JSONArray devices = json.getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject o = devices.getJSONObject(i);
            DeviceList d = new DeviceList();
            d.setDevicemacaddress(o.getString("mac"));
            d.setDevicehostname(o.getString("name"));
            d.setDeviceipaddr(o.getString("ipv4"));
            d.setDevicetype(o.getInt("type"));
            d.setDeviceos(o.getString("os"));
            s.devices.add(d);
        }

        JSONObject ext = json.optJSONObject("extender");
        if (ext != null) {
            Extender e = new Extender();
            e.model = ext.getString("model");
            e.apName = ext.getString("apName");
            e.lanMac = macBytes(ext.getString("lanMac"));
            e.tcpPort = ext.getInt("tcpPort");
            e.station.setSta_macaddress(ext.getString("lanMac"));
            e.station.setSta_rssi(ext.getInt("rssi"));
            e.station.setSta_type(1); // wireless extender
            e.station.setSta_linkrate(ext.getInt("linkRate"));
            e.station.setConnectBSSID(macString(s.bands[bandIndex(ext.getString("band"))].bssid));
            s.extender = e;
        }

        JSONObject kids = json.getJSONObject("kidsTimer");
        s.kidsTimerEnabled = kids.getBoolean("enabled");
        JSONArray templates = kids.getJSONArray("templates");
        for (int i = 0; i < templates.length(); i++) {
            JSONObject o = templates.getJSONObject(i);
            ChildTimerTemplate t = new ChildTimerTemplate();
            t.setValid(o.getBoolean("valid"));
            t.setOwnerAddress(o.getString("owner"));
            t.setSunSchedule(hours(o.getString("sun")));
            t.setMonSchedule(hours(o.getString("mon")));
            t.setTueSchedule(hours(o.getString("tue")));
            t.setWedSchedule(hours(o.getString("wed")));
            t.setThuSchedule(hours(o.getString("thu")));
            t.setFriSchedule(hours(o.getString("fri")));
            t.setSatSchedule(hours(o.getString("sat")));
            s.timerTemplates.add(t);
        }
        JSONArray timerDevices = kids.getJSONArray("devices");
        for (int i = 0; i < timerDevices.length(); i++) {
            JSONObject o = timerDevices.getJSONObject(i);
            DevctlDevice d = new DevctlDevice();
            d.setDeviceMacaddress(o.getString("mac"));
            d.setDeviceName(o.getString("name"));
            d.setTimerTemplateId(o.getInt("templateId"));
            d.setDevctlIconImage(o.getInt("icon"));
            d.setShowOnDisconnect(o.getBoolean("showOnDisconnect"));
            d.setNeedset(o.getBoolean("needset"));
            s.timerDevices.add(d);
        }

        JSONObject route = json.getJSONObject("userDefinedRoute");
        s.userRouteEnabled = route.getBoolean("enabled");
        JSONArray routes = route.getJSONArray("routes");
        for (int i = 0; i < routes.length(); i++) {
            JSONObject o = routes.getJSONObject(i);
            ConfigureUserDefinedRouteMacList r = new ConfigureUserDefinedRouteMacList();
            r.setTargetMac(macBytes(o.getString("target")));
            r.setIsExistToMac(o.has("to"));
            r.setToMac(o.has("to") ? macBytes(o.getString("to")) : null);
            s.userRoutes.add(r);
        }

        JSONObject sec = json.getJSONObject("security");
        s.pairedAppId = fixed(sec.getString("pairedAppId"), 36);
        JSONObject license = sec.getJSONObject("license");
        s.licenseActivated = license.getInt("activated");
        s.licenseExpireDate = license.getLong("expireDate");
        JSONObject enable = sec.getJSONObject("enable");
        s.parental = (short) enable.getInt("parental");
        s.security = (short) enable.getInt("security");
        s.vulnerability = (short) enable.getInt("vulnerability");
        JSONObject running = sec.getJSONObject("running");
        s.runningStatus = (byte) running.getInt("status");
        JSONArray error = running.getJSONArray("error");
        s.runningError = new byte[error.length()];
        for (int i = 0; i < error.length(); i++) {
            s.runningError[i] = (byte) error.getInt(i);
        }
        JSONObject routerId = sec.getJSONObject("routerId");
        s.routerDeviceId = fixed(routerId.getString("deviceId"), 24);
        s.routerHostId = fixed(routerId.getString("hostId"), 32);
        JSONObject db = sec.getJSONObject("db");
        s.dbStatus = db.getBoolean("status");
        s.dbDate = db.getLong("date");
        JSONArray blockDevices = sec.getJSONArray("blockDevices");
        for (int i = 0; i < blockDevices.length(); i++) {
            s.blockDevices.add(macBytes(blockDevices.getString(i)));
        }
        s.upnpBlockSetting = (byte) sec.getInt("upnpBlockSetting");
        JSONArray upnp = sec.getJSONArray("upnpBlockDevices");
        for (int i = 0; i < upnp.length(); i++) {
            JSONObject o = upnp.getJSONObject(i);
            SecurityUPnPBlockDevice d = new SecurityUPnPBlockDevice();
            d.setMacAddress(macBytes(o.getString("mac")));
            d.setAction((byte) o.getInt("action"));
            s.upnpBlockDevices.add(d);
        }
        readUrls(sec.getJSONArray("blockUrls"), s.blockUrls);
        readUrls(sec.getJSONArray("blockUrlsSecondary"), s.blockUrlsSecondary);
        JSONArray filters = sec.getJSONArray("contentFilters");
        for (int i = 0; i < filters.length(); i++) {
            JSONObject o = filters.getJSONObject(i);
            SecurityContentFilterDeviceSetting f = new SecurityContentFilterDeviceSetting();
            f.setMacAddress(o.getString("mac"));
            f.setIPv4(o.getString("ipv4"));
            f.enabled = o.getBoolean("enabled");
            JSONArray rule = o.getJSONArray("rule");
            int[] words = new int[rule.length()];
            for (int j = 0; j < words.length; j++) {
                words[j] = (int) Long.parseLong(rule.getString(j), 16);
            }
            f.setRule(words);
            s.contentFilters.add(f);
        }
        JSONArray days = sec.getJSONArray("statistics");
        for (int i = 0; i < days.length(); i++) {
            JSONArray day = days.getJSONArray(i);
            List<SecurityStatisticsDevice> list = new ArrayList<>();
            for (int j = 0; j < day.length(); j++) {
                JSONObject o = day.getJSONObject(j);
                SecurityStatisticsDevice d = new SecurityStatisticsDevice();
                d.setMacaddress(o.getString("mac"));
                d.setIpv4(o.getString("ipv4"));
                d.setIpv6(o.optString("ipv6", ""));
                d.setSession_count(o.getLong("sessions"));
                d.setTraffic_count(o.getLong("traffic"));
                JSONArray categories = o.getJSONArray("categories");
                for (int k = 0; k < categories.length(); k++) {
                    JSONObject c = categories.getJSONObject(k);
                    SecurityStatisticsCategory cat = new SecurityStatisticsCategory();
                    cat.setCategory(c.getInt("category"));
                    cat.setSession_count(c.getLong("sessions"));
                    cat.setTraffic_count(c.getLong("traffic"));
                    cat.setAccept_count(c.getLong("accept"));
                    cat.setBlock_count(c.getLong("block"));
                    cat.setTime_count(c.getLong("time"));
                    d.setCategory(cat);
                }
                list.add(d);
            }
            s.statistics.add(list);
        }
        JSONArray notes = sec.getJSONArray("notifications");
        for (int i = 0; i < notes.length(); i++) {
            JSONObject o = notes.getJSONObject(i);
            SecurityNotificationDetail n = new SecurityNotificationDetail();
            n.setId(o.getInt("id"));
            n.setTime(o.getLong("time"));
            n.setType(o.getInt("type"));
            n.setIncident_id(o.getString("incidentId"));
            n.setIncident_category(o.getString("incidentCategory"));
            n.setLocal_mac(o.getString("localMac"));
            n.setLocal_ip(o.getString("localIp"));
            n.setRemote_ip(o.getString("remoteIp"));
            n.setRemote_fqdn(o.getString("remoteFqdn"));
            n.setProtocol(o.getInt("protocol"));
            n.setApplication(o.getInt("application"));
            JSONArray localPorts = o.getJSONArray("localPorts");
            for (int j = 0; j < localPorts.length(); j++) {
                n.setLocal_port(localPorts.getInt(j));
            }
            JSONArray remotePorts = o.getJSONArray("remotePorts");
            for (int j = 0; j < remotePorts.length(); j++) {
                n.setRemote_port(remotePorts.getInt(j));
            }
            n.setDetect_first_time(o.getLong("firstTime"));
            n.setDetect_last_time(o.getLong("lastTime"));
            n.setDetect_count(o.getInt("count"));
            n.setDaily_detect_count(o.getLong("dailyCount"));
            n.setAction(o.getInt("action"));
            s.notifications.add(n);
        }

        s.movingServiceToken = json.getJSONObject("movingService").getBoolean("accessToken");
        JSONObject webPage = json.getJSONObject("webPage");
        s.settingsFile = webPage.getString("settingsFile");
        s.firmware = webPage.getString("firmware");
        return s;
    }

    private static void readUrls(JSONArray array, List<SecurityBlockURLDetail> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            SecurityBlockURLDetail d = new SecurityBlockURLDetail(o.getInt("id"), o.getString("url"),
                    o.isNull("ipv4") ? null : o.getString("ipv4"),
                    o.isNull("mac") ? null : o.getString("mac"),
                    o.getInt("action"));
            d.setExpire(o.getInt("expire"));
            into.add(d);
        }
    }

    /** The group key of a login: the first 16 bytes of SHA-256 over "user:password". */
    public static byte[] deriveGroupKey(String user, String password) {
        return Arrays.copyOf(sha256((user + ":" + password).getBytes(StandardCharsets.UTF_8)), 16);
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The LAN address as the apps pass it: big-endian, first octet in the top byte. */
    public int lanAddressInt() {
        byte[] a = lanAddress.getAddress();
        return ((a[0] & 0xFF) << 24) | ((a[1] & 0xFF) << 16) | ((a[2] & 0xFF) << 8) | (a[3] & 0xFF);
    }

    public static int bandIndex(String name) {
        for (int i = 0; i < BAND_NAMES.length; i++) {
            if (BAND_NAMES[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("unknown band " + name);
    }

    /** 20, 40 or 80 MHz to the SettingExBand.Bandwidth code 0, 1 or 2. */
    public static int bandwidthCode(int mhz) {
        switch (mhz) {
            case 20:
                return 0;
            case 40:
                return 1;
            case 80:
                return 2;
            default:
                throw new IllegalArgumentException("bandwidth " + mhz);
        }
    }

    /** "AA:BB:CC:DD:EE:FF" to six bytes. */
    public static byte[] macBytes(String mac) {
        String[] parts = mac.split(":");
        byte[] b = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            b[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return b;
    }

    /** Six bytes to "AA:BB:CC:DD:EE:FF", the form the app stores and compares. */
    public static String macString(byte[] mac) {
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
    }

    private static boolean[] hours(String slots) {
        boolean[] b = new boolean[24];
        for (int i = 0; i < 24; i++) {
            b[i] = slots.charAt(i) == '1';
        }
        return b;
    }

    /** The text's bytes in a zero-padded array of the given size, as the device holds its ids. */
    public static byte[] fixed(String text, int size) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.US_ASCII), size);
    }

    /** The settings file's name on the router's web page (RouterWebStandIn) and the firmware version. */
    public String settingsFile;
    public String firmware;
}
