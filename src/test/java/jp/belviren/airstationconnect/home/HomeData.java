/*
 * Builds the access point, station and device records a sign-in would produce, writes them through
 * ZaldeNoDao, and starts HomeActivity on them. Addresses are derived from small numbers so the
 * records link up: a station's connectBSSID and an uplink's bssid both equal macText(parent, 1),
 * the radio BSSID that ap(parent, ...) gives. Tests can call save more than once and age the
 * earlier rows in between to model an older and a newer search.
 */
package jp.belviren.airstationconnect.home;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.net.InetAddress;
import java.util.ArrayList;

import app.database.AccessPointDatabase;
import app.database.ZaldeNoDao;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.DeviceList;
import jp.belviren.bufpkt2.JNIInterface.Exinfo;
import jp.belviren.bufpkt2.JNIInterface.StationList;
import jp.belviren.bufpkt2.JNIInterface.Wlinfo;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tables as sign-in fills them: access points, stations and devices go in through ZaldeNoDao.
 */
final class HomeData {
    private HomeData() {
    }

    /**
     * The first octet 2 makes these locally administered unicast addresses; mac(3, 1) is
     * 02:00:00:00:03:01.
     */
    static byte[] mac(int a, int b) {
        return new byte[]{2, 0, 0, 0, (byte) a, (byte) b};
    }

    /**
     * Upper-case text form of mac(a, b), e.g. macText(2, 0x0f) is "02:00:00:00:02:0F"; the two
     * agree only for a and b from 0 to 255.
     */
    static String macText(int a, int b) {
        return String.format("02:00:00:00:%02X:%02X", a, b);
    }

    /**
     * Access point number n: LAN MAC 02:00:00:00:0n:00, one radio with BSSID 02:00:00:00:0n:01.
     */
    static APInfo ap(int n, String product, APInfo.DeviceMode mode, long flagssupport, long flagsstatus) {
        try {
            APInfo ap = new APInfo();
            ap.productName = product;
            ap.apName = "ap" + n;
            ap.LAN_ipaddr = InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 11, (byte) n});
            ap.WAN_ipaddr = InetAddress.getByAddress(new byte[]{10, 0, 0, (byte) n});
            ap.gateway = InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 11, 1});
            ap.LAN_macAddress = mac(n, 0);
            ap.WAN_macAddress = mac(n, 0x10);
            ap.gateway_macAddress = mac(1, 0);
            ap.Tcp_ip_port = 5000;
            ap.deviceMode = mode;
            ap.flagssupport = flagssupport;
            ap.flagsstatus = flagsstatus;
            Wlinfo radio = new Wlinfo();
            radio.ssid = "home-net";
            radio.bssid = mac(n, 1);
            radio.channel = 6;
            radio.bandwidth = 20;
            ap.wlinfos.add(radio);
            return ap;
        } catch (java.net.UnknownHostException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ap's wireless uplink, from its station MAC 02:00:00:00:0n:0F to the radio of access point
     * parent.
     */
    static void uplink(APInfo ap, int n, int parent, int status, int rssi) {
        // Pass ap's own number as n: macText(n, 0x0f) is the MAC a matching station row has to
        // use, and bssid is the parent's radio.
        Exinfo link = new Exinfo();
        link.macaddr = macText(n, 0x0f);
        link.ssid = "home-net";
        link.bssid = macText(parent, 1);
        link.status = status;
        link.rssi = rssi;
        link.linkrate = 300;
        ap.exinfos.add(link);
    }

    static StationList station(String mac, int onAp, int type) {
        // Every station reports -50 RSSI and is attached to AP onAp's radio BSSID.
        StationList station = new StationList();
        station.sta_macaddress = mac;
        station.connectBSSID = macText(onAp, 1);
        station.sta_type = type;
        station.sta_rssi = -50;
        return station;
    }

    static DeviceList device(String mac, String name) {
        DeviceList device = new DeviceList();
        device.devicehostname = name;
        device.devicemacaddress = mac;
        device.deviceipaddr = "192.168.11.50";
        device.devicetype = 2;
        device.deviceos = "";
        return device;
    }

    static void save(Context context, ArrayList<APInfo> aps, ArrayList<StationList> stations, ArrayList<DeviceList> devices) {
        ZaldeNoDao dao = new ZaldeNoDao(context);
        dao.saveAccessPoints(aps);
        dao.saveStations(stations);
        dao.saveDevices(devices);
    }

    /**
     * Moves every access point's first detection back by two days.
     */
    static void ageAccessPoints(Context context) {
        // With no WHERE clause, every row present now gets a first detection 2 x 86,400,000 =
        // 172,800,000 ms ago; rows saved afterwards keep their own date.
        SQLiteDatabase db = new AccessPointDatabase(context).getWritableDatabase();
        db.execSQL("UPDATE accesspointlist SET firstdetectiondate = ?", new Object[]{System.currentTimeMillis() - 2L * 86400000L});
        db.close();
    }

    static ActivityController<HomeActivity> start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // false keeps the topology from animating in, so nodes are shown once the looper is idle.
        intent.putExtra("KEY_ARG_TOPOLOGY_ANIME", false);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Runs queued main-looper tasks without moving the clock forward, so delayed ones stay
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
