package jp.belviren.decodesettinglib.generic.wireless

/**
 * One SSID of a radio: name, on/off, its role, guest-port flag, security and key.
 */
data class WLanSsidInfoContainer(
    var Wlan_ssid_name: String?,
    var Wlan_ssid_enable: Boolean?,
    var wlanProfileType: SSIDType,
    var guest_port: Boolean?,
    var authType: AuthType?,
    var encType: EncType?,
    var Wlan_ssid_key: String?,
    var autoWPA2Interval: Int?,
    var reserved: Any?,
) {
    enum class SSIDType { SSID1, MoveAES, MoveTKIP, GuestPortSSID, BandSteerLiteCommonSSID1 }

    enum class AuthType {
        NoAuth, WPAPersonal, WPA2Personal, WPAWPA2Personal, WPA3Personal, WPA2WPA3Personal
    }

    enum class EncType { NoEncryption, WEP, TKIP, AES, TKIP_AES }
}
