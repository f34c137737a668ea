/*
 * Describes one wireless network entry: bandwidth, channel, BSSID bytes, SSID, security settings
 * and an optional MLD MAC address. Integer codes from the setters are translated into nested enums
 * by linear lookup, and each lookup returns null for an unlisted code. As a result, any enum field
 * can become null after a setter call, even one that started with a default. The network key is
 * held only in transformed form: setSsidKey passes it through AppCipherTool's encrypt and
 * getSsidKey through decrypt, keeping the given text when either step yields null. toString dumps
 * every declared field by reflection.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Objects;

import jp.belviren.ralbezo.AppCipherTool;

public class Wlinfo implements Serializable {
    private int bandwidth;
    private byte[] bssid;
    private int channel;
    private String ssid;
    /**
     * Set independently of ssid; nothing here checks it against the length of ssid.
     */
    private int ssidlen;
    private WlinfoType type;

    /**
     * Defaults to NOT_NOTIFY, but setNotifySsidKey with an unknown code replaces it with null.
     */
    private WlinfoNotifySsidKey notifySsidKey = WlinfoNotifySsidKey.NOT_NOTIFY;

    private WlinfoSsidAuthType ssidAuthType = null;
    private WlinfoSsidEncType ssidEncType = null;

    /**
     * Holds the output of encrypt, or the key as given when encrypt returned null; null and empty
     * values are kept unchanged. Read it through getSsidKey rather than the field to get the
     * usable key.
     */
    private String ssidKey = ""; // stored encrypted
    /**
     * Starts as UNEDITABLE_OTHER, the constant with code 0.
     */
    private WlinfoSsidEditable ssidEditable = WlinfoSsidEditable.UNEDITABLE_OTHER;

    private String mldMacaddr = null;
    /**
     * Get: bandwidth
     *
     * @return bandwidth
     */
    public int getBandwidth() {
        return bandwidth;
    }

    /**
     * Get: bssid
     *
     * @return bssid
     */
    public byte[] getBssid() {
        return bssid;
    }

    /**
     * Get: bssid as String
     *
     * @return bssid
     */
    public String getBssidtoString() {
        // Formats the first six bytes as colon-separated upper-case hex; %02X prints a negative
        // byte as its unsigned value, so the bytes 0x00, 0x1A, (byte) 0xFF, 0x10, 0x20, 0x30 give
        // 00:1A:FF:10:20:30.
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X", bssid[0], bssid[1], bssid[2], bssid[3], bssid[4], bssid[5]);
    }

    /**
     * Get: channel
     *
     * @return channel
     */
    public int getChannel() {
        return channel;
    }

    /**
     * Get: mldMacaddr
     *
     * @return mldMacaddr
     */
    public String getMldMacaddr() {
        return mldMacaddr;
    }

    /**
     * Get: notifySsidKey
     *
     * @return notifySsidKey
     */
    public WlinfoNotifySsidKey getNotifySsidKey() {
        return notifySsidKey;
    }

    /**
     * Get: ssid
     *
     * @return ssid
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * Get: ssidAuthType
     *
     * @return ssidAuthType
     */
    public WlinfoSsidAuthType getSsidAuthType() {
        return ssidAuthType;
    }

    /**
     * Get: ssidEditable
     *
     * @return ssidEditable
     */
    public WlinfoSsidEditable getSsidEditable() {
        return ssidEditable;
    }

    /**
     * Get: ssidEncType
     *
     * @return ssidEncType
     */
    public WlinfoSsidEncType getSsidEncType() {
        return ssidEncType;
    }

    /**
     * Get: ssidKey
     *
     * @return ssidKey
     */
    public String getSsidKey() {
        // Null and empty keys are returned as they are, since setSsidKey never encrypts them.
        if (ssidKey == null || ssidKey.isEmpty())
            return ssidKey;

        String deciphered = AppCipherTool.Companion.getInstance().decrypt(ssidKey);
        // When decrypt yields null, the stored value is handed back unchanged instead of null.
        if(deciphered == null) {
            return ssidKey;
        } else {
            return deciphered;
        }
    }

    /**
     * Get: ssidlen
     *
     * @return ssidlen
     */
    public int getSsidlen() {
        return ssidlen;
    }

    /**
     * Get: type
     *
     * @return type
     */
    public WlinfoType getType() {
        return type;
    }

    /**
     * Method for judging whether MLD MAC address exists.
     *
     * @return <b>true</b>: exists; <b>false</b>: does not exist.
     */
    public boolean hasMldMacAddress() {
        // Returns false for null, an empty string, or exactly the text 00:00:00:00:00:00. The
        // check is a case-sensitive text comparison, so 00-00-00-00-00-00 counts as present.
        return !(getMldMacaddr() == null || getMldMacaddr().isEmpty() || Objects.equals(getMldMacaddr(), "00:00:00:00:00:00"));
    }

    /**
     * Set: bandwidth
     *
     * @param bandwidth
     */
    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    /**
     * Set: bssid
     *
     * @param bssid
     */
    public void setBssid(byte[] bssid) {
        this.bssid = bssid;
    }

    /**
     * Set: channel
     *
     * @param channel
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Set: mldMacaddr
     *
     * @param mldMac
     */
    public void setMldMacaddr(String mldMac) {
        this.mldMacaddr = mldMac;
    }

    /**
     * Set: notifySsidKey
     *
     * @param notifySSIDKey
     */
    public void setNotifySsidKey(int notifySSIDKey) {
        this.notifySsidKey = WlinfoNotifySsidKey.valueOf(notifySSIDKey);
    }

    /**
     * Set: ssid
     *
     * @param ssid
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Set: ssidAuthType
     *
     * @param ssidAuthType
     */
    public void setSsidAuthType(int ssidAuthType) {
        // Has no default: stays null until set, and becomes null again for codes outside 0 to 5.
        this.ssidAuthType = WlinfoSsidAuthType.valueOf(ssidAuthType);
    }

    /**
     * Set: ssidEditable
     *
     * @param type
     */
    public void setSsidEditable(int type) {
        this.ssidEditable = WlinfoSsidEditable.valueOf(type);
    }

    /**
     * Set: ssidEncType
     *
     * @param ssidEncType
     */
    public void setSsidEncType(int ssidEncType) {
        // Codes 0 to 4 map to constants; any other code stores null.
        this.ssidEncType = WlinfoSsidEncType.valueOf(ssidEncType);
    }

    /**
     * Set: ssidKey
     *
     * @param ssidKey
     */
    public void setSsidKey(String ssidKey) {
        if (ssidKey == null || ssidKey.isEmpty()) {
            this.ssidKey = ssidKey;
            return;
        }

        // The argument is kept so that a null result from encrypt falls back to storing the key as
        // given, which leaves the field non-null for every non-empty input.
        String plain = ssidKey;
        this.ssidKey = AppCipherTool.Companion.getInstance().encrypt(plain);
        if (this.ssidKey == null) {
            this.ssidKey = plain;
        }
    }

    /**
     * Set: ssidlen
     *
     * @param ssidlen
     */
    public void setSsidlen(int ssidlen) {
        this.ssidlen = ssidlen;
    }

    /**
     * Set: type
     *
     * @param type
     */
    public void setType(int type) {
        // The codes skip 2 because GUESTPORT is 3, so setType(2) stores null, as does any value
        // above 16.
        this.type = WlinfoType.valueOf(type);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        text.append("Class: " + this.getClass().getCanonicalName() + "\n");
        // Walks every declared field of the runtime class, so new fields appear automatically.
        // Values are read straight from the fields, so ssidKey prints in its stored form rather
        // than through getSsidKey.
        for (Field f : this.getClass().getDeclaredFields()) {
            // bssid is handled separately because concatenating an array prints only its type and
            // hash. Each byte becomes two hex digits followed by a space, for example 00 1A FF 10
            // 20 30.
            if (f.getName().equals("bssid")) {
                try {
                    // setAccessible is needed because every field is private; otherwise get throws
                    // IllegalAccessException, which the catch reports as access denied.
                    f.setAccessible(true);
                    String bssids = "";
                    for (final byte b : (byte[]) f.get(this)) {
                        bssids += String.format("%02X ", b);
                    }
                    text.append(f.getName() + " = " + bssids + "\n");
                } catch (IllegalAccessException e) {
                    text.append(f.getName() + " = access denied\n");
                }
            } else {
                try {
                    f.setAccessible(true);
                    // Enum fields print their constant names, and null fields print null, through
                    // string concatenation.
                    text.append(f.getName() + " = " + f.get(this) + "\n");
                } catch (IllegalAccessException e) {
                    text.append(f.getName() + " = access denied\n");
                }
            }
        }

        return text.toString();
    }

    public enum WlinfoNotifySsidKey {
        NOT_NOTIFY(0),
        NOTIFY(1);

        private int value;

        WlinfoNotifySsidKey(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        /**
         * Compares the boxed code with equals across values(); a null argument never matches and
         * yields null.
         */
        public static WlinfoNotifySsidKey valueOf(final Integer num) {
            WlinfoNotifySsidKey result = null;
            for (WlinfoNotifySsidKey key : WlinfoNotifySsidKey.values()) {
                if (key.toInteger().equals(num)) {
                    result = key;
                    break;
                }
            }
            return result;
        }
    }

    public enum WlinfoSsidAuthType {
        NoAuth(0),
        WPAPersonal(1),
        WPAWPA2Personal(2),
        WPA2Personal(3),
        WPA2WPA3Personal(4),
        WPA3Personal(5);

        private int value;

        WlinfoSsidAuthType(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        public static WlinfoSsidAuthType valueOf(final Integer num) {
            WlinfoSsidAuthType result = null;
            for (WlinfoSsidAuthType ssidauth : WlinfoSsidAuthType.values()) {
                if (ssidauth.toInteger().equals(num)) {
                    result = ssidauth;
                    break;
                }
            }
            return result;
        }
    }

    public enum WlinfoSsidEditable {
        UNEDITABLE_OTHER(0),
        EDITABLE(1),
        UNEDITABLE_TYPE(2);

        private int value;

        WlinfoSsidEditable(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        public static WlinfoSsidEditable valueOf(final Integer num) {
            WlinfoSsidEditable result = null;
            for (WlinfoSsidEditable editable : WlinfoSsidEditable.values()) {
                if (editable.toInteger().equals(num)) {
                    result = editable;
                    break;
                }
            }
            return result;
        }
    }

    public enum WlinfoSsidEncType {
        NoEncryption(0),
        WEP(1),
        TKIP(2),
        TKIP_AES(3),
        AES(4);

        private int value;

        WlinfoSsidEncType(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        public static WlinfoSsidEncType valueOf(final Integer num) {
            WlinfoSsidEncType result = null;
            for (WlinfoSsidEncType ssidenc : WlinfoSsidEncType.values()) {
                if (ssidenc.toInteger().equals(num)) {
                    result = ssidenc;
                    break;
                }
            }
            return result;
        }
    }

    public enum WlinfoType {
        MANUAL(0),
        AOSS(1),
        GUESTPORT(3),
        SSID1(4),
        SSID2(5),
        MOVE_AES(6),
        MOVE_TKIP(7),
        AIR_STATION_CONNECT_COMMON(8),
        BAND_STEER_NORMAL_COMMON(9),
        BAND_STEER_LITE_COMMON_SSID1(10),
        BAND_STEER_LITE_COMMON_SSID2(11),
        EASYMESH_BACKHAUL_SSID(12),
        WEP(13),
        MOVE_WEP(14),
        BASE_UNIT(15),
        EASYMESH_CONTROLLER(16);

        private int value;

        WlinfoType(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        /**
         * Linear search by code, so the result depends only on the code numbers and not on
         * ordinal(), which differs from the code from GUESTPORT onward (ordinal 2, code 3).
         */
        public static WlinfoType valueOf(final Integer num) {
            WlinfoType result = null;
            for (WlinfoType type : WlinfoType.values()) {
                if (type.toInteger().equals(num)) {
                    result = type;
                    break;
                }
            }
            return result;
        }
    }
}
