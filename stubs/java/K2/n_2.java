/*
 * Stand-in for the socket of a real-time event client library (not served; see K2.a_2). The
 * events named in l are the socket's own: g hands one to the socket's handlers for it. Any other
 * event is emitted through q_2 on the event thread (T2.a_2), which queues it in outgoing with its
 * arguments and acknowledgement until a connection sends it; nothing in the app opens one.
 */
package K2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class n_2 {
    /** The socket's own event names. */
    public static final Map<String, Integer> l = new ConcurrentHashMap<>();

    /** Handlers per event name. */
    public final Map<String, List<a_2>> handlers = new ConcurrentHashMap<>();

    /** Emitted events waiting to be sent. */
    public final List<q_2> outgoing = new CopyOnWriteArrayList<>();

    /** Hands the event with its arguments to each of the socket's handlers for it. */
    public static void g(n_2 socket, String event, Object[] args) {
        List<a_2> list = socket.handlers.get(event);
        if (list != null) {
            for (a_2 handler : list) {
                handler.a(args);
            }
        }
    }
}
