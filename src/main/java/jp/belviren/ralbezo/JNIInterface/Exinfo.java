/*
 * Holds one set of wireless link details as plain fields: a status code, SSID, BSSID, MAC and MLD
 * MAC address strings, channel, RSSI and link rate. Setters store values unchanged with no range
 * or null checks; ints default to 0 and strings to null. toString lists each field by reflection
 * as one "name = value" line, so an unset string prints as null.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Exinfo implements Serializable {

	private int  status  ;
	private String ssid;
	private String bssid ;
	private String macaddr;
	private String mldMacaddr;
	private int  channel ;
	private int rssi ;
	private int linkrate ;

	public String getBssid() {
		return bssid;
	}

	public int getChannel() {
		return channel;
	}

	public int getLinkrate() {
		return linkrate;
	}

	public String getMacaddr() {
		return macaddr;
	}

	public String getMldMacaddr() {
		return mldMacaddr;
	}

	public int getRssi() {
		return rssi;
	}

	public String getSsid() {
		return ssid;
	}

	public int getStatus() {
		return status;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setLinkrate(int linkrate) {
		this.linkrate = linkrate;
	}

	public void setMacaddr(String macaddr) {
		this.macaddr = macaddr;
	}

	public void setMldMacaddr(String mldMacaddr) {
		this.mldMacaddr = mldMacaddr;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Class: " + this.getClass().getCanonicalName() + "\n");
		// The lines follow getDeclaredFields, which Java does not guarantee to be in declaration
		// order.
		for (Field f : this.getClass().getDeclaredFields()) {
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
