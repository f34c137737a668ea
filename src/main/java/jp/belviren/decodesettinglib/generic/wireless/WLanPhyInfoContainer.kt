package jp.belviren.decodesettinglib.generic.wireless

/**
 * One radio (circuit_index 0 = 2.4 GHz, 1 = 5 GHz) and its SSIDs.
 */
data class WLanPhyInfoContainer(
    var phy_type: PhyType,
    var circuit_index: Int,
    var phy_capability: PhyCapability,
    var enable: Boolean?,
    var ssidStealthFlag: Boolean?,
    var disableEcnrcyptionMulticast: Boolean?,
    var num_of_ssid_set: Int,
    var set_ssid_arr: Array<WLanSsidInfoContainer>,
    var macFilterEnabled: Boolean?,
) {
    enum class PhyType { BandWidth24GHz, BandWidth5GHz }

    /**
     * The bands the radio supports, one bit each.
     */
    data class PhyCapability(val flags: Int) {
        companion object {
            const val capability24GHz = 0x1
            const val capability5GHzW52 = 0x2
            const val capability5GHzW53 = 0x4
            const val capability5GHzW56 = 0x8
        }
    }
}
