package ipc.restrictions;

import android.os.IBinder;

/**
 * Wraps a remote binder with no local callback implementation.
 */
public final class BinderProxy implements RestrictionsCallback {
    /*
     * The instance of the binder.
     */
    public IBinder binder;

    /**
     * Returns the wrapped remote binder.
     *
     * @return The associated binder.
     */
    @Override
    public final IBinder asBinder() {
        // Null until the binder field is assigned.
        return binder;
    }
}
