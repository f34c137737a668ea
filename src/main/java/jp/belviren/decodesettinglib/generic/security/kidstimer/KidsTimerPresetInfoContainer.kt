package jp.belviren.decodesettinglib.generic.security.kidstimer

import jp.belviren.decodesettinglib.generic.types.MacAddress

/**
 * One schedule preset (index), the device it belongs to (null for the built-in ones) and its
 * weekly schedule.
 */
data class KidsTimerPresetInfoContainer(
    var index: Int,
    var owner: MacAddress?,
    var schedule: KidsTimerSchedule?,
)
