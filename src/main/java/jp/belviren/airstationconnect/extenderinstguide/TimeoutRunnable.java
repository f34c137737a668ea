/*
 * Posted by DeviceSearchFragment on its handler 120000 ms after a search starts and removed when a
 * scan result ends the search; if it runs, the guide skips to pageInfo.nextPage.
 */
package jp.belviren.airstationconnect.extenderinstguide;

public final class TimeoutRunnable implements Runnable {
    public final DeviceSearchFragment owner;

    public TimeoutRunnable(DeviceSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final DeviceSearchFragment owner = this.owner;
        // 検索を止めて次のページへ遷移する
        owner.discoverer.cancelScan();
        owner.navigationHost.navigateTo(owner.pageInfo.nextPage, false);
    }
}
