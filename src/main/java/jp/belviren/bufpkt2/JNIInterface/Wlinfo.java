/*
 * Describes one wireless interface: band, raw BSSID bytes, suggested channel, SSID with a
 * separately stored length, and an interface type. setType turns an integer code into a
 * WlinfoType. getBssidtoString and toString render the BSSID bytes as hex instead of as an array
 * reference.
 */
package jp.belviren.bufpkt2.JNIInterface;

import java.lang.reflect.Field;

/**
 *　無線情報定義クラス(持ち回り)
 */
public class Wlinfo {
	/**帯域*/
	public int bandwidth;
	/**ＩＦ識別子*/
	public byte[] bssid;
	/**推奨チャンネル*/
	public int channel;
	/**ＳＳＩＤ　長さ*/
	public int ssidlen;
	/**ＳＳＩＤ*/
	public String ssid;
	/**種別*/
	public WlinfoType type;
	/** 
	 * 無線種別 
	 */
	public enum WlinfoType {
		MANUAL(0),
		AOSS(1),
		GUESTPORT(3);

		public final int code;
		WlinfoType(int code) {
			this.code = code;
		}
		public Integer toInteger(){
			return code;
		}
		/**
		 * Linear scan over the defined codes 0, 1 and 3; any other value, including 2, returns
		 * null.
		 */
		public static WlinfoType valueOf(Integer code) {
			for (WlinfoType e : values()) {
				if (e.toInteger().equals(code)) {
					return e;
				}
			}
			return null;
		}
	}

	/**
	 * 带域
	 * @return		bandwidth			带域
	 */
	public int getBandwidth() {
		return bandwidth;
	}
	public void setBandwidth(int bandwidth){
		this.bandwidth = bandwidth;
	}
	
	/**
	 * BSSID
	 * @return		bssid				BSSID
	 */
	public byte[] getBssid() {
		return bssid;
	}
	/**
	 * BSSID 文字列取得
	 * @return		BSSID				BSSID
	 */
	public String getBssidtoString() {
		// Requires bssid to hold at least six bytes, or an ArrayIndexOutOfBoundsException is
		// thrown. Each byte is boxed to Byte, and %02X prints a negative Byte as unsigned. For
		// example, bytes 0x00, 0x1A, 0xAB, 0x01, 0x02, 0x03 give 00:1A:AB:01:02:03.
		return String.format("%02X:%02X:%02X:%02X:%02X:%02X", 
				bssid[0], bssid[1], bssid[2], bssid[3], bssid[4], bssid[5]);
	}
	public void setBssid(byte[] bssid) {
		this.bssid = bssid;
	}
	
	/**
	 * 推奨チャンネル
	 * @return		channel				推奨チャンネル
	 */
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	
	/**
	 * SSID
	 * @return		ssid				SSID
	 */
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid){
		this.ssid = ssid;
	}
	
	/**
	 * SSID　長さ
	 * @return		ssidlen				SSID 長さ
	 */
	public int getSsidlen() {
		return ssidlen;
	}
	public void setSsidlen(int ssidlen){
		// Stored independently; setSsid does not update this value, so callers must keep the two
		// consistent.
		this.ssidlen = ssidlen;
	}

	/**
	 * 種別
	 * @return		type				種別
	 */
	public WlinfoType getType(){
		return this.type;
	}
	public void setType(int type){
		// Codes with no matching constant leave type null.
		this.type = WlinfoType.valueOf(type);
	}

	public String toString(){
		StringBuilder strb = new StringBuilder();
		strb.append("Class: " + this.getClass().getCanonicalName() + "\n");

		for (Field field : this.getClass().getDeclaredFields()) {
			// Without this branch, concatenation would print the array's identity string rather
			// than its contents. The cast and loop expect bssid to be non-null; a
			// NullPointerException here is not caught by the IllegalAccessException handler.
			if (field.getName().equals("bssid")) {
				try {
					field.setAccessible(true);
					String bssid_str = "";
					for (byte data : (byte[]) field.get(this)) {
						// Produces space-separated hex with a trailing space. For example, bytes
						// 0x0A and 0xFF give "0A FF ".
						bssid_str = bssid_str + String.format("%02X ", data);
					}
					strb.append(field.getName() + " = " + bssid_str + "\n");

				} catch (IllegalAccessException e) {
					strb.append(field + " = access denied\n");
				}
			} else {
				try {
					field.setAccessible(true);
					strb.append(field.getName() + " = " + field.get(this) + "\n");
				} catch (IllegalAccessException e) {
					strb.append(field + " = access denied\n");
				}
			}
		}
		return strb.toString();
	}

}
