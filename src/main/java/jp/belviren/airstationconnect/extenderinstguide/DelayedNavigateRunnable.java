package jp.belviren.airstationconnect.extenderinstguide;

/**
 * Background task that waits three seconds, then moves to the next page.
 */
public final class DelayedNavigateRunnable implements Runnable {

    public final DiscoverProgressFragment fragment;

    public DelayedNavigateRunnable(DiscoverProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs on its own thread, so this 3000 ms sleep does not block the UI thread.
        fragment.sleepQuietly(3000);
        fragment.navigationHost.navigateTo(fragment.pageInfo.nextPage, false);
    }
}
