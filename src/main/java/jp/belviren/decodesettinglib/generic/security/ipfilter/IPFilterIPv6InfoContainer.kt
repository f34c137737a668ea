package jp.belviren.decodesettinglib.generic.security.ipfilter

/**
 * One IPv6 filter rule (zero-based index): what it does to matching packets, their direction,
 * source and destination, protocol (a protocol number unless All) and port.
 */
data class IPFilterIPv6InfoContainer(
    var index: Int,
    var operation: IPFilterOperation?,
    var direction: IPFilterDirection?,
    var sourceIpAddr: String?,
    var destIpAddr: String?,
    var protocol: IPFilterTargetProtocol?,
    var protocolNumber: Int?,
    var port: String?,
)
