package jp.belviren.decodesettinglib.generic.wireless

/**
 * One SSID of a radio: name, on/off, its role, guest-port flag (port separator), security, key
 * and key rekey interval.
 */
data class WLanSsidInfoContainer(
    var Wlan_ssid_name: String?,
    var enable: Boolean?,
    var wlanProfileType: SSIDType,
    var Wlan_ssid_port_separator: Boolean?,
    var authType: AuthType?,
    var Wlan_ssid_enc_type: EncType?,
    var wpaPreSharedKey: String?,
    var Wlan_ssid_enc_key_rekey_min: Int?,
    var reserved: Any?,
) {
    enum class SSIDType { SSID1, MoveAES, MoveTKIP, GuestPortSSID, BandSteerLiteCommonSSID1 }

    enum class AuthType {
        NoAuth, WPAPersonal, WPA2Personal, WPAWPA2Personal, WPA3Personal, WPA2WPA3Personal
    }

    enum class EncType { NoEncryption, WEP, TKIP, AES, TKIP_AES }
}
