/*
 * Drives the page that discovers a new extender. When shown, it starts DiscoverTask, or a
 * ShortDelayTask in demo mode, together with a ten-minute progress bar. DiscoverTask fills bridges
 * and startTimeMillis, makes this fragment the client's callback and posts a ScanTimeoutTask on
 * handler. Each finished scan pass arrives in postExecuteNACPdiscoverCallback, which either moves
 * on with a matched access point or starts another pass through startCountdown. Passes therefore
 * repeat until a match, a cancellation or the timeout, and onPause/onResume stop and restart them.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import app.ui.guide.GuideUtils;
import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.TaskStarter;
import jp.belviren.bufpkt2.DiscoverTask.DiscoverCallback;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.NetworkDeviceManager;

/**
 * 接続先検出
 */
public class ApDiscoveryFragment extends ProgressGuideFragment implements DiscoverCallback {
    public NetworkDeviceManager client;
    public Handler handler;

    /**
     * Registered LAN MAC addresses, filled by DiscoverTask after the PBC request succeeds and
     * passed to GuideUtils.findAccessPoint with every scan result.
     */
    public ArrayList bridges;
    /**
     * Time the scan phase began, set by DiscoverTask; it stays 0 until then, which onResume uses
     * to tell whether discovery has started.
     */
    public long startTimeMillis;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ConstraintLayout wrapper = pageView.findViewById(R.id.layout_ap_list_wrapper);
        wrapper.setVisibility(View.VISIBLE);

        client = new NetworkDeviceManager(getContext());

        // Created in a lifecycle callback on the main thread, so ScanTimeoutTask, posted from
        // DiscoverTask's worker thread, runs on the main thread.
        handler = new Handler();
    }

    /**
     * 検出がキャンセルされた場合、タイムアウト処理を解除してER2_5_2へ遷移する
     */
    @Override
    public final void onCancelleddiscoverCallback() {
        new Thread(() -> {
            handler.removeCallbacksAndMessages(null);
            navigationHost.navigateTo(ApSelectionState.PageId.ER2_5_2, false);
        }).start();
    }

    @Override
    public final void onProgress() {
    }

    /**
     * 検出完了時の処理
     */
    @Override
    public final void postExecuteNACPdiscoverCallback() {
        // The work runs on a new thread, so the 500 ms wait in the guide branch does not block the
        // thread reporting the scan result.
        new Thread(() -> {
            if (GuideUtils.isGuideFlagSet(getActivity())) {
                // ガイド表示中は少し待ってから検出をやり直す
                sleepQuietly(500);
                startCountdown(System.currentTimeMillis());
                return;
            }

            // Passes the registered MACs and this pass's client.apList; null means no usable
            // access point yet, so another pass starts below.
            APInfo apInfo = GuideUtils.findAccessPoint(bridges, client.apList, null);

            if (apInfo != null) {
                apInfo.getLAN_macAddresstoString();
                apInfo.getLANipaddr_getHostAddress();

                shareData.modelName = apInfo.getProductName();

                // 信号強度確認対象となる中継器を決定
                ApSelectionState.selectedApInfo = apInfo;

                // タイムアウト処理を解除して次のページへ遷移
                handler.removeCallbacksAndMessages(null);
                navigationHost.navigateTo(pageInfo.nextPage, false);
                return;
            }

            // No match yet: start another pass limited by the remaining time, so passes keep
            // repeating until a match, a cancel or ScanTimeoutTask.
            startCountdown(System.currentTimeMillis());
        }).start();
    }

    @Override
    public final void onPageReset() {
        // Removing all callbacks drops the pending ScanTimeoutTask, so a reset page is not sent to
        // ER2_5_2 later.
        handler.removeCallbacksAndMessages(null);
        client.cancelScan();
    }

    @Override
    public final void onPageShown() {
        super.onPageShown();

        if (shareData.demoMode) {
            if (ApSelectionState.autoProceed) {
                new Thread(new ShortDelayTask(this)).start();
            }
            startProgressAnimation();
            return;
        }

        new Thread(new DiscoverTask(this)).start();
        startProgressAnimation();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Only the scan stops; the timeout posted on handler keeps counting while the page is
        // paused.
        client.cancelScan();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // 検出開始済みであれば検出を再開する
        if (startTimeMillis > 0) {
            startCountdown(System.currentTimeMillis());
        }
    }

    /**
     * 10分の制限時間の残り（最大10秒）で検出を実行する
     */
    public final void startCountdown(long currentTime) {
        // Remaining seconds of the ten minutes, capped at 10: started 595,500 ms ago gives
        // (600,000 − 595,500)/1000 = 4 s; past ten minutes the value is negative and Math.max
        // turns it into 0.
        int elapsedSeconds = (int) ((10 * 60 * 1000 - (currentTime - startTimeMillis)) / 1000);
        int maxTime = Math.min(elapsedSeconds, 10);
        new Thread(new TaskStarter(client, Math.max(0, maxTime))).start();
    }

    /**
     * 検出中のプログレスバーのアニメーションを設定する
     */
    public final void startProgressAnimation() {
        ProgressBar progressBar = pageView.findViewById(R.id.progress);
        progressBar.setProgress(0);

        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getMax());
        // 600,000 ms equals the ten-minute ScanTimeoutTask delay; the bar restarts from 0 every
        // time the page is shown.
        animator.setDuration(600000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
