/*
 * Demo-mode auto-advance for ApDiscoveryFragment: on its own thread it waits 3000 ms through
 * sleepQuietly, then navigates to the page's next page.
 */
package jp.belviren.airstationconnect.extenderinstguide;

/**
 * 一定時間待機してから次のページへ遷移する
 */
public final class ShortDelayTask implements Runnable {
    public final ApDiscoveryFragment fragment;

    public ShortDelayTask(ApDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.sleepQuietly(3000);//3 seconds.
        fragment.navigationHost.navigateTo(fragment.pageInfo.nextPage, false);
    }
}
