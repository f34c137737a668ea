/*
 * Maps the lowercase codes of the settings dump to constants, one enum per field. Each getByValue
 * scans values() in declaration order and returns the first constant whose code equals the input
 * exactly. The comparison is case-sensitive, so capitals or surrounding spaces give null. Several
 * enums reuse the constant names ZaldeNo, StaticIP and None as separate types.
 * FirmwareAutoUpdateCode is the only enum here looked up by a number rather than by text.
 */
package settings.parse

/*
 * Raw codes of the key=value settings dump read by GenericSettingParser. Each getByValue gives
 * the constant whose code equals the text (or number), or null for an unknown code.
 */

// pppoe_reg type field
enum class PppoeTypeCode(val code: String) {
    Always("always"), OnDemand("ondemand"), Manual("manual");

    companion object {
        /**
         * values() builds a new array on each call, and the scan stops at the first match.
         * getByValue("ondemand") gives OnDemand, while "OnDemand" gives null.
         */
        fun getByValue(value: String): PppoeTypeCode? = values().firstOrNull { it.code == value }
    }
}

// pppoe_reg disconnect field: no traffic in both directions, no sending, no receiving
enum class PppoeDisconnectCode(val code: String) {
    NoTXRX("txrx"), NoTX("tx"), NoRX("rx");

    companion object {
        /**
         * Matching is exact, not by prefix, so "tx" gives NoTX and never NoTXRX.
         */
        fun getByValue(value: String): PppoeDisconnectCode? = values().firstOrNull { it.code == value }
    }
}

// pppoe_reg authentication field
enum class PppoeAuthCode(val code: String) {
    Auto("auto"), CHAP("chap"), PAP("pap");

    companion object {
        fun getByValue(value: String): PppoeAuthCode? = values().firstOrNull { it.code == value }
    }
}

// ipv6_type
enum class Ipv6MethodCode(val code: String) {
    /**
     * Constant names differ from their codes: "auto" gives AutoSLAAC, "static" gives IPv6StaticIP,
     * "terminal" gives IPv6Terminal and "passthrough" gives IPv6TransparentProxy.
     */
    Disable("disable"), AutoSLAAC("auto"), NttFletsHikariNext("ntt"), IPv6StaticIP("static"),
    NdProxyStaticIP("ndproxy"), IPv6Terminal("terminal"), IPv6TransparentProxy("passthrough");

    companion object {
        fun getByValue(value: String): Ipv6MethodCode? = values().firstOrNull { it.code == value }
    }
}

// wan_proto (WSR-300HP)
enum class WanProtoCode(val code: String) {
    /**
     * Four codes. "static" gives StaticIP and "disconnect" gives DisconnectOnStartup.
     */
    DHCP("dhcp"), StaticIP("static"), PPPoE("pppoe"), DisconnectOnStartup("disconnect");

    companion object {
        fun getByValue(value: String): WanProtoCode? = values().firstOrNull { it.code == value }
    }
}

// internet_type (other models)
enum class InternetTypeCode(val code: String) {
    /**
     * Shares "dhcp", "pppoe", "static" and "disconnect" with WanProtoCode and adds five more
     * codes, so the two enums are not interchangeable. For example, "transix" resolves here but
     * gives null in WanProtoCode.
     */
    DHCP("dhcp"), PPPoE("pppoe"), IPUnnumbered("unnumbered"), StaticIP("static"),
    DisconnectOnStartup("disconnect"), Transix("transix"), V6Plus("v6plus"),
    IPv6Option("ipv6option"), OCNVirtualConnect("ocnvc");

    companion object {
        fun getByValue(value: String): InternetTypeCode? = values().firstOrNull { it.code == value }
    }
}

// usegw: the router itself, a given address, nothing
enum class GatewayCode(val code: String) {
    /**
     * "router" gives ZaldeNo and "manual" gives StaticIP. DnsTypeCode, WinsTypeCode and
     * DomainTypeCode repeat these three codes as distinct types.
     */
    ZaldeNo("router"), StaticIP("manual"), None("none");

    companion object {
        fun getByValue(value: String): GatewayCode? = values().firstOrNull { it.code == value }
    }
}

// usedns
enum class DnsTypeCode(val code: String) {
    ZaldeNo("router"), StaticIP("manual"), None("none");

    companion object {
        fun getByValue(value: String): DnsTypeCode? = values().firstOrNull { it.code == value }
    }
}

// usewins
enum class WinsTypeCode(val code: String) {
    ZaldeNo("router"), StaticIP("manual"), None("none");

    companion object {
        fun getByValue(value: String): WinsTypeCode? = values().firstOrNull { it.code == value }
    }
}

// usedomain
enum class DomainTypeCode(val code: String) {
    ZaldeNo("router"), StaticIP("manual"), None("none");

    companion object {
        fun getByValue(value: String): DomainTypeCode? = values().firstOrNull { it.code == value }
    }
}

// bridge_lan_proto
enum class BridgeProtoCode(val code: String) {
    StaticIP("static"), Dynamic("dhcp");

    companion object {
        fun getByValue(value: String): BridgeProtoCode? = values().firstOrNull { it.code == value }
    }
}

// chk_fw_auto
enum class FirmwareAutoUpdateCode(val code: Int) {
    /**
     * Codes 0 to 3 equal each constant's ordinal. getByValue(4) or getByValue(-1) returns null.
     */
    None(0), NotifyOnly(1), ApplyImportant(2), ApplyLatest(3);

    companion object {
        fun getByValue(value: Int): FirmwareAutoUpdateCode? = values().firstOrNull { it.code == value }
    }
}

// guest_ip_autoset
enum class AutoOrManualCode(val code: String) {
    /**
     * Auto is the text "1" and Manual is "0". Input is compared as text, so "01" or "true" gives
     * null.
     */
    Auto("1"), Manual("0");

    companion object {
        fun getByValue(value: String): AutoOrManualCode? = values().firstOrNull { it.code == value }
    }
}

// WIFIAuthType*Multi, compared lowercased
enum class AuthTypeCode(val code: String) {
    /**
     * getByValue does not lowercase its input itself: "WPA2-PSK" gives null, while "wpa2-psk"
     * gives WPA2. WPAMix and WPA2Mix differ only in the order of the two names in the code.
     */
    Open("open"), WPA("wpa-psk"), WPA2("wpa2-psk"), WPAMix("wpa-wpa2-psk"), WPA2Mix("wpa2-wpa-psk");

    companion object {
        fun getByValue(value: String): AuthTypeCode? = values().firstOrNull { it.code == value }
    }
}

// WIFIEncrypType*Multi
enum class EncryptionCode(val code: String) {
    /**
     * "tkipaes" gives TKIP_AES. No code maps to TKIP alone, so "tkip" gives null.
     */
    AES("aes"), TKIP_AES("tkipaes"), None("none");

    companion object {
        fun getByValue(value: String): EncryptionCode? = values().firstOrNull { it.code == value }
    }
}

// IPFilter direction field
enum class DirectionCode(val code: String) {
    /**
     * Only "in" and "out" resolve; any other text, including "IN", gives null.
     */
    IncomingTraffic("in"), OutgoingTraffic("out");

    companion object {
        fun getByValue(value: String): DirectionCode? = values().firstOrNull { it.code == value }
    }
}

// IPFilter operation field
enum class OperationCode(val code: String) {
    /**
     * Code names differ from constant names: "accept" gives Allow and "reject" gives Deny.
     */
    Ignore("ignore"), Allow("accept"), Deny("reject");

    companion object {
        fun getByValue(value: String): OperationCode? = values().firstOrNull { it.code == value }
    }
}

// IPFilter protocol field; any other text is a protocol number
enum class ProtocolCode(val code: String) {
    All("all"), TCP("tcp"), UDP("udp"), ICMP("icmp"), ICMP6("icmp6");

    companion object {
        /**
         * A protocol number such as "47" matches none of the five codes, so it returns null, just
         * as an unknown name would.
         */
        fun getByValue(value: String): ProtocolCode? = values().firstOrNull { it.code == value }
    }
}
