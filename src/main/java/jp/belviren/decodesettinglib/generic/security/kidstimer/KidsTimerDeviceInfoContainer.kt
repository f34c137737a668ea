package jp.belviren.decodesettinglib.generic.security.kidstimer

import jp.belviren.decodesettinglib.generic.types.MacAddress

/**
 * A device under the kids timer and the number of the preset that applies to it.
 */
data class KidsTimerDeviceInfoContainer(
    var name: String?,
    var macAddress: MacAddress?,
    var scheduleNumber: Int,
)
