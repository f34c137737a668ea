/*
 * Holds one extended SSID's wireless settings as public fields with matching getters and setters.
 * The encryption mode is stored as a WirelessEncryption enum and can also be read or written as
 * its integer code. setEncryptionIntValue maps a code through WirelessEncryption.valueOf(Integer),
 * and getEncryptionIntValue maps back through toInteger.
 */
package jp.belviren.bufpkt2.JNIInterface;

/**
 * 拡張SSID設定クラス
 * Extended SSID setup class
 */
public class SettingExSSID {

	public int wepkeyindex;
	public boolean enable;
	public WirelessEncryption encryption;
	public String wepkey1;
	public String wepkey2;
	public String wepkey3;
	public String wepkey4;
	public String psk_key;
	public String ssid;
	public boolean isolate;
	public boolean steer;
	/** 
	 * 接続装置の暗号化方式 
	 */
	public enum WirelessEncryption {
		ENCRYPT_WPA2_PSK_AES(0),
		ENCRYPT_WPA1_PSK_AES(1),
		ENCRYPT_WPA12_PSK_MIXED(2),
		ENCRYPT_WEP128(3),
		ENCRYPT_WEP64(4),
		ENCRYPT_OPEN(5),
		ENCRYPT_WPA2_PSK_TKIP(6),
		ENCRYPT_WPA1_PSK_TKIP(7);

		public final int code;
		WirelessEncryption(int code) {
			this.code = code;
		}
		public Integer toInteger(){
			return code;
		}
		/**
		 * Overloads the enum's built-in valueOf(String) with a linear scan of values() comparing
		 * codes. For example, 6 returns ENCRYPT_WPA2_PSK_TKIP, while any code outside 0 to 7, or a
		 * null argument, returns null.
		 */
		public static WirelessEncryption valueOf(Integer code) {
			for (WirelessEncryption e : values()) {
				if (e.toInteger().equals(code)) {
					return e;
				}
			}
			return null;
		}
	}
	/**
	 * 無線暗号化方式の整数値取得
	 * @return	無線暗号化方式
	 */
	public int getEncryptionIntValue() {
		// Requires encryption to be set: unboxing the result of toInteger on a null enum reference
		// throws NullPointerException.
		return this.encryption.toInteger();
	}
	/**
	 * 無線暗号化方式の整数値設定
	 * @param encryption　無線暗号化方式
	 */
	public void setEncryptionIntValue(int encryption) {
		// The int is boxed to Integer, so the Integer overload is chosen rather than
		// valueOf(String). An unknown code such as 9 leaves encryption null.
		this.encryption = WirelessEncryption.valueOf(encryption);
	}
	public WirelessEncryption getEncryption() {
		return this.encryption;
	}
	public void setEncryption(WirelessEncryption encryption) {
		this.encryption = encryption;
	}

	public int getWepkeyindex() {
		return this.wepkeyindex;
	}
	public void setWepkeyindex(int wepkeyindex) {
		this.wepkeyindex = wepkeyindex;
	}

	public boolean isEnable() {
		return this.enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getWepkey1() {
		return this.wepkey1;
	}
	public void setWepkey1(String wepkey1) {
		this.wepkey1 = wepkey1;
	}

	public String getWepkey2() {
		return this.wepkey2;
	}
	public void setWepkey2(String wepkey2) {
		this.wepkey2 = wepkey2;
	}

	public String getWepkey3() {
		return this.wepkey3;
	}
	public void setWepkey3(String wepkey3) {
		this.wepkey3 = wepkey3;
	}

	public String getWepkey4() {
		return this.wepkey4;
	}
	public void setWepkey4(String wepkey4) {
		this.wepkey4 = wepkey4;
	}

	public String getPsk_key() {
		return this.psk_key;
	}
	public void setPsk_key(String psk_key) {
		this.psk_key = psk_key;
	}

	public String getSsid() {
		return this.ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public boolean isIsolate() {
		return this.isolate;
	}
	public void setIsolate(boolean isolate) {
		this.isolate = isolate;
	}

	public boolean isSteer() {
		return this.steer;
	}
	public void setSteer(boolean steer) {
		this.steer = steer;
	}
}
