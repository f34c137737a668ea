/*
 * A Runnable that reports a failure state to whatever callback the holder has when it runs.
 */
package app.util;

import app.callbacks.Callbacks;
import app.loader.LoaderSupport;

public final class ListenerNotifier implements Runnable {
    final public LoaderSupport.CallbackHolder callback;
    final public int state;
    public ListenerNotifier(LoaderSupport.CallbackHolder callback, int state) {
        this.callback = callback;
        this.state = state;
    }
    @Override
    public final void run() {
        // The holder's callback is read at run time, so a callback cleared before the runnable
        // executes is not called.
        Callbacks.StateCallback callback = this.callback.callback;
        if (callback != null) {
            callback.onRequestFailed(state);
        }
    }
}
