/*
 * Holds one discovered access point as public fields that are written directly, with getters that
 * turn them into text. Addresses come out as dotted text through InetAddress, and MACs as
 * colon-separated upper-case hex through toMacString. The support flag word is tested bit by bit.
 * Two private booleans mark the entry's state; both start false and change only through their
 * setters.
 */
package jp.belviren.bufpkt2.JNIInterface;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * One access point from a discovery reply, filled in by the native library.
 */
public class APInfo {
	/** Bit of flagssupport: the device is a station radar (not a router) */
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_STATIONRADAR2 = (1 << 12);

	public String productName;
	public String apName;
	public InetAddress LAN_ipaddr;
	public InetAddress WAN_ipaddr;
	public InetAddress gateway;
	public byte[] LAN_macAddress;
	public byte[] WAN_macAddress;
	public byte[] gateway_macAddress;
	public int Tcp_ip_port;
	public long Flag_topology;
	public short Flag_mesh;
	/**
	 * Bit set of capabilities; isSupportStationRadar2 tests bit 12 of it.
	 */
	public long flagssupport;
	public long flagsstatus;
	/**
	 * Starts as UNKNOWN, so getDeviceMode returns non-null until someone stores null here.
	 */
	public DeviceMode deviceMode = DeviceMode.UNKNOWN;
	public List<Wlinfo> wlinfos = new ArrayList<Wlinfo>();
	public List<Exinfo> exinfos = new ArrayList<Exinfo>();
	public long LAN_subnetMask;
	private boolean isSegmentDiffered = false;
	private boolean isUpdated = false;

	public String getProductName() {
		return productName;
	}

	public String getApName() {
		return apName;
	}

	/**
	 * Throws NullPointerException while LAN_ipaddr is unset; for an IPv4 address the array has
	 * four bytes.
	 */
	public byte[] getLANipaddr_getAddress() {
		return LAN_ipaddr.getAddress();
	}

	/**
	 * Throws IllegalArgumentException unless the array holds four (IPv4) or sixteen bytes.
	 */
	public void setLAN_ipaddr(byte[] address) {
		try {
			// getByAddress does no name lookup; it only checks the array length.
			LAN_ipaddr = InetAddress.getByAddress(address);
		} catch (java.net.UnknownHostException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public long getLAN_subnetMask() {
		return LAN_subnetMask;
	}

	public String getLANipaddr_getHostAddress() {
		return LAN_ipaddr.getHostAddress();
	}

	public String getWANIpaddr_getHostAddress() {
		return WAN_ipaddr.getHostAddress();
	}

	public String getGateway() {
		return gateway.getHostAddress();
	}

	/**
	 * Returns the stored array itself, so a caller's writes change this entry.
	 */
	public byte[] getLAN_macAddress() {
		return LAN_macAddress;
	}

	public String getLAN_macAddresstoString() {
		return toMacString(LAN_macAddress);
	}

	public String getWAN_macAddresstoString() {
		return toMacString(WAN_macAddress);
	}

	public String getGateway_macAddresstoString() {
		return toMacString(gateway_macAddress);
	}

	public int getTcp_ip_port() {
		return Tcp_ip_port;
	}

	public long getFlag_topology() {
		return Flag_topology;
	}

	public short getFlag_mesh() {
		return Flag_mesh;
	}

	public long getFlagssupport() {
		return flagssupport;
	}

	public long getFlagsstatus() {
		return flagsstatus;
	}

	public DeviceMode getDeviceMode() {
		return deviceMode;
	}

	public List<Wlinfo> getWlinfos() {
		return wlinfos;
	}

	public List<Exinfo> getExinfos() {
		return exinfos;
	}

	public void setWlinfos(List<Wlinfo> wlinfos) {
		this.wlinfos = wlinfos;
	}

	public void setExinfos(List<Exinfo> exinfos) {
		this.exinfos = exinfos;
	}

	public boolean isSegmentDiffered() {
		return isSegmentDiffered;
	}

	public void setSegmentDiffered(boolean segmentDiffered) {
		isSegmentDiffered = segmentDiffered;
	}

	public boolean isUpdated() {
		return isUpdated;
	}

	public void setisUpdated(boolean updated) {
		isUpdated = updated;
	}

	/**
	 * For example, flagssupport 0x1001 has bit 12 (0x1000) set and gives true, while 0x0FFF gives
	 * false.
	 */
	public boolean isSupportStationRadar2() {
		return (flagssupport & NACP_DISCOVER_REPLY_FLAGS_SUPPORT_STATIONRADAR2) != 0;
	}

	/**
	 * Needs at least six bytes: fewer throw ArrayIndexOutOfBoundsException and extra ones are
	 * ignored. %X on a Byte prints it unsigned, so (byte)0xF0 becomes "F0", not a negative number.
	 */
	private static String toMacString(byte[] mac) {
		return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
	}

	public enum DeviceMode {
		UNKNOWN(0),
		BRIDGE(1),
		ROUTER(3),
		WIRELESS_BRIDGE(4),
		AUTO_BRIDGE(5),
		AUTO_ROUTER(7),
		ETHERNET_CONVERTER(8);

		private final int value;

		DeviceMode(int value) {
			this.value = value;
		}

		/**
		 * Returns the number given in the declaration; the numbers have gaps (no 2 or 6), so they
		 * differ from ordinal().
		 */
		public Integer toInteger() {
			return value;
		}
	}
}
