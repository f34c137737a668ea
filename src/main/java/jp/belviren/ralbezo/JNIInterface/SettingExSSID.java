/*
 * Serializable bean for one SSID's settings: the name, the enable, isolate and steer flags, four
 * WEP key slots with a selected index, a pre-shared key and the encryption mode. Encryption can be
 * set either as the WirelessEncryption enum or as its int code, which is converted through
 * WirelessEncryption.valueOf and toInteger. The field starts null, so getEncryptionIntValue throws
 * NullPointerException unless a set that matched a constant has come first.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

public class SettingExSSID implements Serializable {
    private String ssid;
    private boolean enable;
    private WirelessEncryption encryption;
    private boolean isolate;
    /**
     * Stored as given; nothing checks it against the four wepkey fields.
     */
    private int wepkeyindex;
    private String wepkey1;
    private String wepkey2;
    private String wepkey3;
    private String wepkey4;
    private String psk_key;
    private boolean steer;

    public WirelessEncryption getEncryption() {
        return encryption;
    }

    public int getEncryptionIntValue() {
        return encryption.toInteger();
    }

    public String getPsk_key() {
        return psk_key;
    }

    public String getSsid() {
        return ssid;
    }

    public String getWepkey1() {
        return wepkey1;
    }

    public String getWepkey2() {
        return wepkey2;
    }

    public String getWepkey3() {
        return wepkey3;
    }

    public String getWepkey4() {
        return wepkey4;
    }

    public int getWepkeyindex() {
        return wepkeyindex;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isIsolate() {
        return isolate;
    }

    public boolean isSteer() {
        return steer;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEncryption(WirelessEncryption encryption) {
        this.encryption = encryption;
    }

    /**
     * An unmatched code stores null: 3 gives ENCRYPT_WEP128, while 8 gives null, after which
     * getEncryptionIntValue throws NullPointerException.
     */
    public void setEncryptionIntValue(int value) {
        this.encryption = WirelessEncryption.valueOf(value);
    }

    public void setIsolate(boolean isolate) {
        this.isolate = isolate;
    }

    public void setPsk_key(String psk_key) {
        this.psk_key = psk_key;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSteer(boolean steer) {
        this.steer = steer;
    }

    public void setWepkey1(String wepkey1) {
        this.wepkey1 = wepkey1;
    }

    public void setWepkey2(String wepkey2) {
        this.wepkey2 = wepkey2;
    }

    public void setWepkey3(String wepkey3) {
        this.wepkey3 = wepkey3;
    }

    public void setWepkey4(String wepkey4) {
        this.wepkey4 = wepkey4;
    }

    public void setWepkeyindex(int wepkeyindex) {
        this.wepkeyindex = wepkeyindex;
    }

    public enum WirelessEncryption {
        ENCRYPT_WPA2_PSK_AES(0),
        ENCRYPT_WPA1_PSK_AES(1),
        ENCRYPT_WPA12_PSK_MIXED(2),
        ENCRYPT_WEP128(3),
        ENCRYPT_WEP64(4),
        ENCRYPT_OPEN(5),
        ENCRYPT_WPA2_PSK_TKIP(6),
        ENCRYPT_WPA1_PSK_TKIP(7);

        private int value;

        WirelessEncryption(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        /**
         * Scans the constants in order and compares codes with equals; an unknown or null code
         * returns null.
         */
        public static WirelessEncryption valueOf(Integer integer) {
            for (WirelessEncryption encryption : WirelessEncryption.values())
                if (encryption.toInteger().equals(integer))
                    return encryption;
            return null;
        }
    }
}
