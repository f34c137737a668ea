/*
 * Holds one guest-port Wi-Fi setting snapshot: whether it is on, its time limit, remaining
 * minutes, SSID, key, the chosen authentication and encryption, and bit masks of what the device
 * can support. Coded fields are set from plain ints and stored as enum constants through each
 * enum's integer lookup, so a code with no matching constant is stored as null. The three
 * capability masks are kept as raw ints and read back through the is...Supported methods, each of
 * which tests one bit against a constant below. No setter reads another field, so callers may fill
 * the object in any order.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

public class GuestportInfo implements Serializable {
	//************************************************
	// Enum
	//************************************************
	/** Enable */
	public enum GuestportInfoEnable {
		/**
		 * DISABLE and ENABLE carry codes 0 and 1; setEnable turns any other int into null.
		 */
		DISABLE(0),
		ENABLE(1);

		/** Enum の値 */
		private int value;

		private GuestportInfoEnable(int value) { this.value = value; }
		public Integer toInteger() { return this.value; }
		/**
		 * Overloads the compiler-made valueOf(String): it scans values() in order and returns the
		 * first constant whose code equals the argument, or null when none matches (e.g. 2 gives
		 * null). A null argument also gives null, since equals(null) is false for every constant.
		 */
		public static GuestportInfoEnable valueOf(Integer integer) {
			for (GuestportInfoEnable info: GuestportInfoEnable.values()) {
				if (info.toInteger().equals(integer)) {
					return info;
				}
			}
			return null;
		}
	}

	/** AvailableTime */
	public enum GuestportInfoAvailableTime {
		/**
		 * Codes run 0 to 24: INFINITE is 0, and each LIMIT constant's code equals the number in
		 * its name.
		 */
		INFINITE(0),
		LIMIT_1HOUR(1),
		LIMIT_2HOUR(2),
		LIMIT_3HOUR(3),
		LIMIT_4HOUR(4),
		LIMIT_5HOUR(5),
		LIMIT_6HOUR(6),
		LIMIT_7HOUR(7),
		LIMIT_8HOUR(8),
		LIMIT_9HOUR(9),
		LIMIT_10HOUR(10),
		LIMIT_11HOUR(11),
		LIMIT_12HOUR(12),
		LIMIT_13HOUR(13),
		LIMIT_14HOUR(14),
		LIMIT_15HOUR(15),
		LIMIT_16HOUR(16),
		LIMIT_17HOUR(17),
		LIMIT_18HOUR(18),
		LIMIT_19HOUR(19),
		LIMIT_20HOUR(20),
		LIMIT_21HOUR(21),
		LIMIT_22HOUR(22),
		LIMIT_23HOUR(23),
		LIMIT_24HOUR(24);


		/** Enum の値 */
		private int value;

		private GuestportInfoAvailableTime(int value) { this.value = value; }
		public Integer toInteger() { return this.value; }
		/**
		 * Same linear lookup as the Enable enum; e.g. 5 gives LIMIT_5HOUR, while 25 or -1 give
		 * null.
		 */
		public static GuestportInfoAvailableTime valueOf(Integer integer) {
			for (GuestportInfoAvailableTime info: GuestportInfoAvailableTime.values()) {
				if (info.toInteger().equals(integer)) {
					return info;
				}
			}
			return null;
		}
	}

	/** SsidAuthType */
	public enum GuestportInfoSsidAuthType {
		/**
		 * Codes 0 to 5 are sequential values naming one selected mode, unlike the capability
		 * constants further down, which use one bit per mode from 0x0001 to 0x0020; no method
		 * shown converts between the two forms.
		 */
		NoAuth(0),
		WPAPersonal(1),
		WPAWPA2Personal(2),
		WPA2Personal(3),
		WPA2WPA3Personal(4),
		WPA3Personal(5);

		/** Enum の値 */
		private int value;

		private GuestportInfoSsidAuthType(int value) { this.value = value; }
		public Integer toInteger() { return this.value; }
		public static GuestportInfoSsidAuthType valueOf(Integer integer) {
			for (GuestportInfoSsidAuthType info: GuestportInfoSsidAuthType.values()) {
				if (info.toInteger().equals(integer)) {
					return info;
				}
			}
			return null;
		}
	}

	/** SsidEncType */
	public enum GuestportInfoSsidEncType {
		/**
		 * Codes 0 to 4 name one selected encryption; the matching capability mask uses bits 0x0001
		 * to 0x0010 instead.
		 */
		NoEncryption(0),
		WEP(1),
		TKIP(2),
		TKIP_AES(3),
		AES(4);


		/** Enum の値 */
		private int value;

		private GuestportInfoSsidEncType(int value) { this.value = value; }
		public Integer toInteger() { return this.value; }
		public static GuestportInfoSsidEncType valueOf(Integer integer) {
			for (GuestportInfoSsidEncType info: GuestportInfoSsidEncType.values()) {
				if (info.toInteger().equals(integer)) {
					return info;
				}
			}
			return null;
		}
	}

	//////////////////////////////////////////////////////////////
	/** capability:ssidAuthType */
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_OPEN					= 0x0001;
	/**
	 * Each constant in these capability groups is a distinct single bit, so several can share one
	 * mask and be tested with &; e.g. a mask of 0x0005 advertises both OPEN and WPA_WPA2_PERSONAL.
	 */
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_WPA_PERSONAL		= 0x0002;
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_WPA_WPA2_PERSONAL	= 0x0004;
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_WPA2_PERSONAL		= 0x0008;
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_WPA2_WPA3_PERSONAL	= 0x0010;
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_WPA3_PERSONAL		= 0x0020;

	/** capability:ssidEncType */
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_ENC_TYPE_NONE	= 0x0001;
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_ENC_TYPE_WEP	= 0x0002;
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_ENC_TYPE_TKIP	= 0x0004;
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_ENC_TYPE_TKIP_AES	= 0x0008;
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_ENC_TYPE_AES	= 0x0010;

	/** capability:band */
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_BAND_24G	= 0x0001;
	/**
	 * Band bits: a capabilityBand of 0x0003 makes isBand24GSupported and isBand5GSupported true
	 * and isBand6GSupported false.
	 */
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_BAND_5G	= 0x0002;
	public static final int NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_BAND_6G	= 0x0004;

	//////////////////////////////////////////////////////////////

	//************************************************
	// フィールド
	//************************************************
	/** Enable */
	private GuestportInfoEnable enable = null;

	/** AvailableTime */
	private GuestportInfoAvailableTime availableTime = null;

	/** Remaining Minutes */
	private int remainingMinutes = 0;

	/** SSID */
	private java.lang.String ssid = null;

	/** SSID Key */
	private java.lang.String ssidKey = null;

	/** SSID Auth Type */
	private GuestportInfoSsidAuthType ssidAuthType = null;

	/** SSID ENC Type */
	private GuestportInfoSsidEncType ssidEncType = null;

	/** SSID AUTH Capability */
	private int capabilitySsidAuthType = 0;

	/** SSID ENC Capability */
	private int capabilitySsidEncType = 0;

	/** Band Capability */
	private int capabilityBand = 0;

	/** コンストラクタ */
	public GuestportInfo() {

	}

	//************************************************
	// getter/setter
	//************************************************
	public GuestportInfoAvailableTime getAvailableTime() { return availableTime; }
	/**
	 * Each getter returns the stored reference or value as is; enum getters return null when the
	 * matching setter was never called or was given an unknown code.
	 */
	public java.lang.String getSsid() { return ssid; }
	public java.lang.String getSsidKey() { return ssidKey; }
	public GuestportInfoSsidAuthType getSsidAuthType() { return ssidAuthType; }
	public GuestportInfoSsidEncType getSsidEncType() { return ssidEncType; }
	public int getCapabilitySsidAuthType() { return capabilitySsidAuthType; }
	public int getCapabilitySsidEncType() { return capabilitySsidEncType; }
	public int getCapabilityBand() { return capabilityBand; }


	/**
	 * Null until setEnable runs, and null again after setEnable receives a code other than 0 or 1.
	 */
	public GuestportInfoEnable getEnable() {
		return this.enable;
	}


	/**
	 * 0 until setRemainingMinutes is called.
	 */
	public int getRemainingMinutes() {
		return remainingMinutes;
	}


	/**
	 * An unknown code replaces any earlier value with null instead of leaving it unchanged.
	 */
	public void setEnable(int enable) {
		this.enable = GuestportInfoEnable.valueOf(enable);
	}


	/**
	 * e.g. setAvailableTime(3) stores LIMIT_3HOUR and setAvailableTime(0) stores INFINITE.
	 */
	public void setAvailableTime(int availableTime) {
		this.availableTime = GuestportInfoAvailableTime.valueOf(availableTime);
	}


	/**
	 * Stored as given with no range check; it is independent of availableTime, and nothing here
	 * keeps the two consistent.
	 */
	public void setRemainingMinutes(int remainingMinutes) {
		this.remainingMinutes = remainingMinutes;
	}


	/**
	 * Stores the reference as given; null is accepted.
	 */
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}


	public void setSsidKey(String ssidKey) {
		this.ssidKey = ssidKey;
	}


	/**
	 * e.g. 4 stores WPA2WPA3Personal, while 6 stores null.
	 */
	public void setSsidAuthType(int ssidAuthType) {
		this.ssidAuthType = GuestportInfoSsidAuthType.valueOf(ssidAuthType);
	}


	public void setSsidEncType(int ssidEncType) {
		this.ssidEncType = GuestportInfoSsidEncType.valueOf(ssidEncType);
	}


	/**
	 * Raw mask of the SSID_AUTH_TYPE bits; bits with no constant are kept but ignored by the is...
	 * methods.
	 */
	public void setCapabilitySsidAuthType(int capabilitySsidAuthType) {
		this.capabilitySsidAuthType = capabilitySsidAuthType;
	}


	public void setCapabilitySsidEncType(int capabilitySsidEncType) {
		this.capabilitySsidEncType = capabilitySsidEncType;
	}


	/**
	 * Raw mask of the BAND bits, kept unchanged; 0 makes all three band checks false.
	 */
	public void setCapabilityBand(int capabilityBand) {
		this.capabilityBand = capabilityBand;
	}

	/**
	 * Tests bit 0x0001 only; other bits in the mask do not change the result.
	 */
	public boolean isBand24GSupported() {
		return (getCapabilityBand() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_BAND_24G) != 0;
	}

	public boolean isBand5GSupported() {
		return (getCapabilityBand() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_BAND_5G) != 0;
	}

	public boolean isBand6GSupported() {
		return (getCapabilityBand() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_BAND_6G) != 0;
	}

	/**
	 * Tests auth bit 0x0001; the NoAuth enum code is 0, so an enum code cannot be passed here as a
	 * bit.
	 */
	public boolean isSsidAuthOpenSupported() {
		return (getCapabilitySsidAuthType() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_OPEN) != 0;
	}


	public boolean isSsidAuthWpaWpa2Supported() {
		return (getCapabilitySsidAuthType() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_WPA_WPA2_PERSONAL) != 0;
	}


	public boolean isSsidAuthWpa2Supported() {
		return (getCapabilitySsidAuthType() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_WPA2_PERSONAL) != 0;
	}

	public boolean isSsidAuthWpa2Wpa3Supported() {
		return (getCapabilitySsidAuthType() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_WPA2_WPA3_PERSONAL) != 0;
	}

	public boolean isSsidAuthWpa3Supported() {
		return (getCapabilitySsidAuthType() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_WPA3_PERSONAL) != 0;
	}

	/**
	 * Tests 0x0002; its place after the combined and WPA3 checks does not matter, since each
	 * method reads one bit independently.
	 */
	public boolean isSsidAuthWpaSupported() {
		return (getCapabilitySsidAuthType() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_AUTH_TYPE_WPA_PERSONAL) != 0;
	}

	/**
	 * The encryption checks follow the same pattern on capabilitySsidEncType; e.g. a mask of
	 * 0x0018 makes TKIP_AES and AES true and the other three false.
	 */
	public boolean isSsidEncNoneSupported() {
		return (getCapabilitySsidEncType() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_ENC_TYPE_NONE) != 0;
	}

	public boolean isSsidEncWepSupported() {
		return (getCapabilitySsidEncType() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_ENC_TYPE_WEP) != 0;
	}

	public boolean isSsidEncTkipSupported() {
		return (getCapabilitySsidEncType() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_ENC_TYPE_TKIP) != 0;
	}

	public boolean isSsidEncTkipAesSupported() {
		return (getCapabilitySsidEncType() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_ENC_TYPE_TKIP_AES) != 0;
	}

	public boolean isSsidEncAesSupported() {
		return (getCapabilitySsidEncType() & GuestportInfo.NACP_CONTAINER_WLAN_GUESTPORT_CAPABILITY_SSID_ENC_TYPE_AES) != 0;
	}
}
