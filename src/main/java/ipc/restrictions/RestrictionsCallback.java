package ipc.restrictions;

import android.os.IInterface;

/**
 * The callback binder that UnusedAppRestrictionsService's caller hands in.
 */
public interface RestrictionsCallback extends IInterface {
}
