/*
 * Waits two seconds on whatever thread runs it and then dismisses the fragment's progress
 * indicator. Both branches of the mode switch do exactly the same thing.
 */
package app.mesh;

public final class DelayedRefreshRunnable implements Runnable {

    public final SettingsFragment fragment;
    /**
     * Selects a branch, but 0 and every other value behave identically.
     */
    public final int mode;

    public DelayedRefreshRunnable(SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0: {
                try {
                    // Blocks the running thread for 2000 ms before dismissing.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // Dismiss even when interrupted.
                }
                this.fragment.dismissProgress();
                break;
            }
            default: {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // Dismiss even when interrupted.
                }
                this.fragment.dismissProgress();
                break;
            }
        }
    }

}
