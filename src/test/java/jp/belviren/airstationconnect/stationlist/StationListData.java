/*
 * Builds station-list fixtures. ap, uplink, station and device create packet-library records with
 * predictable addresses, save writes all three kinds through ZaldeNoDao, and openStations reads
 * access point n back and opens StationListActivity on it. The MAC scheme links them: access point
 * n has LAN MAC mac(n, 0) and its radio i has BSSID mac(n, i). A station whose connectBSSID is
 * mac(1, 2) therefore sits on the second radio of access point 1. save must run before
 * openStations.
 */
package jp.belviren.airstationconnect.stationlist;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import app.accesspoint.RouterSetting;
import app.database.ZaldeNoDao;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.DeviceList;
import jp.belviren.bufpkt2.JNIInterface.Exinfo;
import jp.belviren.bufpkt2.JNIInterface.StationList;
import jp.belviren.bufpkt2.JNIInterface.Wlinfo;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Access points, stations and devices stored as sign-in stores them (through ZaldeNoDao), and the
 * screens opened on them as the app opens them (the stored access point under "LISTITEM").
 */
public final class StationListData {
    private StationListData() {
    }

    /** 02:00:00:00:0a:0b */
    public static String mac(int a, int b) {
        // %02X prints each value as two upper-case hex digits; for example, mac(2, 0x0f) gives
        // 02:00:00:00:02:0F.
        return String.format("02:00:00:00:%02X:%02X", a, b);
    }

    /**
     * Access point n (LAN MAC 02:00:00:00:0n:00) with one radio per channel, radio i having BSSID
     * 02:00:00:00:0n:0i (from 1).
     */
    public static APInfo ap(int n, String product, APInfo.DeviceMode mode, long flagssupport, int... channels) throws Exception {
        APInfo ap = new APInfo();
        ap.productName = product;
        ap.apName = "ap" + n;
        // The byte casts are needed because 192 lies outside Java's signed byte range; n is
        // likewise cast, so only its low eight bits count.
        ap.LAN_ipaddr = InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 11, (byte) n});
        ap.WAN_ipaddr = InetAddress.getByAddress(new byte[]{10, 0, 0, (byte) n});
        ap.gateway = InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 11, 1});
        // The trailing 0 makes this LAN MAC equal mac(n, 0), the key stored() looks the point up
        // by.
        ap.LAN_macAddress = new byte[]{2, 0, 0, 0, (byte) n, 0};
        ap.WAN_macAddress = new byte[]{2, 0, 0, 0, (byte) n, 0x10};
        ap.gateway_macAddress = new byte[]{2, 0, 0, 0, 1, 0};
        ap.Tcp_ip_port = 5000;
        ap.deviceMode = mode;
        ap.flagssupport = flagssupport;
        // Radios follow the order of channels and are numbered from 1. For example, ap(1, ..., 6,
        // 36) gives BSSID 02:00:00:00:01:01 on channel 6 (SSID net-6) and 02:00:00:00:01:02 on
        // channel 36 (SSID net-36).
        for (int i = 0; i < channels.length; i++) {
            Wlinfo radio = new Wlinfo();
            radio.ssid = "net-" + channels[i];
            radio.bssid = new byte[]{2, 0, 0, 0, (byte) n, (byte) (i + 1)};
            radio.channel = channels[i];
            radio.bandwidth = 20;
            ap.wlinfos.add(radio);
        }
        return ap;
    }

    /** ap's wireless uplink from its station MAC macaddr to the radio bssid. */
    public static void uplink(APInfo ap, String macaddr, String ssid, String bssid, int status, int rssi) {
        // status and rssi are taken as given and linkrate is fixed at 300. StationListRulesTest
        // passes 1 for a connected uplink and 0 for one that is not.
        Exinfo link = new Exinfo();
        link.macaddr = macaddr;
        link.ssid = ssid;
        link.bssid = bssid;
        link.status = status;
        link.rssi = rssi;
        link.linkrate = 300;
        ap.exinfos.add(link);
    }

    /** type 0 a handset, 1 an extender. */
    public static StationList station(String mac, String bssid, int type) {
        StationList station = new StationList();
        station.sta_macaddress = mac;
        station.connectBSSID = bssid;
        station.sta_type = type;
        // Every station gets the same RSSI of -50; only MAC, BSSID and type vary.
        station.sta_rssi = -50;
        return station;
    }

    public static DeviceList device(String mac, String name) {
        DeviceList device = new DeviceList();
        device.devicehostname = name;
        device.devicemacaddress = mac;
        // Every device shares this IP, type 2 and an empty OS; only the name and MAC differ.
        device.deviceipaddr = "192.168.11.50";
        device.devicetype = 2;
        device.deviceos = "";
        return device;
    }

    public static void save(Context context, APInfo[] aps, StationList[] stations, DeviceList[] devices) {
        ZaldeNoDao dao = new ZaldeNoDao(context);
        // Each array is wrapped in a new ArrayList before it is handed to the DAO.
        dao.saveAccessPoints(new ArrayList<>(Arrays.asList(aps)));
        dao.saveStations(new ArrayList<>(Arrays.asList(stations)));
        dao.saveDevices(new ArrayList<>(Arrays.asList(devices)));
    }

    public static RouterSetting stored(Context context, int n) {
        // Reads the saved point back by its LAN MAC mac(n, 0), so n must match an access point
        // built by ap and passed to save.
        return new ZaldeNoDao(context).getAccessPoint(mac(n, 0), true);
    }

    public static StationListActivity openStations(Context context, int n) {
        // Opens the list the same way the app does, with the stored access point under "LISTITEM".
        Intent intent = new Intent(context, StationListActivity.class).putExtra("LISTITEM", stored(context, n));
        StationListActivity list = Robolectric.buildActivity(StationListActivity.class, intent).setup().get();
        // Idling lets work posted while the screen is created run before tests read its tabs and
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
