/*
 * Turns a newline-separated key=value settings dump into a GenericSetting made of common,
 * internet, LAN, wireless, security and management containers. parseGenericSetting first builds
 * one ordered map from the text, and every other method in the object reads from that map. Almost
 * every section branches on whether netbiosname equals the WSR-300HP model string, which changes
 * the keys read, the token positions used and the sections that are built. Missing or unknown
 * codes mostly become null fields rather than errors. Only the firmware version, LAN MAC and model
 * keys are mandatory, and malformed indexed values can throw.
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
import jp.belviren.decodesettinglib.generic.types.AutoOrManual
import jp.belviren.decodesettinglib.generic.types.MacAddress
import jp.belviren.decodesettinglib.generic.wireless.WLanContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanGuestPortUserContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanPhyInfoContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer.AuthType
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer.EncType
import util.IndexedSetting

/**
 * Stateless object: each call works only on the map passed in, so calls need no set order.
 */
object GenericSettingParser {
    /**
     * Compared against netbiosname, never against model_firmware, to pick the WSR-300HP key
     * layout.
     */
    private const val model_wsr_300hp = "WSR-300HP"

    /**
     * Throws when curr_fw_ver or lan_hwaddr is missing. The !! operators on model_firmware, the
     * LAN MAC and wan_hwaddr also throw NullPointerException when those values are missing or
     * unreadable.
     */
    @Throws(Exception::class)
    fun parseGenericSetting(str: String): GenericSetting {
        // Keeps only lines that contain "=" and splits each at its first "=", so "k=a=b" gives key
        // k and value "a=b". Pairs with an empty value are dropped, so "k=" acts as if k were
        // absent. toMap overwrites earlier entries, so a repeated key keeps its last value, while
        // LinkedHashMap keeps first-insertion order.
        val settings = str.split("\n")
            .filter { it.contains("=") }
            .map { it.substringBefore("=") to it.substringAfter("=", it) }
            .filter { it.second.isNotEmpty() }
            .toMap(LinkedHashMap<String, String>())

        // Both values are checked before anything else is built, so a dump without them fails fast
        // with a plain Exception.
        val currFwVer = settings["curr_fw_ver"]
        val lanHwAddrStr = settings["lan_hwaddr"]
        if (currFwVer == null || lanHwAddrStr == null) {
            throw Exception("Could not parse mandatory common container value(s).")
        }

        // On WSR-300HP the model is the netbiosname itself. Every other device needs
        // model_firmware, and the !! throws if that key is missing or empty.
        val model = if (settings["netbiosname"] == model_wsr_300hp) {
            settings["netbiosname"]!!
        } else {
            settings["model_firmware"]!!
        }
        // The MAC text is upper-cased before MacAddress.toByteArray reads it.
        val lanHwAddrUpper = lanHwAddrStr.uppercase()

        // WSR-300HP cannot yield WirelessBridge here because its auto_switch branch never produces
        // it, so its run-mode table has no WirelessBridge case. Only an Auto switch defers to
        // router_disable. For example, auto_switch=1 with router_disable=1 gives AccessPoint.
        val hardwareSwitch = parseHardwareSwitch(settings)
        val runMode = if (settings["netbiosname"] == model_wsr_300hp) {
            when (parseHardwareSwitch(settings)) {
                CommonContainer.HardwareSwitch.Auto -> parseRunMode(settings)
                CommonContainer.HardwareSwitch.Router -> CommonContainer.RunMode.Router
                CommonContainer.HardwareSwitch.AccessPoint -> CommonContainer.RunMode.AccessPoint
                else -> CommonContainer.RunMode.Unknown
            }
        } else {
            when (parseHardwareSwitch(settings)) {
                CommonContainer.HardwareSwitch.Auto -> parseRunMode(settings)
                CommonContainer.HardwareSwitch.Router -> CommonContainer.RunMode.Router
                CommonContainer.HardwareSwitch.AccessPoint -> CommonContainer.RunMode.AccessPoint
                CommonContainer.HardwareSwitch.WirelessBridge -> CommonContainer.RunMode.WirelessBridge
                else -> CommonContainer.RunMode.Unknown
            }
        }

        // A null result from toByteArray makes the !! throw, so an unreadable lan_hwaddr aborts
        // the whole parse.
        val lanHwAddr = MacAddress(
            MacAddress.toByteArray(lanHwAddrUpper)!!
        )

        val commonContainer = CommonContainer(
            ByteArray(32), // Placeholder with dummy value
            "1.0",
            model,
            currFwVer,
            hardwareSwitch,
            runMode,
            lanHwAddr
        )

        // The WAN MAC is read only when wan_ether_mac_assign parses to exactly true. In that case
        // wan_hwaddr must be present and readable, or the !! throws.
        val ewanHwAddr = if (CommonUtils.parseBoolean(settings["wan_ether_mac_assign"]) == true) {
            MacAddress(
                MacAddress.toByteArray(settings["wan_hwaddr"]!!)!!
            )
        } else null

        // Scans PPPoE slots 1 to 5. Each slot keeps its own 0-based index (slot n gives index n-1)
        // even when earlier slots were dropped.
        val wanPPPoE = mutableListOf<WanIPv4PPPoEContainer>()
        for (pppoeIdx in 1 until 6) {
            val pppoeReg = IndexedSetting.bufpktFactory<String>("pppoe_reg", pppoeIdx, settings)
            // pppoe_reg is split on single spaces. On other models tokens 0 to 3 are the name,
            // user, password and service, and the typed fields start at token 4. On WSR-300HP
            // those four come from separate keys, so the typed fields start at token 0.
            val pppoeRegVal = pppoeReg?.split(" ")
            // WSR-300HP keeps label, user, password and service in separate keys
            val modelSwitchIndex = if (isWsr300HP(settings)) 0 else 4
            // Typed fields come at offset +0 type, +1 disconnect, +2 integer, +3 auth, +4 and +5
            // integers, +6 boolean. On other models that means tokens 4 to 10, so a pppoe_reg with
            // fewer than 11 tokens throws IndexOutOfBoundsException. The literal word Empty in the
            // password or service token becomes null.
            val pppoe = WanIPv4PPPoEContainer(
                pppoeIdx - 1,
                if (isWsr300HP(settings)) IndexedSetting.bufpktFactory("pppoe_reg_label", pppoeIdx, settings) else pppoeRegVal?.get(0),
                if (isWsr300HP(settings)) IndexedSetting.bufpktFactory("pppoe_reg_user", pppoeIdx, settings) else pppoeRegVal?.get(1),
                if (isWsr300HP(settings)) IndexedSetting.bufpktFactory("pppoe_reg_pass", pppoeIdx, settings) else pppoeRegVal?.get(2)?.takeIf { it != "Empty" },
                if (isWsr300HP(settings)) IndexedSetting.bufpktFactory("pppoe_reg_service", pppoeIdx, settings) else pppoeRegVal?.get(3)?.takeIf { it != "Empty" },
                if (pppoeReg == null) null
                else when (PppoeTypeCode.getByValue(pppoeRegVal!![modelSwitchIndex + 0])) {
                    PppoeTypeCode.Always -> WanIPv4PPPoEContainer.PPPoEType.Always
                    PppoeTypeCode.OnDemand -> WanIPv4PPPoEContainer.PPPoEType.OnDemand
                    PppoeTypeCode.Manual -> WanIPv4PPPoEContainer.PPPoEType.Manual
                    else -> null
                },
                if (pppoeReg == null) null
                else when (PppoeDisconnectCode.getByValue(pppoeRegVal!![modelSwitchIndex + 1])) {
                    PppoeDisconnectCode.NoTXRX -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoTXRX
                    PppoeDisconnectCode.NoTX -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoTX
                    PppoeDisconnectCode.NoRX -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoRX
                    else -> null
                },
                if (pppoeReg == null) null
                else pppoeRegVal!![modelSwitchIndex + 2].toIntOrNull(),
                if (pppoeReg == null) null
                else pppoeRegVal!![modelSwitchIndex + 4].toIntOrNull(),
                if (pppoeReg == null) null
                else pppoeRegVal!![modelSwitchIndex + 5].toIntOrNull(),
                CommonUtils.parseBoolean(if (pppoeReg == null) null else pppoeRegVal!![modelSwitchIndex + 6]),
                if (pppoeReg == null) null
                else when (PppoeAuthCode.getByValue(pppoeRegVal!![modelSwitchIndex + 3])) {
                    PppoeAuthCode.Auto -> WanIPv4PPPoEContainer.AuthType.Auto
                    PppoeAuthCode.CHAP -> WanIPv4PPPoEContainer.AuthType.CHAP
                    PppoeAuthCode.PAP -> WanIPv4PPPoEContainer.AuthType.PAP
                    else -> null
                },
                IndexedSetting.bufpktFactory<String>("check_nbt_ppp", pppoeIdx, settings)?.let { CommonUtils.parseBoolean(it) },
                IndexedSetting.bufpktFactory<String>("check_icmp_ppp", pppoeIdx, settings)?.let { CommonUtils.parseBoolean(it) }
            )
            // A slot whose name came out null is not added, so the final array can skip indexes,
            // for example holding only indexes 0 and 2.
            if (pppoe.Wan_ipv4_pppoe_name == null) continue
            wanPPPoE.add(pppoe)
        }

        // No IPv6 method is read for WSR-300HP. Later, autobridge is filled only when this value
        // is non-null.
        val wanIpv6Method = if (isWsr300HP(settings)) null else {
            when (settings["ipv6_type"]?.let { Ipv6MethodCode.getByValue(it) }) {
                Ipv6MethodCode.Disable -> InternetContainer.WanIPv6Method.Disable
                Ipv6MethodCode.AutoSLAAC -> InternetContainer.WanIPv6Method.InternetAtStart
                Ipv6MethodCode.NttFletsHikariNext -> InternetContainer.WanIPv6Method.NttFletsHikariNext
                Ipv6MethodCode.IPv6StaticIP -> InternetContainer.WanIPv6Method.IPv6Native
                Ipv6MethodCode.NdProxyStaticIP -> InternetContainer.WanIPv6Method.NDProxy
                Ipv6MethodCode.IPv6Terminal -> InternetContainer.WanIPv6Method.IPv6Terminal
                Ipv6MethodCode.IPv6TransparentProxy -> InternetContainer.WanIPv6Method.IPv6Bridge
                else -> null
            }
        }

        // The IPv4 method comes from wan_proto on WSR-300HP and from internet_type elsewhere, and
        // codes outside each table give null. pppoe_default is 1-based: it is reduced by one and
        // kept only if a parsed PPPoE entry has that index. For example, pppoe_default=2 gives 1,
        // which is dropped when slot 2 had no name. The PPPoE count and array are both null when
        // no slot survived.
        val internetContainer = InternetContainer(
            if (isWsr300HP(settings)) {
                when (settings["wan_proto"]?.let { WanProtoCode.getByValue(it) }) {
                    WanProtoCode.DHCP -> InternetContainer.WanIPv4Method.DHCP
                    WanProtoCode.StaticIP -> InternetContainer.WanIPv4Method.Manual
                    WanProtoCode.PPPoE -> InternetContainer.WanIPv4Method.PPPoE
                    WanProtoCode.DisconnectOnStartup -> InternetContainer.WanIPv4Method.InternetAtStart
                    else -> null
                }
            } else when (settings["internet_type"]?.let { InternetTypeCode.getByValue(it) }) {
                InternetTypeCode.DHCP -> InternetContainer.WanIPv4Method.DHCP
                InternetTypeCode.PPPoE -> InternetContainer.WanIPv4Method.PPPoE
                InternetTypeCode.IPUnnumbered -> InternetContainer.WanIPv4Method.IPUnnumbered
                InternetTypeCode.StaticIP -> InternetContainer.WanIPv4Method.Manual
                InternetTypeCode.DisconnectOnStartup -> InternetContainer.WanIPv4Method.InternetAtStart
                InternetTypeCode.Transix -> InternetContainer.WanIPv4Method.Transix
                InternetTypeCode.V6Plus -> InternetContainer.WanIPv4Method.V6Plus
                InternetTypeCode.IPv6Option -> InternetContainer.WanIPv4Method.IPv6Option
                InternetTypeCode.OCNVirtualConnect -> InternetContainer.WanIPv4Method.OCNVirtualConnect
                else -> null
            },
            settings["dslite_aftr_name"],
            CommonUtils.resolveAddress(settings["wan_ipaddr"]),
            CommonUtils.resolveAddress(settings["wan_netmask"]),
            null,
            CommonUtils.resolveAddress(settings["wan_gateway"]),
            CommonUtils.resolveAddress(settings["wan_ether_dns1"]),
            CommonUtils.resolveAddress(settings["wan_ether_dns2"]),
            ewanHwAddr,
            settings["wan_dhcp_mtu"]?.toIntOrNull(),
            if (wanPPPoE.isEmpty()) null else wanPPPoE.size,
            if (wanPPPoE.isEmpty()) null else wanPPPoE.toTypedArray(),
            settings["pppoe_default"]?.toIntOrNull()?.minus(1)?.takeIf { wanPPPoE.any { pppoe -> pppoe.Wan_ipv4_pppoe_index == it } },
            wanIpv6Method,
            if (wanIpv6Method == null) null else CommonUtils.parseBoolean(settings["autobridge_enable"]) == true,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
            null, null, null, null, null, null
        )

        // Reads up to 253 reservation slots, whose values are "ip mac" separated by a space.
        val lanDhcpLeaseInfo = mutableListOf<LanDhcpLeaseInfoContainer>()
        for (dhcpLeaseInfoIdx in 1 until 254) {
            // A single-token reservation makes leaseReservation[1] throw rather than skip.
            val leaseReservation = IndexedSetting.bufpktFactory<String>("reservation", dhcpLeaseInfoIdx, settings)?.split(" ")
            val leaseIdx = dhcpLeaseInfoIdx - 1

            // Missing or unparsable reservations are skipped
            if (leaseReservation == null) continue
            // An unreadable MAC skips just this slot, and the lease index still follows the slot
            // number.
            val hwAddr = MacAddress.toByteArray(leaseReservation[1]) ?: continue

            val dhcpLeaseInfo = LanDhcpLeaseInfoContainer(
                leaseIdx,
                MacAddress(hwAddr),
                CommonUtils.resolveAddress(leaseReservation[0])
            )
            // Unlike the skips above, a null address in the built entry ends the scan, so later
            // valid reservations are not read. For example, an unresolvable IP in slot 3 leaves
            // only slots 1 and 2.
            if (dhcpLeaseInfo.Lan_dhcp_lease_info_macaddr == null ||
                dhcpLeaseInfo.Lan_dhcp_lease_info_ipaddr == null) break
            lanDhcpLeaseInfo.add(dhcpLeaseInfo)
        }

        val lanRouteInfo = mutableListOf<LanRouteInfoContainer>()
        // wan0_route holds space-separated routes, each written as four colon-separated parts:
        // three addresses, then an integer. A route with fewer than four parts throws.
        val routes = settings["wan0_route"]?.split(" ")
        routes?.forEachIndexed { index, route ->
            val entries = route.split(":")
            // The route index is the position in the space-split list, so a dropped route leaves a
            // gap in the indexes of kept routes.
            LanRouteInfoContainer(
                index,
                CommonUtils.resolveAddress(entries.get(0)),
                CommonUtils.resolveAddress(entries.get(1)),
                CommonUtils.resolveAddress(entries.get(2)),
                entries.get(3).toIntOrNull()
            ).apply {
                // A route is kept when either its address or its mask resolved. The third address
                // alone is not enough.
                if (this.Lan_route_info_ipaddr != null || this.Lan_route_info_subnet_mask != null)
                    lanRouteInfo.add(this)
            }
        }

        // Same test as isWsr300HP, cached once for the many key choices below.
        val isWsr300Hp = isWsr300HPModel(settings)

        // WSR-300HP reads the lan_router_*, lan_bridge_* and LAN_DHCPS_* keys, while other models
        // read router_lan_*, bridge_lan_*, lan_dhcp and dhcp_start. The lease count, exclusion,
        // lease time, notify codes, WINS and domain keys are shared. The reservation and route
        // counts and arrays are null when empty, never zero-length.
        val lanContainer = LanContainer(
            CommonUtils.resolveAddress(if (isWsr300Hp) settings["lan_router_ipaddr"] else settings["router_lan_ipaddr"]),
            CommonUtils.resolveAddress(if (isWsr300Hp) settings["lan_router_netmask"] else settings["router_lan_netmask"]),
            CommonUtils.parseBoolean(if (isWsr300Hp) settings["LAN_DHCPS_FUNCTION"] else settings["lan_dhcp"]),
            CommonUtils.resolveAddress(if (isWsr300Hp) settings["LAN_DHCPS_IP_START"] else settings["dhcp_start"]),
            settings["dhcp_leasen"]?.toIntOrNull(),
            settings["dhcp_excl"],
            settings["lan_lease"]?.toIntOrNull(),
            when (settings["usegw"]?.let { GatewayCode.getByValue(it) }) {
                GatewayCode.ZaldeNo -> LanContainer.NotifyDefaultGateway.ZaldeNoLan
                GatewayCode.StaticIP -> LanContainer.NotifyDefaultGateway.SpecifiedIPAddress
                GatewayCode.None -> LanContainer.NotifyDefaultGateway.None
                else -> null
            },
            CommonUtils.resolveAddress(if (isWsr300Hp) settings["lan_router_gateway"] else settings["router_lan_gateway"]),
            when (settings["usedns"]?.let { DnsTypeCode.getByValue(it) }) {
                DnsTypeCode.ZaldeNo -> LanContainer.NotifyDNSType.ZaldeNoLan
                DnsTypeCode.StaticIP -> LanContainer.NotifyDNSType.SpecifiedIPAddress
                DnsTypeCode.None -> LanContainer.NotifyDNSType.None
                else -> null
            },
            CommonUtils.resolveAddress(if (isWsr300Hp) settings["lan_router_primary_dns"] else settings["router_lan_primary_dns"]),
            CommonUtils.resolveAddress(if (isWsr300Hp) settings["lan_router_secondary_dns"] else settings["router_lan_secondary_dns"]),
            when (settings["usewins"]?.let { WinsTypeCode.getByValue(it) }) {
                WinsTypeCode.ZaldeNo -> LanContainer.NotifyWINSType.ZaldeNoLan
                WinsTypeCode.StaticIP -> LanContainer.NotifyWINSType.SpecifiedIPAddress
                WinsTypeCode.None -> LanContainer.NotifyWINSType.None
                else -> null
            },
            CommonUtils.resolveAddress(settings["dhcp_wins"]),
            when (settings["usedomain"]?.let { DomainTypeCode.getByValue(it) }) {
                DomainTypeCode.ZaldeNo -> LanContainer.NotifyDomainType.ZaldeNoLan
                DomainTypeCode.StaticIP -> LanContainer.NotifyDomainType.SpecifiedDomainName
                DomainTypeCode.None -> LanContainer.NotifyDomainType.None
                else -> null
            },
            settings["lan_domain"],
            when (settings["bridge_lan_proto"]?.let { BridgeProtoCode.getByValue(it) }) {
                BridgeProtoCode.StaticIP -> LanContainer.BridgeIPv4Method.Manual
                BridgeProtoCode.Dynamic -> LanContainer.BridgeIPv4Method.DHCP
                else -> null
            },
            CommonUtils.resolveAddress(if (isWsr300Hp) settings["lan_bridge_ipaddr"] else settings["bridge_lan_ipaddr"]),
            CommonUtils.resolveAddress(if (isWsr300Hp) settings["lan_bridge_netmask"] else settings["bridge_lan_netmask"]),
            CommonUtils.resolveAddress(if (isWsr300Hp) settings["lan_bridge_gateway"] else settings["bridge_lan_gateway"]),
            CommonUtils.resolveAddress(if (isWsr300Hp) settings["lan_bridge_primary_dns"] else settings["bridge_lan_primary_dns"]),
            CommonUtils.resolveAddress(if (isWsr300Hp) settings["lan_bridge_secondary_dns"] else settings["bridge_lan_secondary_dns"]),
            if (lanDhcpLeaseInfo.isEmpty()) null else lanDhcpLeaseInfo.size,
            if (lanDhcpLeaseInfo.isEmpty()) null else lanDhcpLeaseInfo.toTypedArray(),
            if (lanRouteInfo.isEmpty()) null else lanRouteInfo.size,
            if (lanRouteInfo.isEmpty()) null else lanRouteInfo.toTypedArray()
        )

        // Wireless parsing may throw UnknownHostException, which parseGenericSetting passes on.
        val wlanContainer = parseWlanContainer(settings)

        // The container index is 0-based while the setting key is 1-based, so entry i reads
        // IPFilter(i+1). Only the unbroken run counted from IPFilter1 is read.
        val ipv4FiltersNew = mutableListOf<IPFilterIPv4InfoContainer>()
        for (i in 0 until countIpFilters(settings, false)) {
            ipv4FiltersNew.add(
                IPFilterIPv4InfoContainer(
                    i,
                    parseIpFilterOperation(settings, i + 1, false),
                    parseIpFilterDirection(settings, i + 1, false),
                    parseIpFilterSourceIp(settings, i + 1, false),
                    parseIpFilterDestIp(settings, i + 1, false),
                    parseIpFilterTargetProtocol(settings, i + 1, false),
                    parseIpFilterProtocolNumber(settings, i + 1, false),
                    parseIpFilterPort(settings, i + 1, false)
                )
            )
        }

        // The list stays empty on WSR-300HP, so the security container later gets null for the
        // IPv6 count and array.
        val ipv6FiltersNew = mutableListOf<IPFilterIPv6InfoContainer>()
        // IPv6 Firewall is not available in WSR-300HP
        if (settings["netbiosname"] != model_wsr_300hp) {
            for (i in 0 until countIpFilters(settings, true)) {
                ipv6FiltersNew.add(
                    IPFilterIPv6InfoContainer(
                        i,
                        parseIpFilterOperation(settings, i + 1, true),
                        parseIpFilterDirection(settings, i + 1, true),
                        parseIpFilterSourceIp(settings, i + 1, true),
                        parseIpFilterDestIp(settings, i + 1, true),
                        parseIpFilterTargetProtocol(settings, i + 1, true),
                        parseIpFilterProtocolNumber(settings, i + 1, true),
                        parseIpFilterPort(settings, i + 1, true)
                    )
                )
            }
        }

        // The first seven flags are stored inverted, and null stays null. For example,
        // WanNBTEnable parsing to true is passed as false. The passthrough and UPnP flags are
        // passed as parsed. Filter counts and arrays are null when a list is empty.
        val securityContainer = SecurityContainer(
            negateBoolean(CommonUtils.parseBoolean(settings["WanNBTEnable"])),
            negateBoolean(CommonUtils.parseBoolean(settings["WanIdentEnable"])),
            negateBoolean(CommonUtils.parseBoolean(settings["wan_endis_rspToPing"])),
            negateBoolean(CommonUtils.parseBoolean(settings["ipv6_MSDSSMBEnable"])),
            negateBoolean(CommonUtils.parseBoolean(settings["ipv6_WanIdentEnable"])),
            negateBoolean(CommonUtils.parseBoolean(settings["ipv6_WanPingEnable"])),
            negateBoolean(CommonUtils.parseBoolean(settings["ipv6_WanFwdEnable"])),
            if (ipv4FiltersNew.isEmpty()) null else ipv4FiltersNew.size,
            if (ipv4FiltersNew.isEmpty()) null else ipv4FiltersNew.toTypedArray(),
            if (ipv6FiltersNew.isEmpty()) null else ipv6FiltersNew.size,
            if (ipv6FiltersNew.isEmpty()) null else ipv6FiltersNew.toTypedArray(),
            CommonUtils.parseBoolean(settings["PPPoEPassThrough_enable"]),
            CommonUtils.parseBoolean(settings["endis_vpn_passthru"]),
            CommonUtils.parseBoolean(settings["upnp_enable"]),
            null,
            null,
            null,
            null,
            null
        )

        // Management fields come only from chk_fw_auto and fw_notify.
        val managementContainer = parseManagementContainer(settings)

        // The six containers are passed in the fixed order common, internet, LAN, wireless,
        // security, management.
        val genericSetting = GenericSetting(
            commonContainer,
            internetContainer,
            lanContainer,
            wlanContainer,
            securityContainer,
            managementContainer
        )

        return genericSetting
    }

    /**
     * Same check as isWsr300HPModel and isWsr300HPDevice; this one and isWsr300HPModel accept any
     * Map, while isWsr300HPDevice needs a LinkedHashMap.
     */
    fun isWsr300HP(settings: Map<String, String>): Boolean {
        return settings["netbiosname"] == model_wsr_300hp
    }

    fun isWsr300HPModel(settings: Map<String, String>): Boolean {
        return settings["netbiosname"] == model_wsr_300hp
    }

    fun isWsr300HPDevice(settings: LinkedHashMap<String, String>): Boolean {
        return settings["netbiosname"] == model_wsr_300hp
    }

    /**
     * chk_fw_auto must be an integer before its code lookup, and non-numeric text gives null.
     * fw_notify 0 to 23 picks the matching one-hour slot, for example 3 gives Hour3to4. Any other
     * value, or a missing key, gives null.
     */
    fun parseManagementContainer(settings: LinkedHashMap<String, String>): ManagementContainer {
        return ManagementContainer(
            settings["chk_fw_auto"]?.toIntOrNull()?.let { value ->
                when (FirmwareAutoUpdateCode.getByValue(value)) {
                    FirmwareAutoUpdateCode.ApplyImportant -> ManagementContainer.AutoUpdateMethod.ApplyImportant
                    FirmwareAutoUpdateCode.ApplyLatest -> ManagementContainer.AutoUpdateMethod.ApplyLatest
                    FirmwareAutoUpdateCode.NotifyOnly -> ManagementContainer.AutoUpdateMethod.NotifyOnly
                    FirmwareAutoUpdateCode.None -> ManagementContainer.AutoUpdateMethod.None
                    else -> null
                }
            },
            when (settings["fw_notify"]?.toIntOrNull()) {
                0 -> ManagementContainer.AutoUpdateSchedule.Hour0to1
                1 -> ManagementContainer.AutoUpdateSchedule.Hour1to2
                2 -> ManagementContainer.AutoUpdateSchedule.Hour2to3
                3 -> ManagementContainer.AutoUpdateSchedule.Hour3to4
                4 -> ManagementContainer.AutoUpdateSchedule.Hour4to5
                5 -> ManagementContainer.AutoUpdateSchedule.Hour5to6
                6 -> ManagementContainer.AutoUpdateSchedule.Hour6to7
                7 -> ManagementContainer.AutoUpdateSchedule.Hour7to8
                8 -> ManagementContainer.AutoUpdateSchedule.Hour8to9
                9 -> ManagementContainer.AutoUpdateSchedule.Hour9to10
                10 -> ManagementContainer.AutoUpdateSchedule.Hour10to11
                11 -> ManagementContainer.AutoUpdateSchedule.Hour11to12
                12 -> ManagementContainer.AutoUpdateSchedule.Hour12to13
                13 -> ManagementContainer.AutoUpdateSchedule.Hour13to14
                14 -> ManagementContainer.AutoUpdateSchedule.Hour14to15
                15 -> ManagementContainer.AutoUpdateSchedule.Hour15to16
                16 -> ManagementContainer.AutoUpdateSchedule.Hour16to17
                17 -> ManagementContainer.AutoUpdateSchedule.Hour17to18
                18 -> ManagementContainer.AutoUpdateSchedule.Hour18to19
                19 -> ManagementContainer.AutoUpdateSchedule.Hour19to20
                20 -> ManagementContainer.AutoUpdateSchedule.Hour20to21
                21 -> ManagementContainer.AutoUpdateSchedule.Hour21to22
                22 -> ManagementContainer.AutoUpdateSchedule.Hour22to23
                23 -> ManagementContainer.AutoUpdateSchedule.Hour23to24
                else -> null
            }
        )
    }

    /**
     * Builds one SSID list per band, wraps each list in a PHY entry, and adds MAC filter and guest
     * port data. When WIFIAOSSAction parses true and transfer_enable parses false, the
     * AOSS-specific keys replace the normal SSID keys.
     */
    @Throws(UnknownHostException::class)
    fun parseWlanContainer(settings: LinkedHashMap<String, String>): WLanContainer {
        val aossTransferEnable = CommonUtils.parseBoolean(settings["transfer_enable"])
        val aossAction = CommonUtils.parseBoolean(settings["WIFIAOSSAction"])

        // WLan SSID Information 2.4GHz
        val wlanSsidInfo24 = mutableListOf<WLanSsidInfoContainer>()

        // The 2.4 GHz SSID1 entry is always added, even with a null name, unlike the other
        // entries, which are dropped when unnamed. The PSK and rekey interval are null only when
        // the encryption is NoEncryption. A null encryption type still reads them. The WSR-300HP
        // PSK key is wl_wpa2psk unless AOSS mode redirects it.
        wlanSsidInfo24.add(
            WLanSsidInfoContainer(
                if (aossAction == true && aossTransferEnable == false)
                    settings["WIFIAOSSAES_11bg_manssid"] else settings["WIFISsid1Multi"],
                parseSsidEnable(aossAction, aossTransferEnable, settings, "WIFISsid1EnableMulti"),
                WLanSsidInfoContainer.SSIDType.SSID1,
                CommonUtils.parseBoolean(settings["WIFIGuestPort1Multi"]),
                parseWlanAuthType(aossAction, aossTransferEnable, settings, "WIFIAuthType1Multi"),
                parseWlanEncType(aossAction, aossTransferEnable, settings, "WIFIEncrypType1Multi"),
                if (parseWlanEncType(aossAction, aossTransferEnable, settings, "WIFIEncrypType1Multi") == EncType.NoEncryption) null
                else parseWpaPsk(aossAction, aossTransferEnable, settings, if (isWsr300HPDevice(settings)) "wl_wpa2psk" else "WIFIWPAPSK1Multi"),
                if (parseWlanEncType(aossAction, aossTransferEnable, settings, "WIFIEncrypType1Multi") == EncType.NoEncryption) null
                else settings["WIFIRekeyIntervalSingle"]?.toIntOrNull(),
                null
            )
        )

        // The AOSS transfer SSID always gets WPA/WPA2 Personal with TKIP_AES. It is added only
        // when its name key is present.
        WLanSsidInfoContainer(
            settings["WIFITransferAOSSAES_11bg_manssid"],
            CommonUtils.parseBoolean(settings["WIFITransferSsid1Enable"]),
            WLanSsidInfoContainer.SSIDType.MoveAES,
            null,
            AuthType.WPAWPA2Personal,
            EncType.TKIP_AES,
            settings["WIFITransferAOSSAES_11bg_wpapsk"],
            null,
            null
        ).run {
            if (Wlan_ssid_name == null) null else this
        }?.let {
            wlanSsidInfo24.add(it)
        }

        // The guest SSID keys have no band suffix, so the same entry is built again for the 5 GHz
        // list.
        parseWlanGuestPortInfo(settings, aossAction, aossTransferEnable)?.let {
            wlanSsidInfo24.add(it)
        }

        // WLan SSID Information 5GHz
        val wlanSsidInfo5 = mutableListOf<WLanSsidInfoContainer>()

        // The name is forced to null on WSR-300HP, so that model never gets a 5 GHz SSID1 entry.
        WLanSsidInfoContainer(
            if (isWsr300HPDevice(settings)) null else if (aossAction == true && aossTransferEnable == false)
                settings["WIFIAOSSAES_11bg_manssid_5g"] else settings["WIFISsid1Multi_5g"],
            parseSsidEnable(aossAction, aossTransferEnable, settings, "WIFISsid1EnableMulti_5g"),
            WLanSsidInfoContainer.SSIDType.SSID1,
            CommonUtils.parseBoolean(settings["WIFIGuestPort1Multi_5g"]),
            parseWlanAuthType(aossAction, aossTransferEnable, settings, "WIFIAuthType1Multi_5g"),
            parseWlanEncType(aossAction, aossTransferEnable, settings, "WIFIEncrypType1Multi_5g"),
            if (parseWlanEncType(aossAction, aossTransferEnable, settings, "WIFIEncrypType1Multi_5g") == EncType.NoEncryption) null
            else parseWpaPsk(aossAction, aossTransferEnable, settings, "WIFIWPAPSK1Multi_5g"),
            if (parseWlanEncType(aossAction, aossTransferEnable, settings, "WIFIEncrypType1Multi_5g") == EncType.NoEncryption) null
            else settings["WIFIRekeyIntervalSingle_5g"]?.toIntOrNull(),
            null
        ).run {
            if (Wlan_ssid_name == null) null else this
        }?.let {
            wlanSsidInfo5.add(it)
        }

        WLanSsidInfoContainer(
            settings["WIFITransferAOSSAES_11bg_manssid_5g"],
            CommonUtils.parseBoolean(settings["WIFITransferSsid1Enable_5g"]),
            WLanSsidInfoContainer.SSIDType.MoveAES,
            null,
            AuthType.WPAWPA2Personal,
            EncType.TKIP_AES,
            settings["WIFITransferAOSSAES_11bg_wpapsk_5g"],
            null,
            null
        ).run {
            if (Wlan_ssid_name == null) null else this
        }?.let {
            wlanSsidInfo5.add(it)
        }

        parseWlanGuestPortInfo(settings, aossAction, aossTransferEnable)?.let {
            wlanSsidInfo5.add(it)
        }

        // The 2.4 GHz PHY is index 0 and the 5 GHz PHY is index 1. The hide-SSID flag is inverted,
        // so WIFIHideSSID1 parsing to true is stored as false, and null stays null.
        val phyInfo24 = WLanPhyInfoContainer(
            WLanPhyInfoContainer.PhyType.BandWidth24GHz,
            0,
            WLanPhyInfoContainer.PhyCapability(WLanPhyInfoContainer.PhyCapability.capability24GHz),
            CommonUtils.parseBoolean(settings["WIFIModuleEnable"]),
            CommonUtils.parseBoolean(settings["WIFIHideSSID1"])?.not(),
            CommonUtils.parseBoolean(settings["WIFINoForwardingBTNBSSID"]),
            wlanSsidInfo24.size,
            wlanSsidInfo24.toTypedArray(),
            CommonUtils.parseBoolean(settings["WIFIMACFilterEnable"])
        )

        // The 5 GHz capability is the bitwise OR of the W52, W53 and W56 flags.
        val phyInfo5 = WLanPhyInfoContainer(
            WLanPhyInfoContainer.PhyType.BandWidth5GHz,
            1,
            WLanPhyInfoContainer.PhyCapability(
                WLanPhyInfoContainer.PhyCapability.capability5GHzW52 or
                        WLanPhyInfoContainer.PhyCapability.capability5GHzW53 or
                        WLanPhyInfoContainer.PhyCapability.capability5GHzW56
            ),
            CommonUtils.parseBoolean(settings["WIFIModuleEnable_5g"]),
            CommonUtils.parseBoolean(settings["WIFIHideSSID1_5g"])?.not(),
            CommonUtils.parseBoolean(settings["WIFINoForwardingBTNBSSID_5g"]),
            wlanSsidInfo5.size,
            wlanSsidInfo5.toTypedArray(),
            CommonUtils.parseBoolean(settings["WIFIMACFilterEnable_5g"])
        )

        // WSR-300HP reports only the 2.4 GHz PHY, and its 5 GHz entry is built but discarded.
        val phyInfo = if (isWsr300HPDevice(settings)) {
            arrayOf(phyInfo24)
        } else {
            arrayOf(phyInfo24, phyInfo5)
        }

        // An absent or non-numeric MACNum counts as 0. The range check fails for zero and negative
        // counts, so only a positive count reads the table.
        val macFilterNum = settings["MACNum"]?.toIntOrNull() ?: 0
        val macFilterTab = mutableListOf<String>()
        // Takes the first MACNum items of the ';'-separated WIFI_FILTER_MACTAB. For example,
        // MACNum=2 with "A;B;C" gives [A, B]. A table with fewer items than MACNum throws
        // IndexOutOfBoundsException.
        if (macFilterNum != 0 && (1..macFilterNum).contains(macFilterNum)) for (i in 1..macFilterNum) {
            settings["WIFI_FILTER_MACTAB"]?.split(";")?.get(i - 1)?.let { macMode ->
                macFilterTab.add(macMode)
            }
        }
        val macFilterContainer = parseMacFilter(ArrayList(macFilterTab))

        // No guest users gives null rather than an empty array.
        val guestPortUsers = parseGuestPortUsers(settings).run { if (this.isEmpty()) null else this.toTypedArray() }

        // The MAC filter is passed unless its count is exactly 0. guest_time 0 means Infinite and
        // 1 to 24 mean that many hours, while other values give null. The guest address and
        // netmask are read only when guest_ip_autoset maps to Manual.
        return WLanContainer(
            phyInfo.size,
            phyInfo,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            CommonUtils.parseBoolean(settings["WPSEnable"]),
            CommonUtils.parseBoolean(settings["WIFIAOSSButtonEnable"]),
            settings["MACNum"]?.toIntOrNull(),
            if (macFilterContainer.count == null || macFilterContainer.count != 0) macFilterContainer.filter else null,
            CommonUtils.parseBoolean(settings["WIFISsid3EnableMulti"]),
            CommonUtils.parseBoolean(settings["guest_auth"]),
            when (settings["guest_time"]?.toIntOrNull()) {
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
            },
            parseAutoOrManual(settings["guest_ip_autoset"]),
            if (parseAutoOrManual(settings["guest_ip_autoset"]) == AutoOrManual.Manual)
                CommonUtils.resolveAddress(settings["guest_ipaddr"]) else null,
            if (parseAutoOrManual(settings["guest_ip_autoset"]) == AutoOrManual.Manual)
                CommonUtils.resolveAddress(settings["guest_netmask"]) else null,
            CommonUtils.parseBoolean(settings["guest_DHCP"]),
            guestPortUsers?.size,
            guestPortUsers,
            null,
        )
    }

    /**
     * Null input or a code matching neither Auto nor Manual gives null.
     */
    private fun parseAutoOrManual(value: String?): AutoOrManual? {
        return value?.let {
            when (AutoOrManualCode.getByValue(it)) {
                AutoOrManualCode.Auto -> AutoOrManual.Auto
                AutoOrManualCode.Manual -> AutoOrManual.Manual
                else -> null
            }
        }
    }

    /**
     * Only a trailing _5g counts as a suffix. For example, "WIFIAuthType1Multi_5g" gives "_5g",
     * and "WIFIAuthType1Multi" gives "".
     */
    fun getBandSuffix(key: String): String {
        val suffix = key.takeLast(3)
        return if (suffix == "_5g") suffix else ""
    }

    /**
     * In AOSS mode the auth and encryption keys are redirected to the 2.4 GHz AOSS keys, because
     * the guest key has no _5g suffix. Returns null when WIFISsid3Multi is missing or empty.
     */
    fun parseWlanGuestPortInfo(
        settings: LinkedHashMap<String, String>,
        aossAction: Boolean?,
        aossTransferEnable: Boolean?
    ): WLanSsidInfoContainer? {
        val authType = parseWlanAuthType(aossAction, aossTransferEnable, settings, "WIFIAuthType3Multi")
        // NoAuth forces NoEncryption without reading WIFIEncrypType3Multi, which then also
        // suppresses the PSK and rekey interval.
        val encType = if (authType == AuthType.NoAuth) { EncType.NoEncryption } else { parseWlanEncType(aossAction, aossTransferEnable, settings, "WIFIEncrypType3Multi") }

        return WLanSsidInfoContainer(
            settings["WIFISsid3Multi"],
            CommonUtils.parseBoolean(settings["WIFISsid3EnableMulti"]),
            WLanSsidInfoContainer.SSIDType.GuestPortSSID,
            null,
            authType,
            encType,
            if (encType != EncType.NoEncryption) settings["WIFIWPAPSK3Multi"] else null,
            if (encType != EncType.NoEncryption) settings["WIFIGuestRekeyIntervalSingle"]?.toIntOrNull() else null,
            null
        ).run {
            if (Wlan_ssid_name == null) null else this
        }
    }

    // While AOSS is active and not transferred, the AOSS specific key is read instead
    fun parseWlanAuthType(
        aossAction: Boolean?,
        aossTransferEnable: Boolean?,
        settings: LinkedHashMap<String, String>,
        key: String
    ): WLanSsidInfoContainer.AuthType? {
        // Only the band suffix of key survives the redirect. For example, key
        // WIFIAuthType1Multi_5g in AOSS mode reads WIFIAOSSAES_11bg_AuthType_5g.
        val actualKey = if (aossAction == true && aossTransferEnable == false) "WIFIAOSSAES_11bg_AuthType${getBandSuffix(key)}" else key
        return settings[actualKey]?.let {
            // The value is lower-cased before the lookup. WPAMix and WPA2Mix both map to WPA/WPA2
            // Personal, and unknown codes give null.
            when (AuthTypeCode.getByValue(it.lowercase())) {
                AuthTypeCode.Open -> WLanSsidInfoContainer.AuthType.NoAuth
                AuthTypeCode.WPA -> WLanSsidInfoContainer.AuthType.WPAPersonal
                AuthTypeCode.WPA2 -> WLanSsidInfoContainer.AuthType.WPA2Personal
                AuthTypeCode.WPAMix -> WLanSsidInfoContainer.AuthType.WPAWPA2Personal
                AuthTypeCode.WPA2Mix -> WLanSsidInfoContainer.AuthType.WPAWPA2Personal
                else -> null
            }
        }
    }

    fun parseSsidEnable(
        aossAction: Boolean?,
        aossTransferEnable: Boolean?,
        settings: LinkedHashMap<String, String>,
        key: String
    ): Boolean? {
        // In AOSS mode the enable flag comes from WIFISsid1EnableAOSS plus the band suffix of key.
        val actualKey = if (aossAction == true && aossTransferEnable == false) "WIFISsid1EnableAOSS${getBandSuffix(key)}" else key
        return settings[actualKey]?.let { CommonUtils.parseBoolean(it) }
    }

    fun parseWlanEncType(
        aossAction: Boolean?,
        aossTransferEnable: Boolean?,
        settings: LinkedHashMap<String, String>,
        key: String
    ): WLanSsidInfoContainer.EncType? {
        // In AOSS mode the encryption key itself is never read. WSR-300HP derives encryption from
        // the AOSS auth key (mixed gives TKIP_AES, WPA gives AES, anything else null), while other
        // models always get TKIP_AES.
        return if (aossAction == true && aossTransferEnable == false) {
            if (isWsr300HPDevice(settings)) {
                when (parseWlanAuthType(aossAction, aossTransferEnable, settings, key)) {
                    AuthType.WPAWPA2Personal -> WLanSsidInfoContainer.EncType.TKIP_AES
                    AuthType.WPAPersonal -> WLanSsidInfoContainer.EncType.AES
                    else -> null
                }
            } else {
                WLanSsidInfoContainer.EncType.TKIP_AES
            }
        } else {
            // Outside AOSS mode the raw value of key is looked up, and codes outside AES, TKIP_AES
            // and None give null.
            settings[key]?.let {
                when (EncryptionCode.getByValue(it)) {
                    EncryptionCode.AES -> WLanSsidInfoContainer.EncType.AES
                    EncryptionCode.TKIP_AES -> WLanSsidInfoContainer.EncType.TKIP_AES
                    EncryptionCode.None -> WLanSsidInfoContainer.EncType.NoEncryption
                    else -> null
                }
            }
        }
    }

    fun parseWpaPsk(
        aossAction: Boolean?,
        aossTransferEnable: Boolean?,
        settings: LinkedHashMap<String, String>,
        key: String
    ): String? {
        // In AOSS mode the PSK comes from WIFIAOSSAES_11bg_wpapsk plus the band suffix, whatever
        // key was passed, including wl_wpa2psk.
        val actualKey = if (aossAction == true && aossTransferEnable == false) "WIFIAOSSAES_11bg_wpapsk${getBandSuffix(key)}" else key
        return settings[actualKey]
    }

    /**
     * Scans guest user slots 1 to 5. A slot without a username is skipped, and a missing password
     * becomes the empty string.
     */
    private fun parseGuestPortUsers(settings: LinkedHashMap<String, String>): List<WLanGuestPortUserContainer> {
        val entries = mutableListOf<WLanGuestPortUserContainer>()
        for (guestPortUserIdx in 1 until 6) {
            IndexedSetting.bufpktFactory<String>("WIFIGuestUsername", guestPortUserIdx, settings)?.let {
                entries.add(
                    WLanGuestPortUserContainer(
                        it,
                        IndexedSetting.bufpktFactory("WIFIGuestPassword", guestPortUserIdx, settings) ?: ""
                    )
                )
            }
        }
        return entries
    }

    /**
     * WSR-300HP reads only auto_switch (0 AccessPoint, 1 Auto, 2 Router). Other models treat
     * auto_switch=0 as manual mode, where manual_switch 0, 1 and 2 give Router, AccessPoint and
     * WirelessBridge. Every unmatched value gives Unknown.
     */
    fun parseHardwareSwitch(settings: LinkedHashMap<String, String>): CommonContainer.HardwareSwitch {
        return if (settings["netbiosname"] == model_wsr_300hp) {
            when (settings["auto_switch"]) {
                "0" -> CommonContainer.HardwareSwitch.AccessPoint
                "1" -> CommonContainer.HardwareSwitch.Auto
                "2" -> CommonContainer.HardwareSwitch.Router
                else -> CommonContainer.HardwareSwitch.Unknown
            }
        } else {
            when (settings["auto_switch"]) {
                "0" -> when (settings["manual_switch"]) {
                    "0" -> CommonContainer.HardwareSwitch.Router
                    "1" -> CommonContainer.HardwareSwitch.AccessPoint
                    "2" -> CommonContainer.HardwareSwitch.WirelessBridge
                    else -> CommonContainer.HardwareSwitch.Unknown
                }
                "1" -> CommonContainer.HardwareSwitch.Auto
                else -> CommonContainer.HardwareSwitch.Unknown
            }
        }
    }

    fun parseRunMode(settings: LinkedHashMap<String, String>): CommonContainer.RunMode {
        // Used only when the hardware switch is Auto. router_disable 0 means Router, 1 means
        // AccessPoint, and anything else means Unknown.
        return when (settings["router_disable"]) {
            "0" -> CommonContainer.RunMode.Router
            "1" -> CommonContainer.RunMode.AccessPoint
            else -> CommonContainer.RunMode.Unknown
        }
    }

    // Counts consecutive IPFilter entries starting at index 1
    fun countIpFilters(settings: LinkedHashMap<String, String>, ipv6: Boolean): Int {
        // Stops at the first missing index, so IPFilter1, IPFilter2 and IPFilter4 count as 2. The
        // count is capped at 253. Empty values were dropped when the map was built, so a key with
        // an empty value ends the run.
        var count = 0
        for (i in 1..253) {
            if (!settings.contains("${if (ipv6) "ipv6_" else ""}IPFilter$i")) break
            count++
        }
        return count
    }

    fun parseIpFilterDirection(settings: LinkedHashMap<String, String>, idx: Int, ipv6: Boolean): IPFilterDirection? {
        // Filter values are ';'-separated name=value fields in the order operation, direction,
        // source, destination, protocol, port. Field 1 is split at "=" and its part after the
        // first "=" is used. A value with fewer fields, or a field without "=", throws
        // IndexOutOfBoundsException.
        return settings["${if (ipv6) "ipv6_" else ""}IPFilter$idx"]?.split(";")?.get(1)?.split("=")
            ?.let { value ->
                when (DirectionCode.getByValue(value[1])) {
                    DirectionCode.IncomingTraffic -> IPFilterDirection.InternetToLan
                    DirectionCode.OutgoingTraffic -> IPFilterDirection.LanToInternet
                    else -> null
                }
            }
    }

    fun parseIpFilterDestIp(settings: LinkedHashMap<String, String>, idx: Int, ipv6: Boolean): String? {
        // Field 3 holds the destination, and an empty value gives null.
        return settings["${if (ipv6) "ipv6_" else ""}IPFilter$idx"]?.split(";")?.get(3)?.split("=")
            ?.let { it[1].ifEmpty { null } }
    }

    fun parseIpFilterOperation(settings: LinkedHashMap<String, String>, idx: Int, ipv6: Boolean): IPFilterOperation? {
        // Field 0 holds the operation, and codes other than Ignore, Allow and Deny give null.
        return settings["${if (ipv6) "ipv6_" else ""}IPFilter$idx"]?.split(";")?.get(0)?.split("=")
            ?.let { value ->
                when (OperationCode.getByValue(value[1])) {
                    OperationCode.Ignore -> IPFilterOperation.Ignore
                    OperationCode.Allow -> IPFilterOperation.Allow
                    OperationCode.Deny -> IPFilterOperation.Deny
                    else -> null
                }
            }
    }

    fun parseIpFilterPort(settings: LinkedHashMap<String, String>, idx: Int, ipv6: Boolean): String? {
        // Field 5 holds the port, which is returned as raw text, and an empty value gives null.
        return settings["${if (ipv6) "ipv6_" else ""}IPFilter$idx"]?.split(";")?.get(5)?.split("=")
            ?.let { if (it[1] != "") it[1] else null }
    }

    // Default is DesiredProtocolNumber
    fun parseIpFilterTargetProtocol(settings: LinkedHashMap<String, String>, idx: Int, ipv6: Boolean): IPFilterTargetProtocol? {
        // Only the All code maps to All. Every other code, and text that matches no code, gives
        // DesiredProtocolNumber.
        return settings["${if (ipv6) "ipv6_" else ""}IPFilter$idx"]?.split(";")?.get(4)?.split("=")
            ?.let { value ->
                when (ProtocolCode.getByValue(value[1])) {
                    ProtocolCode.All -> IPFilterTargetProtocol.All
                    null -> IPFilterTargetProtocol.DesiredProtocolNumber
                    else -> IPFilterTargetProtocol.DesiredProtocolNumber
                }
            }
    }

    // Unknown codes are read as a raw protocol number
    fun parseIpFilterProtocolNumber(settings: LinkedHashMap<String, String>, idx: Int, ipv6: Boolean): Int? {
        // The when has no else branch, so any new ProtocolCode entry must get a branch here. Known
        // codes map to IP protocol numbers (TCP 6, UDP 17, ICMP 1, ICMPv6 58), and All gives null.
        // Text matching no code is parsed as an integer, so non-numeric text gives null.
        return settings["${if (ipv6) "ipv6_" else ""}IPFilter$idx"]?.split(";")?.get(4)?.split("=")
            ?.let { value ->
                when (ProtocolCode.getByValue(value[1])) {
                    ProtocolCode.All -> null
                    ProtocolCode.TCP -> 6
                    ProtocolCode.UDP -> 17
                    ProtocolCode.ICMP -> 1
                    ProtocolCode.ICMP6 -> 58
                    null -> value[1].toIntOrNull()
                }
            }
    }

    fun parseIpFilterSourceIp(settings: LinkedHashMap<String, String>, idx: Int, ipv6: Boolean): String? {
        // Field 2 holds the source, and an empty value gives null.
        return settings["${if (ipv6) "ipv6_" else ""}IPFilter$idx"]?.split(";")?.get(2)?.split("=")
            ?.let { it[1].ifEmpty { null } }
    }

    /**
     * Inverts a parsed flag while keeping null, so an absent key stays unknown instead of becoming
     * true.
     */
    fun negateBoolean(value: Boolean?): Boolean? = value?.not()
}
