package wizard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Handler that keeps the messages arriving while its page is paused; the page resends them on
 * resume.
 */
public final class PendingMessageHandler extends Handler {
    public boolean paused = false;
    public final Queue<Message> pendingMessages = new ArrayDeque<>();

    public PendingMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (paused) {
            pendingMessages.add(Message.obtain(msg));
        }
    }
}
