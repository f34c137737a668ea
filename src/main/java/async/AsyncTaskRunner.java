package async;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/**
 * The application's one runner for router work. ShareData builds it in onCreate with one permit
 * and an empty queue.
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
}
