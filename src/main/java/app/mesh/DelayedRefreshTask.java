/*
 * Waits two seconds on its own thread, then calls onTaskFinished on the fragment; an interrupt
 * only cuts the wait short.
 */
package app.mesh;

public final class DelayedRefreshTask implements Runnable {
    public final SettingsFragment fragment;

    public DelayedRefreshTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
        }
        this.fragment.onTaskFinished();
    }
}
