/*
 * Maps a touch on the list to the row under it so the selection library knows which item the event
 * hit, using the pair's address (second element) as the key.
 */
package app.restore

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.selection.ItemDetailsLookup

class MacAddressKeyProvider(
    private val recyclerView: RecyclerView,
    private val macAddresses: Array<Pair<String, String>>
) :
    ItemDetailsLookup<String>() {
    override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
        val view = recyclerView.findChildViewUnder(e.x, e.y)
        if (view != null) {
            // Gives null when no row is under the touch or the row's holder is not a
            // MacAddressViewHolder.
            val viewHolder = recyclerView.getChildViewHolder(view) as? MacAddressAdapter.MacAddressViewHolder
            return viewHolder?.let {
                return object : ItemDetails<String>() {
                    override fun getPosition(): Int {
                        // Reads the holder's adapter position at each call instead of capturing it
                        // at lookup time.
                        return viewHolder.adapterPosition
                    }

                    override fun getSelectionKey(): String {
                        return macAddresses[viewHolder.adapterPosition].second
                    }
                }
            }
        }
        return null
    }
}
