/*
 * Carries the reported state of one connected station as public fields with getters and setters.
 * These include MAC address, signal strength, type, link rate, band capability, preferred band and
 * target BSSID. toString dumps every declared field by reflection, so fields added later appear in
 * the output without any change to it.
 */
package jp.belviren.bufpkt2.JNIInterface;

import java.lang.reflect.Field;

/**
 * Station情報クラス
 * Station information class
 */
public class StationList {
	/** STAのMACアドレス */
	public String sta_macaddress;
	/** STAの受信電界強度 */
	public int sta_rssi;
	/** STAの機種別定義 */
	public int sta_type;
	/** STAのリンク速度 */
	public int sta_linkrate;
	/** STAの帯域対応状態 */
	public int sta_band_capability;
	/** STAの優先接続帯域 */
	public int sta_preferredband;
	/** 接続中（予定）のBSSID */
	public String connectBSSID;

	/**
	 * STAのMACアドレス取得
	 * @return	sta_macaddress				STAのMACアドレス
	 */
	public String getSta_macaddress() {
		return this.sta_macaddress;
	}
	public void setSta_macaddress(String sta_macaddress) {
		this.sta_macaddress = sta_macaddress;
	}

	/**
	 * STAの受信電界強度取得
	 * @return	sta_rssi				STAの受信電界強度
	 */
	public int getSta_rssi() {
		return this.sta_rssi;
	}
	public void setSta_rssi(int sta_rssi) {
		this.sta_rssi = sta_rssi;
	}

	/**
	 * STAの機種別定義取得
	 * @return	sta_type				STAの機種別定義
	 */
	public int getSta_type() {
		return this.sta_type;
	}
	public void setSta_type(int sta_type) {
		this.sta_type = sta_type;
	}

	/**
	 * STAのリンク速度取得
	 * @return	sta_linkrate				STAのリンク速度
	 */
	public int getSta_linkrate() {
		return this.sta_linkrate;
	}
	public void setSta_linkrate(int sta_linkrate) {
		this.sta_linkrate = sta_linkrate;
	}

	/**
	 * STAの帯域対応状態取得
	 * @return	sta_band_capability				STAの帯域対応状態
	 */
	public int getSta_band_capability() {
		return this.sta_band_capability;
	}
	public void setSta_band_capability(int sta_band_capability) {
		this.sta_band_capability = sta_band_capability;
	}

	/**
	 * STAの優先接続帯域取得
	 * @return	sta_preferredband				STAの優先接続帯域
	 */
	public int getSta_preferredband() {
		return this.sta_preferredband;
	}
	public void setSta_preferredband(int sta_preferredband) {
		this.sta_preferredband = sta_preferredband;
	}

	/**
	 * 接続中（予定）のBSSID取得
	 * @return	connectBSSID				接続中（予定）のBSSID
	 */
	public String getConnectBSSID() {
		return this.connectBSSID;
	}
	public void setConnectBSSID(String connectBSSID) {
		this.connectBSSID = connectBSSID;
	}

	public String toString(){
		StringBuilder strb = new StringBuilder();
		strb.append("Class: " + this.getClass().getCanonicalName() + "\n");

		// getDeclaredFields returns only fields declared in this class, not inherited ones, and
		// the array is not guaranteed to be in declaration order.
		for (Field field : this.getClass().getDeclaredFields()) {
			try {
				// Makes non-public fields readable too; the current fields are all public, so get
				// succeeds without it.
				field.setAccessible(true);
				// String concatenation prints unset String fields as null and int fields as their
				// decimal value, one field per line.
				strb.append(field.getName() + " = " + field.get(this) + "\n");
			} catch (IllegalAccessException e) {
				// Uses the Field's own toString, which includes modifiers, type and fully
				// qualified name, instead of the short name used on success.
				strb.append(field + " = access denied\n");
			}
		}
		return strb.toString();
	}
}
