/*
 * Sleeps three seconds on the calling thread through the host page's sleepQuietly, then has its
 * navigationHost move to the page's nextPage.
 */
package jp.belviren.airstationconnect.extenderinstguide;

public final class DelayedRetryTask implements Runnable {

    public final ConnectionWaitFragment host;

    public DelayedRetryTask(ConnectionWaitFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        GuidePageFragment page = this.host;
        page.sleepQuietly(3000L);
        page.navigationHost.navigateTo(page.pageInfo.nextPage, false);
    }
}
