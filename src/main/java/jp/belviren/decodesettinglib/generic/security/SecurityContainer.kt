package jp.belviren.decodesettinglib.generic.security

import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterIPv4InfoContainer
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterIPv6InfoContainer
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerInfoContainer

/**
 * Firewall and pass-through settings, the IPv4/IPv6 filter rules and the kids timer.
 * service_settings_container is never filled by the parsers.
 */
data class SecurityContainer(
    var enableStealthMagicPacket: Boolean?,
    var enableIcmp: Boolean?,
    var enableSnmp: Boolean?,
    var enableStealthMagicPacketv6: Boolean?,
    var enableIcmpv6: Boolean?,
    var enableSnmpv6: Boolean?,
    var forwardMagicPacketToLan: Boolean?,
    var enableIpv4BlockNum: Int?,
    var ipv4BlockData: Array<IPFilterIPv4InfoContainer>?,
    var enableIpv6BlockNum: Int?,
    var ipv6BlockData: Array<IPFilterIPv6InfoContainer>?,
    var enableRelay: Boolean?,
    var enablePppoePassThrough: Boolean?,
    var enableUpnpIgd: Boolean?,
    var enableZaldeNoWall1: Boolean?,
    var enableZaldeNoWall2: Boolean?,
    var enableKidsTimer: Boolean?,
    var kidsTimer: KidsTimerInfoContainer?,
    var service_settings_container: Any?,
)
