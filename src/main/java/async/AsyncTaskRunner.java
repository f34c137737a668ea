package async;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import jp.belviren.bufpkt2.CounterHolder;

/**
 * The application's one runner for router work. ShareData builds it in onCreate with one permit
 * and an empty queue. A remote session holds the permit, so one session runs at a time; the
 * router is reached through the local relay address (127.0.0.1) while it runs.
 */
public class AsyncTaskRunner {
    public enum State {
        OK
    }

    public boolean running;
    public boolean paused;
    public int priority;
    public State state;
    public Context context;
    public String tag;
    public Semaphore permits;
    public ArrayList queue;
    public CounterHolder counters;
    public volatile boolean started;
    public volatile boolean connected;

    public void startRemoteSession() {
        permits.acquireUninterruptibly();
        running = true;
        started = true;
        connected = true;
    }

    public void finishRemoteSession() {
        connected = false;
        started = false;
        running = false;
        permits.release();
    }
}
