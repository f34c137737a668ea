/*
 * Stand-in for the RecyclerView selection library (androidx.recyclerview:recyclerview-selection),
 * which no registry serves. Only the members the app calls; see SelectionTracker for what it does.
 */
package androidx.recyclerview.selection;

import android.os.Bundle;

import java.util.ArrayList;

/** Keeps a selection in a Bundle and reads it back. */
public abstract class StorageStrategy<K> {
    abstract Bundle asBundle(Selection<K> selection);

    abstract ArrayList<K> asKeys(Bundle bundle);

    /** For String keys. */
    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<String>() {
            @Override
            Bundle asBundle(Selection<String> selection) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("keys", new ArrayList<>(selection.keys));
                return bundle;
            }

            @Override
            ArrayList<String> asKeys(Bundle bundle) {
                ArrayList<String> keys = bundle.getStringArrayList("keys");
                return keys != null ? keys : new ArrayList<>();
            }
        };
    }
}
