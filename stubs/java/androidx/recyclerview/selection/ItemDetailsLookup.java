/*
 * Stand-in for the RecyclerView selection library (androidx.recyclerview:recyclerview-selection),
 * which no registry serves. Only the members the app calls; see SelectionTracker for what it does.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/** Finds the list item under a touch. */
public abstract class ItemDetailsLookup<K> {
    /** The item under the touch, or null when there is none. */
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    /** One item: its adapter position and its selection key. */
    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();
    }
}
