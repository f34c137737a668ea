/*
 * Enums that list every accepted value of the router settings keys, one enum per key. The
 * text-backed enums come first and the number-backed ones last. Several constant names recur
 * across enums (Router, None, Manual, DHCP, InternetAtStart), so code that uses them must qualify
 * each one with its enum type.
 */
package settings.parse

/*
 * Raw values of the keys read by RouterSettingsParser: text values are the constant names, number
 * values count from 0 in the order listed.
 */

enum class PPPoEModeType(val value: String) {
    Always("Always"), OnDemand("OnDemand"), Manual("Manual");
}

enum class PPPoEAuthType(val value: String) {
    Auto("Auto"), CHAP("CHAP"), PAP("PAP");
}

enum class IPv6MethodType(val value: String) {
    /**
     * Six IPv6 methods. A raw text outside these six has no constant, and valueOf on it would
     * throw IllegalArgumentException.
     */
    Disable("Disable"), InternetAtStart("InternetAtStart"), NttFletsHikariNext("NttFletsHikariNext"), IPv6Native("IPv6Native"), NDProxy("NDProxy"), IPv6Bridge("IPv6Bridge");
}

enum class WanMethodType(val value: String) {
    /**
     * Twelve WAN methods. DHCP and Manual also appear in BridgeMethodType, and Manual also appears
     * in PPPoEModeType, each as a separate constant.
     */
    DHCP("DHCP"), DAuto("DAuto"), Manual("Manual"), IPUnnumbered("IPUnnumbered"), InternetAtStart("InternetAtStart"), Transix("Transix"), V6Plus("V6Plus"), IPv6Option("IPv6Option"), OCNVirtualConnect("OCNVirtualConnect"), DSLite("DSLite"), V6Connect("V6Connect"), XPass("XPass");
}

enum class DefaultGatewayStatus(val value: String) {
    /**
     * Same three constants as DnsServerStatus, kept as a separate type so values for the two keys
     * cannot be mixed up.
     */
    Router("Router"), SpecifiedIPAddress("SpecifiedIPAddress"), None("None");
}

enum class DnsServerStatus(val value: String) {
    Router("Router"), SpecifiedIPAddress("SpecifiedIPAddress"), None("None");
}

enum class BridgeMethodType(val value: String) {
    DHCP("DHCP"), Manual("Manual");
}

enum class GuestPortAutoType(val value: String) {
    Auto("Auto"), Manual("Manual");
}

enum class AuthTypeKey(val value: String) {
    NoAuth("NoAuth"), WPAPersonal("WPAPersonal"), WPA2Personal("WPA2Personal"), WPAWPA2Personal("WPAWPA2Personal"), Unknown("Unknown");
}

enum class EncTypeKey(val value: String) {
    NoEncryption("NoEncryption"), WEP("WEP"), TKIP("TKIP"), AES("AES"), TKIPAES("TKIPAES");
}

enum class IPFilterOperationType(val value: String) {
    Ignore("Ignore"), Allow("Allow"), Deny("Deny");
}

enum class IPFilterDirectionType(val value: String) {
    InternetToLan("InternetToLan"), LanToInternet("LanToInternet");
}

enum class IPFilterProtocolType(val value: String) {
    All("All"), TCP("TCP"), UDP("UDP"), ICMP("ICMP"), TCPv6("TCPv6");
}

/**
 * Codes 0 to 2 equal each constant's ordinal, so NoRX is both ordinal 2 and value 2.
 */
enum class PPPoEDisconnectType(val value: Int) {
    NoTXRX(0), NoTX(1), NoRX(2);
}

enum class WinsServerStatus(val value: Int) {
    Router(0), SpecifiedIPAddress(1), None(2);
}

enum class DomainNameStatus(val value: Int) {
    Router(0), SpecifiedDomainName(1), None(2);
}

enum class AutoUpdateModeType(val value: Int) {
    /**
     * Four levels, from 0 None to 3 ApplyLatest. A stored 4 or a negative number matches no
     * constant.
     */
    None(0), NotifyOnly(1), ApplyImportant(2), ApplyLatest(3);
}
