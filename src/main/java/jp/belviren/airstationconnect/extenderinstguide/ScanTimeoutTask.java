/*
 * Runs on ApDiscoveryFragment's handler ten minutes after DiscoverTask starts scanning, unless
 * removed first; it stops the client's scan and navigates to ER2_5_2.
 */
package jp.belviren.airstationconnect.extenderinstguide;

/**
 * 検出のタイムアウト時に検出を停止してER2_5_2へ遷移する
 */
public final class ScanTimeoutTask implements Runnable {
    public final ApDiscoveryFragment fragment;

    public ScanTimeoutTask(ApDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.client.cancelScan();

        fragment.navigationHost.navigateTo(ApSelectionState.PageId.ER2_5_2, false);
    }
}
