/*
 * Finds the router row under a touch for the RecyclerView selection library: the child view under
 * the point gives an adapter position, and the RestoreListAdapter item there, cast to APInfo,
 * gives its LAN MAC text as the key.
 */
package app.restore

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.ralbezo.JNIInterface.APInfo

/**
 * Maps a touch on RW110's list to the router under it; its LAN MAC is the selection key.
 */
class ViewItemDetails(private val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {
    override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
        val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        val position = recyclerView.getChildAdapterPosition(view)
        val adapter = recyclerView.adapter as? RestoreListAdapter ?: return null
        // NO_POSITION or a different adapter gives null, so the touch counts as on no item.
        if (position == RecyclerView.NO_POSITION) {
            return null
        }
        return object : ItemDetails<String>() {
            override fun getPosition(): Int = position

            override fun getSelectionKey(): String = (adapter.itemAt(position) as APInfo).getLAN_macAddresstoString()
        }
    }
}
