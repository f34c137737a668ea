/*
 * Holds one set of wireless link readings: SSID, MAC address and BSSID as strings, and status,
 * RSSI, channel and link rate as integers, each with a getter and setter. toString lists every
 * declared field by reflection, one "name = value" line per field after a "Class:" header line.
 */
package jp.belviren.bufpkt2.JNIInterface;

import java.lang.reflect.Field;

/**
 * Exinfo
 *
 */
public class Exinfo {
    public String ssid;
    public String macaddr;
    /**
     * The integer fields default to 0 until set, so an unset reading prints as 0 and cannot be
     * told apart from a real zero.
     */
    public int status;
    public int rssi;
    public int channel;
    public int linkrate;
    public String bssid;


    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }


    public void setMacaddr(String macaddr) {
        this.macaddr = macaddr;
    }

    public String getMacaddr() {
        return macaddr;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }


    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getRssi() {
        return rssi;
    }


    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }


    public void setLinkrate(int linkrate) {
        this.linkrate = linkrate;
    }

    public int getLinkrate() {
        return linkrate;
    }

    public void setBssid(String s) {
        this.bssid = s;
    }

    public String getBssid() {
        return this.bssid;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Class<?> cc = getClass();
        sb.append("Class: " + cc.getCanonicalName() + "\n");
        Field[] field = cc.getDeclaredFields();
        for (Field f : field) {
            // Every field here is public, so f.get succeeds even without setAccessible. The catch
            // writes "access denied" for that field instead of failing the whole dump.
            try {
                f.setAccessible(true);
                sb.append(f.getName() + " = " + f.get(this) + "\n");
            } catch (IllegalAccessException e) {
                sb.append(f.getName() + " = access denied\n");
            }
        }
        return sb.toString();
    }
}
