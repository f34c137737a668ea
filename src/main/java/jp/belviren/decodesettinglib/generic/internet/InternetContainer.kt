package jp.belviren.decodesettinglib.generic.internet

import java.net.InetAddress
import jp.belviren.decodesettinglib.generic.types.MacAddress

/**
 * WAN settings: the IPv4 method and its static address, the PPPoE profiles and the IPv6 method.
 * The record's later fields are not filled by the parsers (they always pass null) and are kept
 * in unusedFields.
 */
class InternetContainer(
    var Wan_ipv4_method: WanIPv4Method?,
    var Wan_ipv4_transix_gw_addr: String?,
    var Wan_ipv4_static_ipaddr: InetAddress?,
    var Wan_ipv4_static_netmask: InetAddress?,
    var Wan_ipv4_apply_alias_to_wan_macaddr: Boolean?,
    var Wan_ipv4_static_gateway: InetAddress?,
    var Wan_ipv4_static_dns1: InetAddress?,
    var Wan_ipv4_static_dns2: InetAddress?,
    var Wan_macaddr: MacAddress?,
    var Wan_mtu: Int?,
    var Wan_ipv4_pppoe_container_num: Int?,
    var Wan_ipv4_pppoe_element: Array<WanIPv4PPPoEContainer>?,
    var Wan_ipv4_pppoe_default_index: Int?,
    var Wan_ipv6_method: WanIPv6Method?,
    var Wan_ipv6_prioritize: Boolean?,
    vararg val unusedFields: Any?,
) {
    enum class WanIPv4Method {
        DHCP, Manual, PPPoE, IPUnnumbered, InternetAtStart, Transix, V6Plus, IPv6Option,
        OCNVirtualConnect, DSLite, V6Connect, XPass
    }

    enum class WanIPv6Method {
        Disable, InternetAtStart, NttFletsHikariNext, IPv6Native, NDProxy, IPv6Terminal, IPv6Bridge
    }
}
