/*
 * Drives the contextual action bar used while users in UserListFragment are being selected. It
 * inflates the remove menu and hands the custom title view and the remove item to the fragment so
 * the fragment can refresh them. A confirmation dialog opens when remove is tapped, and on exit
 * every user's enabled flag is cleared before the fragment's normal state is restored.
 */
package app.usermgt.ui

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.dialog.TwoButtonDialogFragment
import jp.belviren.airstationconnect.R
import jp.belviren.airstationconnect.usermgt.UserListFragment

/**
 * ★ロングクリック時のメニュー制御.
 */
class ActionModeCallback(val fragment: UserListFragment): ActionMode.Callback {

    /**
     * メニューボタンクリック時.
     *
     * @param actionMode アクションモード
     * @param menuItem 押されたメニュー
     *
     * @return 常にfalse
     */
    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        when(menuItem.itemId) {
            // 削除.
            R.id.menu_remove -> {
                // The dialog is only built here, with its positive button wired to
                // DeleteConfirmClickListener; when the fragment's fragment manager is null,
                // nothing is shown.
                val dialog = TwoButtonDialogFragment()
                dialog.title = fragment.getString(R.string.title_user_remove)
                dialog.message = fragment.getString(R.string.msg_user_remove)
                dialog.positiveListener = DeleteConfirmClickListener(fragment, 1)
                val manager = fragment.fragmentManager
                if (manager != null) {
                    dialog.show(manager, "tagQuestion")
                }
            }
        }
        // Returns false for every item, remove included.
        return false
    }

    /**
     * クリエート時.
     *
     * @param mode アクションモード
     * @param menu メニュー
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val menuInflater = mode.getMenuInflater()
        menuInflater.inflate(R.menu.menu_remove, menu)
        // Returning true lets the action mode start; false would cancel it.
        return true
    }

    /**
     * 破棄時.
     *
     * @param mode アクションモード
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        // チェックボックスの選択を解除する.
        val userList = fragment.userList
        for(index in userList.indices) {
            // Every user is reset, not only the checked ones, so no selection carries over into
            // the next action mode.
            userList[index]!!.enabled = false
        }
        fragment.exitSelectionMode()
        // フローティングボタンを戻す.
        fragment.floatingButton.show()
    }

    /**
     * アクティブ時.
     *
     * @param mode アクションモード
     * @param menu メニュー
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // カスタム用のビューを作成.
        val customView = View.inflate(fragment.getContext(), R.layout.actionmode_custom_view, null)
        mode.setCustomView(customView)
        fragment.actionModeTitle = customView.findViewById(R.id.des_actionmode_title)
        fragment.updateActionModeTitle()
        // The fragment keeps references to the title view and remove item of the current mode, so
        // its update methods act on the views shown now.
        fragment.removeButton = menu.findItem(R.id.menu_remove)
        fragment.updateRemoveButtonVisibility()
        return false
    }

}
