/*
 * Stand-in for the emit step of a real-time event client library's socket (not served; see
 * K2.a_2): run on the event thread, it queues the event with its arguments and acknowledgement on
 * the socket.
 */
package K2;

public final class q_2 implements Runnable {
    public final n_2 socket;
    public final String event;
    public final Object[] args;
    public final a_2 ack;

    public q_2(n_2 socket, String event, Object[] args, a_2 ack) {
        this.socket = socket;
        this.event = event;
        this.args = args;
        this.ack = ack;
    }

    @Override
    public void run() {
        socket.outgoing.add(this);
    }
}
