/*
 * Stand-in for the RecyclerView selection library (androidx.recyclerview:recyclerview-selection),
 * which no registry serves. Only the members the app calls; see SelectionTracker for what it does.
 */
package androidx.recyclerview.selection;

/** Ready-made selection rules. */
public final class SelectionPredicates {
    private SelectionPredicates() {
    }

    /** Any item may be selected, and any number of them. */
    public static <K> SelectionTracker.SelectionPredicate<K> createSelectAnything() {
        return new SelectionTracker.SelectionPredicate<K>() {
            @Override
            public boolean canSetStateForKey(K key, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSetStateAtPosition(int position, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSelectMultiple() {
                return true;
            }
        };
    }

    /** Any item may be selected, one at a time: selecting another drops the previous one. */
    public static <K> SelectionTracker.SelectionPredicate<K> createSelectSingleAnything() {
        return new SelectionTracker.SelectionPredicate<K>() {
            @Override
            public boolean canSetStateForKey(K key, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSetStateAtPosition(int position, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSelectMultiple() {
                return false;
            }
        };
    }
}
