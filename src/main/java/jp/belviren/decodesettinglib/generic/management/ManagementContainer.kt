/*
 * Holds two nullable auto-update choices; data-class equality compares both enum values.
 */
package jp.belviren.decodesettinglib.generic.management

/**
 * Firmware auto-update: what is applied and in which one-hour slot.
 */
data class ManagementContainer(
    var autoUpdateMethod: AutoUpdateMethod?,
    var autoUpdateSchedule: AutoUpdateSchedule?,
) {
    enum class AutoUpdateMethod { ApplyImportant, ApplyLatest, NotifyOnly, None }

    /**
     * Twenty-four slots in order, so ordinal n is the slot starting at hour n; for example,
     * Hour0to1 has ordinal 0.
     */
    enum class AutoUpdateSchedule {
        Hour0to1, Hour1to2, Hour2to3, Hour3to4, Hour4to5, Hour5to6, Hour6to7, Hour7to8,
        Hour8to9, Hour9to10, Hour10to11, Hour11to12, Hour12to13, Hour13to14, Hour14to15,
        Hour15to16, Hour16to17, Hour17to18, Hour18to19, Hour19to20, Hour20to21, Hour21to22,
        Hour22to23, Hour23to24
    }
}
