package jp.belviren.airstationconnect.usermgt

import android.view.View
import android.widget.CheckBox
import jp.belviren.airstationconnect.R
import jp.belviren.airstationconnect.common.BaseActivity

class DeviceItemClickHandler(
    val fragment: UserDevicesFragment
) : UserListAdapter.ItemClickListener {

    /**
     * 使用中デバイスリストの項目がクリックされたときの処理
     * @param view        クリックされたビュー
     * @param position    クリックされた項目のビューのインデックス
     */
    override fun onItemClick(view: View?, position: Int) {
        val baseActivity = fragment.activity as? BaseActivity
        baseActivity?.flashOverlay()
        val isSelectionMode = fragment.selectionMode
        val deviceList = fragment.deviceList
        // In selection mode a tap toggles the row's checkbox, copies the new state into the
        // Device's selected flag, and refreshes the remove button and title instead of opening
        // details.
        if (isSelectionMode) {
            val checkBox = view!!.findViewById<CheckBox>(R.id.device_item_check)
            checkBox!!.apply {
                isChecked = !isChecked
                // position matches the deviceList index because the adapter wraps this same list.
                deviceList[position].selected = isChecked
            }

            UserDevicesFragment.updateRemoveButton(fragment)
            UserDevicesFragment.updateActionModeTitle(fragment)
            return
        }

        // Opening the device's detail (DeviceDetailActivity with DEVICELISTITEM, STATIONLISTITEM,
        // IS_CHANGE_USER_ENABLED and IS_SHOW_KIDSTIMER false, result 1002) comes with the device
        // detail screen (issue 6).
    }

}
