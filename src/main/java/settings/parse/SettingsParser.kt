/*
 * Turns a text dump of router settings, one key=value pair per line, into a GenericSetting tree.
 * parseSettings first fills a LinkedHashMap from the text and then builds the common, internet,
 * LAN, wireless, security and management containers in that order, leaving the wireless part to
 * parseWlanContainer. Each small top-level helper reads values from that same map. The helpers
 * build key names from a band, a rule index or an IPv6 flag, and they map raw strings or numbers
 * through lookup tables by matching rawValue. Absent or unmatched values mostly become null rather
 * than errors, but a few common fields are mandatory and make the parse throw.
 */
@file:JvmName("SettingsParser")

package settings.parse

import java.math.BigInteger
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.regex.Pattern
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
import jp.belviren.decodesettinglib.generic.types.MacAddressList
import jp.belviren.decodesettinglib.generic.wireless.WLanContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanGuestPortUserContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanPhyInfoContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer

/**
 * Maps ARC_SYS_SwitchMode onto the hardware switch position. A missing key returns null at once,
 * and a value that matches no SwitchModeKey entry also returns null. parseSettings treats that
 * null as a missing mandatory value and throws.
 */
fun parseHardwareSwitch(settings: LinkedHashMap<String, String>): CommonContainer.HardwareSwitch? {
    val rawObjectA = settings["ARC_SYS_SwitchMode"] ?: return null
    val objectA = rawObjectA.let { strRawA ->
        SwitchModeKey.values().find { it.rawValue == strRawA }
    } ?: return null

    // The when has no else branch, so every SwitchModeKey entry must have its own branch here.
    return when (objectA) {
        SwitchModeKey.auto -> {
            CommonContainer.HardwareSwitch.Auto
        }
        SwitchModeKey.router -> {
            CommonContainer.HardwareSwitch.Router
        }
        SwitchModeKey.accesspoint -> {
            CommonContainer.HardwareSwitch.AccessPoint
        }
        SwitchModeKey.wirelessbridge -> {
            CommonContainer.HardwareSwitch.WirelessBridge
        }
    }
}

/**
 * Builds the direction key from the rule index and the address family. For example, index 3 with
 * isIPv6 true reads ARC_FIREWALL_IP6_IPFILTER_RULE_3_Dir, and index 3 with isIPv6 false reads
 * ARC_FIREWALL_IPFILTER_RULE_3_Dir.
 */
fun parseIpFilterDirection(settings: LinkedHashMap<String, String>, index: Int, isIPv6: Boolean): IPFilterDirection? {
    val key = "ARC_FIREWALL_${if (isIPv6) "IP6_" else ""}IPFILTER_RULE_${index}_Dir"
    // There is no early return on a missing key here; the looked-up value goes straight into the
    // table search, and the elvis returns null when no entry's rawValue equals it.
    val objectA = settings[key].let { strRawA ->
        FilterDirectionKey.values().find { it.rawValue == strRawA }
    } ?: return null

    // The result is named after where traffic comes from: the internet entry means traffic from
    // the internet into the LAN, and the lan entry means the reverse.
    return when (objectA) {
        FilterDirectionKey.internet -> {
            IPFilterDirection.InternetToLan
        }
        FilterDirectionKey.lan -> {
            IPFilterDirection.LanToInternet
        }
    }
}

/**
 * Uses the same key scheme as parseIpFilterDirection with the _Action suffix. The three raw
 * actions map onto Ignore, Deny and Allow, and any other value returns null.
 */
fun parseIpFilterOperation(settings: LinkedHashMap<String, String>, index: Int, isIPv6: Boolean): IPFilterOperation? {
    val key = "ARC_FIREWALL_${if (isIPv6) "IP6_" else ""}IPFILTER_RULE_${index}_Action"
    val objectA = settings[key].let { strRawA ->
        FilterActionKey.values().find { it.rawValue == strRawA }
    } ?: return null

    return when (objectA) {
        FilterActionKey.through -> {
            IPFilterOperation.Ignore
        }
        FilterActionKey.disallow -> {
            IPFilterOperation.Deny
        }
        FilterActionKey.allow -> {
            IPFilterOperation.Allow
        }
    }
}

/**
 * Joins the start and end destination ports into one display string. Start 80 and end 80 give
 * "80"; start 1024 and end 2048 give "1024-2048". The comparison is on text, so "080" and "80"
 * would be written as a range.
 */
fun parseDestPortRange(settings: LinkedHashMap<String, String>, index: Int, isIPv6: Boolean): String? {
    val destPortStartKey = "ARC_FIREWALL_${if (isIPv6) "IP6_" else ""}IPFILTER_RULE_${index}_DestPortStart"
    val destPortEndKey = "ARC_FIREWALL_${if (isIPv6) "IP6_" else ""}IPFILTER_RULE_${index}_DestPortEnd"

    val destPortStart = settings[destPortStartKey]
    val destPortEnd = settings[destPortEndKey]

    // Both ends must be present. A lone start or a lone end yields null, never half a range.
    return if (destPortStart != null && destPortEnd != null) {
        if (destPortStart == destPortEnd) {
            destPortStart
        } else {
            "$destPortStart-$destPortEnd"
        }
    } else {
        null
    }
}

/**
 * Classifies the _Proto value. It returns null when the key is absent and All for the all entry.
 * Every other value gives DesiredProtocolNumber, including known names such as tcp and raw numbers
 * that match no entry.
 */
fun parseTargetProtocol(settings: LinkedHashMap<String, String>, index: Int, isIPv6: Boolean): IPFilterTargetProtocol? {
    val key = "ARC_FIREWALL_${if (isIPv6) "IP6_" else ""}IPFILTER_RULE_${index}_Proto"
    val protocolString = settings[key] ?: return null

    // A string that matches no FilterProtocolKey entry is treated as a literal protocol number, so
    // it still counts as a chosen protocol.
    val targetProtocol = FilterProtocolKey.values().find { it.rawValue == protocolString } ?: return IPFilterTargetProtocol.DesiredProtocolNumber

    return when (targetProtocol) {
        FilterProtocolKey.all -> IPFilterTargetProtocol.All
        else -> IPFilterTargetProtocol.DesiredProtocolNumber
    }
}

/**
 * Reads the same key as parseTargetProtocol and returns the IP protocol number. For the all entry
 * it returns null, because no single number applies.
 */
fun parseProtocolNumber(settings: LinkedHashMap<String, String>, index: Int, isIPv6: Boolean): Int? {
    val key = "ARC_FIREWALL_${if (isIPv6) "IP6_" else ""}IPFILTER_RULE_${index}_Proto"
    val protocolString = settings[key] ?: return null

    // A value that names no known protocol is the protocol number itself.
    val objectA = FilterProtocolKey.values().find { it.rawValue == protocolString }
        ?: return settings[key]?.toIntOrNull()

    // Known names become their standard IP protocol numbers: TCP 6, UDP 17, ICMP 1 and ICMPv6 58.
    return when (objectA) {
        FilterProtocolKey.all -> {
            null
        }
        FilterProtocolKey.tcp -> {
            6
        }
        FilterProtocolKey.udp -> {
            17
        }
        FilterProtocolKey.icmpv4 -> {
            1
        }
        FilterProtocolKey.icmpv6 -> {
            58
        }
    }
}

/**
 * Builds the wireless container with two physical interfaces: 2.4 GHz at index 0 and 5 GHz at
 * index 1. Each interface holds its main SSID followed, in this order, by the optional AOSS,
 * band-steer and guest-port SSIDs. The secondary LAN, MAC filter, guest user and guest time
 * settings are then added. For the product names checked here, some fields are set to null instead
 * of being read. Address keys go through CommonUtils.resolveAddress, which is why
 * UnknownHostException is declared.
 */
@Throws(UnknownHostException::class)
fun parseWlanContainer(productName: String, settings: LinkedHashMap<String, String>): WLanContainer {
    //
    val bIsAossMode = CommonUtils.parseBoolean(settings["ARC_WLAN_AOSS_Mode"])
    // These two flags choose the key family for the main SSID's name, auth type and passphrase.
    // Only AOSS mode true with WST not true switches to the ARC_WLAN_AOSS_<band>_AES_* keys.
    val bIsWstEnabled = CommonUtils.parseBoolean(settings["ARC_WLAN_WST_Enabled"])

    // The stored flag hides the SSID, so it is inverted.
    val phyIndex0ApKey = "ARC_WLAN_24G_SSID_0_Hide"
    // An absent or unparsable value stays null through ?.not(); it is never turned into true or
    // false.
    val rawIsPhyIndex0Enabled = CommonUtils.parseBoolean(settings[phyIndex0ApKey])?.not()

    //
    val phyIndex0Phy2GhzSsids = mutableListOf<WLanSsidInfoContainer>()

    //
    val phyIndex0Ssid0SsidName = parseSsidName(
        bIsAossMode,
        bIsWstEnabled,
        settings,
        "24G"
    )
    // Per-SSID isolation is not read for this product name, so the field is null there rather than
    // false.
    val phyIndex0Ssid0Isolation = if (productName == "WCR-1166DS") {
        null
    } else {
        CommonUtils.parseBoolean(settings["ARC_WLAN_24G_SSID_0_Isolation"])
    }
    // The auth type drives the encryption type and decides whether the passphrase and rekey are
    // read. For example, WPA2 gives AES, and NoAuth makes both the passphrase and the rekey null.
    val phyIndex0Ssid0SsidAuthType = parseSsidAuthType(bIsAossMode, bIsWstEnabled, settings, "24G")
    val phyIndex0Ssid0SsidEncType = encTypeOf(phyIndex0Ssid0SsidAuthType)
    val phyIndex0Ssid0SsidPassword = parsePassphrase(bIsAossMode, bIsWstEnabled, settings, "24G", phyIndex0Ssid0SsidAuthType)
    // The rekey is always read from the SSID_0 key, even in AOSS mode, unlike the name, auth type
    // and passphrase.
    val phyIndex0Ssid0Rekey = parseGroupRekey(settings, "24G", phyIndex0Ssid0SsidAuthType)
    val phyIndex0Ssid0Enabled = CommonUtils.parseBoolean(settings["ARC_WLAN_24G_SSID_0_Enable"])
    val phyIndex0Ssid0Container = WLanSsidInfoContainer(
        phyIndex0Ssid0SsidName,
        phyIndex0Ssid0Enabled,
        WLanSsidInfoContainer.SSIDType.SSID1,
        phyIndex0Ssid0Isolation,
        phyIndex0Ssid0SsidAuthType,
        phyIndex0Ssid0SsidEncType,
        phyIndex0Ssid0SsidPassword,
        phyIndex0Ssid0Rekey,
        null
    )
    // The main SSID is always added first, so each interface's SSID count is at least one.
    phyIndex0Phy2GhzSsids.add(phyIndex0Ssid0Container)

    //
    val phyIndex0Ssid1Container = parseAossSsid("24G", settings)
    // The AOSS SSID is appended only when parseAossSsid found an ESSID for this band.
    if (phyIndex0Ssid1Container != null) phyIndex0Phy2GhzSsids.add(phyIndex0Ssid1Container)

    //
    val cSsid4 = parseBandSteerSsid(productName, settings)
    // parseBandSteerSsid reads keys that do not depend on the band. The same band-steer SSID is
    // therefore added here and again to the 5 GHz list.
    if (cSsid4 != null) phyIndex0Phy2GhzSsids.add(cSsid4)

    // The guest port is only taken when both bands agree on it.
    val cSsid2 = parseGuestPortSsid(productName, "24G", settings)
    val cSsid3 = parseGuestPortSsid(productName, "5G", settings)
    // The == check calls WLanSsidInfoContainer's equals. If both bands return null, nothing is
    // added. If only one band has a guest SSID, or the two differ, the guest SSID is left out of
    // this band.
    if (/* Both guest ports are same? */ cSsid2 == cSsid3) {
        if (cSsid2 != null) phyIndex0Phy2GhzSsids.add(cSsid2)
    }

    //
    val phyIndex0IsClientIsolationKey = "ARC_WLAN_24G_Client_Isolation"
    // Client isolation on the interface is separate from the per-SSID isolation above. It is also
    // null for this product name.
    val phyIndex0IsClientIsolation = if (productName == "WCR-1166DS") {
        null
    } else {
        CommonUtils.parseBoolean(settings[phyIndex0IsClientIsolationKey])
    }

    //
    val phyIndex0Capability = WLanPhyInfoContainer.PhyCapability(
        /* 2.4GHz */ WLanPhyInfoContainer.PhyCapability.capability24GHz
    )
    // The band enable flag and the inverted hide flag are passed as two separate arguments;
    // neither one overrides the other here.
    val phyIndex0Enabled = CommonUtils.parseBoolean(settings["ARC_WLAN_24G_Enable"])
    // The SSID count is taken from the same list that is converted to an array, so the count
    // always equals the array length.
    val phyIndex0SsidContainer = WLanPhyInfoContainer(
        WLanPhyInfoContainer.PhyType.BandWidth24GHz,
        0 /* Index of wireless interface */,
        phyIndex0Capability,
        phyIndex0Enabled,
        rawIsPhyIndex0Enabled,
        /* Not supported by WCR-1166DS */
        phyIndex0IsClientIsolation,
        phyIndex0Phy2GhzSsids.size,
        phyIndex0Phy2GhzSsids.toTypedArray(),
        CommonUtils.parseBoolean(settings["ARC_WLAN_24G_SSID_0_MACFILTER_Enable"])
    )

    //
    val phyIndex1ApKey = "ARC_WLAN_5G_SSID_0_Hide"
    // Applies the same inversion as the 2.4 GHz hide flag, using the 5 GHz key.
    val rawIsPhyIndex1Enabled = CommonUtils.parseBoolean(settings[phyIndex1ApKey])?.not()

    //
    val phyIndex1Phy5GhzSsids = mutableListOf<WLanSsidInfoContainer>()

    // DEAL: 5GHz main SSID setup.
    val phyIndex1Ssid0SsidName = parseSsidName(
        bIsAossMode,
        bIsWstEnabled,
        settings,
        "5G"
    )
    val phyIndex1Ssid0Isolation = if (productName == "WCR-1166DS") {
        null
    } else {
        CommonUtils.parseBoolean(settings["ARC_WLAN_5G_SSID_0_Isolation"])
    }
    // Uses the same derivation as the 2.4 GHz main SSID, with "5G" in every key name.
    val phyIndex1Ssid0SsidAuthType = parseSsidAuthType(bIsAossMode, bIsWstEnabled, settings, "5G")
    val phyIndex1Ssid0SsidEncType = encTypeOf(phyIndex1Ssid0SsidAuthType)
    val phyIndex1Ssid0SsidPassword = parsePassphrase(bIsAossMode, bIsWstEnabled, settings, "5G", phyIndex1Ssid0SsidAuthType)
    val phyIndex1Ssid0Rekey = parseGroupRekey(settings, "5G", phyIndex1Ssid0SsidAuthType)
    val phyIndex1Ssid0Enabled = CommonUtils.parseBoolean(settings["ARC_WLAN_5G_SSID_0_Enable"])
    val phyIndex1Ssid0Container = WLanSsidInfoContainer(
        phyIndex1Ssid0SsidName,
        phyIndex1Ssid0Enabled,
        WLanSsidInfoContainer.SSIDType.SSID1,
        phyIndex1Ssid0Isolation,
        phyIndex1Ssid0SsidAuthType,
        phyIndex1Ssid0SsidEncType,
        phyIndex1Ssid0SsidPassword,
        phyIndex1Ssid0Rekey,
        null
    )
    phyIndex1Phy5GhzSsids.add(phyIndex1Ssid0Container)

    // DEAL: 5GHz AOSS SSID setup.
    val cSsid1 = parseAossSsid("5G", settings)
    if (cSsid1 != null) phyIndex1Phy5GhzSsids.add(cSsid1)

    // DEAL: 5GHz Band Steer Lite SSID setup.
    val bandSteerLiteSsid = parseBandSteerSsid(productName, settings)
    if (bandSteerLiteSsid != null) phyIndex1Phy5GhzSsids.add(bandSteerLiteSsid)

    // DEAL: Guest ports setup.
    val cSsid3_1 = parseGuestPortSsid(productName, "24G", settings)
    val cSsid3_2 = parseGuestPortSsid(productName, "5G", settings)
    // Repeats the guest comparison done for 2.4 GHz over the same map. Both lists therefore get
    // the guest SSID, or neither does.
    if (/* Both guest ports are same? */ cSsid3_1 == cSsid3_2) {
        if (cSsid3_1 != null) phyIndex1Phy5GhzSsids.add(cSsid3_1)
    }

    //
    val phyIndex1IsClientIsolationKey = "ARC_WLAN_5G_Client_Isolation"
    val phyIndex1IsClientIsolation = if (productName == "WCR-1166DS") {
        null
    } else {
        CommonUtils.parseBoolean(settings[phyIndex1IsClientIsolationKey])
    }

    //
    val phyIndex1Capability = WLanPhyInfoContainer.PhyCapability(
        WLanPhyInfoContainer.PhyCapability.capability5GHzW52 /* W52 */ or
                WLanPhyInfoContainer.PhyCapability.capability5GHzW53 /* W53 */ or
                WLanPhyInfoContainer.PhyCapability.capability5GHzW56 /* W56 */
    )
    val phyIndex1Enabled = CommonUtils.parseBoolean(settings["ARC_WLAN_5G_Enable"])
    // The 5 GHz interface combines the three 5 GHz capability flags into one value with bitwise
    // or. The 2.4 GHz interface passes a single flag.
    val phyIndex1SsidContainer = WLanPhyInfoContainer(
        WLanPhyInfoContainer.PhyType.BandWidth5GHz,
        1 /* Index of wireless interface. */,
        phyIndex1Capability,
        phyIndex1Enabled,
        rawIsPhyIndex1Enabled,
        /* Not supported by WCR-1166DS */
        phyIndex1IsClientIsolation,
        phyIndex1Phy5GhzSsids.size,
        phyIndex1Phy5GhzSsids.toTypedArray(),
        CommonUtils.parseBoolean(settings["ARC_WLAN_5G_SSID_0_MACFILTER_Enable"])
    )

    //
    val interfaceContainer = if (productName == "WCR-1166DS" || productName == "WSR-2533DHPL") {
        // `ARC_LAN_1_Enable` does not apply to above stated ZaldeNo models.
        null
    } else {
        // Read only for product names outside the two checked ones. The same key also serves as
        // the enabled flag of the guest-port SSID in parseGuestPortSsid.
        CommonUtils.parseBoolean(settings["ARC_LAN_1_Enable"])
    }
    val guestPortContainer = if (productName == "WCR-1166DS" || productName == "WSR-2533DHPL") {
        // `ARC_GUEST_Uesr_Auth_Enable` does not apply to above stated ZaldeNo models.
        null
    } else {
        CommonUtils.parseBoolean(settings["ARC_GUEST_Uesr_Auth_Enable"])
    }

    // MAC address (candidate for MAC filtering object) string array.
    val macAddressStringArray = ArrayList<String>()
    // Only the 2.4 GHz SSID_0 filter list is read. Its count says how many MACFILTER_MAC_<n> keys
    // to try; a count of 3 reads indices 0, 1 and 2. A missing or non-numeric count leaves the
    // list empty, and zero or a negative count reads nothing.
    val nFilteredCandidates = settings["ARC_WLAN_24G_SSID_0_MACFILTER_Num"]?.toIntOrNull()
    if (nFilteredCandidates != null) {
        for (indirectNumber1 in 0 until nFilteredCandidates) {
            // A missing numbered entry is skipped; it does not end the loop.
            val option = settings["ARC_WLAN_24G_SSID_0_MACFILTER_MAC_$indirectNumber1"] ?: continue

            // Push back a candidate.
            macAddressStringArray.add(option)
        }
    }

    //
    val macFilterContainer = parseMacFilter(macAddressStringArray)

    //
    val objectA = if (productName != "WCR-1166DS" && productName != "WSR-2533DHPL") {
        val rawValue = settings["ARC_LAN_1_DHCP4S_Type"]
        // The null branch covers both an absent key and a value that matches no DhcpModeKey entry.
        when (DhcpModeKey.values().find { it.rawValue == rawValue }) {
            DhcpModeKey.automatic -> {
                AutoOrManual.Auto
            }
            DhcpModeKey.manual -> {
                AutoOrManual.Manual
            }
            null -> {
                null
            }
        }
    } else {
        // Not read for WCR-1166DS/WSR-2533DHPL.
        null
    }
    // The LAN_1 address and netmask are read only when the DHCP type is Manual. Auto, unknown, or
    // one of the checked product names leaves them null, even if the keys exist.
    val wlanIp4Addr: InetAddress? = when (objectA) {
        AutoOrManual.Manual -> {
            CommonUtils.resolveAddress(settings["ARC_LAN_1_IP4_Addr"])
        }
        else -> {
            null
        }
    }
    val wlanIp4Subnet = when (objectA) {
        AutoOrManual.Manual -> {
            CommonUtils.resolveAddress(settings["ARC_LAN_1_IP4_Netmask"])
        }
        else -> {
            null
        }
    }

    val dhcp4Enabled = if (productName == "WCR-1166DS" || productName == "WSR-2533DHPL") {
        null
    } else {
        CommonUtils.parseBoolean(settings["ARC_LAN_1_DHCP4S_Enable"])
    }

    // Guest users are read from indices 1 to 5; 6 is excluded by until.
    val granAccessPorts = mutableListOf<WLanGuestPortUserContainer>()
    for (i in 1 until 6) {
        val ggAccessPortUserName = settings["ARC_GUEST_${i}_UserName"]
        // The password is stored reversed.
        val ggAccessPortPasswordReversed = settings["ARC_GUEST_${i}_Password"]
        // For example, a stored "cba" becomes "abc". A missing password becomes an empty string,
        // so a user who has a name is still listed.
        val ggAccessPortPassword = ggAccessPortPasswordReversed?.reversed() ?: ""

        // The name is required: an index without a UserName is skipped even when its password
        // exists.
        val userName = ggAccessPortUserName ?: continue
        granAccessPorts.add(WLanGuestPortUserContainer(
            userName,
            ggAccessPortPassword
        ))
    }
    // An empty user list becomes null, so the user count passed below is null rather than 0.
    val granPortContainerArray = granAccessPorts.takeIf { it.isNotEmpty() }?.toTypedArray()

    val settingsParser = WLanContainer(
        2 /* Dual band supported. */,
        arrayOf(
            phyIndex0SsidContainer,
            phyIndex1SsidContainer
        ),
        if (productName == "WSR-A2533DHP2" || productName == "WSR-A2533DHP3") {
            // Band steering is read only for two product names. True gives EnableLite, false gives
            // DisableLite, and an absent or unparsable flag gives null.
            CommonUtils.parseBoolean(settings["ARC_WLAN_BNDSTR_Enable"])?.let {
                if (it) {
                    WLanContainer.BandSteerMode.EnableLite
                } else {
                    WLanContainer.BandSteerMode.DisableLite
                }
            }
        } else {
            null
        },
        null,
        null,
        null,
        null,
        null,
        null,
        CommonUtils.parseBoolean(settings["ARC_WLAN_24G_WPS_Enable"]) /* wpsEnabled */,
        CommonUtils.parseBoolean(settings["ARC_WLAN_AOSS_Button"]) /* aossButtonEnabled */,
        macFilterContainer.count,
        macFilterContainer.filter,
        interfaceContainer,
        guestPortContainer,
        if (productName != "WCR-1166DS" && productName != "WSR-2533DHPL") {
            // 0 means no time limit, and 1 to 24 select that many hours. For example, "8" gives
            // Limit8Hours, while "25" or a non-number gives null.
            settings["ARC_GUEST_PermittedTime"]?.let { strRawPermittedTime ->
                when (strRawPermittedTime.toIntOrNull()) {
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
        } else {
            // `ARC_GUEST_PermittedTime` does not apply to WCR-1166DS/WSR-2533DHPL ZaldeNo models.
            null
        },
        objectA,
        wlanIp4Addr,
        wlanIp4Subnet,
        dhcp4Enabled,
        granPortContainerArray?.size /* numberGuestPortAccessPort */,
        granPortContainerArray,
        null
    )

    return settingsParser
}

/**
 * Builds the band-steer SSID from the ARC_WLAN_BNDSTR_* keys for two product names only. It
 * returns null for other products, or when the built container has no SSID name. Unlike the guest
 * SSID, its passphrase and rekey are read even when the auth type is NoAuth.
 */
fun parseBandSteerSsid(productName: String, settings: LinkedHashMap<String, String>): WLanSsidInfoContainer? {
    if (productName == "WSR-A2533DHP2" || productName == "WSR-A2533DHP3") {
        val key1 = "ARC_WLAN_BNDSTR_SecurityType"
        val myAuthType = parseAuthType(key1, settings)
        val myEncType = encTypeOf(myAuthType)

        val key2 = "ARC_WLAN_BNDSTR_WPA_GroupRekey"

        val myContainer = WLanSsidInfoContainer(
            settings["ARC_WLAN_BNDSTR_ESSID"],
            CommonUtils.parseBoolean(settings["ARC_WLAN_BNDSTR_Enable"]),
            WLanSsidInfoContainer.SSIDType.BandSteerLiteCommonSSID1,
            null,
            myAuthType,
            myEncType,
            settings["ARC_WLAN_BNDSTR_WPA_Passphrase"],
            settings[key2]?.let { strRawRekey ->
                strRawRekey.toIntOrNull()
            },
            null
        )
        if (myContainer.Wlan_ssid_name != null) {
            return myContainer
        }
    }
    return null
}

/**
 * Reads the band's SSID_2 keys as the guest-port SSID. It returns null for the two checked product
 * names, or when the built container has no SSID name. Its enabled flag comes from
 * ARC_LAN_1_Enable, not from a per-band key.
 */
fun parseGuestPortSsid(productName: String, referenceBand: String, settings: LinkedHashMap<String, String>): WLanSsidInfoContainer? {
    if (productName == "WCR-1166DS" || productName == "WSR-2533DHPL") {
        // No guest port SSID on `WCR-1166DS`/`WSR-2533DHPL`.
        return null
    }
    val key1 = "ARC_WLAN_${referenceBand}_SSID_2_SecurityType"
    val myAuthType = parseAuthType(key1, settings)
    val myEncType = encTypeOf(myAuthType)

    val key2 = "ARC_WLAN_${referenceBand}_SSID_2_WPA_Passphrase"
    val key3 = "ARC_WLAN_${referenceBand}_SSID_2_WPA_GroupRekey"
    // Only NoAuth suppresses the passphrase and rekey. A null auth type, from an absent or unknown
    // value, still reads them.
    val myPassphrase = if (myAuthType == WLanSsidInfoContainer.AuthType.NoAuth) {
        null
    } else {
        settings[key2]
    }
    val myRekey = if (myAuthType == WLanSsidInfoContainer.AuthType.NoAuth) {
        null
    } else {
        settings[key3]?.let { strRawRekey ->
            strRawRekey.toIntOrNull()
        }
    }
    val myContainer = WLanSsidInfoContainer(
        settings["ARC_WLAN_${referenceBand}_SSID_2_ESSID"],
        CommonUtils.parseBoolean(settings["ARC_LAN_1_Enable"]),
        WLanSsidInfoContainer.SSIDType.GuestPortSSID,
        null,
        myAuthType,
        myEncType,
        myPassphrase,
        myRekey,
        null
    )
    if (myContainer.Wlan_ssid_name != null) {
        return myContainer
    }
    return null
}

/**
 * Builds the AOSS SSID for one band. For example, "5G" reads ARC_WLAN_WST_AOSS_5G_AES_ESSID
 * together with its SecurityType and Passphrase keys, and takes its enabled flag from
 * ARC_WLAN_WST_5G_SSID_2_Enable. It returns null when the built container has no SSID name.
 */
fun parseAossSsid(referenceBand: String, settings: LinkedHashMap<String, String>): WLanSsidInfoContainer? {
    val keyMyAuthType = "ARC_WLAN_WST_AOSS_${referenceBand}_AES_SecurityType"
    val myAuthType = parseAuthType(keyMyAuthType, settings)
    val myEncType = encTypeOf(myAuthType)

    val myContainer = WLanSsidInfoContainer(
        settings["ARC_WLAN_WST_AOSS_${referenceBand}_AES_ESSID"],
        CommonUtils.parseBoolean(settings["ARC_WLAN_WST_${referenceBand}_SSID_2_Enable"]),
        when (myEncType) {
            // The SSID type follows the derived encryption: TKIP gives MoveTKIP, and any other
            // value, including null, gives MoveAES.
            WLanSsidInfoContainer.EncType.TKIP -> {
                WLanSsidInfoContainer.SSIDType.MoveTKIP
            }
            else -> {
                WLanSsidInfoContainer.SSIDType.MoveAES
            }
        },
        null,
        myAuthType,
        myEncType,
        settings["ARC_WLAN_WST_AOSS_${referenceBand}_AES_Passphrase"],
        null,
        null
    )
    if (myContainer.Wlan_ssid_name != null) {
        return myContainer
    }
    return null
}

/**
 * Picks the security-type key from the AOSS/WST flags and the band. AOSS true, WST false and band
 * "24G" give ARC_WLAN_AOSS_24G_AES_SecurityType. Every other combination, including null flags,
 * gives ARC_WLAN_24G_SSID_0_SecurityType.
 */
fun parseSsidAuthType(bIsAossMode: Boolean?, bIsWstEnabled: Boolean?, settings: LinkedHashMap<String, String>, referenceBand: String): WLanSsidInfoContainer.AuthType? {
    val keyPrefix: String
    val keySuffix: String
    // WST null counts as not enabled, because the test is != true. AOSS null counts as off,
    // because the test is == true.
    if (bIsAossMode == true && bIsWstEnabled != true) {
        keyPrefix = "ARC_WLAN_AOSS_"
        keySuffix = "_AES_SecurityType"
    } else {
        keyPrefix = "ARC_WLAN_"
        keySuffix = "_SSID_0_SecurityType"
    }
    val key = StringBuilder(keyPrefix)
        .append(referenceBand)
        .append(keySuffix)
        .toString()
    return parseAuthType(key, settings)
}

/**
 * Shared by every SSID parser. It maps the four raw security types onto AuthType and returns null
 * for an absent or unmatched value, so it never produces a WPA3 type.
 */
fun parseAuthType(key: String, settings: LinkedHashMap<String, String>): WLanSsidInfoContainer.AuthType? {
    val rawObjectA = settings[key].let { strRawA ->
        WlanAuthKey.values().find { it.rawValue == strRawA }
    } ?: return null

    return when (rawObjectA) {
        WlanAuthKey.none -> {
            WLanSsidInfoContainer.AuthType.NoAuth
        }
        WlanAuthKey.wpa -> {
            WLanSsidInfoContainer.AuthType.WPAPersonal
        }
        WlanAuthKey.wpa2 -> {
            WLanSsidInfoContainer.AuthType.WPA2Personal
        }
        WlanAuthKey.wpawpa2 -> {
            WLanSsidInfoContainer.AuthType.WPAWPA2Personal
        }
    }
}

/**
 * Derives the encryption from the auth type. NoAuth gives NoEncryption; WPA and WPA2 each give
 * AES; mixed WPA/WPA2 gives TKIP_AES. Both WPA3 variants and a null input give null.
 */
fun encTypeOf(input: WLanSsidInfoContainer.AuthType?): WLanSsidInfoContainer.EncType? {
    val typeA = input ?: return null
    return when (typeA) {
        WLanSsidInfoContainer.AuthType.NoAuth -> {
            WLanSsidInfoContainer.EncType.NoEncryption
        }
        WLanSsidInfoContainer.AuthType.WPAPersonal -> {
            WLanSsidInfoContainer.EncType.AES
        }
        WLanSsidInfoContainer.AuthType.WPA2Personal -> {
            WLanSsidInfoContainer.EncType.AES
        }
        WLanSsidInfoContainer.AuthType.WPAWPA2Personal -> {
            WLanSsidInfoContainer.EncType.TKIP_AES
        }
        WLanSsidInfoContainer.AuthType.WPA2WPA3Personal,
        WLanSsidInfoContainer.AuthType.WPA3Personal -> {
            null
        }
    }
}

/**
 * Parse `ARC_WLAN_<Band>_SSID_0_WPA_GroupRekey`
 */
fun parseGroupRekey(
    settings: LinkedHashMap<String, String>,
    referenceBand: String,
    myAuthType: WLanSsidInfoContainer.AuthType?
): Int? {
    // Only NoAuth skips the lookup; a null auth type still reads the rekey key. For example,
    // "3600" gives 3600 and "abc" gives null.
    return if (myAuthType != WLanSsidInfoContainer.AuthType.NoAuth) {
        val key3 = "ARC_WLAN_${referenceBand}_SSID_0_WPA_GroupRekey"
        settings[key3]?.let { strRawRekey ->
            strRawRekey.toIntOrNull()
        }
    } else {
        null
    }
}

/**
 * Parse `ARC_WLAN_<Band>_SSID_0_WPA_Passphrase`
 */
fun parsePassphrase(
    bIsAossMode: Boolean?,
    bIsWstEnabled: Boolean?,
    settings: LinkedHashMap<String, String>,
    referenceBand: String,
    myAuthType: WLanSsidInfoContainer.AuthType?
): String? {
    // Uses the same AOSS/WST test as parseSsidName, so the name and the passphrase always come
    // from the same key family. NoAuth returns null without reading either key.
    return if (myAuthType != WLanSsidInfoContainer.AuthType.NoAuth) {
        if (bIsAossMode == true && bIsWstEnabled != true) {
            settings["ARC_WLAN_AOSS_${referenceBand}_AES_Passphrase"]
        } else {
            settings["ARC_WLAN_${referenceBand}_SSID_0_WPA_Passphrase"]
        }
    } else {
        null
    }
}

/**
 * Decide which SSID
 * to place
 */
fun parseSsidName(
    bIsAossMode: Boolean?,
    bIsWstEnabled: Boolean?,
    settings: LinkedHashMap<String, String>,
    referenceBand: String
): String? {
    // AOSS mode true with WST not true reads the AOSS AES ESSID. Anything else reads the band's
    // SSID_0 ESSID.
    return if (bIsAossMode == true && bIsWstEnabled != true) {
        settings["ARC_WLAN_AOSS_${referenceBand}_AES_ESSID"]
    } else {
        settings["ARC_WLAN_${referenceBand}_SSID_0_ESSID"]
    }
}

/**
 * This is the entry point: it builds the key/value map, then the six containers, and bundles them
 * into a GenericSetting. It throws a NullPointerException through !! when ARC_SYS_DeviceName is
 * missing. It throws an Exception when any mandatory common value fails to parse.
 * UnknownHostException can also propagate from address resolution.
 */
@Throws(Exception::class)
fun parseSettings(input: String): GenericSetting {
    // Split up the source file into
    // inner lines. (Supports: Unix, Windows)
    val lineArray: List<String> = input.split(Pattern.compile("\r?\n"))
    // Every helper in this file takes this map type, and all of them only read from it after this
    // loop fills it.
    val dictIterationCache = LinkedHashMap<String, String>()

    for (indirectNumber in lineArray) {

        // Lines without "=", such as blank lines or headers, are ignored.
        if (/* Does not have key? */ !indirectNumber.contains("=")) {
            continue
        }
        // Only the first "=" splits the line, so "KEY=a=b" stores key KEY with value "a=b". A line
        // such as "=x" stores an empty key.
        val key1 = indirectNumber.substringBefore("=")
        val value1 = indirectNumber.substringAfter("=", indirectNumber)

        // Value absent?
        if (value1.isEmpty()) {
            // Empty values are dropped, so "KEY=" behaves exactly like an absent key in every
            // later lookup. A repeated key keeps its last non-empty value.
            continue
        }

        //
        dictIterationCache[key1] = value1
    }

    // Parse sources.
    val productName: String = dictIterationCache["ARC_SYS_DeviceName"]!!

    //
    val deviceName = dictIterationCache["ARC_SYS_DeviceName"]
    val firmwareVersion = dictIterationCache["ARC_SYS_FWVersion"]
    val firmwareSub = dictIterationCache["ARC_SYS_FWSubVersion"]
    val cDeviceSwitch = parseHardwareSwitch(dictIterationCache)
    val cHardWareSwitch = parseHardwareSwitch(dictIterationCache)
    // The run mode follows the switch position, except under Auto, where ARC_WAN_0_BridgeEnable
    // decides: true gives AccessPoint, false gives Router, and absent gives null. A null switch
    // also gives null, which leads to the exception below.
    val cRunMode = when (cHardWareSwitch) {
        CommonContainer.HardwareSwitch.Auto -> {
            // Auto switch: the bridge setting decides the mode.
            CommonUtils.parseBoolean(dictIterationCache["ARC_WAN_0_BridgeEnable"])?.let {
                if (it) {
                    CommonContainer.RunMode.AccessPoint
                } else {
                    CommonContainer.RunMode.Router
                }
            }
        }
        CommonContainer.HardwareSwitch.Router -> {
            CommonContainer.RunMode.Router
        }
        CommonContainer.HardwareSwitch.AccessPoint -> {
            CommonContainer.RunMode.AccessPoint
        }
        CommonContainer.HardwareSwitch.WirelessBridge -> {
            CommonContainer.RunMode.WirelessBridge
        }
        CommonContainer.HardwareSwitch.Unknown -> {
            CommonContainer.RunMode.Unknown
        }
        else -> {
            null
        }
    }
    // The LAN MAC must convert to bytes. An unparsable string gives null and ends the parse
    // through the exception below.
    val stMAlanMacAddress = dictIterationCache["ARC_LAN_0_MACaddr"]?.let {
        val byteArrayRaw = MacAddress.toByteArray(it)
        if (byteArrayRaw != null) {
            MacAddress(byteArrayRaw)
        } else {
            null
        }
    }

    // Once any of the values above are absent.
    if (deviceName == null
        || firmwareVersion == null
        || firmwareSub == null
        || cDeviceSwitch == null
        || cRunMode == null
        || stMAlanMacAddress == null
    ) {
        // The device name, firmware version, firmware sub version, switch, run mode and LAN MAC
        // are all required, and any one missing aborts the whole parse. On success the two
        // firmware fields are joined with an underscore, so versions A and B become "A_B".
        throw Exception("Could not parse mandatory common container value(s).")
    }

    // Form up a parse result.
    val settingsParser = CommonContainer(
        ByteArray(32),
        "1.0"/* Set to 1.0 always. */,
        deviceName,
        "${firmwareVersion}_${firmwareSub}",
        cDeviceSwitch,
        cRunMode,
        stMAlanMacAddress
    )

    //
    val macCloneAddress = dictIterationCache["ARC_SYS_MACCLONE_MAC"]?.let { MacAddress.toByteArray(it) }?.let {
        // The MAC clone address is optional. An absent or unparsable value leaves it null without
        // an error.
        MacAddress(it)
    }

    val phyContainerArray = mutableListOf<WanIPv4PPPoEContainer>()

    // DEAL: WAN PPPoE layer parse.
    for (containerIndex in 0 until 5) {
        // Handles up to five PPPoE sessions, indices 0 to 4. The loop index is stored as the
        // session index, which is what the default index below is matched against.
        val nRawIndex0 = containerIndex

        val strRawHostname = dictIterationCache["ARC_WAN_${containerIndex}_PPP_Hostname"]
        val strRawPppUser = dictIterationCache["ARC_WAN_${containerIndex}_PPP_Username"]
        val strRawPppPassword = dictIterationCache["ARC_WAN_${containerIndex}_PPP_Password"]
        val strRawPppoeServiceName = dictIterationCache["ARC_WAN_${containerIndex}_PPPOE_ServiceName"]

        val strRawPppOnDemand = dictIterationCache["ARC_WAN_${containerIndex}_PPP_OnDemand"]
        // The on-demand value is a numeric code. A non-numeric value, or one that matches no
        // PppoeTypeKey entry, gives null through return@let.
        val nIndirectNumber1 = strRawPppOnDemand?.let { strRawA ->
            strRawA.toIntOrNull()
        }
        val nIndirectObj0: WanIPv4PPPoEContainer.PPPoEType? = nIndirectNumber1?.let { nRawNumberA ->
            // Try to look for a preset entry.
            val objectA = PppoeTypeKey.values().find { obj0 ->
                obj0.rawValue == nRawNumberA
            } ?: return@let null

            //
            when (objectA) {
                PppoeTypeKey.periodlessKeep -> {
                    WanIPv4PPPoEContainer.PPPoEType.Always
                }
                PppoeTypeKey.ondemand -> {
                    WanIPv4PPPoEContainer.PPPoEType.OnDemand
                }
                PppoeTypeKey.keepOff -> {
                    WanIPv4PPPoEContainer.PPPoEType.Manual
                }
            }
        }

        // The disconnect mode is a numeric code mapped the same way; unmatched codes give null.
        val strRawPppOnDemandMode = dictIterationCache["ARC_WAN_${containerIndex}_PPP_OnDemand_Mode"]
        val nIndirectNumber2 = strRawPppOnDemandMode?.let { strRawA ->
            strRawA.toIntOrNull()
        }
        val nIndirectObj1 = nIndirectNumber2?.let { nRawNumberA ->
            // Try to look for a preset entry.
            val objectA = PppoeDisconnectKey.values().find { obj0 ->
                obj0.rawValue == nRawNumberA
            } ?: return@let null

            //
            when (objectA) {
                PppoeDisconnectKey.anyPacket -> {
                    WanIPv4PPPoEContainer.PPPoEDisconnect.NoTXRX
                }
                PppoeDisconnectKey.disconnectTXOnly -> {
                    WanIPv4PPPoEContainer.PPPoEDisconnect.NoTX
                }
                PppoeDisconnectKey.disconnectRXOnly -> {
                    WanIPv4PPPoEContainer.PPPoEDisconnect.NoRX
                }
            }
        }

        val strRawPppIdleTime = dictIterationCache["ARC_WAN_${containerIndex}_PPP_IdleTime"]
        val nIndirectNumber3 = strRawPppIdleTime?.let { strRawA ->
            strRawA.toIntOrNull()
        }
        val strRawPppoeMtu = dictIterationCache["ARC_WAN_${containerIndex}_PPPOE_MTU"]
        val nIndirectNumber4 = strRawPppoeMtu?.let { strRawA ->
            strRawA.toIntOrNull()
        }
        val strRawPppoeMru = dictIterationCache["ARC_WAN_${containerIndex}_PPPOE_MRU"]
        val nIndirectNumber5 = strRawPppoeMru?.let { strRawA ->
            strRawA.toIntOrNull()
        }
        val bOptionKeepAlive = CommonUtils.parseBoolean(dictIterationCache["ARC_WAN_${containerIndex}_PPPOE_KeepAlive"])

        val strRawPppoeAuthentication = dictIterationCache["ARC_WAN_${containerIndex}_PPP_Authentication"]
        val nIndirectText1 = strRawPppoeAuthentication
        // Authentication is matched as text, not parsed as a number like the two modes above.
        val nIndirectObj2 = nIndirectText1?.let { nRawText ->
            // Try to look for a preset entry.
            val objectA = PppAuthKey.values().find { obj0 ->
                obj0.rawValue == nRawText
            } ?: return@let null

            //
            when (objectA) {
                PppAuthKey.automatic -> {
                    WanIPv4PPPoEContainer.AuthType.Auto
                }
                PppAuthKey.chap -> {
                    WanIPv4PPPoEContainer.AuthType.CHAP
                }
                PppAuthKey.pap -> {
                    WanIPv4PPPoEContainer.AuthType.PAP
                }
            }
        }

        // The per-session NBT drop and WAN ping block keys end in the session index; index 2, for
        // example, reads ARC_FIREWALL_NBTDrop_PPPoE2.
        val bOptionNbtDrop = CommonUtils.parseBoolean(dictIterationCache["ARC_FIREWALL_NBTDrop_PPPoE$containerIndex"])
        val bOptionBlockPing = CommonUtils.parseBoolean(dictIterationCache["ARC_FIREWALL_BlockWANPing_PPPoE$containerIndex"])

        // Build up one PPPoE container.
        val conSettingsParserA = WanIPv4PPPoEContainer(
            nRawIndex0,
            strRawHostname,
            strRawPppUser,
            strRawPppPassword,
            strRawPppoeServiceName,
            nIndirectObj0,
            nIndirectObj1,
            nIndirectNumber3,
            nIndirectNumber4,
            nIndirectNumber5,
            bOptionKeepAlive,
            nIndirectObj2,
            bOptionNbtDrop,
            bOptionBlockPing
        )

        // A session is kept only when the built container reports a name. Slots without one are
        // left out, so the kept indices can have gaps.
        if (conSettingsParserA.Wan_ipv4_pppoe_name != null) {
            // Join in.
            phyContainerArray.add(conSettingsParserA)
        }
    }
    //
    val phyContainerArrayAutoclosing: Array<WanIPv4PPPoEContainer>? =
        if (phyContainerArray.isEmpty()) null else phyContainerArray.toTypedArray()

    //
    val strRawDefaultIdx = dictIterationCache["ARC_WAN_PPPOE_DefaultIdx"]
    val defaultIdx = strRawDefaultIdx?.let { strRawA ->
        strRawA.toIntOrNull()
    }

    // The default index is only kept if one of the parsed PPPoE entries has it.
    var nVerifyIndex = false
    // For example, if sessions 0 and 2 are kept, DefaultIdx 2 is kept. DefaultIdx 1 becomes null,
    // because no kept session has index 1. With no sessions at all, the default index is always
    // null.
    if (defaultIdx != null && phyContainerArrayAutoclosing != null) {
        for (containerA in phyContainerArrayAutoclosing) {
            if (containerA.Wan_ipv4_pppoe_index == defaultIdx) {
                nVerifyIndex = true
                break
            }
        }
    }
    val phyDefaultIndex = if (!nVerifyIndex) {
        null
    } else {
        defaultIdx
    }

    val objectA4 = dictIterationCache["ARC_WAN_0_IP6_Proto"].let { nRawText ->
        IPv6MethodKey.values().find { it.rawValue == nRawText }
    }
    // The six IPv6 method entries map one to one onto WanIPv6Method; an absent or unknown value
    // gives null.
    val cWanIp6Method: InternetContainer.WanIPv6Method? = if (objectA4 == null) {
        null
    } else {
        when (objectA4) {
            IPv6MethodKey.disabled -> InternetContainer.WanIPv6Method.Disable
            IPv6MethodKey.automaticByIPv4 -> InternetContainer.WanIPv6Method.InternetAtStart
            IPv6MethodKey.hikariNextServicePPPoE -> InternetContainer.WanIPv6Method.NttFletsHikariNext
            IPv6MethodKey.automatic -> InternetContainer.WanIPv6Method.IPv6Native
            IPv6MethodKey.staticManual -> InternetContainer.WanIPv6Method.NDProxy
            IPv6MethodKey.rastOnly -> InternetContainer.WanIPv6Method.IPv6Bridge
        }
    }

    //
    val cDnsPassThrough = cWanIp6Method?.let {
        // Pass-through is reported only when an IPv6 method was found. In that case a missing or
        // unparsable flag counts as false; otherwise the value is null.
        CommonUtils.parseBoolean(dictIterationCache["ARC_WAN_0_IP6_Autodetect_Passthrough"]) ?: false
    }

    //
    val modeRun = dictIterationCache["ARC_SYS_SwitchMode"].let { rawValue ->
        SwitchModeKey.values().find { it.rawValue == rawValue }
    }
    // The bridge flag is read only when the switch is set to auto.
    val routeMode = if (modeRun != null && modeRun == SwitchModeKey.auto) {
        CommonUtils.parseBoolean(dictIterationCache["ARC_WAN_0_BridgeEnable"])
    } else {
        null
    }
    // Order of checks: first, the auto switch with bridging disabled; second, the auto-detect flag
    // being true. Both give InternetAtStart. Only when neither applies is the ARC_WAN_0_IP4_Proto
    // value mapped, and an absent or unknown value there gives null.
    val cWan4ipProto: InternetContainer.WanIPv4Method? = if (modeRun != null && modeRun == SwitchModeKey.auto && routeMode != null && !routeMode) {
        InternetContainer.WanIPv4Method.InternetAtStart
    } else if (CommonUtils.parseBoolean(dictIterationCache["ARC_WAN_AUTODETECT_Enable"]) == true) {
        // Auto-detection.
        InternetContainer.WanIPv4Method.InternetAtStart
    } else {
        val objectA5 = dictIterationCache["ARC_WAN_0_IP4_Proto"].let { nRawText ->
            IPv4MethodKey.values().find { it.rawValue == nRawText }
        }
        when (objectA5) {
            IPv4MethodKey.ipv4Only -> InternetContainer.WanIPv4Method.DHCP
            //
            IPv4MethodKey.ipv4PPPoE -> CommonUtils.parseBoolean(dictIterationCache["ARC_IPUNNUMBERED_Enable"])?.let {
                // PPPoE becomes IPUnnumbered only when ARC_IPUNNUMBERED_Enable is true. False,
                // absent or unparsable all stay PPPoE.
                if (it) InternetContainer.WanIPv4Method.IPUnnumbered else InternetContainer.WanIPv4Method.PPPoE
            } ?: InternetContainer.WanIPv4Method.PPPoE
            // The xixiOld and xixiNew entries map to the same method.
            IPv4MethodKey.xixiOld -> InternetContainer.WanIPv4Method.Transix
            IPv4MethodKey.xixiNew -> InternetContainer.WanIPv4Method.Transix
            IPv4MethodKey.ocnToolCli -> InternetContainer.WanIPv4Method.XPass
            IPv4MethodKey.ipv4Ds -> InternetContainer.WanIPv4Method.DSLite
            IPv4MethodKey.ipvfourV6plus -> InternetContainer.WanIPv4Method.V6Plus
            IPv4MethodKey.ipv6Option -> InternetContainer.WanIPv4Method.IPv6Option
            IPv4MethodKey.ipv4Ocn -> InternetContainer.WanIPv4Method.OCNVirtualConnect
            IPv4MethodKey.staticManual -> InternetContainer.WanIPv4Method.Manual
            null -> null
        }
    }
    //
    val cIpv4OverIpv6Setup = dictIterationCache["ARC_WAN_0_IP4_OVER_IP6_Gateway"]
    // These WAN addresses, the DNS servers and the MTU are read whichever IPv4 method was chosen.
    val cWan4ipAddr = CommonUtils.resolveAddress(dictIterationCache["ARC_WAN_0_IP4_Addr"])
    //
    val cAddress2 = CommonUtils.resolveAddress(dictIterationCache["ARC_WAN_0_IP4_Netmask"])
    //
    val cWan4ipGate = CommonUtils.resolveAddress(dictIterationCache["ARC_WAN_0_IP4_Gateway"])
    //
    val wanIp4DnsAddr = CommonUtils.resolveAddress(dictIterationCache["ARC_WAN_0_IP4_DNS_Static1"])
    //
    val wanIp4DnsAddr2 = CommonUtils.resolveAddress(dictIterationCache["ARC_WAN_0_IP4_DNS_Static2"])
    //
    val cWan4ipMtu = dictIterationCache["ARC_WAN_0_MTU"]?.let { strRawA ->
        strRawA.toIntOrNull()
    }
    //
    val aContainerArrayCount = phyContainerArrayAutoclosing?.size

    // Build up an Internet container object
    // to dump up the parse result from the parser.
    val settingsParserNAWan = InternetContainer(
        cWan4ipProto,
        cIpv4OverIpv6Setup,
        cWan4ipAddr,
        cAddress2,
        null,
        cWan4ipGate,
        wanIp4DnsAddr,
        wanIp4DnsAddr2,
        macCloneAddress,
        cWan4ipMtu,
        aContainerArrayCount,
        phyContainerArrayAutoclosing,
        phyDefaultIndex,
        cWanIp6Method,
        cDnsPassThrough,
        null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null
    )

    val dhcpLeaseInfoArray = mutableListOf<LanDhcpLeaseInfoContainer>()
    // Reads static DHCP leases at indices 0 to 252. The loop stops at the first index that lacks a
    // valid MAC or IP, so entries after a gap are never read.
    for (containerIndex in 0 until 253) {
        // Because the loop stops rather than skips, kept lease indices always run 0, 1, 2 and so
        // on without gaps.
        val nRawIndex0 = containerIndex

        //
        val strRawMacAddr = dictIterationCache["ARC_LAN_0_DHCP4S_STATIC_MAC_$containerIndex"]
        val stRawByteArray = strRawMacAddr?.let { strIndirectContent ->
            MacAddress.toByteArray(strIndirectContent)
        }
        // Parse to `MacAddress`.
        val nIndirectObj3: MacAddress? = stRawByteArray?.let { MacAddress(it) }

        // Parse to `IPv4`.
        val lanDhcpLeaseIpAddr = CommonUtils.resolveAddress(
            dictIterationCache["ARC_LAN_0_DHCP4S_STATIC_IP_$containerIndex"]
        )

        //
        val conSettingsParserA = LanDhcpLeaseInfoContainer(
            nRawIndex0,
            nIndirectObj3,
            lanDhcpLeaseIpAddr
        )

        // An unparsable MAC counts as missing here, just like an absent key.
        if (conSettingsParserA.Lan_dhcp_lease_info_macaddr == null || conSettingsParserA.Lan_dhcp_lease_info_ipaddr == null) {
            // Stop parsing on encount of the first
            // entry whose ip address or ethernet address
            // is absent.
            break
        }

        //
        dhcpLeaseInfoArray.add(conSettingsParserA)
    }

    //
    val nIndirectArray0 = dhcpLeaseInfoArray.takeIf { it.isNotEmpty() }?.toTypedArray()

    // Static routes: parsing stops at the first disabled entry.
    val routeInfoArray = mutableListOf<LanRouteInfoContainer>()
    // Reads up to 32 static routes. The first index whose Enable flag is not true ends the loop,
    // so a disabled or missing entry also hides every later one.
    for (containerIndex in 0 until 32) {
        // Route indices can have gaps, because empty enabled entries are skipped below instead of
        // ending the loop.
        val nRawIndex0 = containerIndex

        //
        val bEnumRaw = dictIterationCache["ARC_ROUTE_STATIC_IP4_${containerIndex}_Enable"]
        val bEnumA = CommonUtils.parseBoolean(bEnumRaw)

        //
        if (bEnumA != true) {
            break
        }

        //
        val strRawEntryDstIp = dictIterationCache["ARC_ROUTE_STATIC_IP4_${containerIndex}_DstIP"]
        val stLanRouteInfoIpAddr = CommonUtils.resolveAddress(strRawEntryDstIp)

        // Prefix length -> dotted netmask.
        val strRawEntryDstSubnetExp = dictIterationCache["ARC_ROUTE_STATIC_IP4_${containerIndex}_DstNetmaskLen"]
        val nIndirectNumberA = strRawEntryDstSubnetExp?.let { strIndirectNumberB ->
            if (strIndirectNumberB.isNotEmpty()) {
                strIndirectNumberB.toIntOrNull()
            } else {
                null
            }
        }?.let { exp ->
            val rawValue = 4294967295L shl (32 - exp)
            InetAddress.getByAddress(
                byteArrayOf(
                    (rawValue shr 24 and 0xFFL).toByte(),
                    (rawValue shr 16 and 0xFFL).toByte(),
                    (rawValue shr 8 and 0xFFL).toByte(),
                    (rawValue and 0xFFL).toByte()
                )
            )
        }

        //
        val strRawEntryRouterIp = dictIterationCache["ARC_ROUTE_STATIC_IP4_${containerIndex}_NextHop"]
        val stRouteInfoDstIp = CommonUtils.resolveAddress(strRawEntryRouterIp)

        //
        val strRawEntryDstMetric = dictIterationCache["ARC_ROUTE_STATIC_IP4_${containerIndex}_Metric"]
        val nIndirectNumberB = strRawEntryDstMetric?.let { strRawEntry ->
            strRawEntry.toIntOrNull()
        }

        //
        val conSettingsParserA = LanRouteInfoContainer(
            nRawIndex0,
            stLanRouteInfoIpAddr,
            nIndirectNumberA,
            stRouteInfoDstIp,
            nIndirectNumberB
        )
        // Empty skeleton? -> Discard.
        if (conSettingsParserA.Lan_route_info_ipaddr == null && conSettingsParserA.Lan_route_info_subnet_mask == null) {
            // An enabled entry with neither a destination address nor a mask is skipped, but
            // unlike a disabled entry it does not stop the loop.
            continue
        }

        //
        routeInfoArray.add(conSettingsParserA)
    }

    //
    val nIndirectArray1 =
        routeInfoArray.takeIf { it.isNotEmpty() }?.toTypedArray()

    // Lease time is stored in seconds.
    val nLanDhcpLeaseTimeMinute = dictIterationCache["ARC_LAN_0_DHCP4S_LeaseTime"]?.let { strRawA ->
        strRawA.toIntOrNull()
    }?.let { nRawNumberA ->
        nRawNumberA / 60
    }

    //
    val stLanIpAddr = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_IP4_Addr"])

    //
    val stLanSubnetAddr = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_IP4_Netmask"])

    //
    val conSwitch = CommonUtils.parseBoolean(dictIterationCache["ARC_LAN_0_DHCP4S_Enable"])

    //
    val stLanDhcpPoolStart = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_DHCP4S_PoolStart"])
    // The pool start is resolved a second time; this copy is used only for the size calculation
    // below.
    val stLanDhcpAddrRangeStart = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_DHCP4S_PoolStart"])
    val stLanDhcpAddrRangeEnd = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_DHCP4S_PoolEnd"])

    // Pool size: end - start + 1, kept only when positive.
    val nIndirectObj4 = if (stLanDhcpAddrRangeStart != null && stLanDhcpAddrRangeEnd != null) {
        // The address bytes are read as signed big integers. For two addresses that share their
        // leading bytes the difference is exact: start x.x.x.2 and end x.x.x.64 give 62, so the
        // size is 63. An end at or below the start minus one gives zero or less and becomes null.
        val diffValue = BigInteger(stLanDhcpAddrRangeEnd.address).subtract(BigInteger(stLanDhcpAddrRangeStart.address))
        (diffValue.toInt() + 1).takeIf { it > 0 }
    } else {
        null
    }

    //
    val lanDhcpPoolExcludedAddr = dictIterationCache["ARC_LAN_0_DHCP4S_PoolExcludedIP"]

    //
    val rawParsedEnum0 = dictIterationCache["ARC_LAN_0_DHCP4S_GatewayMode"]?.let { strRawNumber0 ->
        strRawNumber0.toIntOrNull()
    }
    // The gateway mode is a numeric code. Absent, non-numeric and unmatched codes all give null.
    val nIndirectObj5 = if (rawParsedEnum0 == null) {
        null
    } else {
        val valueForLookup = rawParsedEnum0

        // Find the matching entry if it exists.
        val cachedEnum = DhcpGatewayKey.values().find {
            it.rawValue == valueForLookup
        }

        val parserOut: LanContainer.NotifyDefaultGateway? = when (cachedEnum) {
            DhcpGatewayKey.forwardedAsZaldeNo -> {
                LanContainer.NotifyDefaultGateway.ZaldeNoLan
            }
            DhcpGatewayKey.specificAddress -> {
                LanContainer.NotifyDefaultGateway.SpecifiedIPAddress
            }
            DhcpGatewayKey.notForwarded -> {
                LanContainer.NotifyDefaultGateway.None
            }
            else -> {
                null
            }
        }
        parserOut
    }
    //
    val nIndirectObj6 = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_DHCP4S_Gateway"])

    //
    val rawParsedEnum1 = dictIterationCache["ARC_LAN_0_DHCP4S_DNS_Mode"]?.let { strRawNumber0 ->
        strRawNumber0.toIntOrNull()
    }
    // The DNS mode is decoded exactly like the gateway mode, using its own key table.
    val nIndirectObj7 = if (rawParsedEnum1 == null) {
        null
    } else {
        val valueForLookup = rawParsedEnum1

        // Find the matching entry if it exists.
        val cachedEnum = DhcpDnsModeKey.values().find {
            it.rawValue == valueForLookup
        }

        val parserOut: LanContainer.NotifyDNSType? = when (cachedEnum) {
            DhcpDnsModeKey.forwardedAsZaldeNo -> {
                LanContainer.NotifyDNSType.ZaldeNoLan
            }
            DhcpDnsModeKey.specificAddress -> {
                LanContainer.NotifyDNSType.SpecifiedIPAddress
            }
            DhcpDnsModeKey.notForwarded -> {
                LanContainer.NotifyDNSType.None
            }
            else -> {
                null
            }
        }
        parserOut
    }
    //
    val nIndirectObj8 = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_DHCP4S_DNS_Static1"])
    //
    val nIndirectObj9 = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_DHCP4S_DNS_Static2"])

    //
    val rawParsedEnum2 = dictIterationCache["ARC_LAN_0_DHCP4S_WINS_Mode"]?.let { strRawNumber0 ->
        strRawNumber0.toIntOrNull()
    }
    // The WINS mode follows the same pattern, with its own key table.
    val nIndirectObj10 = if (rawParsedEnum2 == null) {
        null
    } else {
        val valueForLookup = rawParsedEnum2

        // Find the matching entry if it exists.
        val cachedEnum = DhcpWinsModeKey.values().find {
            it.rawValue == valueForLookup
        }

        val parserOut: LanContainer.NotifyWINSType? = when (cachedEnum) {
            DhcpWinsModeKey.forwardedAsZaldeNo -> {
                LanContainer.NotifyWINSType.ZaldeNoLan
            }
            DhcpWinsModeKey.specificAddress -> {
                LanContainer.NotifyWINSType.SpecifiedIPAddress
            }
            DhcpWinsModeKey.notForwarded -> {
                LanContainer.NotifyWINSType.None
            }
            else -> {
                null
            }
        }
        parserOut
    }
    //
    val nIndirectObj11 = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_DHCP4S_WINS"])

    //
    val rawParsedEnum3 = dictIterationCache["ARC_LAN_0_DHCP4S_DomainName_Mode"]?.let { strRawNumber0 ->
        strRawNumber0.toIntOrNull()
    }
    // The domain mode follows the same pattern, except that specificAddress maps to a specified
    // domain name rather than an address.
    val nIndirectObj12 = if (rawParsedEnum3 == null) {
        null
    } else {
        val valueForLookup = rawParsedEnum3

        // Find the matching entry if it exists.
        val cachedEnum = DhcpDomainModeKey.values().find {
            it.rawValue == valueForLookup
        }

        val parserOut: LanContainer.NotifyDomainType? = when (cachedEnum) {
            DhcpDomainModeKey.forwardedAsZaldeNo -> {
                LanContainer.NotifyDomainType.ZaldeNoLan
            }
            DhcpDomainModeKey.specificAddress -> {
                LanContainer.NotifyDomainType.SpecifiedDomainName
            }
            DhcpDomainModeKey.notForwarded -> {
                LanContainer.NotifyDomainType.None
            }
            else -> {
                null
            }
        }
        parserOut
    }
    //
    val nIndirectObj13 = dictIterationCache["ARC_LAN_0_DomainName"]

    //
    val bridgeModeRaw = dictIterationCache["ARC_LAN_0_IP4_BridgeProto"]
    // Unlike the modes above, the bridge method is matched against the raw string with no numeric
    // parsing. An absent key falls through to null.
    val nIndirectObj14 = run {
        // Find the matching entry if it exists.
        val cachedEnum = BridgeIpv4MethodKey.values().find {
            it.rawValue == bridgeModeRaw
        }

        val parserOut: LanContainer.BridgeIPv4Method? = when (cachedEnum) {
            BridgeIpv4MethodKey.staticManual -> {
                LanContainer.BridgeIPv4Method.Manual
            }
            BridgeIpv4MethodKey.automatic -> {
                LanContainer.BridgeIPv4Method.DHCP
            }
            else -> {
                null
            }
        }
        parserOut
    }
    //
    val nIndirectObj15 = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_IP4_BridgeAddr"])
    //
    val nIndirectObj16 = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_IP4_BridgeNetmask"])
    //
    val nIndirectObj17 = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_IP4_BridgeGateway"])
    //
    val nIndirectObj18 = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_IP4_BridgeDNSStatic1"])
    //
    val nIndirectObj19 = CommonUtils.resolveAddress(dictIterationCache["ARC_LAN_0_IP4_BridgeDNSStatic2"])

    //
    val vNumberDhcpLeaseAddr = nIndirectArray0?.size
    // Both counts are null, not 0, when their arrays are null.
    val vNumberRouteInfo = nIndirectArray1?.size

    //
    val settingsParserB = LanContainer(
        stLanIpAddr,
        stLanSubnetAddr,
        conSwitch,
        stLanDhcpPoolStart,
        nIndirectObj4,
        lanDhcpPoolExcludedAddr,
        nLanDhcpLeaseTimeMinute,
        nIndirectObj5,
        nIndirectObj6,
        nIndirectObj7,
        nIndirectObj8,
        nIndirectObj9,
        nIndirectObj10,
        nIndirectObj11,
        nIndirectObj12,
        nIndirectObj13,
        nIndirectObj14,
        nIndirectObj15,
        nIndirectObj16,
        nIndirectObj17,
        nIndirectObj18,
        nIndirectObj19,
        vNumberDhcpLeaseAddr,
        nIndirectArray0,
        vNumberRouteInfo,
        nIndirectArray1
    )

    //
    val settingsParserC = parseWlanContainer(productName, dictIterationCache)

    // DEAL: IPv4 IP filter rules.
    val ipv4FilterRegistry = mutableListOf<IPFilterIPv4InfoContainer>()
    // Every IPv4 rule from 0 to count - 1 is created, even when its keys are missing; each missing
    // field is then null. A count of 0 gives an empty list and so null. A negative or non-numeric
    // count gives null.
    val ipv4FilterCount = dictIterationCache["ARC_FIREWALL_IPFILTER_Num"]?.toIntOrNull()
    val ipv4FilterArray = if (ipv4FilterCount != null && ipv4FilterCount >= 0) {
        for (ruleIndex in 0 until ipv4FilterCount) {
            ipv4FilterRegistry.add(
                IPFilterIPv4InfoContainer(
                    ruleIndex,
                    parseIpFilterOperation(dictIterationCache, ruleIndex, false),
                    parseIpFilterDirection(dictIterationCache, ruleIndex, false),
                    dictIterationCache["ARC_FIREWALL_IPFILTER_RULE_${ruleIndex}_SourceIP"],
                    dictIterationCache["ARC_FIREWALL_IPFILTER_RULE_${ruleIndex}_DestIP"],
                    parseTargetProtocol(dictIterationCache, ruleIndex, false),
                    parseProtocolNumber(dictIterationCache, ruleIndex, false),
                    parseDestPortRange(dictIterationCache, ruleIndex, false)
                )
            )
        }
        ipv4FilterRegistry.takeIf { it.isNotEmpty() }?.toTypedArray()
    } else {
        null
    }

    // DEAL: IPv6 IP filter rules.
    val ipv6FilterRegistry = mutableListOf<IPFilterIPv6InfoContainer>()
    val ipv6FilterCount = dictIterationCache["ARC_FIREWALL_IP6_IPFILTER_Num"]?.toIntOrNull()
    // Works the same as the IPv4 rules, with the IP6 key prefix and isIPv6 true passed to each
    // helper.
    val ipv6FilterArray = if (ipv6FilterCount != null && ipv6FilterCount >= 0) {
        for (ruleIndex in 0 until ipv6FilterCount) {
            ipv6FilterRegistry.add(
                IPFilterIPv6InfoContainer(
                    ruleIndex,
                    parseIpFilterOperation(dictIterationCache, ruleIndex, true),
                    parseIpFilterDirection(dictIterationCache, ruleIndex, true),
                    dictIterationCache["ARC_FIREWALL_IP6_IPFILTER_RULE_${ruleIndex}_SourceIP"],
                    dictIterationCache["ARC_FIREWALL_IP6_IPFILTER_RULE_${ruleIndex}_DestIP"],
                    parseTargetProtocol(dictIterationCache, ruleIndex, true),
                    parseProtocolNumber(dictIterationCache, ruleIndex, true),
                    parseDestPortRange(dictIterationCache, ruleIndex, true)
                )
            )
        }
        ipv6FilterRegistry.takeIf { it.isNotEmpty() }?.toTypedArray()
    } else {
        null
    }

    // DEAL: Kids timer.
    val kidsTimerContainer: KidsTimerInfoContainer? = if (CommonUtils.parseBoolean(dictIterationCache["ARC_Kids_Timer_Enable"]) == null) {
        null
    } else {
        val presetRegistry = mutableListOf<KidsTimerPresetInfoContainer>()
        // The schedule count sets how many preset slots are examined, from 0 to count - 1.
        val scheduleCount = dictIterationCache["ARC_Kids_Timer_Sche_Count"]?.toIntOrNull()
        val deviceCount = if (scheduleCount != null) {
            dictIterationCache["ARC_DevControl_ListCnt"]?.toIntOrNull()
        } else {
            null
        }
        // Presets need both counts. Without a device count no preset is read, not even indices 0
        // to 2.
        val presetArray: Array<KidsTimerPresetInfoContainer>? = if (scheduleCount != null && deviceCount != null) {
            for (scheduleIndex in 0 until scheduleCount) {
                // Presets beyond the first three only count when a device refers to them.
                if (scheduleIndex > 2) {
                    // For example, preset 5 is kept only if some device's Sche_Num reads 5.
                    var isReferenced = false
                    for (deviceIndex in 0 until deviceCount) {
                        val rawScheduleNumber = dictIterationCache["ARC_Kids_Timer_Dev_${deviceIndex}_Sche_Num"]
                        if (rawScheduleNumber != null && rawScheduleNumber.toIntOrNull() == scheduleIndex) {
                            isReferenced = true
                            break
                        }
                    }
                    if (!isReferenced) {
                        continue
                    }
                }
                val scheduleOwner = dictIterationCache["ARC_Kids_Timer_Sche_${scheduleIndex}_Owner"]
                    ?.let { MacAddress.toByteArray(it) }
                    ?.let { MacAddress(it) }

                // Seven days of three bytes each.
                val scheduleBytes = ByteArray(21)
                val rawSchedule = dictIterationCache["ARC_Kids_Timer_Sche_$scheduleIndex"]
                val schedule: KidsTimerSchedule? = run parse@{
                    if (rawSchedule == null) return@parse null
                    val dayParts = rawSchedule.split(",")
                    // The schedule must have exactly seven comma-separated days. Otherwise the
                    // preset is still kept, but with a null schedule.
                    if (dayParts.size != 7) return@parse null
                    for (dayIndex in 0 until dayParts.size) {
                        var dayHex = dayParts[dayIndex]
                        // Each day is either six hex digits or a single "0", which stands for all
                        // zeros. Any other form makes the whole schedule null.
                        if (dayHex.length != 6) {
                            if (dayHex.length != 1 || dayHex != "0") return@parse null
                            dayHex = "000000"
                        }
                        val dayBytes = CommonUtils.hexToBytes(dayHex) ?: return@parse null
                        // Day d's three bytes are copied to offset d * 3; the seventh day, index
                        // 6, fills bytes 18 to 20.
                        System.arraycopy(dayBytes, 0, scheduleBytes, dayIndex * 3, 3)
                    }
                    KidsTimerSchedule(scheduleBytes)
                }
                presetRegistry.add(KidsTimerPresetInfoContainer(scheduleIndex, scheduleOwner, schedule))
            }
            presetRegistry.takeIf { it.isNotEmpty() }?.toTypedArray()
        } else {
            null
        }

        val deviceRegistry = mutableListOf<KidsTimerDeviceInfoContainer>()
        // Devices are read independently of presets. A device is kept only when its schedule
        // number parses as zero or more, and its name and MAC may be null.
        val deviceListCount = dictIterationCache["ARC_DevControl_ListCnt"]?.toIntOrNull()
        if (deviceListCount != null) {
            for (deviceIndex in 0 until deviceListCount) {
                val scheduleNumber = dictIterationCache["ARC_Kids_Timer_Dev_${deviceIndex}_Sche_Num"]?.toIntOrNull()
                if (scheduleNumber != null && scheduleNumber >= 0) {
                    val deviceName = dictIterationCache["ARC_DevControl_List_${deviceIndex}_NbtName"]
                    val deviceMac = dictIterationCache["ARC_DevControl_List_${deviceIndex}_MacAddr"]
                        ?.let { MacAddress.toByteArray(it) }
                        ?.let { MacAddress(it) }
                    deviceRegistry.add(KidsTimerDeviceInfoContainer(deviceName, deviceMac, scheduleNumber))
                }
            }
        }
        val deviceArray = deviceRegistry.takeIf { it.isNotEmpty() }?.toTypedArray()

        // Each count comes from its array, so a count is null whenever its array is null.
        KidsTimerInfoContainer(presetArray?.size, presetArray, deviceArray?.size, deviceArray)
    }

    //
    val securityContainer = SecurityContainer(
        CommonUtils.parseBoolean(dictIterationCache["ARC_FIREWALL_NBTDrop"]),
        CommonUtils.parseBoolean(dictIterationCache["ARC_FIREWALL_IdentRejct"]),
        CommonUtils.parseBoolean(dictIterationCache["ARC_FIREWALL_BlockWANPing"]),
        CommonUtils.parseBoolean(dictIterationCache["ARC_FIREWALL_IP6_NBTDrop"]),
        CommonUtils.parseBoolean(dictIterationCache["ARC_FIREWALL_IP6_IdentRejct"]),
        CommonUtils.parseBoolean(dictIterationCache["ARC_FIREWALL_IP6_BlockWANPing"]),
        CommonUtils.parseBoolean(dictIterationCache["ARC_FIREWALL_IP6_TCPSYNDrop"]),
        ipv4FilterArray?.size,
        ipv4FilterArray,
        ipv6FilterArray?.size,
        ipv6FilterArray,
        CommonUtils.parseBoolean(dictIterationCache["ARC_SYS_PPPOEPassthru"]),
        CommonUtils.parseBoolean(dictIterationCache["ARC_SYS_PPTPPassthru"]),
        CommonUtils.parseBoolean(dictIterationCache["ARC_UPNP_Enable"]),
        null,
        null,
        CommonUtils.parseBoolean(dictIterationCache["ARC_Kids_Timer_Enable"]),
        kidsTimerContainer,
        null
    )

    // DEAL: Firmware auto update.
    val rawAutoUpgradeNotify = dictIterationCache["ARC_SYS_AUTOUPGRADE_NotifyEnable"]?.toIntOrNull()
    // The null check inside the predicate makes an absent or non-numeric value find no entry, and
    // that maps to null below.
    val autoUpgradeKey = AutoUpgradeNotifyKey.values().find {
        rawAutoUpgradeNotify != null && it.rawValue == rawAutoUpgradeNotify
    }
    val autoUpdateMethod: ManagementContainer.AutoUpdateMethod? = when (autoUpgradeKey) {
        AutoUpgradeNotifyKey.applyImportant -> ManagementContainer.AutoUpdateMethod.ApplyImportant
        AutoUpgradeNotifyKey.applyLatest -> ManagementContainer.AutoUpdateMethod.ApplyLatest
        AutoUpgradeNotifyKey.notifyOnly -> ManagementContainer.AutoUpdateMethod.NotifyOnly
        AutoUpgradeNotifyKey.disabled -> ManagementContainer.AutoUpdateMethod.None
        null -> null
    }
    // Values 0 to 23 select the one-hour window starting at that hour; 3 gives Hour3to4. Anything
    // else, including a non-number, gives null.
    val autoUpdateSchedule = dictIterationCache["ARC_SYS_AUTOUPGRADE_NotifyPeriod"]?.let {
        when (it.toIntOrNull()) {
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
    }
    val managementContainer = ManagementContainer(autoUpdateMethod, autoUpdateSchedule)

    // Build up a `GenericSetting` object
    // to dump up the parse result from the parser.
    val settingsResult = GenericSetting(
        settingsParser,
        settingsParserNAWan,
        settingsParserB,
        settingsParserC,
        securityContainer,
        managementContainer
    )

    // Return the parse result.
    return settingsResult
}

/**
 * Turns raw MAC strings into a filter. Exact duplicate strings are removed first, and unparsable
 * strings are skipped. Three strings where two are identical and one fails to parse give a count
 * of 1 and a one-entry list. Deduplication is on text, so two spellings of the same address both
 * survive.
 */
fun parseMacFilter(macAddressStringArray: ArrayList<String>): WlanMacFilter {
    val filteredArray = mutableListOf<MacAddress>()
    // This counter always equals the size of filteredArray, since both change together.
    var successfulMacCount = 0
    for (macAddressString in macAddressStringArray.distinct()) {

        // Does it really have a MAC address?
        val nMACByteArray = MacAddress.toByteArray(macAddressString)
            ?: /* No MAC address found on this object */ continue

        //
        val nRawDumpA = (MacAddress(nMACByteArray))

        //
        successfulMacCount++
        filteredArray.add(nRawDumpA)
    }

    //
    val filterMacBase = if (successfulMacCount > 0) {
        // The count and the list are both null when nothing parsed, so the wireless container
        // never gets a count of 0.
        successfulMacCount
    } else { null }

    //
    val filterMac = if (successfulMacCount > 0) { // Has at least one client whose MAC address stored (optional)?
        MacAddressList(
            filteredArray.toList()
        )
    } else {
        null
    }

    //
    return WlanMacFilter(
        filterMacBase,
        filterMac
    )
}
