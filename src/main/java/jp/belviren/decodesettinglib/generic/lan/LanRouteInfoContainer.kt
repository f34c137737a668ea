package jp.belviren.decodesettinglib.generic.lan

import java.net.InetAddress

/**
 * One static route: destination address and mask, gateway and metric.
 */
data class LanRouteInfoContainer(
    var Lan_route_info_index: Int,
    var Lan_route_info_ipaddr: InetAddress?,
    var Lan_route_info_subnet_mask: InetAddress?,
    var Lan_route_info_gateway: InetAddress?,
    var Lan_route_info_metric: Int?,
)
