/*
 * Shows and edits the devices registered to one user. The user and device list arrive through
 * arguments or saved state in onCreateView, are written back in onSaveInstanceState, and are
 * returned to the caller when home is pressed. Adding a device (request 1001) appends its MAC to
 * the user and a Device to the list, and returning from details (request 1002) refreshes one entry
 * from the database. onResume sorts the list and redraws the adapter, empty hint and delete menu.
 * The adapter and DeviceItemClickHandler read and write this same deviceList instance.
 */
package jp.belviren.airstationconnect.usermgt

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.database.DeviceDatabase
import app.device.Device
import app.dialog.DeviceMapper
import app.dialog.applyMarginInsets
import app.dialog.applyPaddingInsets
import app.usermgt.ui.DispatchingClickListener
import app.usermgt.ui.MenuItemClickListener
import app.usermgt.ui.SortComparator
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Collections
import jp.belviren.airstationconnect.R
import jp.belviren.airstationconnect.ShareData
import jp.belviren.airstationconnect.common.UserInfo2
import util.ImageUtils

/**
 * ユーザーに登録されたデバイスの一覧を表示するフラグメントです。
 */
class UserDevicesFragment : Fragment() {

    // fragment data keys
    val userArgKey = "ARGS_KEY_USER"
    /**
     * Both keys serve fragment arguments and saved state, so onCreateView can read either bundle
     * the same way.
     */
    val devicesArgKey = "ARGS_KEY_USER_DEVICES"

    // Register user
    var user: UserInfo2 = UserInfo2()

    // data
    val deviceList = ArrayList<Device>()

    // shared data
    val shareData = ShareData.instance

    // list view
    lateinit var listView: ListView

    /**
     * Built in onActivityCreated around deviceList itself, so changes to the list appear once
     * notifyDataSetChanged is called.
     */
    lateinit var adapter: UserListAdapter

    /**
     * lateinit: must be assigned before updateRemoveButton runs, which happens on every item click
     * in selection mode.
     */
    lateinit var removeButton: MenuItem

    lateinit var floatingButton: FloatingActionButton

    // 選択モードでのアクションバー
    @JvmField var actionMode: ActionMode? = null

    // 選択モードで表示するタイトルテキスト View
    lateinit var actionModeTitle: TextView

    /**
     * When true, item clicks toggle selection instead of opening the device detail screen.
     */
    @JvmField var selectionMode = false

    /**
     * Stays null until onCreateOptionsMenu runs; updateDeleteMenu does nothing while it is null.
     */
    var deleteItem: MenuItem? = null


    /**
     * リストの余白とFAB位置をシステムバーに合わせて調整します。
     */
    private fun setupSystemBar() {

        // Insets are applied only on API 35 and above; earlier versions keep the layout's own
        // padding and margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            listView.applyPaddingInsets(13, false)
            floatingButton.applyMarginInsets()
        }


    }

    /**
     *
     * @param savedInstanceState if the fragment is being re-created from
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Relies on onCreateView having already assigned listView and floatingButton, since both
        // lateinit fields are used here.
        super.onActivityCreated(savedInstanceState)
        // リストのアダプタ設定
        adapter = UserListAdapter(context!!, deviceList).also { adapter ->
            adapter.clickListener = DeviceItemClickHandler(this)
            listView.adapter = adapter
        }

        // フローティングボタンに処理を登録
        floatingButton.setOnClickListener(DispatchingClickListener(this, 0))
    }

    /** 他の画面から戻ってきたときの処理(データの更新、再取得) */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        val deviceList = deviceList
        when (requestCode) {
            // デバイス選択 - 追加後の処理
            1001 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val macAddress =
                            data?.getStringExtra("KEY_SELECTED_DEVICE_MAC")
                        if (macAddress != null) {

                            // The MAC is recorded on the user before the Device is resolved. A
                            // saved database entry is preferred; otherwise the shared registry
                            // entry is mapped, and the !! throws if neither knows the MAC.
                            user.devices.add(macAddress)
                            val station = loadStations().firstOrNull { it.macAddress == macAddress }
                                ?: run {
                                    val kidsTimerDevice =
                                        shareData.devices.findDevice(macAddress)!!

                                    DeviceMapper.toDeviceInfo(kidsTimerDevice)
                                }
                            // The adapter is not notified here; onResume, which follows delivery
                            // of the result, sorts the list and redraws it.
                            deviceList.add(station)
                        }
                    }

                    Activity.RESULT_CANCELED -> {
                        // 更新を行わない
                        loadStations()
                    }

                }
            }

            // デバイス詳細からの復帰時
            1002 -> {
                var macAddress: String? = null
                if (data != null) {
                    macAddress =
                        data.getStringExtra("KEY_SELECTED_DEVICE_MAC")
                }
                val updatedList = loadStations()
                // A MAC missing from the list maps to index 0. For example, list [A, B] with
                // returned B gives index 1, while a null or unknown MAC gives 0. The row is
                // updated in place only when the reloaded database has that MAC.
                val index = deviceList.indexOfFirst { it.macAddress == macAddress }.let { if (it < 0) 0 else it }
                val target = updatedList.firstOrNull { it.macAddress == macAddress }
                if (target != null) {
                    deviceList[index].copyFrom(target)
                }
                return
            }
        }
    }

    /**
     * オプションメニューの作成
     * @param menu フラグメントで参照したメニュー
     * @param inflater メニューのインフレーター
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.activity_selected_toolbar, menu)

        deleteItem = menu.findItem(R.id.action_delete)

        deleteItem?.setOnMenuItemClickListener(MenuItemClickListener(this, 2))

        // Called here as well as in onResume because the menu may be created after onResume, when
        // deleteItem was still null.
        updateDeleteMenu()

    }

    /**
     * 画面の生成
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_user_register_devices, container, false)

        // Add menu items without overriding methods in the Activity
        this.setHasOptionsMenu(true)

        // Saved state takes precedence over arguments, so on recreation the restored user and
        // devices are used instead of the originally passed ones.
        val bundle = savedInstanceState ?: this.arguments
        if (bundle != null) {
            val userArg = bundle.getSerializable(userArgKey)
            if (userArg != null) {
                this.user = userArg as UserInfo2
            }

            val devicesArg =
                bundle.getSerializable(devicesArgKey)
            if (devicesArg != null) {
                // Appends to deviceList rather than replacing it, which keeps the instance that
                // the adapter will share.
                deviceList.addAll(devicesArg as ArrayList<Device>)
            }
        }

        listView = rootView.findViewById(R.id.register_device_list)

        floatingButton = rootView.findViewById(R.id.register_device_icon)

        // Runs only after both views are found, because it uses them.
        setupSystemBar()

        return rootView
    }

    /**
     * 戻るボタン押下時に編集結果を呼び出し元へ返します。
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val bundle = Bundle()
            // These result keys differ from the saved-state keys. The caller receives the edited
            // user and the full current list whenever home is pressed.
            bundle.putSerializable("KEY_USER", user)
            bundle.putSerializable("KEY_USER_DEVICES", deviceList)
            val intent = Intent()
            intent.putExtras(bundle)
            activity?.setResult(Activity.RESULT_OK, intent)
        }
        // The event is not consumed here; the superclass result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(userArgKey, user)
        val arrayList: ArrayList<Device> = deviceList
        outState.putSerializable(devicesArgKey, arrayList)
    }

    /**
     * 使用中のデバイス一覧の表示
     */
    override fun onResume() {
        super.onResume()

        // 項目を更新
        val deviceList = deviceList
        // Sorts in place, so positions in the adapter and click handler refer to the sorted order
        // afterwards.
        Collections.sort(deviceList, SortComparator(7))
        adapter.notifyDataSetChanged()
        updateEmptyView()
        updateDeleteMenu()

    }

    /**
     * デバイスが無いときの案内表示を切り替えます。
     */
    fun updateEmptyView() {
        // view is null before onCreateView or after the view is destroyed; the safe calls then do
        // nothing.
        val rootView = view
        val emptyMessageView = rootView?.findViewById<TextView>(R.id.empty_message)
        val emptyHintView = rootView?.findViewById<TextView>(R.id.empty_hint)

        if (deviceList.isEmpty()) {
            emptyMessageView?.visibility = View.VISIBLE
            emptyHintView?.visibility = View.VISIBLE
        } else {
            emptyMessageView?.visibility = View.GONE
            emptyHintView?.visibility = View.GONE
        }
    }

    /**
     * 削除メニューの表示制御
     */
    fun updateDeleteMenu() {
        val deleteMenu = deleteItem
        if (deleteMenu != null) {
            // An empty list greys out the delete icon and disables it; one or more devices enable
            // it with the action color.
            if (deviceList.isEmpty()) {
                ImageUtils.tintMenuItemIcon(
                    deleteMenu,
                    R.color.defaultTextColor,
                    context
                )
                deleteMenu.isEnabled = false


            } else {
                ImageUtils.tintMenuItemIcon(
                    deleteMenu,
                    R.color.actionBackgroundColor,
                    context
                )

                deleteMenu.isEnabled = true
            }
        }
    }

    /**
     * 保存済みのデバイス一覧を読み込みます。
     */
    fun loadStations(): ArrayList<Device> =
        DeviceDatabase(context).loadAll().let { stations ->
            ArrayList<Device>().apply { addAll(stations as ArrayList<Device>) }
        }

    companion object {


        /**
         * リストから複数削除する際、削除ボタンの表示制御を行います。
         */
        fun updateRemoveButton(fragment: UserDevicesFragment) {
            // Visible while at least one device is selected, and hidden once none remain selected.
            val isVisible = fragment.deviceList.any { it.selected }
            fragment.removeButton.isVisible = isVisible
        }

        /**
         * リストから複数削除する際、選択項目数の表示制御を行います。
         */
        fun updateActionModeTitle(fragment: UserDevicesFragment) {
            // For example, 3 selected devices format the counting string with 3; with none
            // selected, the fixed fallback title is shown.
            val count = fragment.deviceList.count { it.selected }
            fragment.actionModeTitle.text =
                if (count > 0) fragment.getString(R.string.activity_device_item_country_selection, count) else fragment.getString(R.string.alert_device_reset_title)
        }
    }
}
