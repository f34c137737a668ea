/*
 * Demo-mode auto-advance for SignalScanFragment: on its own thread it waits 6000 ms through
 * sleepQuietly, then navigates to the page's next page.
 */
package jp.belviren.airstationconnect.extenderinstguide;

/**
 * 一定時間待機してから次のページへ遷移する
 */
public final class LongDelayTask implements Runnable {
    public final SignalScanFragment fragment;

    public LongDelayTask(SignalScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.sleepQuietly(6000);
        fragment.navigationHost.navigateTo(fragment.pageInfo.nextPage, false);
    }
}
