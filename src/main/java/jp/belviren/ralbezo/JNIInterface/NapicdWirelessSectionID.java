/*
 * Maps wireless section names to fixed codes returned by toInteger; the codes run without gaps
 * from 0x00 to 0x0B, and the last constant jumps to 0x14.
 */
package jp.belviren.ralbezo.JNIInterface;

/** WirelessのセクションID */
public enum NapicdWirelessSectionID {
    CAT_WIRELESS_BASE_SSID1(0x00),
    CAT_WIRELESS_BASE_SSID2_WEP(0x01),
    CAT_WIRELESS_AOSS_SSID1_AES(0x02),
    CAT_WIRELESS_AOSS_SSID2_WEP40(0x03),
    CAT_WIRELESS_AOSS_SSID2_WEP104(0x04),
    CAT_WIRELESS_TRANSFER_AES_24G(0x05),
    CAT_WIRELESS_TRANSFER_AES_5G(0x06),
    CAT_WIRELESS_TRANSFER_TKIP_24G(0x07),
    CAT_WIRELESS_TRANSFER_TKIP_5G(0x08),
    CAT_WIRELESS_TRANSFER_WEP40(0x09),
    CAT_WIRELESS_TRANSFER_WEP104(0x0A),
    CAT_WIRELESS_TRANSFER_WEP(0x0B),
    CAT_WIRELESS_AOSS_SSID3_TKIP(0x14);

    private int value;

    /**
     * Unlike the coded enums in the other files, this one has no reverse lookup, so callers can
     * only go from a constant to its code.
     */
    NapicdWirelessSectionID(int value) {
        this.value = value;
    }

    public Integer toInteger() {
        return this.value;
    }
}
