/*
 * Waits for the manager's current scan task to finish, then clears the shared access-point list
 * and starts a new DiscoverTask that fills that same list.
 */
package jp.belviren.bufpkt2;

import android.os.AsyncTask;

public final class TaskStarter implements Runnable {
    public final NetworkDeviceManager manager;
    public final int timeout;

    public TaskStarter(NetworkDeviceManager manager, int timeout) {
        this.manager = manager;
        this.timeout = timeout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long startTime = System.currentTimeMillis();
        // Wait for a running scan to finish before starting a new one
        while (true) {
            AsyncTask task = this.manager.scanTask;
            if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
            long elapsedTimeMs = System.currentTimeMillis() - startTime;
            // The limit is timeout times 10000 ms, so a timeout of 3 gives up after 30000 ms
            // (about 300 polls of 100 ms); on giving up, no new scan starts and no callback fires.
            if (elapsedTimeMs > this.timeout * 10000) {
                return;
            }
        }
        this.manager.apList.clear();
        NetworkDeviceManager networkDeviceManager = this.manager;
        networkDeviceManager.scanTask = new DiscoverTask(networkDeviceManager.context, this.manager.apList, this.manager.callback, this.timeout, 1);
        this.manager.scanTask.execute(new Integer[]{0});
    }
}
