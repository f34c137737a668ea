/*
 * Stand-in for the router device: the state of one home router (model, addresses, login, Wi-Fi,
 * clients, kids timer, security status), seeded from stubs/router-state.json and changed by the
 * requests that Bufpkt2StandIn applies. Kept in memory for the life of the process.
 */
package routerstub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class RouterState {
    static final class Wlan {
        String ssid, key, bssid;
        int channel, bandwidth;
    }

    static final class Device {
        String mac, name, ip, os, bssid;
        int type, rssi, linkrate, band, template;
    }

    String productName, apName, lanIp, subnetMask, wanIp, gateway, lanMac, wanMac, gatewayMac, user, password;
    int port, deviceMode;
    long flagsSupport, flagsStatus;
    final List<Wlan> wlans = new ArrayList<>();
    final List<Device> devices = new ArrayList<>();
    final List<jp.belviren.bufpkt2.JNIInterface.ChildTimerTemplate> templates = new ArrayList<>();
    boolean childTimerEnabled;
    String pairedAppId;
    int licenseActivated, security, parental, vulnerability;
    long expireDate;

    private static RouterState instance;

    static synchronized RouterState get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static RouterState load() {
        try {
            String dir = System.getProperty("standin.dir", "stubs");
            JSONObject o = new JSONObject(new String(Files.readAllBytes(Paths.get(dir, "router-state.json")), StandardCharsets.UTF_8));
            RouterState s = new RouterState();
            s.productName = o.getString("productName");
            s.apName = o.getString("apName");
            s.lanIp = o.getString("lanIp");
            s.subnetMask = o.getString("subnetMask");
            s.wanIp = o.getString("wanIp");
            s.gateway = o.getString("gateway");
            s.lanMac = o.getString("lanMac");
            s.wanMac = o.getString("wanMac");
            s.gatewayMac = o.getString("gatewayMac");
            s.port = o.getInt("port");
            s.user = o.getString("user");
            s.password = o.getString("password");
            s.flagsSupport = o.getLong("flagsSupport");
            s.flagsStatus = o.getLong("flagsStatus");
            s.deviceMode = o.getInt("deviceMode");
            JSONArray wlans = o.getJSONArray("wlans");
            for (int i = 0; i < wlans.length(); i++) {
                JSONObject w = wlans.getJSONObject(i);
                Wlan wlan = new Wlan();
                wlan.ssid = w.getString("ssid");
                wlan.key = w.getString("key");
                wlan.bssid = w.getString("bssid");
                wlan.channel = w.getInt("channel");
                wlan.bandwidth = w.getInt("bandwidth");
                s.wlans.add(wlan);
            }
            JSONArray devices = o.getJSONArray("devices");
            for (int i = 0; i < devices.length(); i++) {
                JSONObject d = devices.getJSONObject(i);
                Device device = new Device();
                device.mac = d.getString("mac");
                device.name = d.getString("name");
                device.ip = d.getString("ip");
                device.os = d.getString("os");
                device.bssid = d.getString("bssid");
                device.type = d.getInt("type");
                device.rssi = d.getInt("rssi");
                device.linkrate = d.getInt("linkrate");
                device.band = d.getInt("band");
                device.template = d.getInt("template");
                s.devices.add(device);
            }
            s.childTimerEnabled = o.getBoolean("childTimerEnabled");
            JSONObject sec = o.getJSONObject("security");
            s.pairedAppId = sec.getString("pairedAppId");
            s.licenseActivated = sec.getInt("licenseActivated");
            s.expireDate = sec.getLong("expireDate");
            s.security = sec.getInt("security");
            s.parental = sec.getInt("parental");
            s.vulnerability = sec.getInt("vulnerability");
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("router stand-in: cannot read router-state.json", e);
        }
    }

    /** The key the router hands out at login: SHA-256 of its user, password and LAN MAC, 16 bytes. */
    byte[] groupKey() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((user + ":" + password + ":" + lanMac).getBytes(StandardCharsets.UTF_8));
            byte[] key = new byte[16];
            System.arraycopy(digest, 0, key, 0, 16);
            return key;
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    Device findDevice(String mac) {
        for (Device d : devices) {
            if (d.mac.equalsIgnoreCase(mac)) {
                return d;
            }
        }
        return null;
    }

    // issue 7
    /** The content-filter rule set for each filtered device, at most MAX_CONTENT_FILTERS. */
    static final int MAX_CONTENT_FILTERS = 64;
    final List<jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting> contentFilters = new ArrayList<>();

    jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting findContentFilter(String mac) {
        for (jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting f : contentFilters) {
            if (f.macAddress.equalsIgnoreCase(mac)) {
                return f;
            }
        }
        return null;
    }
}
