/*
 * Stand-in for the RecyclerView selection library (androidx.recyclerview:recyclerview-selection),
 * which no registry serves. Only the members the app calls; see SelectionTracker for what it does.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/** Told when an item is tapped while nothing is selected. */
public interface OnItemActivatedListener<K> {
    /** true when the tap was handled. */
    boolean onItemActivated(ItemDetailsLookup.ItemDetails<K> item, MotionEvent e);
}
