package jp.belviren.airstationconnect.extenderinstguide;

/**
 * Runnable executed when discovery times out without finding the target AP.
 *
 * <p>Stops the scan and moves on to the next page.</p>
 */
public final class DiscoveryTimeoutRunnable implements Runnable {

    public final DiscoverProgressFragment fragment;

    public DiscoveryTimeoutRunnable(DiscoverProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Posted by onPageShown with a 120 000 ms delay. It is removed from the handler when a
        // match is found or the page is reset.
        fragment.wifiScanner.cancelScan();
        fragment.navigationHost.navigateTo(fragment.pageInfo.nextPage, false);
    }
}
