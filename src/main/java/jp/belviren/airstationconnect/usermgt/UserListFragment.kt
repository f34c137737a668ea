/*
 * Lists stored users in a RecyclerView and keeps that list, the empty-state views and the menu
 * buttons in step with the user database. Both databases are opened in onAttach and closed in
 * onDestroy. onActivityCreated loads and sorts userList and builds the adapter, and onResume,
 * reloadFromDatabase and the selection helpers then refresh it through notifyDataSetChanged. The
 * suppressReload flag lets callers keep the in-memory list across reloads until exitSelectionMode
 * clears it. Other user screens are opened through startUserMgtActivity, and a successful
 * registration result leads straight on to that user's details screen.
 */
package jp.belviren.airstationconnect.usermgt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.database.AccessPointDatabase
import app.database.UserListDatabase
import jobs.BackgroundTask
import jp.belviren.airstationconnect.R
import jp.belviren.airstationconnect.ShareData
import jp.belviren.airstationconnect.common.BaseActivity
import jp.belviren.airstationconnect.common.DeviceList2
import jp.belviren.airstationconnect.common.UserInfo2
import jp.belviren.airstationconnect.home.HomeActivity
import kotlin.concurrent.thread
import tasks.UiTask
import app.usermgt.ui.DeleteConfirmClickListener
import app.usermgt.ui.DispatchingClickListener
import app.usermgt.ui.DragCallback
import app.usermgt.ui.SortComparator
import app.usermgt.ui.TouchHelperHolder
import app.usermgt.ui.UserListAdapter
import app.usermgt.ui.UserMgtMenuItemListener
import util.ImageUtils

class UserListFragment : Fragment() {
    /**
     * Must be assigned before updateActionModeTitle runs, since reading an unassigned lateinit
     * throws UninitializedPropertyAccessException.
     */
    lateinit var actionModeTitle: TextView
    lateinit var adapter: UserListAdapter
    lateinit var dbAPList: AccessPointDatabase
    lateinit var dbUserList: UserListDatabase
    lateinit var floatingButton: FloatingActionButton
    var isRefreshing = false
    var lastRequestCode = 0
    var lastResultCode = 0
    lateinit var recyclerView: RecyclerView
    /**
     * Must be assigned before updateRemoveButtonVisibility runs, or the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var removeButton: MenuItem
    var selectAllButton: MenuItem? = null
    @JvmField var actionMode: ActionMode? = null
    /**
     * When true, reloadFromDatabase keeps userList as it is instead of replacing it with the
     * database rows, though the list is still re-sorted and redrawn.
     */
    @JvmField var suppressReload = false
    /**
     * Passed to UserListAdapter in onActivityCreated, and every change made here is followed by
     * notifyDataSetChanged.
     */
    @JvmField val userList = ArrayList<UserInfo2>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The databases are opened here, before any view exists, so that onActivityCreated and
        // onResume can read users. onDestroy closes them.
        this.dbUserList = UserListDatabase(context)
        this.dbAPList = AccessPointDatabase(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_user_list, container, false)
        // Without this call onCreateOptionsMenu is never invoked, and selectAllButton stays null.
        setHasOptionsMenu(true)
        activity!!.title = getText(R.string.fragment_user_list)
        val viewFindViewById = view.findViewById<View>(R.id.recyclerview)
        this.recyclerView = viewFindViewById as RecyclerView
        val viewFindViewById2 = view.findViewById<View>(R.id.fab)
        this.floatingButton = viewFindViewById2 as FloatingActionButton
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val allUsers = this.dbUserList.allUsers
        if (allUsers != null) {
            this.userList.addAll(allUsers)
        }
        // Sorting is skipped for zero or one user because the order cannot change.
        if (this.userList.size > 1) {
            this.userList.sortWith(SortComparator(0))
        }
        val userListAdapter = UserListAdapter(context!!, this.userList)
        this.adapter = userListAdapter
        userListAdapter.owner = StateHolder(this)
        // The adapter is set here, before onResume calls reloadFromDatabase, which reads the
        // lateinit adapter and would otherwise throw.
        this.recyclerView.adapter = userListAdapter
        val viewHelper = LinearLayoutManager(context)
        this.recyclerView.layoutManager = viewHelper
        val itemTouchHelper = ItemTouchHelper(DragCallback(this))
        itemTouchHelper.attachToRecyclerView(this.recyclerView)
        this.adapter.touchHelperHolder = TouchHelperHolder(itemTouchHelper)
        this.floatingButton.setOnClickListener(DispatchingClickListener(this, 1))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.user_list_menu, menu)
        val menuItemFindItem = menu.findItem(R.id.plus)
        ImageUtils.tintMenuItemIcon(menuItemFindItem, R.color.colorPrimary, context)
        menuItemFindItem.setOnMenuItemClickListener(UserMgtMenuItemListener(this, 0))
        val menuItemFindItem2 = menu.findItem(R.id.select_all)
        this.selectAllButton = menuItemFindItem2
        // select_all may be missing from the menu, and updateSelectAllButton then returns at once.
        if (menuItemFindItem2 != null) {
            menuItemFindItem2.setOnMenuItemClickListener(UserMgtMenuItemListener(this, 1))
        }
        // Tints and enables the button according to whether the list is empty at the time the menu
        // is built.
        updateSelectAllButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK, and 1001 is the request code startUserMgtActivity uses for
        // USER_REG, so only a completed registration gets past this check.
        if (requestCode == 1001 && resultCode == -1) {
            val intExtra = data?.getIntExtra("KEY_USER_ID", -1)
            // A missing Intent or a missing extra gives null or the -1 default, and then nothing
            // opens. For example, an id of 7 opens USER_DETAILS for user 7.
            if (intExtra != null && intExtra != -1) {
                startUserMgtActivity(UserMgtActivity.FragmentType.USER_DETAILS, intExtra)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so changes made in UserMgtActivity appear here when
        // it closes.
        reloadFromDatabase()
        val needNavigationUsersBadge = ShareData.instance.rebootMessageStatus
        if (needNavigationUsersBadge) {
            val string = getString(R.string.reboot_confirm_message)
            val deleteConfirmClickListener = DeleteConfirmClickListener(this, 0)
            val fragmentActivity = activity
            // The dialog task is posted to the UI thread, and nothing is shown if the fragment has
            // no activity.
            fragmentActivity?.runOnUiThread(UiTask(this, string, fragmentActivity, deleteConfirmClickListener, 1))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Close failures are caught and ignored, so onDestroy always finishes.
        try {
            this.dbUserList.close()
            this.dbAPList.close()
        } catch (e: Exception) {
            e.message
        }
    }

    // Shows the progress state and runs the user list work on a background thread.
    fun startUserListUpdate(list: ArrayList<UserInfo2>?, deviceList: DeviceList2?) {
        val data = ShareData.instance
        if (data.demoMode) {
            (activity as BaseActivity?)?.showProgressDialog(false)
            // In demo mode the work is a BackgroundTask, and the list and deviceList arguments are
            // not used.
            thread(block = BackgroundTask(2, data, this))
            return
        }
        (activity as BaseActivity?)?.showProgressDialog(false)
        // Outside demo mode, the list and device list go to a UiTask that runs on a new thread,
        // not on the UI thread.
        Thread(UiTask(this, list, deviceList, data, 2)).start()
    }

    fun startUserMgtActivity(screen: UserMgtActivity.FragmentType, userId: Int) {
        // onActivityResult uses this request code to tell which screen returned: 1001 for USER_REG
        // and 1002 for every other screen.
        val i = if (screen == UserMgtActivity.FragmentType.USER_REG) 1001 else 1002
        val intent = Intent(activity, UserMgtActivity::class.java)
        intent.putExtra("KEY_FRAGMENT", screen)
        intent.putExtra("KEY_USER_ID", userId)
        startActivityForResult(intent, i)
    }

    fun updateEmptyView() {
        // Each lookup gives null when the fragment has no view, and then neither view changes.
        val textView = view?.findViewById<View>(R.id.emptyView) as TextView?
        val textView2 = view?.findViewById<View>(R.id.emptyListSubText) as TextView?
        if (this.userList.isEmpty()) {
            textView?.visibility = View.VISIBLE
            textView2?.visibility = View.VISIBLE
            // Returns before notifyDataSetChanged, so for an empty list the caller must refresh
            // the adapter itself, as reloadFromDatabase does.
            return
        }
        textView?.visibility = View.GONE
        textView2?.visibility = View.GONE
        this.adapter.notifyDataSetChanged()
    }

    fun updateSelectAllButton() {
        // Does nothing until onCreateOptionsMenu has set the button.
        val menuItem = this.selectAllButton ?: return
        if (this.userList.isEmpty()) {
            ImageUtils.tintMenuItemIcon(menuItem, R.color.colorbutton_disable, context)
            menuItem.isEnabled = false
        } else {
            ImageUtils.tintMenuItemIcon(menuItem, R.color.colorPrimary, context)
            menuItem.isEnabled = true
        }
    }

    fun reloadFromDatabase() {
        val allUsers = this.dbUserList.allUsers
        // A null result from the database leaves the current list in place, and so does a set
        // suppressReload.
        if (allUsers != null && !this.suppressReload) {
            this.userList.clear()
            this.userList.addAll(allUsers)
        }
        if (this.userList.size > 1) {
            // Reloads sort with SortComparator(1), while the first load in onActivityCreated uses
            // SortComparator(0).
            this.userList.sortWith(SortComparator(1))
        }
        this.adapter.notifyDataSetChanged()
        // When the list is not empty, updateEmptyView notifies the adapter a second time.
        updateEmptyView()
        updateSelectAllButton()
    }

    fun exitSelectionMode() {
        // Clearing this flag lets the next reloadFromDatabase replace the list from the database
        // again.
        this.suppressReload = false
        val userListAdapter = this.adapter
        userListAdapter.editMode = false
        // The cast on the following line throws if the activity is null or is not a HomeActivity.
        userListAdapter.notifyDataSetChanged()
        (activity as HomeActivity).setMenuEnabled(true)
    }

    fun updateActionModeTitle() {
        // Counts the users whose enabled flag is set. For example, three such users give
        // user_selection_status formatted with 3, and none gives select_users.
        var size = 0
        for (userInfo2 in this.userList) {
            if (userInfo2.enabled) {
                size++
            }
        }
        this.actionModeTitle.text = if (size > 0) {
            getString(R.string.user_selection_status, Integer.valueOf(size))
        } else {
            getString(R.string.select_users)
        }
    }

    fun updateRemoveButtonVisibility() {
        // Stops at the first user with enabled set, because one such user is enough to show the
        // remove button.
        var hasSelection = false
        for (userInfo2 in this.userList) {
            if (userInfo2.enabled) {
                hasSelection = true
                break
            }
        }
        this.removeButton.isVisible = hasSelection
    }
}
