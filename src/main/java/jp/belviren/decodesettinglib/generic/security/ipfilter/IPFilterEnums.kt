/*
 * Enum choices shared by the IPv4 and IPv6 filter rule classes.
 */
package jp.belviren.decodesettinglib.generic.security.ipfilter

enum class IPFilterDirection { InternetToLan, LanToInternet }

enum class IPFilterOperation { Ignore, Allow, Deny }

enum class IPFilterTargetProtocol { All, DesiredProtocolNumber }
