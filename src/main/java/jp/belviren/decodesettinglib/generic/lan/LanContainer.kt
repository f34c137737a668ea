/*
 * Holds the LAN settings as mutable nullable fields. The reservation and route lists each come
 * with a separate count field, and the class does not check a count against its array's size.
 * Data-class equals and hashCode treat the two Array fields by reference, so two containers whose
 * arrays hold equal elements are still unequal.
 */
package jp.belviren.decodesettinglib.generic.lan

import java.net.InetAddress

/**
 * LAN settings: router-mode address and DHCP server, what the DHCP server hands out, the
 * bridge-mode address, the DHCP reservations and the static routes.
 */
data class LanContainer(
    var Lan_ipv4_apipaddr: InetAddress?,
    var Lan_ipv4_anetmask: InetAddress?,
    var Lan_ipv4_start_dhcp_server_stat: Boolean?,
    var Lan_ipv4_start_ip_addr: InetAddress?,
    var Lan_ipv4_dchp_max_user: Int?,
    var Lan_ipv4_excluded_ip_addresses: String?,
    var Lan_ipv4_dhcp_req_time: Int?,
    var Lan_notify_default_gw: NotifyDefaultGateway?,
    var Lan_notify_default_gw_client_ip_addr: InetAddress?,
    var Lan_notify_dns: NotifyDNSType?,
    var Lan_notify_dns_client_ip_dns1_addr: InetAddress?,
    var Lan_notify_dns_client_ip_dns2_addr: InetAddress?,
    var Lan_notify_wins: NotifyWINSType?,
    var Lan_notify_wins_client_ip_addr: InetAddress?,
    var Lan_notify_domain_name_type: NotifyDomainType?,
    var Lan_notify_dns_domain_name: String?,
    var Lan_ipv4_bridge_method: BridgeIPv4Method?,
    var Lan_ipv4_apipaddr_brigde: InetAddress?,
    var Lan_ipv4_anetmask_brigde: InetAddress?,
    var Lan_ipv4_bridge_defgateway: InetAddress?,
    var Lan_ipv4_bridge_dns1: InetAddress?,
    var Lan_ipv4_bridge_dns2: InetAddress?,
    var Lan_dhcp_lease_info_container_num: Int?,
    var Lan_dhcp_lease_element: Array<LanDhcpLeaseInfoContainer>?,
    var Lan_route_info_container_num: Int?,
    var Lan_route_info_element: Array<LanRouteInfoContainer>?,
) {
    /**
     * The four notify enums share one shape: ZaldeNoLan, a value given by hand (SpecifiedIPAddress
     * or SpecifiedDomainName), or None.
     */
    enum class NotifyDefaultGateway { ZaldeNoLan, SpecifiedIPAddress, None }

    enum class NotifyDNSType { ZaldeNoLan, SpecifiedIPAddress, None }

    enum class NotifyWINSType { ZaldeNoLan, SpecifiedIPAddress, None }

    enum class NotifyDomainType { ZaldeNoLan, SpecifiedDomainName, None }

    /**
     * Two choices only; ordinal 0 is Manual and 1 is DHCP.
     */
    enum class BridgeIPv4Method { Manual, DHCP }
}
