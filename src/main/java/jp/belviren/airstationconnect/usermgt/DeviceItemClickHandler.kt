/*
 * Handles taps on a user's device list. In selection mode it toggles the row's checkbox and
 * refreshes the fragment's remove button and action-mode title. Otherwise it resolves the tapped
 * device's station and device records by MAC address and opens the detail screen. It starts that
 * screen with request code 1002, which is the code UserDevicesFragment.onActivityResult uses to
 * refresh the edited row.
 */
package jp.belviren.airstationconnect.usermgt

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import app.bramero.Station
import app.database.StationDatabase
import app.dialog.DeviceMapper
import jp.belviren.airstationconnect.R
import jp.belviren.airstationconnect.common.BaseActivity
import jp.belviren.airstationconnect.devicedetail.DeviceDetailActivity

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
        // The checkbox state is copied into the Device's selected flag, which the companion
        // helpers count; position indexes deviceList in its current sorted order.
        if (isSelectionMode) {
            val checkBox = view!!.findViewById<CheckBox>(R.id.deviceItemCheck)
            checkBox!!.apply {
                isChecked = !isChecked
                deviceList[position].selected = isChecked
            }

            UserDevicesFragment.updateRemoveButton(fragment)
            UserDevicesFragment.updateActionModeTitle(fragment)
            return
        }

        val mac = deviceList[position].macAddress

        // Station is null when no saved station has this MAC; it is put into the intent either
        // way.
        val station = StationDatabase(fragment.context)
            .loadAll()
            .let { (it as ArrayList<Station>).toList() }
            .firstOrNull { it.macAddress == mac }

        val deviceInfo = deviceList
            .let { it.toList() }
            .firstOrNull { it.macAddress == mac }
            ?: run {
                // Falls back to the shared device registry; the !! throws if that registry also
                // has no entry for the MAC.
                val kidsTimerDevice = fragment.shareData.devices.findDevice(mac)!!
                DeviceMapper.toDeviceInfo(kidsTimerDevice)
            }

        // デバイス詳細画面連携
        val intent = Intent(fragment.activity, DeviceDetailActivity::class.java)
        intent.putExtra("DEVICELISTITEM", deviceInfo)
        intent.putExtra("STATIONLISTITEM", station)

        intent.putExtra("IS_CHANGE_USER_ENABLED", false)
        intent.putExtra("IS_SHOW_KIDSTIMER", false)

        fragment.startActivityForResult(intent, 1002)

        @Suppress("DEPRECATION")
        fragment.activity?.overridePendingTransition(
            R.anim.slide_in_from_right,
            R.anim.hold
        )
    }

}
