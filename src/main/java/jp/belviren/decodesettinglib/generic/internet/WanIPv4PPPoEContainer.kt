/*
 * Holds one PPPoE profile as mutable nullable fields, with only the slot index required. As a data
 * class it compares and hashes by every field, index included, so two profiles that differ only in
 * slot are unequal.
 */
package jp.belviren.decodesettinglib.generic.internet

/**
 * One PPPoE connection profile (slot Wan_ipv4_pppoe_index, zero-based).
 */
data class WanIPv4PPPoEContainer(
    var Wan_ipv4_pppoe_index: Int,
    var Wan_ipv4_pppoe_name: String?,
    var Wan_ipv4_pppoe_username: String?,
    var Wan_ipv4_pppoe_password: String?,
    var Wan_ipv4_pppoe_service_name: String?,
    var Wan_ipv4_pppoe_type: PPPoEType?,
    var Wan_ipv4_pppoe_disconnect: PPPoEDisconnect?,
    var Wan_ipv4_pppoe_idle_time: Int?,
    var Wan_ipv4_pppoe_mtu: Int?,
    var Wan_ipv4_pppoe_mru: Int?,
    var Wan_ipv4_pppoe_keep_alive: Boolean?,
    var Wan_ipv4_pppoe_auth_type: AuthType?,
    var Wan_ipv4_pppoe_block_nbt: Boolean?,
    var Wan_ipv4_pppoe_block_ping: Boolean?,
) {
    /**
     * ordinal() follows declaration order in these enums, so reordering constants changes any
     * ordinal-based value.
     */
    enum class PPPoEType { Always, OnDemand, Manual }

    enum class PPPoEDisconnect { NoTXRX, NoTX, NoRX }

    enum class AuthType { Auto, CHAP, PAP }
}
