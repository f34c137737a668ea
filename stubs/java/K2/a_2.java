/*
 * Stand-in for the acknowledgement callback of a real-time event client library's socket (the
 * library is not served; the app's code names its classes K2.n_2, K2.q_2, K2.a_2 and T2.a_2). An
 * emitted event may carry one as its last argument: the answer to the event is handed to it.
 */
package K2;

public interface a_2 {
    void a(Object... args);
}
