package jp.belviren.decodesettinglib.generic.lan

import java.net.InetAddress
import jp.belviren.decodesettinglib.generic.types.MacAddress

/**
 * One DHCP reservation: the address handed to the device with this MAC.
 */
data class LanDhcpLeaseInfoContainer(
    var Lan_dhcp_lease_info_index: Int,
    var Lan_dhcp_lease_info_macaddr: MacAddress?,
    var Lan_dhcp_lease_info_ipaddr: InetAddress?,
)
