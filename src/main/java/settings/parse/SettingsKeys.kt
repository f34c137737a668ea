/*
 * Enums that list every accepted value of the ARC_* settings, one enum per key. Constant names are
 * lowercase and must match the stored text exactly, since enum valueOf is case-sensitive. The
 * gateway, DNS, WINS and domain keys all share the shape forwardedAsZaldeNo, specificAddress,
 * notForwarded. They are still separate types, so a value of one cannot be passed where another is
 * expected.
 */
package settings.parse

/*
 * Raw values of the ARC_* keys read by SettingsParser: text values are the constant names, number
 * values count from 0 in the order listed.
 */

enum class SwitchModeKey(val rawValue: String) {
    /**
     * Four switch modes. A stored "Router" with a capital letter matches no constant.
     */
    auto("auto"), router("router"), accesspoint("accesspoint"), wirelessbridge("wirelessbridge");
}

enum class FilterDirectionKey(val rawValue: String) {
    internet("internet"), lan("lan");
}

enum class FilterActionKey(val rawValue: String) {
    /**
     * Three actions. A text such as "deny" matches nothing, because only disallow exists.
     */
    allow("allow"), disallow("disallow"), through("through");
}

enum class FilterProtocolKey(val rawValue: String) {
    all("all"), tcp("tcp"), udp("udp"), icmpv4("icmpv4"), icmpv6("icmpv6");
}

enum class DhcpModeKey(val rawValue: String) {
    automatic("automatic"), manual("manual");
}

enum class WlanAuthKey(val rawValue: String) {
    none("none"), wpa("wpa"), wpa2("wpa2"), wpawpa2("wpawpa2");
}

enum class PppAuthKey(val rawValue: String) {
    automatic("automatic"), chap("chap"), pap("pap");
}

enum class IPv6MethodKey(val rawValue: String) {
    /**
     * Mixed-case names such as automaticByIPv4 and hikariNextServicePPPoE must match letter for
     * letter.
     */
    disabled("disabled"), automatic("automatic"), automaticByIPv4("automaticByIPv4"), staticManual("staticManual"), hikariNextServicePPPoE("hikariNextServicePPPoE"), rastOnly("rastOnly");
}

enum class IPv4MethodKey(val rawValue: String) {
    /**
     * Ten IPv4 methods. staticManual also exists in IPv6MethodKey and BridgeIpv4MethodKey, as a
     * distinct constant in each.
     */
    ipv4Only("ipv4Only"), ipv4PPPoE("ipv4PPPoE"), staticManual("staticManual"), ipv4Ds("ipv4Ds"), xixiNew("xixiNew"), xixiOld("xixiOld"), ipvfourV6plus("ipvfourV6plus"), ipv6Option("ipv6Option"), ipv4Ocn("ipv4Ocn"), ocnToolCli("ocnToolCli");
}

enum class BridgeIpv4MethodKey(val rawValue: String) {
    automatic("automatic"), staticManual("staticManual");
}

enum class PppoeTypeKey(val rawValue: Int) {
    /**
     * ondemand is 1 and keepOff is 2. A stored 3 matches no constant.
     */
    periodlessKeep(0), ondemand(1), keepOff(2);
}

enum class PppoeDisconnectKey(val rawValue: Int) {
    anyPacket(0), disconnectTXOnly(1), disconnectRXOnly(2);
}

enum class DhcpGatewayKey(val rawValue: Int) {
    forwardedAsZaldeNo(0), specificAddress(1), notForwarded(2);
}

enum class DhcpDnsModeKey(val rawValue: Int) {
    forwardedAsZaldeNo(0), specificAddress(1), notForwarded(2);
}

enum class DhcpWinsModeKey(val rawValue: Int) {
    forwardedAsZaldeNo(0), specificAddress(1), notForwarded(2);
}

enum class DhcpDomainModeKey(val rawValue: Int) {
    forwardedAsZaldeNo(0), specificAddress(1), notForwarded(2);
}

enum class AutoUpgradeNotifyKey(val rawValue: Int) {
    /**
     * Four levels, from 0 disabled to 3 applyLatest, in the same order as AutoUpdateModeType.
     */
    disabled(0), notifyOnly(1), applyImportant(2), applyLatest(3);
}
