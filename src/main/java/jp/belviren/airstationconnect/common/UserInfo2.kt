package jp.belviren.airstationconnect.common

import java.io.Serializable

/**
 * This is Serializable so it can travel in a Bundle under ARGS_KEY_USER and KEY_USER. Every field
 * type must stay serializable.
 */
class UserInfo2 : Serializable {
    var number: Int = 0
    var name: String = ""
    var address = ""
    val devices = ArrayList<String>()
    var enabled = false
    var index: Int = 0
    var mode: DeviceList2.FilterState = DeviceList2.FilterState.UNSET
    var filterState: ContentsFilterInfo.ContentsFilterState = ContentsFilterInfo.ContentsFilterState.UNSET

}
