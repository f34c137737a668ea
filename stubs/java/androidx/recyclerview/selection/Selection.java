/*
 * Stand-in for the RecyclerView selection library (androidx.recyclerview:recyclerview-selection),
 * which no registry serves. Only the members the app calls; see SelectionTracker for what it does.
 */
package androidx.recyclerview.selection;

import java.util.Iterator;
import java.util.LinkedHashSet;

/** The selected keys, in the order they were selected. */
public class Selection<K> implements Iterable<K> {
    final LinkedHashSet<K> keys = new LinkedHashSet<>();

    public boolean contains(K key) {
        return keys.contains(key);
    }

    @Override
    public Iterator<K> iterator() {
        return keys.iterator();
    }
}
