/*
 * Lets the fragment's user rows be reordered by dragging up or down. Over one drag, onMove stores
 * the start position once and the latest target in the fragment, moving only the adapter's rows.
 * clearView ends the drag, applies that single move to userList, renumbers every user's index and
 * writes each user to the database. The fragment's isRefreshing flag links the two calls and marks
 * a drag in progress.
 */
package app.usermgt.ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.airstationconnect.usermgt.UserListFragment

/**
 * ★ドラッグイベントのコールバック.
 */
class DragCallback(
    val fragment: UserListFragment
): ItemTouchHelper.Callback() {
    /**
     * 動きのフラグ.
     *
     * @param recyclerView リサイクラービュー
     * @param viewHolder ビューホルダ
     */
    override fun getMovementFlags(
        recyclerView: androidx.recyclerview.widget.RecyclerView,
        viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
    ): Int {
        // 上下のドラッグのみ許可し、スワイプは許可しない.
        return ItemTouchHelper.Callback.makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
        )
    }

    /**
     * 移動のイベント.
     *
     * @param recyclerView リサイクラービュー
     * @param viewHolderFrom 移動元のビューホルダ
     * @param viewHolderTo 移動先のビューホルダ
     */
    override fun onMove(
        recyclerView: androidx.recyclerview.widget.RecyclerView,
        viewHolderFrom: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        viewHolderTo: androidx.recyclerview.widget.RecyclerView.ViewHolder
    ): Boolean {
        // Only the first onMove of a drag stores the start. Dragging row 0 past rows 1 and 2 calls
        // onMove(0,1) then onMove(1,2), leaving lastRequestCode 0 and lastResultCode 2.
        if(!fragment.isRefreshing) {
            fragment.isRefreshing = true
            fragment.lastRequestCode = viewHolderFrom.adapterPosition
        }
        val fromPos = viewHolderFrom.adapterPosition
        val toPos = viewHolderTo.adapterPosition
        fragment.lastResultCode = toPos
        fragment.adapter.notifyItemMoved(fromPos, toPos)
        return true
    }

    /**
     * スワイプのイベント.
     * スワイプは許可していないため何もしない.
     *
     * @param viewHolder ビューホルダ
     * @param direction 方向
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /**
     * 選択完了終了.
     *
     * @param recyclerView リサイクラービュー
     * @param viewHolder ビューホルダ
     */
    override fun clearView(recyclerView: androidx.recyclerview.widget.RecyclerView, viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // If no onMove came first, as with a drag that never changed position, the flag is false
        // and nothing is saved.
        if(fragment.isRefreshing) {
            fragment.isRefreshing = false
        } else {
            return
        }
        var index = 0
        val list = fragment.userList
        // userList is not touched during onMove, so one remove and insert reproduces the whole
        // drag.
        val user = list.removeAt(fragment.lastRequestCode)
        list.add(fragment.lastResultCode, user)
        for(item in list!!) {
            // index is rewritten from 0 upward for all users, the key SortComparator types 0 and 1
            // order by.
            item!!.index = index
            fragment.dbUserList.updateUser(item.number, item)
            index++
        }
        fragment.adapter.notifyDataSetChanged()
    }

}
