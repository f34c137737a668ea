/*
 * Serializable record for one user, with a fixed but mutable list of device strings and two
 * filter-state enums that start as UNSET; all fields are exposed as plain JVM fields.
 */
package jp.belviren.airstationconnect.common

import java.io.Serializable

class UserInfo2 : Serializable {
    @JvmField var number: Int = 0
    @JvmField var name: String = ""
    @JvmField var address = ""
    @JvmField val devices = ArrayList<String>()
    @JvmField var enabled = false
    @JvmField var index: Int = 0
    @JvmField var mode: DeviceList2.FilterState = DeviceList2.FilterState.UNSET
    @JvmField var filterState: ContentsFilterInfo.ContentsFilterState = ContentsFilterInfo.ContentsFilterState.UNSET

}
