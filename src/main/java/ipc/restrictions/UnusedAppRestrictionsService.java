/*
 * Binder interface whose Stub answers interface queries with the descriptor and serves only the
 * first call transaction. It reads a callback binder, resolves it to a local callback or a
 * BinderProxy wrapper, and, if one was sent, calls a() on the subclass's this$0.
 */
package ipc.restrictions;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.core.content.UnusedAppRestrictionsBackportService$a;

/**
 * The interface with remote service functions.
 */
public interface UnusedAppRestrictionsService extends IInterface {
    /*
     * The descriptor of the concrete interface.
     */
    String descriptor = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService"
            .replace('$', '.');

    /**
     * The Stub is the class which implements the functions.
     */
    abstract class Stub extends Binder implements UnusedAppRestrictionsService {
        /**
         * @inheritDoc
         */
        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * @inheritDoc
         */
        @Override
        public final boolean onTransact(int code, @NonNull Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = UnusedAppRestrictionsService.descriptor;
            // Call-range codes must start with this interface's token; enforceInterface throws
            // SecurityException when the parcel names another descriptor.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            // INTERFACE_TRANSACTION lies outside that range, so it skips the token check and just
            // replies with the descriptor.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                //noinspection ConstantConditions
                reply.writeString(descriptor);
                return true;
            }

            // Any other code falls back to Binder's default handling.
            if (code != IBinder.FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }

            IBinder binder1 = data.readStrongBinder();
            RestrictionsCallback callbackC;
            if (binder1 == null) {
                callbackC = null;
            } else {
                // Use the local implementation if there is one, otherwise wrap the remote binder.
                IInterface local = binder1.queryLocalInterface(RestrictionsCallback.descriptor);
                // A same-process callback is used directly; a remote one is wrapped so that
                // asBinder returns it.
                if (local instanceof RestrictionsCallback) {
                    callbackC = (RestrictionsCallback) local;
                } else {
                    BinderProxy proxy = new BinderProxy();
                    proxy.binder = binder1;
                    callbackC = proxy;
                }
            }

            // The cast runs before the null check, so every first-call transaction needs this to
            // be that class.
            UnusedAppRestrictionsBackportService$a stub = (UnusedAppRestrictionsBackportService$a) this;

            if (callbackC == null) {
                return true;
            }

            // Only the callback's presence matters; it is never passed to a().
            stub.this$0.a();
            return true;
        }
    }
}
