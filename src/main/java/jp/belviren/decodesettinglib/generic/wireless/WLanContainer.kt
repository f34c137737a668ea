/*
 * Holds the wireless settings as mutable nullable fields, with per-radio details in
 * wlan_phy_container and guest users in guestPortUserList. Several fields are typed Any?, so the
 * compiler checks nothing about what they hold. Data-class equals compares the two Array fields by
 * reference, so copies whose arrays hold equal elements are unequal.
 */
package jp.belviren.decodesettinglib.generic.wireless

import java.net.InetAddress
import jp.belviren.decodesettinglib.generic.types.AutoOrManual
import jp.belviren.decodesettinglib.generic.types.MacAddressList

/**
 * Wireless settings: the radios (wlan_phy_container), WPS/AOSS, the MAC filter and the guest
 * port. Fields the parsers never fill hold null.
 */
data class WLanContainer(
    var phy_num: Int?,
    var wlan_phy_container: Array<WLanPhyInfoContainer>?,
    var circuit_pass_through: BandSteerMode?,
    var cex_close_default_gw: Any?,
    var guest_port_router_addr: Any?,
    var guest_port_wireless_addr: Any?,
    var guest_port_ipaddr_start: Any?,
    var guest_port_ipaddr_end: Any?,
    var guest_port_admin_password: Any?,
    var wps_enable: Boolean?,
    var AossButtonEnbale: Boolean?,
    var macFilterEnabled: Int?,
    var macFilterList: MacAddressList?,
    var guestPortEnabled: Boolean?,
    var guestPortAuthEnabled: Boolean?,
    var guestPortAvailableTime: GuestPortAvailableTime?,
    var guestPortLeaseAddrSetting: AutoOrManual?,
    var guestPortIpAddress: InetAddress?,
    var guestPortIpSubnet: InetAddress?,
    var guestPortUseDhcpClient: Boolean?,
    var guestPortUserAvailable: Int?,
    var guestPortUserList: Array<WLanGuestPortUserContainer>?,
    var reserved: Any?,
) {
    enum class BandSteerMode { EnableLite, DisableLite }

    /**
     * Infinite has ordinal 0 and LimitNHours has ordinal N, from 1 to 24; for example, Limit1Hour
     * has ordinal 1.
     */
    enum class GuestPortAvailableTime {
        Infinite, Limit1Hour, Limit2Hours, Limit3Hours, Limit4Hours, Limit5Hours, Limit6Hours,
        Limit7Hours, Limit8Hours, Limit9Hours, Limit10Hours, Limit11Hours, Limit12Hours,
        Limit13Hours, Limit14Hours, Limit15Hours, Limit16Hours, Limit17Hours, Limit18Hours,
        Limit19Hours, Limit20Hours, Limit21Hours, Limit22Hours, Limit23Hours, Limit24Hours
    }
}
