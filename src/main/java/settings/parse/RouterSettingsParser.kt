/*
 * Turns a router's line-based key=value settings text into one GenericSetting made of common,
 * internet, LAN, wireless, security and management containers. parseGenericSetting first loads the
 * lines into an insertion-ordered map and then reads each container's fields from that map by
 * fixed key names. Enum-coded values go through small local enums with a .value field and are then
 * mapped to the container library's own enums. The wireless and security parts are built by
 * buildWLanContainer and buildSecurityContainer, which take the model name and the same map, so
 * model-specific branches depend on exact model strings. Numbered settings (PPPoE profiles,
 * leases, routes, filters, timer presets) use 1-based key suffixes but store 0-based indexes, and
 * most missing or unparsable values become null rather than errors.
 */
package settings.parse

import java.net.UnknownHostException
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.decodesettinglib.generic.internet.InternetContainer
import jp.belviren.decodesettinglib.generic.internet.WanIPv4PPPoEContainer
import jp.belviren.decodesettinglib.generic.lan.LanContainer
import jp.belviren.decodesettinglib.generic.lan.LanDhcpLeaseInfoContainer
import jp.belviren.decodesettinglib.generic.lan.LanRouteInfoContainer
import jp.belviren.decodesettinglib.generic.management.ManagementContainer
import jp.belviren.decodesettinglib.generic.security.SecurityContainer
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterDirection
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterIPv4InfoContainer
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterIPv6InfoContainer
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterOperation
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterTargetProtocol
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerDeviceInfoContainer
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerInfoContainer
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerPresetInfoContainer
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerSchedule
import jp.belviren.decodesettinglib.generic.types.AutoOrManual
import jp.belviren.decodesettinglib.generic.types.MacAddress
import jp.belviren.decodesettinglib.generic.wireless.WLanContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanGuestPortUserContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanPhyInfoContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer

/**
 * Parses the key/value settings text of a router into a [GenericSetting].
 */
object RouterSettingsParser {

    /**
     * Parses the raw settings blob into a [GenericSetting] using a key/value dictionary parser.
     *
     * @param all The raw key/value text blob, one `key=value` pair per line.
     */
    @Throws(Exception::class)
    fun parseGenericSetting(all: String): GenericSetting {
        // The map is keyed by the text before the first '='. A repeated key overwrites the earlier
        // value but keeps its first position in the LinkedHashMap. Lines are split on \n only, so
        // any \r from CRLF text stays at the end of the value.
        val map = linkedMapOf<String, String>()
        all.split("\n").forEach {
            // Lines with no '=' at all, such as blank or header lines, are ignored.
            if (!it.contains("=")) return@forEach
            val key = it.substringBefore("=")
            // Everything after the first '=' is the value, so values may contain '=' themselves:
            // for "a=b=c" the key is "a" and the value is "b=c". The fallback argument never
            // applies, because the line was already required to contain '='.
            val value = it.substringAfter("=", it)
            // Empty values are dropped. "Key=" therefore leaves the key absent, or leaves an
            // earlier non-empty value for the same key in place, and later lookups treat it like a
            // missing key.
            if (value.isEmpty()) return@forEach
            map[key] = value
        }
        // A missing ModelName throws NullPointerException here, before the mandatory-value check
        // below runs. This name is what the wireless and security builders compare against their
        // model lists.
        val modelName = map["ModelName"]!!
        val modelNumber = map["ModelName"]
        var firmwareVersion = map["CurrentFwVersion"]
        val fwReleaseDate = map["FWReleaseDate"]
        val commonContainer: CommonContainer
        run {
            // Both flags are compared with == true, so false, missing and unparsable values all
            // behave the same in the choice below.
            val modern = CommonUtils.parseBoolean(map["RouterMode"])
            val master = CommonUtils.parseBoolean(map["WirelessBridgeMode"])
            // RouterMode wins over WirelessBridgeMode. When neither parses as true, including when
            // both keys are absent, the run mode falls back to AccessPoint.
            val runMode = if (modern == true) CommonContainer.RunMode.Router else if (master == true) CommonContainer.RunMode.WirelessBridge else CommonContainer.RunMode.AccessPoint
            val hardwareSwitch = CommonContainer.HardwareSwitch.Unknown
            // A missing model, CurrentFwVersion or FWReleaseDate ends parsing with a plain
            // Exception (declared by @Throws on the method), and no partial GenericSetting is
            // returned.
            if (modelNumber == null || firmwareVersion == null || fwReleaseDate == null) throw Exception("Could not parse mandatory common container value(s).")
            var finalFirmwareVersion = firmwareVersion
            // The lookbehind and lookahead match the shortest text between "(v" and the next ")".
            // When the release-date string has no such group, the plain firmware version is kept
            // unchanged.
            Regex("(?<=\\(v).*?(?=\\))").find(fwReleaseDate)?.let { versionElement ->
                val arr = versionElement.value.split(".").toMutableList()
                if (arr.size == 4) {
                    if (arr[0] == "0") arr[0] = ""
                    val major = arr[0] + arr[1] + "." + arr[2] + arr[3]
                    finalFirmwareVersion = "${firmwareVersion}_$major"
                }
            }
            // The common MAC comes from a fixed literal, not from the settings text. The !!
            // depends on MacAddress.toByteArray accepting that literal.
            val macAddress = MacAddress(MacAddress.toByteArray("00:00:00:00:00:00")!!)
            // The 32-byte zero array and "1.0" are fixed values. The !! holds because
            // firmwareVersion was null-checked above, and the regex branch only ever assigns a
            // string built from it.
            commonContainer = CommonContainer(ByteArray(32), "1.0", modelNumber, finalFirmwareVersion!!, hardwareSwitch, runMode, macAddress)
        }
        // A missing InternetMacAddr, or text that toByteArray rejects with null, gives a null MAC
        // rather than an error.
        val internetMacAddr = map["InternetMacAddr"]?.let { MacAddress.toByteArray(it) }?.let(::MacAddress)
        val pppoeContainer = run {
            // Profiles are read only from the fixed slots 1 to 5. Keys such as PPPoE6Name are
            // never looked at.
            val pppoeElements = 5
            // mapIndexedNotNull runs over the range 0..4, so index and element are the same number
            // and the value parameter is unused.
            val pppoeContainers = (0..<pppoeElements).mapIndexedNotNull { index, _ ->
                val translatedIndex = index + 1
                // Idle time is read as minutes and turned into whole hours by integer division: 90
                // gives 1, 59 gives 0, and non-numeric text gives null.
                val maxIdleTimeHours = map["PPPoE${translatedIndex}Idletime"]?.toIntOrNull()?.div(60)
                val pppoeName = map["PPPoE${translatedIndex}Name"]
                val pppoeUsername = map["PPPoE${translatedIndex}Username"]
                val pppoePassword = map["PPPoE${translatedIndex}Password"]
                val pppoeService = map["PPPoE${translatedIndex}Service"]
                // The lookup uses .let rather than ?.let, so a missing key still reaches
                // firstOrNull as null. Text that matches no constant's value yields null. Every
                // enum-coded key in this file is read with this same pattern.
                val connectionType = map["PPPoE${translatedIndex}Mode"].let { PPPoEModeType.values().firstOrNull { type -> type.value == it } }?.let {
                    when (it) {
                        PPPoEModeType.Always -> WanIPv4PPPoEContainer.PPPoEType.Always
                        PPPoEModeType.OnDemand -> WanIPv4PPPoEContainer.PPPoEType.OnDemand
                        PPPoEModeType.Manual -> WanIPv4PPPoEContainer.PPPoEType.Manual
                    }
                }
                // Unlike the mode and auth-type keys, the disconnect condition is compared as an
                // Int. Non-numeric text therefore becomes null before the enum lookup.
                val dormantMode = map["PPPoE${translatedIndex}OnDemandMode"]?.toIntOrNull().let { PPPoEDisconnectType.values().firstOrNull { type -> type.value == it } }?.let {
                    when (it) {
                        PPPoEDisconnectType.NoTXRX -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoTXRX
                        PPPoEDisconnectType.NoTX -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoTX
                        PPPoEDisconnectType.NoRX -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoRX
                    }
                }
                val mtu = map["PPPoE${translatedIndex}MTU"]?.toIntOrNull()
                val mru = map["PPPoE${translatedIndex}MRU"]?.toIntOrNull()
                // LCP echo requests follow the KeepAlive flag directly, without inversion, unlike
                // the two WAN flags below.
                val lcpEchoRequest = CommonUtils.parseBoolean(map["PPPoE${translatedIndex}KeepAlive"])
                val authenticationMethod = map["PPPoE${translatedIndex}AuthType"].let { PPPoEAuthType.values().firstOrNull { type -> type.value == it } }?.let {
                    when (it) {
                        PPPoEAuthType.Auto -> WanIPv4PPPoEContainer.AuthType.Auto
                        PPPoEAuthType.CHAP -> WanIPv4PPPoEContainer.AuthType.CHAP
                        PPPoEAuthType.PAP -> WanIPv4PPPoEContainer.AuthType.PAP
                    }
                }
                // Both WAN flags are stored as enables and inverted here: a value that parses as
                // true gives false. A missing or unparsable value stays null because of ?.not().
                val transmitQueryTo = CommonUtils.parseBoolean((map["WanNBTEnablePPP$translatedIndex"]))?.not()
                val replyToExternalPing = CommonUtils.parseBoolean((map["WanPingEnablePPP$translatedIndex"]))?.not()
                // The container index is the 0-based slot, so slot 1's keys produce index 0. The
                // Wan_ipv4_pppoe_index comparison for the default profile relies on this.
                val container = WanIPv4PPPoEContainer(
                    index,
                    pppoeName,
                    pppoeUsername,
                    pppoePassword,
                    pppoeService,
                    connectionType,
                    dormantMode,
                    maxIdleTimeHours,
                    mtu,
                    mru,
                    lcpEchoRequest,
                    authenticationMethod,
                    transmitQueryTo,
                    replyToExternalPing,
                )
                // A slot without a Name is dropped even if its other keys are set. Indexes can
                // therefore have gaps: named slots 1 and 3 give indexes 0 and 2 in a two-element
                // array.
                if (container.Wan_ipv4_pppoe_name == null) return@mapIndexedNotNull null
                container
            }.toTypedArray()
            // When no slot has a name the result is null, not an empty array, so the profile count
            // given to InternetContainer is null too.
            if (pppoeContainers.isEmpty()) null else pppoeContainers
        }
        // PPPoEDefault is 1-based, and minus(1) turns it into a container index: "2" gives 1. That
        // index is kept only if a retained profile has it, so a default pointing at an unnamed
        // slot, or no profiles at all, gives null.
        val defaultPppoeProfile = (map["PPPoEDefault"])?.toIntOrNull()?.minus(1).takeIf {
            pppoeContainer?.any { ppp -> ppp.Wan_ipv4_pppoe_index == it } == true
        }

        // The IPv6 method is compared as the raw string, not as a number.
        val ipv6WanMethod = map["IPv6Method"].let { IPv6MethodType.values().firstOrNull { type -> type.value == it } }?.let {
            when (it) {
                IPv6MethodType.Disable -> InternetContainer.WanIPv6Method.Disable
                IPv6MethodType.InternetAtStart -> InternetContainer.WanIPv6Method.InternetAtStart
                IPv6MethodType.NttFletsHikariNext -> InternetContainer.WanIPv6Method.NttFletsHikariNext
                IPv6MethodType.IPv6Native -> InternetContainer.WanIPv6Method.IPv6Native
                IPv6MethodType.NDProxy -> InternetContainer.WanIPv6Method.NDProxy
                IPv6MethodType.IPv6Bridge -> InternetContainer.WanIPv6Method.IPv6Bridge
            }
        }
        // prioritizeIpv6 is null whenever the IPv6 method did not match. Otherwise it is true only
        // when ipv6_passthrough parses as true, and false when that key is missing or false.
        val prioritizeIpv6 = ipv6WanMethod?.let {
            CommonUtils.parseBoolean(map["ipv6_passthrough"]) == true
        }

        // Every WanMethodType maps one-to-one to an InternetContainer method except DAuto, which
        // is split by a second key.
        val ipv4WanMethod = map["WanMethod"].let { WanMethodType.values().firstOrNull { type -> type.value == it } }?.let {
            when (it) {
                WanMethodType.DHCP -> InternetContainer.WanIPv4Method.DHCP
                // For DAuto, UnIPEnable decides the method: true gives IPUnnumbered, while false
                // or a missing value both give PPPoE.
                WanMethodType.DAuto -> {
                    val ipUnnumbered = CommonUtils.parseBoolean(map["UnIPEnable"])
                    if (ipUnnumbered == null) InternetContainer.WanIPv4Method.PPPoE else if (ipUnnumbered) InternetContainer.WanIPv4Method.IPUnnumbered else InternetContainer.WanIPv4Method.PPPoE
                }

                WanMethodType.Manual -> InternetContainer.WanIPv4Method.Manual
                WanMethodType.InternetAtStart -> InternetContainer.WanIPv4Method.InternetAtStart
                WanMethodType.IPUnnumbered -> InternetContainer.WanIPv4Method.IPUnnumbered
                WanMethodType.Transix -> InternetContainer.WanIPv4Method.Transix
                WanMethodType.V6Plus -> InternetContainer.WanIPv4Method.V6Plus
                WanMethodType.IPv6Option -> InternetContainer.WanIPv4Method.IPv6Option
                WanMethodType.OCNVirtualConnect -> InternetContainer.WanIPv4Method.OCNVirtualConnect
                WanMethodType.XPass -> InternetContainer.WanIPv4Method.XPass
                WanMethodType.DSLite -> InternetContainer.WanIPv4Method.DSLite
                WanMethodType.V6Connect -> InternetContainer.WanIPv4Method.V6Connect
            }
        }
        // The 4over6 gateway address is kept as raw text and is not passed through resolveAddress
        // like the other addresses.
        val transix4o6GwAddr = map["gwaddr_4over6"]
        val staticIpAddr = CommonUtils.resolveAddress(map["WANStaticIP"])
        val staticIpSubnet = CommonUtils.resolveAddress(map["WANStaticMASK"])
        val applyAliasToWanMacAddress = CommonUtils.parseBoolean(map["ALS_Enable"])
        val staticIpGw = CommonUtils.resolveAddress(map["InternetDefaultGateway"])
        val staticIpDns1 = CommonUtils.resolveAddress(map["InternetDNS1"])
        val staticIpDns2 = CommonUtils.resolveAddress(map["InternetDNS2"])
        // A non-numeric InternetMtu becomes null rather than an error.
        val internetMtu = map["InternetMtu"]?.toIntOrNull()
        // Arguments are positional, so their order must match the InternetContainer constructor.
        // The trailing nulls leave every remaining internet field unset.
        val internetContainer = InternetContainer(
            ipv4WanMethod,
            transix4o6GwAddr,
            staticIpAddr,
            staticIpSubnet,
            applyAliasToWanMacAddress,
            staticIpGw,
            staticIpDns1,
            staticIpDns2,
            internetMacAddr,
            internetMtu,
            pppoeContainer?.size,
            pppoeContainer,
            defaultPppoeProfile,
            ipv6WanMethod,
            prioritizeIpv6,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
        )
        // A missing, non-numeric or zero DHCPLeaseNum gives no lease array at all. A negative
        // count gives an empty range, so the result is also null.
        val lanDhcpContainer = run {
            val arr = map["DHCPLeaseNum"] ?: return@run null
            val elements = arr.toIntOrNull() ?: return@run null
            if (elements == 0) return@run null
            val arr2 = arrayListOf<LanDhcpLeaseInfoContainer>()
            // Lease keys are 1-based (DHCPSStaticLease1 through DHCPSStaticLeaseN), and each
            // stored container index is index - 1.
            for (index in 1..elements) {
                val macAddr = map["DHCPSStaticLease$index"]?.let {
                    // A lease reads as four ';'-separated fields, of which only the second (MAC)
                    // and third (IP) are used. For "a;_mac=M;_ip=I;b" the MAC text is "M" and the
                    // IP text is "I".
                    val result = it.split(";")
                    if (result.size != 4) return@let null
                    val addr = result[1]?.replace("_mac=", "")?.let { mac -> MacAddress.toByteArray(mac) }?.let(::MacAddress)
                    // replace strips every "_ip=" occurrence in the field, not only a leading one,
                    // before the rest is resolved as an address.
                    val ipAddr = result[2].replace("_ip=", "")
                    LanDhcpLeaseInfoContainer(index - 1, addr, CommonUtils.resolveAddress(ipAddr))
                } ?: continue
                // Entries that are missing or do not have exactly four fields are skipped. An
                // entry whose MAC or IP fails to parse is also skipped, and later leases are still read.
                // Stored indexes stay 0-based slot numbers, so gaps are kept.
                if (macAddr.Lan_dhcp_lease_info_macaddr == null || macAddr.Lan_dhcp_lease_info_ipaddr == null) continue
                arr2.add(macAddr)
            }
            // An empty result becomes null, so Lan_dhcp_lease_info_container_num is null rather
            // than 0.
            if (arr2.isEmpty()) null else arr2.toTypedArray()
        }
        // Routes use the same count rules as leases: a missing, non-numeric or zero RouteNum gives
        // null, and keys run StaticRoute1 through StaticRouteN.
        val lanRouteContainer = run {
            val arr = map["RouteNum"] ?: return@run null
            val elements = arr.toIntOrNull() ?: return@run null
            if (elements == 0) return@run null
            val arr2 = arrayListOf<LanRouteInfoContainer>()
            for (index in 1..elements) {
                var destIpAddr: String? = null
                var destSubnet: String? = null
                var gateway: String? = null
                var distance: String? = null
                var writer: String? = null
                // A missing StaticRoute key leaves every part null. The resulting container then
                // fails the check below and is skipped.
                map["StaticRoute$index"]?.let {
                    val result = it.split(";")
                    // Fields are read by position after their prefixes are stripped: field 0 is
                    // the destination IP, 1 the netmask, 2 the gateway and 3 the metric.
                    destIpAddr = result[0].replace("_ip=", "")
                    destSubnet = result[1].replace("_netmask=", "")
                    gateway = result[2].replace("_gw=", "")
                    distance = result[3].replace("_metric=", "")
                    writer = destIpAddr
                }
                val container = LanRouteInfoContainer(
                    index - 1,
                    CommonUtils.resolveAddress((writer)),
                    CommonUtils.resolveAddress(destSubnet),
                    CommonUtils.resolveAddress(gateway),
                    distance?.toIntOrNull(),
                )
                // A route is kept when either its address or its mask resolved. The stored index
                // is still the 0-based slot, so skipped slots leave gaps.
                if (container.Lan_route_info_ipaddr == null && container.Lan_route_info_subnet_mask == null) continue
                arr2.add(container)
            }
            if (arr2.isEmpty()) null else arr2.toTypedArray()
        }

        // The lease time is read in seconds and kept as whole hours: 172800 gives 48, and anything
        // below 3600 gives 0.
        val dhcpServerLeaseDuration = map["DHCPSLeaseTime"]?.toIntOrNull()?.div(3600)
        val lanIpAddr = CommonUtils.resolveAddress(map["LanIPAddr"])
        val lanSubnet = CommonUtils.resolveAddress(map["LanNetmask"])
        val enableDhcpServer = CommonUtils.parseBoolean(map["DHCPSEnable"])
        val dhcpIpStartRange = CommonUtils.resolveAddress(map["DHCPSIPStart"])
        val maxUsers = map["DHCPSMaxUser"]?.toIntOrNull()
        // The excluded range is passed through as raw text without being split or resolved.
        val excludedIpRange = map["DHCPSExcludedIPAll"]
        // The default-gateway status is matched as the raw string. Router maps to ZaldeNoLan, and
        // the DNS, WINS and domain statuses below use the same mapping.
        val notifyDefaultGateway =
            map["DHCPSDefaultGWStatus"].let { DefaultGatewayStatus.values().firstOrNull { type -> type.value == it } }?.let {
                when (it) {
                    DefaultGatewayStatus.Router -> LanContainer.NotifyDefaultGateway.ZaldeNoLan

                    DefaultGatewayStatus.SpecifiedIPAddress -> LanContainer.NotifyDefaultGateway.SpecifiedIPAddress
                    DefaultGatewayStatus.None -> LanContainer.NotifyDefaultGateway.None
                }
            }
        val defaultGatewayIpAddr = CommonUtils.resolveAddress(map["DHCPSDefaultGW"])
        // Like the gateway status, the DNS status is compared as the raw string.
        val notifyDnsServer =
            map["DHCPSDNSServerStatus"].let { DnsServerStatus.values().firstOrNull { type -> type.value == it } }?.let {
                when (it) {
                    DnsServerStatus.Router -> LanContainer.NotifyDNSType.ZaldeNoLan
                    DnsServerStatus.SpecifiedIPAddress -> LanContainer.NotifyDNSType.SpecifiedIPAddress
                    DnsServerStatus.None -> LanContainer.NotifyDNSType.None
                }
            }
        val dnsServerIpAddr1 = CommonUtils.resolveAddress(map["DHCPSDNSServer1"])
        val dnsServerIpAddr2 = CommonUtils.resolveAddress(map["DHCPSDNSServer2"])
        // The WINS status, and the domain-name status below, are parsed to Int before matching, so
        // non-numeric text gives null.
        val notifyWinsServer =
            map["DHCPSWINSServerStatus"]?.toIntOrNull().let { WinsServerStatus.values().firstOrNull { type -> type.value == it } }?.let {
                when (it) {
                    WinsServerStatus.Router -> LanContainer.NotifyWINSType.ZaldeNoLan
                    WinsServerStatus.SpecifiedIPAddress -> LanContainer.NotifyWINSType.SpecifiedIPAddress
                    WinsServerStatus.None -> LanContainer.NotifyWINSType.None
                }
            }
        val winsServerIpAddr = CommonUtils.resolveAddress(map["DHCPSWINSServer"])
        val notifyDomainNameServer =
            map["DHCPSDomainNameStatus"]?.toIntOrNull().let { DomainNameStatus.values().firstOrNull { type -> type.value == it } }?.let {
                when (it) {
                    DomainNameStatus.Router -> LanContainer.NotifyDomainType.ZaldeNoLan
                    DomainNameStatus.SpecifiedDomainName -> LanContainer.NotifyDomainType.SpecifiedDomainName
                    DomainNameStatus.None -> LanContainer.NotifyDomainType.None
                }
            }
        val domainServerName = map["DHCPSDomainName"]
        // The bridge method covers only DHCP and Manual; any other text gives null.
        val bridgeIpv4Method =
            map["BrMethod"].let { BridgeMethodType.values().firstOrNull { type -> type.value == it } }?.let {
                when (it) {
                    BridgeMethodType.DHCP -> LanContainer.BridgeIPv4Method.DHCP
                    BridgeMethodType.Manual -> LanContainer.BridgeIPv4Method.Manual
                }
            }
        val bridgeIpAddr = CommonUtils.resolveAddress(map["BrLanIPAddr"])
        val bridgeSubnet = CommonUtils.resolveAddress(map["BrLanNetmask"])
        val bridgeGatewayAddr = CommonUtils.resolveAddress(map["BrDefaultGateway"])
        val bridgeDns1 = CommonUtils.resolveAddress(map["BrDNS1"])
        val bridgeDns2 = CommonUtils.resolveAddress(map["BrDNS2"])

        // Named arguments tie each parsed value to its field, so reordering these lines does not
        // change the result.
        val lanstruct = LanContainer(
            Lan_ipv4_apipaddr = lanIpAddr,
            Lan_ipv4_anetmask = lanSubnet,
            Lan_ipv4_start_dhcp_server_stat = enableDhcpServer,
            Lan_ipv4_start_ip_addr = dhcpIpStartRange,
            Lan_ipv4_dchp_max_user = maxUsers,
            Lan_ipv4_excluded_ip_addresses = excludedIpRange,
            Lan_ipv4_dhcp_req_time = dhcpServerLeaseDuration,
            Lan_notify_default_gw = notifyDefaultGateway,
            Lan_notify_default_gw_client_ip_addr = defaultGatewayIpAddr,
            Lan_notify_dns = notifyDnsServer,
            Lan_notify_dns_client_ip_dns1_addr = dnsServerIpAddr1,
            Lan_notify_dns_client_ip_dns2_addr = dnsServerIpAddr2,
            Lan_notify_wins = notifyWinsServer,
            Lan_notify_wins_client_ip_addr = winsServerIpAddr,
            Lan_notify_domain_name_type = notifyDomainNameServer,
            Lan_notify_dns_domain_name = domainServerName,
            Lan_ipv4_bridge_method = bridgeIpv4Method,
            Lan_ipv4_apipaddr_brigde = bridgeIpAddr,
            Lan_ipv4_anetmask_brigde = bridgeSubnet,
            Lan_ipv4_bridge_defgateway = bridgeGatewayAddr,
            Lan_ipv4_bridge_dns1 = bridgeDns1,
            Lan_ipv4_bridge_dns2 = bridgeDns2,
            Lan_dhcp_lease_info_container_num = lanDhcpContainer?.size,
            Lan_dhcp_lease_element = lanDhcpContainer,
            Lan_route_info_container_num = lanRouteContainer?.size,
            Lan_route_info_element = lanRouteContainer,
        )
        // The wireless and security builders take the raw ModelName and share the same map.
        // Neither changes the map, so their order does not matter.
        val wlanContainer = buildWLanContainer(modelName, map)
        val securityContainer = buildSecurityContainer(modelName, map)
        val managementContainer = run {
            // The update mode is compared as an Int; non-numeric or unmatched values give null.
            val autoUpdateMethod = map["AutoFwUpdateMode"]?.toIntOrNull().let { AutoUpdateModeType.values().firstOrNull { type -> type.value == it } }?.let {
                when (it) {
                    AutoUpdateModeType.None -> ManagementContainer.AutoUpdateMethod.None
                    AutoUpdateModeType.NotifyOnly -> ManagementContainer.AutoUpdateMethod.NotifyOnly
                    AutoUpdateModeType.ApplyLatest -> ManagementContainer.AutoUpdateMethod.ApplyLatest
                    AutoUpdateModeType.ApplyImportant -> ManagementContainer.AutoUpdateMethod.ApplyImportant
                }
            }
            // The interval value n selects the hour window from n-1 to n: 1 gives Hour0to1 and 24
            // gives Hour23to24. Zero, negative and larger values give null.
            val scheduleHours = map["onlinefw_notify_interval"]?.toIntOrNull()?.let { value ->
                when (value) {
                    1 -> ManagementContainer.AutoUpdateSchedule.Hour0to1
                    2 -> ManagementContainer.AutoUpdateSchedule.Hour1to2
                    3 -> ManagementContainer.AutoUpdateSchedule.Hour2to3
                    4 -> ManagementContainer.AutoUpdateSchedule.Hour3to4
                    5 -> ManagementContainer.AutoUpdateSchedule.Hour4to5
                    6 -> ManagementContainer.AutoUpdateSchedule.Hour5to6
                    7 -> ManagementContainer.AutoUpdateSchedule.Hour6to7
                    8 -> ManagementContainer.AutoUpdateSchedule.Hour7to8
                    9 -> ManagementContainer.AutoUpdateSchedule.Hour8to9
                    10 -> ManagementContainer.AutoUpdateSchedule.Hour9to10
                    11 -> ManagementContainer.AutoUpdateSchedule.Hour10to11
                    12 -> ManagementContainer.AutoUpdateSchedule.Hour11to12
                    13 -> ManagementContainer.AutoUpdateSchedule.Hour12to13
                    14 -> ManagementContainer.AutoUpdateSchedule.Hour13to14
                    15 -> ManagementContainer.AutoUpdateSchedule.Hour14to15
                    16 -> ManagementContainer.AutoUpdateSchedule.Hour15to16
                    17 -> ManagementContainer.AutoUpdateSchedule.Hour16to17
                    18 -> ManagementContainer.AutoUpdateSchedule.Hour17to18
                    19 -> ManagementContainer.AutoUpdateSchedule.Hour18to19
                    20 -> ManagementContainer.AutoUpdateSchedule.Hour19to20
                    21 -> ManagementContainer.AutoUpdateSchedule.Hour20to21
                    22 -> ManagementContainer.AutoUpdateSchedule.Hour21to22
                    23 -> ManagementContainer.AutoUpdateSchedule.Hour22to23
                    24 -> ManagementContainer.AutoUpdateSchedule.Hour23to24
                    else -> null
                }
            }
            // Both fields may be null, but a ManagementContainer is always created.
            ManagementContainer(autoUpdateMethod, scheduleHours)
        }
        // Every one of the six containers is always present. Only fields inside them may be null.
        return GenericSetting(
            common_container = commonContainer,
            internet_container = internetContainer,
            lan_container = lanstruct,
            wlan_container = wlanContainer,
            security_container = securityContainer,
            management_container = managementContainer,
        )
    }

    /**
     * True only for an exact, case-sensitive match with one of the five listed model strings. It
     * gates guest SSIDs and all guest-port settings.
     */
    fun isGuestPortModel(model: String) =
        model in listOf("WSR-1166DHP3", "WSR-1166DHP4", "WHR-1166DHP2", "WHR-1166DHP3", "WHR-1166DHP4")

    /**
     * Builds one 2.4 GHz and one 5 GHz radio entry from the same key names, with the suffix "" or
     * "_5g". The shared MAC filter, WPS and guest-port settings are then added. The guest SSIDs
     * found while building the bands are kept in outer variables, because the later WEP check and
     * guest-port gating depend on them; the band blocks must therefore run first.
     */
    @Throws(UnknownHostException::class)
    fun buildWLanContainer(model: String, map: LinkedHashMap<String, String>): WLanContainer {
        // Shared
        val isAossOn = CommonUtils.parseBoolean(map["WIFIAOSSMode"])
        // These two shared flags choose, through getSsid, getAuthType, getEncType and getWpaPsk,
        // between the WIFIAOSS-prefixed keys and the normal keys for SSID1 on both bands.
        val shouldUseWlanChanged = CommonUtils.parseBoolean(map["TransferEnable"])
        // These are assigned inside the band blocks and read after them, even when WEP keeps the
        // guest SSID out of the band's list.
        var guestSsid24: WLanSsidInfoContainer? = null
        var guestSsid50: WLanSsidInfoContainer? = null
        // 2.4G
        val phy24Container = run {
            // The stored hide flag is inverted into ssidStealthFlag. A missing key stays null.
            val hideSsid = CommonUtils.parseBoolean(map["WIFIHideSSID1"])?.not()
            val ssidContainers = arrayListOf<WLanSsidInfoContainer>()
            val ssid = getSsid(isAossOn, shouldUseWlanChanged, map = map, "")
            val isGuest = CommonUtils.parseBoolean(map["WIFIGuestPort1"])
            val authType = getAuthType(isAossOn, shouldUseWlanChanged, map = map, suffix = "")
            val encType = getEncType(isAossOn, shouldUseWlanChanged, map = map, suffix = "")
            // When the auth type is exactly NoAuth, no key and no rekey interval are read. A null,
            // unmatched auth type still reads both.
            val wpaPreSharedKey = if (authType == WLanSsidInfoContainer.AuthType.NoAuth) null else getWpaPsk(isAossOn, shouldUseWlanChanged, map = map, suffix = "")
            val autoWPA2Interval = if (authType == WLanSsidInfoContainer.AuthType.NoAuth) null else map["WIFIRekeyInterval"]?.toIntOrNull()
            // Only the first ';' field of WIFINoForwarding is used.
            val disableEncryptionMultiCast = getWifiNoForwarding(suffix = "", map = map)
            // The last positional null leaves the final WLanSsidInfoContainer argument unset.
            val container = WLanSsidInfoContainer(
                ssid,
                enable = CommonUtils.parseBoolean(map["WIFISsid1Enable"]),
                wlanProfileType = WLanSsidInfoContainer.SSIDType.SSID1,
                Wlan_ssid_port_separator = isGuest,
                authType = authType,
                Wlan_ssid_enc_type = encType,
                wpaPreSharedKey = wpaPreSharedKey,
                Wlan_ssid_enc_key_rekey_min = autoWPA2Interval,
                null,
            )
            // A WEP SSID1 is left out of the list, but the radio entry is still built, possibly
            // with no SSIDs.
            if (container.Wlan_ssid_enc_type != WLanSsidInfoContainer.EncType.WEP) ssidContainers.add(container)
            // The transfer SSID is added whatever its encryption type. Its port separator and
            // rekey interval are cleared before it is added.
            buildTransferSsid("", map)?.let {
                it.Wlan_ssid_port_separator = null
                it.Wlan_ssid_enc_key_rekey_min = null
                ssidContainers.add(it)
            }
            // Non-guest models, or a guest slot with no SSID name, give null here.
            guestSsid24 = buildGuestSsid(model, "", map)
            guestSsid24?.let {
                if (it.Wlan_ssid_enc_type != WLanSsidInfoContainer.EncType.WEP) {
                    it.Wlan_ssid_port_separator = null
                    ssidContainers.add(it)
                }
            }
            // The SSID count equals the list size, so it ranges from 0 to 3 (SSID1, transfer and
            // guest).
            WLanPhyInfoContainer(
                phy_type = WLanPhyInfoContainer.PhyType.BandWidth24GHz,
                circuit_index = 0,
                phy_capability = WLanPhyInfoContainer.PhyCapability(WLanPhyInfoContainer.PhyCapability.capability24GHz),
                enable = CommonUtils.parseBoolean(map["WIFIModuleEnable"]),
                ssidStealthFlag = hideSsid,
                disableEcnrcyptionMulticast = disableEncryptionMultiCast,
                num_of_ssid_set = ssidContainers.size,
                set_ssid_arr = ssidContainers.toTypedArray(),
                macFilterEnabled = CommonUtils.parseBoolean(map["WIFIMACFilterEnable"]),
            )
        }
        // 5G W52/53/56
        val phy50Container = run {
            // This block mirrors the 2.4 GHz block, with every key suffixed "_5g" and circuit
            // index 1.
            val hideSsid = CommonUtils.parseBoolean(map["WIFIHideSSID1_5g"])?.not()
            val ssidContainers = arrayListOf<WLanSsidInfoContainer>()
            val ssid = getSsid(isAossOn, shouldUseWlanChanged, map = map, "_5g")
            val isGuest = CommonUtils.parseBoolean(map["WIFIGuestPort1_5g"])
            val authType = getAuthType(isAossOn, shouldUseWlanChanged, map = map, suffix = "_5g")
            val encType = getEncType(isAossOn, shouldUseWlanChanged, map = map, suffix = "_5g")
            val wpaPreSharedKey = if (authType == WLanSsidInfoContainer.AuthType.NoAuth) null else getWpaPsk(isAossOn, shouldUseWlanChanged, map = map, suffix = "_5g")
            val autoWPA2Interval = if (authType == WLanSsidInfoContainer.AuthType.NoAuth) null else map["WIFIRekeyInterval_5g"]?.toIntOrNull()
            val disableEncryptionMultiCast = getWifiNoForwarding(suffix = "_5g", map = map)
            val container = WLanSsidInfoContainer(
                ssid,
                enable = CommonUtils.parseBoolean(map["WIFISsid1Enable_5g"]),
                wlanProfileType = WLanSsidInfoContainer.SSIDType.SSID1,
                Wlan_ssid_port_separator = isGuest,
                authType = authType,
                Wlan_ssid_enc_type = encType,
                wpaPreSharedKey = wpaPreSharedKey,
                Wlan_ssid_enc_key_rekey_min = autoWPA2Interval,
                null,
            )
            if (container.Wlan_ssid_enc_type != WLanSsidInfoContainer.EncType.WEP) ssidContainers.add(container)
            buildTransferSsid("_5g", map)?.let {
                it.Wlan_ssid_port_separator = null
                it.Wlan_ssid_enc_key_rekey_min = null
                ssidContainers.add(it)
            }
            guestSsid50 = buildGuestSsid(model, "_5g", map)
            guestSsid50?.let {
                if (it.Wlan_ssid_enc_type != WLanSsidInfoContainer.EncType.WEP) {
                    it.Wlan_ssid_port_separator = null
                    ssidContainers.add(it)
                }
            }
            // The 5 GHz capability is the bitwise OR of the three W52, W53 and W56 capability
            // flags.
            WLanPhyInfoContainer(
                phy_type = WLanPhyInfoContainer.PhyType.BandWidth5GHz,
                circuit_index = 1,
                phy_capability = WLanPhyInfoContainer.PhyCapability(WLanPhyInfoContainer.PhyCapability.capability5GHzW52 or WLanPhyInfoContainer.PhyCapability.capability5GHzW53 or WLanPhyInfoContainer.PhyCapability.capability5GHzW56),
                enable = CommonUtils.parseBoolean(map["WIFIModuleEnable_5g"]),
                ssidStealthFlag = hideSsid,
                disableEcnrcyptionMulticast = disableEncryptionMultiCast,
                num_of_ssid_set = ssidContainers.size,
                set_ssid_arr = ssidContainers.toTypedArray(),
                macFilterEnabled = CommonUtils.parseBoolean(map["WIFIMACFilterEnable_5g"]),
            )
        }
        // Up to six list keys are collected. Their ';'-separated MAC entries are flattened into
        // one list and handed to parseMacFilter, whose count and filter feed the two MAC filter
        // fields of the container.
        val macFilterContainer = run {
            val listContainer = arrayListOf<String>()
            val listMac = arrayListOf<String>()
            val macAddressElements = run {
                // k counts the consecutive keys WIFIAccessControlList_temp1 to _temp6 and stops at
                // the first missing one. If only _temp1 and _temp3 exist, k is 1 and _temp3 is
                // never read.
                var k = 0
                for (v in 1..<7) {
                    if (map.keys.contains("WIFIAccessControlList_temp${v}")) {
                        k++
                        continue
                    }
                    break
                }
                k
            }
            // Every slot read here is known to exist, so the empty-string fallback is not reached.
            for (macFilterIndex in 0..<macAddressElements) {
                val macIndex = macFilterIndex + 1
                listContainer.add(map["WIFIAccessControlList_temp${macIndex}"] ?: "")
            }
            run {
                val container = listContainer.size
                // This is true exactly when at least one list was found.
                val hasEntries = !container.equals(0) && 1 <= container
                if (hasEntries) {
                    var listIndex = 1
                    while (true) {
                        // With "A;B;" the split gives A, B and "", and A and B are kept. With
                        // "A;B" only A is kept.
                        val entries = listContainer[listIndex - 1].split(";")
                        // The part after the last ";" is not taken
                        for (entryIndex in 0..<entries.size - 1) {
                            listMac.add(entries[entryIndex])
                        }
                        if (listIndex == container) {
                            break
                        }
                        ++listIndex
                    }
                }
            }
            parseMacFilter(listMac)
        }
        // A WEP guest SSID on either band turns the guest port settings off
        val hasWepEnabled = guestSsid24?.Wlan_ssid_enc_type == WLanSsidInfoContainer.EncType.WEP
                || guestSsid50?.Wlan_ssid_enc_type == WLanSsidInfoContainer.EncType.WEP
        // Guest-port fields are read only on a guest-port model with no WEP guest SSID on either
        // band; otherwise they stay null.
        val isGuestPortSupported = run {
            isGuestPortModel(model) && !hasWepEnabled
        }
        val guestPortEnabled: Boolean? =
            if (isGuestPortSupported) CommonUtils.parseBoolean(map["GuestPortEnabled"]) else null
        val guestPortAuthEnabled = if (isGuestPortSupported) CommonUtils.parseBoolean(map["GuestPortAuthEnabled"]) else null
        // The lease time is read in seconds, and integer division picks the hour bucket. 0 to 3599
        // gives Infinite, and 7200 gives Limit2Hours. Division truncates toward zero, so -1 also
        // gives Infinite, while 90000 and beyond, or -3600 and below, give null.
        val guestPortAvailableTime = run {
            if (!isGuestPortSupported) return@run null
            map["GuestPortLeaseTime"]?.toIntOrNull()?.let {
                when (it / 3600) {
                    0 -> WLanContainer.GuestPortAvailableTime.Infinite
                    1 -> WLanContainer.GuestPortAvailableTime.Limit1Hour
                    2 -> WLanContainer.GuestPortAvailableTime.Limit2Hours
                    3 -> WLanContainer.GuestPortAvailableTime.Limit3Hours
                    4 -> WLanContainer.GuestPortAvailableTime.Limit4Hours
                    5 -> WLanContainer.GuestPortAvailableTime.Limit5Hours
                    6 -> WLanContainer.GuestPortAvailableTime.Limit6Hours
                    7 -> WLanContainer.GuestPortAvailableTime.Limit7Hours
                    8 -> WLanContainer.GuestPortAvailableTime.Limit8Hours
                    9 -> WLanContainer.GuestPortAvailableTime.Limit9Hours
                    10 -> WLanContainer.GuestPortAvailableTime.Limit10Hours
                    11 -> WLanContainer.GuestPortAvailableTime.Limit11Hours
                    12 -> WLanContainer.GuestPortAvailableTime.Limit12Hours
                    13 -> WLanContainer.GuestPortAvailableTime.Limit13Hours
                    14 -> WLanContainer.GuestPortAvailableTime.Limit14Hours
                    15 -> WLanContainer.GuestPortAvailableTime.Limit15Hours
                    16 -> WLanContainer.GuestPortAvailableTime.Limit16Hours
                    17 -> WLanContainer.GuestPortAvailableTime.Limit17Hours
                    18 -> WLanContainer.GuestPortAvailableTime.Limit18Hours
                    19 -> WLanContainer.GuestPortAvailableTime.Limit19Hours
                    20 -> WLanContainer.GuestPortAvailableTime.Limit20Hours
                    21 -> WLanContainer.GuestPortAvailableTime.Limit21Hours
                    22 -> WLanContainer.GuestPortAvailableTime.Limit22Hours
                    23 -> WLanContainer.GuestPortAvailableTime.Limit23Hours
                    24 -> WLanContainer.GuestPortAvailableTime.Limit24Hours
                    else -> null
                }
            }
        }
        // The lookup compares the raw string against GuestPortAutoType values; unmatched text
        // gives null.
        val guestPortLeaseAddrSetting1 = run {
            if (!isGuestPortSupported) return@run null
            map["GuestPortAuto"].let { GuestPortAutoType.values().firstOrNull { type -> type.value == it } }?.let {
                when (it) {
                    GuestPortAutoType.Manual -> AutoOrManual.Manual
                    GuestPortAutoType.Auto -> AutoOrManual.Auto
                }
            }
        }
        // Address and mask are read only when the lease setting is Manual. Auto or null leaves
        // both null.
        val guestPortIpAddress = if (guestPortLeaseAddrSetting1 == AutoOrManual.Manual && isGuestPortSupported) CommonUtils.resolveAddress(map["GuestPortIP"]) else null
        val guestPortIpSubnet = if (guestPortLeaseAddrSetting1 == AutoOrManual.Manual && isGuestPortSupported) CommonUtils.resolveAddress(map["GuestPortMask"]) else null
        val guestPortUseDhcpClient = if (isGuestPortSupported && isGuestPortModel(model)) CommonUtils.parseBoolean(map["GuestPortDHCPEnabled"]) else null
        // Guest users are dropped only when a guest SSID uses WEP. Unlike the other guest-port
        // fields, this block does not check the model.
        val guestPortUserContainer = run {
            if (hasWepEnabled) return@run null
            val users = arrayListOf<WLanGuestPortUserContainer>()
            // User slots run from 1 to 5.
            for (userIndex in 1..<6) {
                val userName = map["GuestPortUN$userIndex"]
                val rawPassword = map["GuestPortPW$userIndex"]
                val password = rawPassword ?: ""
                // A user is added only when GuestPortUN is present. A missing password becomes an
                // empty string, and a password with no user name is ignored.
                if (userName != null) users.add(WLanGuestPortUserContainer(userName, password))
            }
            if (users.isEmpty()) null else users.toTypedArray()
        }
        // phy_num is fixed at 2 to match the two radio entries. A MAC filter count of 0 sets both
        // MAC filter fields to null. The user count follows the user array, so it is null when
        // there are no users.
        val container = WLanContainer(
            phy_num = 2,
            wlan_phy_container = arrayOf(phy24Container, phy50Container),
            circuit_pass_through = null,
            cex_close_default_gw = null,
            guest_port_router_addr = null,
            guest_port_wireless_addr = null,
            guest_port_ipaddr_start = null,
            guest_port_ipaddr_end = null,
            guest_port_admin_password = null,
            wps_enable = CommonUtils.parseBoolean(map["WPSEnable"]),
            AossButtonEnbale = CommonUtils.parseBoolean(map["WIFIAOSSButtonEnable"]),
            macFilterEnabled = if (macFilterContainer.count == 0) null else macFilterContainer.count,
            macFilterList = if (macFilterContainer.count == 0) null else macFilterContainer.filter,
            guestPortEnabled = guestPortEnabled,
            guestPortAuthEnabled = guestPortAuthEnabled,
            guestPortAvailableTime = guestPortAvailableTime,
            guestPortLeaseAddrSetting = guestPortLeaseAddrSetting1,
            guestPortIpAddress = guestPortIpAddress,
            guestPortIpSubnet = guestPortIpSubnet,
            guestPortUseDhcpClient = guestPortUseDhcpClient,
            guestPortUserAvailable = guestPortUserContainer?.size,
            guestPortUserList = guestPortUserContainer,
            null,
        )
        return container
    }

    /**
     * Reads the guest SSID from slot 4 keys, with the same suffix scheme as the bands. Enable and
     * rekey come from keys shared by both bands, so both guest SSIDs always get the same values
     * for them.
     */
    fun buildGuestSsid(model: String, suffix: String, map: LinkedHashMap<String, String>): WLanSsidInfoContainer? {
        if (!isGuestPortModel(model)) return null
        val encryption = parseAuthType("WIFIAuthType4$suffix", map)
        val encType = parseEncType("WIFIEncrypType4$suffix", map)
        // Any auth type other than NoAuth, including null from an unmatched value, counts as WPA
        // here.
        val useWpa = encryption != WLanSsidInfoContainer.AuthType.NoAuth
        // A stored key of "NULL" is taken as no key
        val wpa = if (!useWpa) null else map["WIFIWPAPSK4$suffix"].let { if (it == "NULL") null else it }
        // The rekey key has no band suffix, so both bands read WIFIRekeyInterval_guest.
        val minRotation = if (useWpa) map["WIFIRekeyInterval_guest"]?.toIntOrNull() else null
        // takeIf returns null when slot 4 has no SSID name, even if its other keys are set.
        return WLanSsidInfoContainer(
            map["WIFISsid4$suffix"],
            enable = CommonUtils.parseBoolean(map["GuestPortEnabled"]),
            wlanProfileType = WLanSsidInfoContainer.SSIDType.GuestPortSSID,
            Wlan_ssid_port_separator = null,
            authType = encryption,
            Wlan_ssid_enc_type = encType,
            wpaPreSharedKey = wpa,
            Wlan_ssid_enc_key_rekey_min = minRotation,
            null,
        ).takeIf { it.Wlan_ssid_name != null }
    }

    /**
     * A missing key gives null. Otherwise only the text before the first ';' is parsed; for a
     * value with no ';' that is the whole value.
     */
    fun getWifiNoForwarding(suffix: String, map: LinkedHashMap<String, String>): Boolean? {
        val foo = map["WIFINoForwarding$suffix"] ?: return null
        val boo = foo.split(";")
        return CommonUtils.parseBoolean(boo[0])
    }

    /**
     * Reads the transfer SSID from slot 3 keys. It returns null when WIFITranSsid3 (with suffix)
     * is absent.
     */
    fun buildTransferSsid(suffix: String, map: LinkedHashMap<String, String>): WLanSsidInfoContainer? {
        val authType = parseAuthType("WIFITranAuth3$suffix", map)
        val encType = parseEncType("WIFITranEncrypt3$suffix", map)
        // Only TKIP selects MoveTKIP. AES, TKIP_AES, WEP, no encryption and an unmatched value all
        // give MoveAES.
        val wlanProfileType =
            if (encType == WLanSsidInfoContainer.EncType.TKIP) WLanSsidInfoContainer.SSIDType.MoveTKIP else WLanSsidInfoContainer.SSIDType.MoveAES
        // The transfer key is read whatever the auth type, unlike SSID1 and the guest SSID, which
        // skip it for NoAuth.
        return WLanSsidInfoContainer(
            map["WIFITranSsid3$suffix"],
            enable = CommonUtils.parseBoolean(map["WIFITranSsid3Enable$suffix"]),
            wlanProfileType = wlanProfileType,
            Wlan_ssid_port_separator = null,
            authType = authType,
            Wlan_ssid_enc_type = encType,
            wpaPreSharedKey = map["WIFITranKey3$suffix"],
            Wlan_ssid_enc_key_rekey_min = null,
            null,
        ).takeIf { it.Wlan_ssid_name != null }
    }

    /**
     * Maps a stored auth-type string to the container enum by its .value. An unmatched value and
     * the Unknown constant both give null, so callers cannot tell them apart.
     */
    fun parseAuthType(key: String, map: LinkedHashMap<String, String>) =
        map[key].let { AuthTypeKey.values().firstOrNull { type -> type.value == it } }?.let {
            when (it) {
                AuthTypeKey.WPAWPA2Personal -> WLanSsidInfoContainer.AuthType.WPAWPA2Personal
                AuthTypeKey.WPA2Personal -> WLanSsidInfoContainer.AuthType.WPA2Personal
                AuthTypeKey.WPAPersonal -> WLanSsidInfoContainer.AuthType.WPAPersonal
                AuthTypeKey.NoAuth -> WLanSsidInfoContainer.AuthType.NoAuth
                AuthTypeKey.Unknown -> null
            }
        }

    /**
     * The WIFIAOSS key is used only when isAossOn is exactly true and shouldUseWlanChanged is
     * exactly false. A null in either one falls back to the normal key. getEncType, getSsid and
     * getWpaPsk apply the same test, so all four must change together.
     */
    fun getAuthType(isAossOn: Boolean?, shouldUseWlanChanged: Boolean?, map: LinkedHashMap<String, String>, suffix: String): WLanSsidInfoContainer.AuthType? {
        val useAoss = isAossOn == true && shouldUseWlanChanged == false
        return parseAuthType(if (useAoss) "WIFIAOSSAuthType1$suffix" else "WIFIAuthType1$suffix", map)
    }

    /**
     * Maps a stored encryption-type string to the container enum. Unmatched or missing values give
     * null, which the band builders treat as not WEP.
     */
    fun parseEncType(key: String, map: LinkedHashMap<String, String>) =
        map[key].let { EncTypeKey.values().firstOrNull { type -> type.value == it } }?.let {
            when (it) {
                EncTypeKey.AES -> WLanSsidInfoContainer.EncType.AES
                EncTypeKey.TKIP -> WLanSsidInfoContainer.EncType.TKIP
                EncTypeKey.TKIPAES -> WLanSsidInfoContainer.EncType.TKIP_AES
                EncTypeKey.WEP -> WLanSsidInfoContainer.EncType.WEP
                EncTypeKey.NoEncryption -> WLanSsidInfoContainer.EncType.NoEncryption
            }
        }

    /**
     * Uses the same key choice as getAuthType, so SSID1's auth type and encryption always come
     * from the same key set.
     */
    fun getEncType(isAossOn: Boolean?, shouldUseWlanChanged: Boolean?, map: LinkedHashMap<String, String>, suffix: String): WLanSsidInfoContainer.EncType? {
        val useAoss = isAossOn == true && shouldUseWlanChanged == false
        return parseEncType(if (useAoss) "WIFIAOSSEncrypType1$suffix" else "WIFIEncrypType1$suffix", map)
    }

    /**
     * Returns null when the chosen key is absent. The band's SSID container is still built with a
     * null name.
     */
    fun getSsid(isAossOn: Boolean?, shouldUseWlanChanged: Boolean?, map: LinkedHashMap<String, String>, suffix: String): String? {
        if (isAossOn == true && shouldUseWlanChanged == false) return map["WIFIAOSSSSID1$suffix"]
        return map["WIFISsid1$suffix"]
    }

    /**
     * Only the band builders call this, and only when the auth type is not NoAuth.
     */
    fun getWpaPsk(isAossOn: Boolean?, shouldUseWlanChanged: Boolean?, map: LinkedHashMap<String, String>, suffix: String): String? {
        if (isAossOn == true && shouldUseWlanChanged == false) return map["WIFIAOSSWPAPSK1$suffix"]
        return map["WIFIWPAPSK1$suffix"]
    }

    /**
     * Reads the IPv4 and IPv6 filter lists, the inverted WAN flags, several enable flags and, for
     * one model, the timer presets and devices, and combines them into a SecurityContainer.
     */
    fun buildSecurityContainer(model: String, ocdata: LinkedHashMap<String, String>): SecurityContainer {
        val allowIpRelatedWithLan = arrayListOf<IPFilterIPv4InfoContainer>()
        run {
            // IPv4
            val ipv4IpFilterNumber = ocdata["FilterNum"]?.toIntOrNull() ?: return@run
            if (ipv4IpFilterNumber < 0) return@run
            // An entry is added for every slot from 1 to FilterNum, even when its IPFilter key is
            // missing. That entry then has all fields null, and its index is the 0-based slot.
            for (i in 0..<ipv4IpFilterNumber) {
                val index = i + 1
                val operation = getIPFilterOperation(ocdata, index, false)
                val direction = getIPFilterDirection(ocdata, index, false)
                // Each getter re-parses the same IPFilter key, so source, destination and port are
                // read from one parse of the entry per call.
                val sourceIpAddr = getIPFilterEntries(ocdata, index, false)?.get("_src_ip")
                val destIpAddr = getIPFilterEntries(ocdata, index, false)?.get("_dst_ip")
                val protocol = getIPFilterProtocol(ocdata, index, false)
                val protocolNumber = getIPFilterProtocolNumber(ocdata, index, false)
                val port = getIPFilterEntries(ocdata, index, false)?.get("_port")
                allowIpRelatedWithLan.add(
                    IPFilterIPv4InfoContainer(
                        index = i,
                        operation = operation,
                        direction = direction,
                        sourceIpAddr = sourceIpAddr,
                        destIpAddr = destIpAddr,
                        protocol = protocol,
                        protocolNumber = protocolNumber,
                        port = port,
                    ),
                )
            }
        }
        // An empty list gives null rather than an empty array; otherwise the list is copied into
        // an array.
        val ipFilterIpv4Container = allowIpRelatedWithLan.isEmpty().takeIf { !it }?.let { allowIpRelatedWithLan.toTypedArray() }
        val allowIpRelatedWithWan = arrayListOf<IPFilterIPv6InfoContainer>()
        run {
            // IPv6
            val ipv6IpFilterNumber = ocdata["FilterNum_v6"]?.toIntOrNull() ?: return@run
            if (ipv6IpFilterNumber < 0) return@run
            for (i in 0..<ipv6IpFilterNumber) {
                val index = i + 1
                val operation = getIPFilterOperation(ocdata, index, true)
                val direction = getIPFilterDirection(ocdata, index, true)
                val sourceIpAddr = getIPFilterEntries(ocdata, index, true)?.get("_src_ip")
                val destIpAddr = getIPFilterEntries(ocdata, index, true)?.get("_dst_ip")
                val protocol = getIPFilterProtocol(ocdata, index, true)
                val protocolNumber = getIPFilterProtocolNumber(ocdata, index, true)
                val port = getIPFilterEntries(ocdata, index, true)?.get("_port")
                allowIpRelatedWithWan.add(
                    IPFilterIPv6InfoContainer(
                        index = i,
                        operation = operation,
                        direction = direction,
                        sourceIpAddr = sourceIpAddr,
                        destIpAddr = destIpAddr,
                        protocol = protocol,
                        protocolNumber = protocolNumber,
                        port = port,
                    ),
                )
            }
        }
        // As for IPv4, no entries gives null.
        val ipFilterIpv6Container = allowIpRelatedWithWan.isEmpty().takeIf { !it }?.let { allowIpRelatedWithWan.toTypedArray() }
        val kidsTimerContainer = run {
            // Only the one model string compared here gets a timer container; every other model
            // gets null.
            if (model != "WSR-1166DHP4") return@run null

            val presetArray = arrayListOf<KidsTimerPresetInfoContainer>()
            val deviceArray = arrayListOf<KidsTimerDeviceInfoContainer>()

            // Schedules of the three built-in presets, 3 bytes for each of the 7 days
            val prohibitRules =
                KidsTimerSchedule(byteArrayOf(
                    127.toByte(), 255.toByte(), 128.toByte(),
                    127.toByte(), 255.toByte(), 128.toByte(),
                    127.toByte(), 255.toByte(), 128.toByte(),
                    127.toByte(), 255.toByte(), 128.toByte(),
                    127.toByte(), 255.toByte(), 128.toByte(),
                    127.toByte(), 255.toByte(), 128.toByte(),
                    127.toByte(), 255.toByte(), 128.toByte(),
                ))

            // This schedule becomes preset 1.
            val longestGame =
                KidsTimerSchedule(byteArrayOf(
                    0.toByte(), 0.toByte(), 0.toByte(),
                    0.toByte(), 0.toByte(), 0.toByte(),
                    0.toByte(), 0.toByte(), 0.toByte(),
                    0.toByte(), 0.toByte(), 0.toByte(),
                    0.toByte(), 0.toByte(), 0.toByte(),
                    0.toByte(), 0.toByte(), 0.toByte(),
                    0.toByte(), 0.toByte(), 0.toByte(),
                ))

            // This schedule becomes preset 0.
            val networkDisconnection =
                KidsTimerSchedule(byteArrayOf(
                    255.toByte(), 255.toByte(), 255.toByte(),
                    255.toByte(), 255.toByte(), 255.toByte(),
                    255.toByte(), 255.toByte(), 255.toByte(),
                    255.toByte(), 255.toByte(), 255.toByte(),
                    255.toByte(), 255.toByte(), 255.toByte(),
                    255.toByte(), 255.toByte(), 255.toByte(),
                    255.toByte(), 255.toByte(), 255.toByte(),
                ))

            // The three built-in presets take indexes 0, 1 and 2 with no MAC. Numeric preset
            // values refer to these indexes or to ones added below.
            presetArray.add(KidsTimerPresetInfoContainer(0, null, networkDisconnection))
            presetArray.add(KidsTimerPresetInfoContainer(1, null, longestGame))
            presetArray.add(KidsTimerPresetInfoContainer(2, null, prohibitRules))

            // New manual presets are numbered from 3 upward, in the order their entries appear.
            var presetNum = presetArray.size
            var countUp = 0
            run {
                // Count the consecutive KidsTimer_PRESET_n keys starting at 1
                for (i in 1..64) {
                    // Only consecutive keys from KidsTimer_PRESET_1 are counted, up to 64; a gap
                    // ends the count.
                    val isAlive = ocdata.keys.contains("KidsTimer_PRESET_${i}")
                    if (isAlive) {
                        countUp++
                    } else {
                        break
                    }
                }
                // Each counted entry either adds a manual preset, refers to a preset by number, or
                // is skipped.
                for (i in 1..countUp) {
                    val preset = ocdata["KidsTimer_PRESET_$i"]
                    val indexRef = when (preset) {
                        // A manual entry carries its own schedule and becomes a new preset
                        "man" -> {
                            // A manual entry with a missing or unparsable DeviceControl_MAC skips
                            // both the preset and the device, and presetNum is not advanced.
                            val macAddrKey = ocdata["DeviceControl_MAC_$i"] ?: continue
                            val mac = MacAddress(MacAddress.toByteArray(macAddrKey) ?: continue)
                            // The schedule must have exactly 7 comma-separated parts, each 6
                            // characters long and decoded by hexToBytes. Part j is copied as 3
                            // bytes at offset j*3, so part 2 fills bytes 6 to 8.
                            val scheduleKey = ocdata["KidsTimer_SCHEDULE_$i"]?.let {
                                val scheduleChunk = it.split(",")
                                // Any bad part makes the whole schedule null. The preset is still
                                // added, with that null schedule.
                                if (scheduleChunk.size != 7) return@let null
                                val byteArray = ByteArray(7 * 3)
                                for (j in scheduleChunk.indices) {
                                    val part = scheduleChunk[j]
                                    if (part.length != 6) return@let null
                                    val data = CommonUtils.hexToBytes(part) ?: return@let null
                                    System.arraycopy(data, 0, byteArray, j * 3, 3)
                                }
                                KidsTimerSchedule(byteArray)
                            }
                            // With no earlier manual entries this gives 3; the next manual entry
                            // gets 4. The device added below refers to this index.
                            val presetIndex = presetNum++
                            presetArray.add(KidsTimerPresetInfoContainer(presetIndex, mac, scheduleKey))
                            presetIndex
                        }

                        // Otherwise the value is the index of an existing preset
                        null -> null
                        else -> preset.toIntOrNull()
                    }
                    // Missing and non-numeric preset values skip the device. A numeric value is
                    // used as it is.
                    if (indexRef == null) continue

                    // A device needs a MAC that toByteArray accepts; a missing name is allowed and
                    // stored as null.
                    ocdata["DeviceControl_MAC_$i"]?.let { MacAddress.toByteArray(it) }?.let {
                        val deviceName = ocdata["DeviceControl_NAME_$i"]
                        deviceArray.add(KidsTimerDeviceInfoContainer(deviceName, MacAddress(it), indexRef))
                    }
                }
            }
            // With no preset keys the container is null, even though the built-in presets were
            // created. Otherwise presetArray holds at least three entries, so its count and array
            // are never null.
            if (countUp == 0) {
                null
            } else {
                KidsTimerInfoContainer(
                    if (presetArray.isEmpty()) null else presetArray.size,
                    if (presetArray.isEmpty()) null else presetArray.toTypedArray(),
                    if (deviceArray.isEmpty()) null else deviceArray.size,
                    if (deviceArray.isEmpty()) null else deviceArray.toTypedArray(),
                )
            }
        }
        // Each flag is the stored enable value inverted, so true becomes false. A missing or
        // unparsable key stays null.
        val refuseAllIpRelatedWithWan = ocdata["WanNBTEnable"].let { i -> CommonUtils.parseBoolean(i)?.not() }
        val refuseIcmpExceptLocalhost = ocdata["WanIdentEnable"].let { i -> CommonUtils.parseBoolean(i)?.not() }
        val refuseSnmpExternalRequest = ocdata["WanPingEnable"].let { i -> CommonUtils.parseBoolean(i)?.not() }
        val refuseAllIpv6RelatedWithWan = ocdata["WanNBTEnable_v6"].let { i -> CommonUtils.parseBoolean(i)?.not() }
        val refuseIcmpv6ExceptLocalhost = ocdata["WanIdentEnable_v6"].let { i -> CommonUtils.parseBoolean(i)?.not() }
        val refuseSnmpv6ExternalRequest = ocdata["WanPingEnable_v6"].let { i -> CommonUtils.parseBoolean(i)?.not() }
        val forwardingIpRelatedWithWan = ocdata["WanForwardEnable_v6"].let { i -> CommonUtils.parseBoolean(i)?.not() }
        // NumはContainerのサイズの気配
        val enableIpv6FirewallIpv4 = ipFilterIpv4Container?.size
        val enableIpv6FirewallIpv6 = ipFilterIpv6Container?.size
        val enablePPPoERelay = CommonUtils.parseBoolean(ocdata["PPPoERelayEnable"])
        val enablePPTPPassThrough = CommonUtils.parseBoolean(ocdata["PPTPPassthrough"])
        val enableUpnpIgd = CommonUtils.parseBoolean(ocdata["UPnPIGDEnable"])
        // These two fields and the service settings are always null.
        val enableZaldeNoWall1 = null
        val enableZaldeNoWall2 = null
        // The enable flag is read only for the same model that gets a timer container.
        val enableKidsTimer = if (model == "WSR-1166DHP4") CommonUtils.parseBoolean(ocdata["KidsTimerEnable"]) else null
        val serviceSettingsContainer = null

        // Named arguments bind each value to its field, so the declaration order above does not
        // matter.
        val container = SecurityContainer(
            enableStealthMagicPacket = refuseAllIpRelatedWithWan,
            enableIcmp = refuseIcmpExceptLocalhost,
            enableSnmp = refuseSnmpExternalRequest,
            enableStealthMagicPacketv6 = refuseAllIpv6RelatedWithWan,
            enableIcmpv6 = refuseIcmpv6ExceptLocalhost,
            enableSnmpv6 = refuseSnmpv6ExternalRequest,
            forwardMagicPacketToLan = forwardingIpRelatedWithWan,
            enableIpv4BlockNum = enableIpv6FirewallIpv4,
            ipv4BlockData = ipFilterIpv4Container,
            enableIpv6BlockNum = enableIpv6FirewallIpv6,
            ipv6BlockData = ipFilterIpv6Container,
            enableRelay = enablePPPoERelay,
            enablePppoePassThrough = enablePPTPPassThrough,
            enableUpnpIgd = enableUpnpIgd,
            enableZaldeNoWall1 = enableZaldeNoWall1,
            enableZaldeNoWall2 = enableZaldeNoWall2,
            enableKidsTimer = enableKidsTimer,
            kidsTimer = kidsTimerContainer,
            service_settings_container = serviceSettingsContainer,
        )
        return container
    }

    /**
     * A missing IPFilter key gives null. A missing "_op" part is compared as "", and an unmatched
     * value also gives null.
     */
    fun getIPFilterOperation(map: LinkedHashMap<String, String>, index: Int, ipv6: Boolean) =
        getIPFilterEntries(map, index, ipv6)?.let { entries ->
            (entries["_op"] ?: "").let { IPFilterOperationType.values().firstOrNull { type -> type.value == it } }?.let {
                when (it) {
                    IPFilterOperationType.Ignore -> IPFilterOperation.Ignore
                    IPFilterOperationType.Allow -> IPFilterOperation.Allow
                    IPFilterOperationType.Deny -> IPFilterOperation.Deny
                }
            }
        }

    /**
     * The direction follows the same rules as the operation: a missing "_dir" is compared as "",
     * and unmatched text gives null.
     */
    fun getIPFilterDirection(map: LinkedHashMap<String, String>, index: Int, ipv6: Boolean) =
        getIPFilterEntries(map, index, ipv6)?.let { entries ->
            (entries["_dir"] ?: "").let { i -> IPFilterDirectionType.values().firstOrNull { type -> type.value == i } }?.let {
                when (it) {
                    IPFilterDirectionType.InternetToLan -> IPFilterDirection.InternetToLan
                    IPFilterDirectionType.LanToInternet -> IPFilterDirection.LanToInternet
                }
            }
        }

    /**
     * Returns null when the IPFilter key is missing.
     */
    fun getIPFilterProtocolNumber(map: LinkedHashMap<String, String>, index: Int, ipv6: Boolean) =
        getIPFilterEntries(map, index, ipv6)?.let { entries ->
            val value = entries["_proto"]
            // A numeric "_proto" is returned as is. Otherwise the protocol name is mapped: TCP 6,
            // UDP 17, ICMP 1, TCPv6 58, and All or unmatched text give null.
            value?.toIntOrNull() ?: (value ?: "").let { IPFilterProtocolType.values().firstOrNull { type -> type.value == it } }?.let {
                when (it) {
                    IPFilterProtocolType.All -> null
                    IPFilterProtocolType.TCP -> 6
                    IPFilterProtocolType.UDP -> 17
                    IPFilterProtocolType.ICMP -> 1
                    IPFilterProtocolType.TCPv6 -> 58
                }
            }
        }

    /**
     * Only a "_proto" matching All gives All. Numeric values, other names and a missing part all
     * give DesiredProtocolNumber, so the number comes from getIPFilterProtocolNumber.
     */
    fun getIPFilterProtocol(map: LinkedHashMap<String, String>, index: Int, ipv6: Boolean) =
        getIPFilterEntries(map, index, ipv6)?.let { entries ->
            when ((entries["_proto"] ?: "").let { IPFilterProtocolType.values().firstOrNull { type -> type.value == it } }) {
                IPFilterProtocolType.All -> IPFilterTargetProtocol.All
                else -> IPFilterTargetProtocol.DesiredProtocolNumber
            }
        }

    /**
     * Parses one filter entry into its "_name=value" parts. Returns null only when the IPFilter
     * key is absent; an entry with no usable parts gives an empty map.
     */
    fun getIPFilterEntries(map: LinkedHashMap<String, String>, index: Int, ipv6: Boolean): LinkedHashMap<String, String>? {
        val entriesIPv4 = linkedMapOf<String, String>()
        val entriesIPv6 = linkedMapOf<String, String>()
        // The key is IPFilterN for IPv4 and IPFilterN_v6 for IPv6, where N is the 1-based index.
        val v4Family = map["IPFilter$index${if (ipv6) "_v6" else ""}"] ?: return null
        val v4FamilyElements = v4Family.split(";")
        for (proto in v4FamilyElements) {
            val value = proto.split("=")
            // Parts must split into exactly two pieces: "a=b=c" and parts with no '=' are skipped.
            // Empty values are skipped too, so "_op=A;_src_ip=S;_port=" gives _op and _src_ip
            // only.
            if (value.size != 2) continue
            if (ipv6) {
                if (value[1].isEmpty()) continue
                entriesIPv6[value[0]] = value[1]
            } else {
                if (value[1].isEmpty()) continue
                entriesIPv4[value[0]] = value[1]
            }
        }
        // Both maps are built, but only the one matching the ipv6 flag is ever filled and
        // returned.
        return if (ipv6) entriesIPv6 else entriesIPv4
    }
}
