/*
 * Started on its own thread by DeviceSearchFragment in demo mode with autoProceed, so the
 * sleepQuietly pause does not hold the UI thread; it then moves the guide to pageInfo.nextPage.
 */
package jp.belviren.airstationconnect.extenderinstguide;

public final class DelayedRetryRunnable implements Runnable {
    public final DeviceSearchFragment owner;

    public DelayedRetryRunnable(DeviceSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final DeviceSearchFragment owner = this.owner;
        // 3 秒待ってから次のページへ遷移する
        owner.sleepQuietly(3000L);
        owner.navigationHost.navigateTo(owner.pageInfo.nextPage, false);
    }
}
