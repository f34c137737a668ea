package jp.belviren.decodesettinglib.generic.security.kidstimer

/**
 * Kids timer: the schedule presets and the devices bound to them.
 */
data class KidsTimerInfoContainer(
    var presetNum: Int?,
    var presets: Array<KidsTimerPresetInfoContainer>?,
    var deviceNum: Int?,
    var devices: Array<KidsTimerDeviceInfoContainer>?,
)
