/*
 * Builds the screen that lists the devices a user can be linked to, in two expandable groups.
 * onCreateView opens the user database and reads the current user from the arguments, and the
 * fragment lifecycle runs it before onActivityCreated, which relies on both. onActivityCreated
 * loads access points, devices and stations, drops the access points' own LAN MACs, merges
 * timer-capable devices, sorts the result and splits it between the groups. Headers, groups and
 * stations go to StationListAdapter, onResume expands every group and onDestroy closes the user
 * database.
 */
package app.usermgt.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import app.accesspoint.RouterSetting
import app.database.AccessPointDatabase
import app.database.DeviceDatabase
import app.database.StationDatabase
import app.database.UserListDatabase
import app.device.Device
import app.device.DeviceGroup
import app.device.GroupHeader
import app.dialog.DeviceMapper
import app.bramero.Station
import app.dialog.applyPaddingInsets
import jp.belviren.airstationconnect.R
import jp.belviren.airstationconnect.ShareData
import jp.belviren.airstationconnect.common.DeviceList2
import jp.belviren.airstationconnect.common.KidsTimerDevice
import jp.belviren.airstationconnect.common.UserInfo2
import java.util.Collections

/**
 * ★AP一覧画面のフラグメント.
 */
class ApListFragment : Fragment() {
    // ユーザ情報DB.
    lateinit var dbUserList: UserListDatabase
    // パラメータキー：ユーザ情報.
    val argsKeyUser = "ARGS_KEY_USER"
    // ユーザ情報.
    var currentUser: UserInfo2 = UserInfo2()
    // リストビュー.
    lateinit var listView: ExpandableListView
    // 設定済みのＡＰ群.
    lateinit var apList: ArrayList<RouterSetting>
    // 起動時点のデバイス群.
    lateinit var deviceList: List<Device>
    // ステーション一覧.
    lateinit var stationList: ArrayList<Station>
    // 子要素一覧.
    lateinit var children: ArrayList<DeviceGroup>
    // 親要素一覧.
    lateinit var groups: ArrayList<GroupHeader>
    // アダプタ.
    lateinit var adapter: StationListAdapter

    /**
     * アクティビティ生成時.
     *
     * @param savedInstanceState インスタンス状態
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val dbApList = AccessPointDatabase(context)
        val dbDeviceList = DeviceDatabase(context)
        val dbStationList = StationDatabase(context)

        apList = dbApList.loadAll() as ArrayList<RouterSetting>
        val deviceListInstance = dbDeviceList.loadAll() as ArrayList<Device>
        val filteredList = deviceListInstance.toMutableList()
        // Each AP rebuilds filteredList without the devices whose macAddress equals that
        // AP's LAN MAC. The removals add up across APs, and with no APs the full device list is
        // kept.
        for(item in apList) {
            val deviceListTemp = ArrayList<Device>()
            for(device in filteredList) {
                if(device.macAddress != item.lanMacAddress) {
                    deviceListTemp.add(device)
                }
            }
            filteredList.clear()
            filteredList.addAll(deviceListTemp)
        }
        deviceList = filteredList

        stationList = dbStationList.loadAll() as ArrayList<Station>

        // The !! throws if the fragment has no view; onCreateView has already returned the
        // inflated layout by this point.
        listView = view?.findViewById(R.id.list_device)!!

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            listView.applyPaddingInsets(13, false)
        }

        // グループ、子項目を設定.
        run {
            val dataListChild = ArrayList<DeviceGroup>()
            val dataGroupConnect = DeviceGroup()
            val dataGroupOther = DeviceGroup()
            // A separate copy of deviceList, so the timer devices added below leave deviceList
            // itself unchanged.
            val dataListDevice = ArrayList<Device>().also {
                // リレーションルータを除外したデバイス一覧.
                it.addAll(deviceList)
            }

            // タイマー対応デバイス一覧に、登録ユーザを設定.
            val listKids = ShareData.instance.pairedDevices.appList
            val listLost = ArrayList<KidsTimerDevice>()
            val users = dbUserList.allUsers
            // タイマー対応デバイスの登録・未登録チェック.
            for (kidsItem in listKids) {
                val userInfo =
                    UserListDatabase.findUserByMacAddress(kidsItem.deviceMacaddress,
                            users)
                // A timer device is considered only when its state is not UNSET or some user holds
                // its MAC. Of those, each one whose MAC is absent from dataListDevice is collected
                // in listLost.
                if (kidsItem.timerState == DeviceList2.FilterState.UNSET && userInfo == null) {
                    // このタイマー対応デバイスの状態はフィルターなし＋このタイマー対応デバイスがユーザ登録されていない
                } else {
                    // このタイマー対応デバイスの状態はフィルター設定済み、またはこのタイマー対応デバイスがユーザ登録されている
                    val fail = dataListDevice.firstOrNull {
                        (it.macAddress == kidsItem.deviceMacaddress)
                    } == null
                    if(fail) {
                        // このタイマー対応デバイスがデバイス一覧に無い場合、未登録扱いでユーザ未登録グループに追加.
                        listLost.add(kidsItem)
                    }
                }
            }
            // 起動時点のデバイス群に存在するタイマー対応デバイスは一覧へ移す.
            for (i in listLost.indices.reversed()) {
                // The loop walks listLost backwards so that removeAt(i) only shifts entries
                // already visited.
                val rankInfo = listLost[i]
                val find = deviceList.firstOrNull {
                    (it.macAddress == rankInfo.deviceMacaddress)
                }
                if (find != null) {
                    dataListDevice.add(find)
                    listLost.removeAt(i)
                }
            }
            // 残りのタイマー対応デバイスの処理.
            for (info in listLost) {
                // デバイス情報がなくてもタイマー対応デバイスは表示する.
                val device = DeviceMapper.toDeviceInfo(info)
                dataListDevice.add(device)
            }

            // Sort type 7 falls into SortComparator's else branch: display name ignoring case,
            // then MAC ignoring case on a tie, e.g. "Tablet" and "tablet" are ordered by their
            // MACs.
            Collections.sort(dataListDevice, SortComparator(7))
            dataGroupConnect.label = getString(R.string.msg_user_connectted_child)
            dataGroupOther.label = getString(R.string.msg_user_connectted_other)
            for (device in dataListDevice) {
                // Each device lands in at most one group. Devices of currentUser are dropped, a
                // device owned by a user with another number goes to the other-user group, and
                // every other device, unowned ones included, goes to the connect group.
                if (currentUser.devices!!.contains(device.macAddress)) {
                    // 自分に属しているデバイスは表示しない.
                    continue
                }

                val deviceMac = device.macAddress
                // allUsers is read again for each device, and the first user whose devices contain
                // the MAC is taken as owner, so a MAC listed under two users belongs to the
                // earlier one.
                val listUsers = dbUserList.allUsers

                var macUserInfo: UserInfo2? = null
                if (listUsers != null) {
                    for (user in listUsers) {
                        if (user.devices!!.contains(deviceMac)) {
                            macUserInfo = user
                            break
                        }
                    }
                }
                // 他ユーザの端末の場合、表示形式を変更.
                if (macUserInfo != null) {
                    // An owner with the same number as currentUser is not treated as another user,
                    // so the device falls through to the connect group.
                    if (macUserInfo.number != currentUser.number) {
                        val dataListOtherUser = dataGroupOther.items!!

                        val deviceChild = DeviceGroup.DeviceChild()
                        deviceChild.extra = null
                        deviceChild.copyFrom(device)
                        // extra carries the owning user alongside the copied device fields.
                        deviceChild.extra = macUserInfo
                        dataListOtherUser.add(deviceChild)
                        continue
                    }
                }
                val listUserConnected = dataGroupConnect.items!!
                listUserConnected.add(DeviceGroup.DeviceChild(device))
            }
            // The connect group becomes group 0 and the other-user group group 1, and the headers
            // below are built in that same order.
            dataListChild.add(dataGroupConnect)
            dataListChild.add(dataGroupOther)
            children = dataListChild
        }

        // 親項目を作成.
        run {
            val dataListGroup = ArrayList<GroupHeader>()

            for (group in children) {
                // Each header gets its group's label and item count, e.g. a connect group holding
                // 3 devices gets a count of 3.
                dataListGroup.add(GroupHeader(group.label, group.items!!.size))
            }
            groups = dataListGroup
        }

        // this.context!! throws if the fragment is not attached at this point.
        adapter = StationListAdapter(this.context!!, groups, children, stationList)

        // リストビューにグループアダプタを設定.
        listView.setAdapter(adapter)

        listView.setOnChildClickListener(DeviceSelectClickListener(this))
    }

    /**
     * ビュー生成時.
     *
     * @param inflater 初期表示ビュー
     * @param container コンテナビュー
     * @param savedInstanceState 状態
     *
     * @return 生成されたビュー
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only inflates the layout and reads state here; the lists and adapter are built in
        // onActivityCreated once the view exists.
        val view = inflater.inflate(R.layout.fragment_aplist, container, false)

        // ユーザ情報管理を生成.
        dbUserList = UserListDatabase(this.context!!)

        val bundle = this.arguments
        if (bundle != null) {
            // With no arguments or no stored user, currentUser stays the default UserInfo2(). A
            // value of another type under this key makes the cast throw ClassCastException.
            val obj = bundle.getSerializable(argsKeyUser)
            if (obj != null) {
                currentUser = obj as UserInfo2
            }
        }
        return view
    }

    /**
     * 開放時.
     */
    override fun onDestroy() {
        // dbUserList is lateinit and set in onCreateView, so this access throws if that method
        // never ran.
        super.onDestroy()

        // ユーザ情報管理の使用を終了.
        dbUserList.close()
    }

    /**
     * レジューム時.
     */
    override fun onResume() {
        super.onResume()

        // 全グループをオープン.
        for(index in groups.indices) {
            // groups is set in onActivityCreated, which precedes onResume, so both groups are
            // expanded again each time the fragment resumes.
            listView.expandGroup(index)
        }
    }
}
