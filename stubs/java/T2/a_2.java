/*
 * Stand-in for the event thread of a real-time event client library (not served; see K2.a_2):
 * every socket step runs in order on this one thread.
 */
package T2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a_2 {
    private static final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "event-thread");
        t.setDaemon(true);
        return t;
    });

    private a_2() {
    }

    public static void a(Runnable step) {
        thread.execute(step);
    }
}
