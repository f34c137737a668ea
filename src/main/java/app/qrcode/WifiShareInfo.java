package app.qrcode;

import java.io.Serializable;

import jp.belviren.bufpkt2.JNIInterface.SettingExSSID;

/**
 * SSID, 暗号化方式, Keyなど共有する情報をもつクラス.
 */
public final class WifiShareInfo implements Serializable {

    /** 機種名 */
    public String apName;
    /** BSSID (アクセスポイント情報リスト) */
    public String bssid;
    /** 暗号化方式 */
    public SettingExSSID.WirelessEncryption encryption;
    /** SSID */
    public String ssid;
    /** Key情報保持するためのパラメータ */
    public String password;
}
