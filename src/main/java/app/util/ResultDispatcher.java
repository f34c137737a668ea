/*
 * Routes a FetchTask result to the listener through the executor. Success posts a
 * ResultDispatchRunnable carrying the value, and failure posts a ListenerNotifier with the state.
 */
package app.util;

import app.loader.LoaderSupport;
import app.support.ResultDispatchRunnable;

public final class ResultDispatcher {

    public final LoaderSupport.CallbackHolder listener;
    public final CallbackExecutor executor;

    public ResultDispatcher(LoaderSupport.CallbackHolder listener, CallbackExecutor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    // A zero state means success; anything else is reported as a failure code
    public final void deliver(FetchTask.Result result) {
        int state = result.state;
        CallbackExecutor executor = this.executor;
        LoaderSupport.CallbackHolder listener = this.listener;
        if (state == 0) {
            // The value goes along with the fixed arguments 5 and false. Both branches hand the
            // work to the executor rather than calling the listener directly.
            executor.execute(
                new ResultDispatchRunnable(listener, result.value, 5, false)
            );
        } else {
            executor.execute(
                new ListenerNotifier(listener, state)
            );
        }
    }
}
