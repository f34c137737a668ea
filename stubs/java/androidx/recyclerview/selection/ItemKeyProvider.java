/*
 * Stand-in for the RecyclerView selection library (androidx.recyclerview:recyclerview-selection),
 * which no registry serves. Only the members the app calls; see SelectionTracker for what it does.
 */
package androidx.recyclerview.selection;

/** Maps adapter positions to selection keys and back. */
public abstract class ItemKeyProvider<K> {
    /** Every item's key can be looked up, whether its row is on screen or not. */
    public static final int SCOPE_MAPPED = 0;

    private final int scope;

    protected ItemKeyProvider(int scope) {
        this.scope = scope;
    }

    /** The key at position, or null. */
    public abstract K getKey(int position);

    /** The position of key, or -1. */
    public abstract int getPosition(K key);
}
