/*
 * Searches the network for an access point that matches stored devices, within two minutes.
 * onPageShown collects the LAN MAC addresses of stored access points, registers this fragment as
 * the discoverer's callback, starts a TaskStarter scan with 30 on a worker thread, posts a
 * TimeoutRunnable on the handler and runs a progress bar over the same 120000 ms. Each finished
 * scan arrives in postExecuteNACPdiscoverCallback, which jumps to the found-device page, rescans
 * with the time left, or shows a dialog when the scan found nothing. Pausing cancels the scan and
 * resuming rescans if a search had started.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import jp.belviren.airstationconnect.R;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.accesspoint.RouterSetting;
import app.database.ZaldeNoDao;
import app.ui.guide.GuideUtils;

import java.util.ArrayList;

import jp.belviren.bufpkt2.DiscoverTask;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.TaskStarter;

// 設置先デバイスを探索する画面
public class DeviceSearchFragment extends ProgressGuideFragment implements DiscoverTask.DiscoverCallback {

    /**
     * LAN MAC addresses of stored access points, rebuilt on each non-demo onPageShown and passed
     * to GuideUtils.findAccessPoint.
     */
    public ArrayList macAddresses;
    public NetworkDeviceManager discoverer;
    public Handler handler;
    public String selectedModel;
    /**
     * Millis when the non-demo search began; 0 means no search has started, and onResume then
     * skips the rescan.
     */
    public long searchStartTime;

    public DeviceSearchFragment() {
        super();
        this.searchStartTime = 0L;
    }

    @Override
    public final void onProgress() {
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ((ConstraintLayout) pageView.findViewById(R.id.layout_ap_list_wrapper)).setVisibility(View.VISIBLE);
        // 初期化を行う
        this.discoverer = new NetworkDeviceManager(getContext());
        // Created on the thread that runs onActivityCreated, so the posted TimeoutRunnable runs on
        // that thread's looper; removeCallbacksAndMessages(null) on it drops every pending
        // callback, the timeout included.
        this.handler = new Handler();
    }

    @Override
    public final void onCancelleddiscoverCallback() {
    }

    @Override
    public final void onPause() {
        super.onPause();
        // 実行中の検索を止めておく
        this.discoverer.cancelScan();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 検索を開始済みなら残り時間で検索をやり直す
        if (this.searchStartTime > 0L) {
            this.updateRemainingTime(System.currentTimeMillis());
        }
    }

    @Override
    public final void postExecuteNACPdiscoverCallback() {
        // Handles the scan result on a new thread; only the dialog is moved to the UI thread with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                final DeviceSearchFragment owner = DeviceSearchFragment.this;
                owner.discoverer.apList.size();
                if (owner.discoverer.apList.size() > 0) {
                    // 見つかった機器の中から対象の AP を探す
                    APInfo selectedAp = GuideUtils.findAccessPoint(macAddresses, owner.discoverer.apList, selectedModel);
                    // A match is stored in shareData.modelName and ApSelectionState.selectedApInfo
                    // for later pages before the guide jumps to FOUND_DEVICE.
                    if (selectedAp != null) {
                        selectedAp.getLAN_macAddresstoString();
                        owner.shareData.modelName = selectedAp.getProductName();
                        ApSelectionState.selectedApInfo = selectedAp;
                        // タイムアウト処理を削除する
                        owner.handler.removeCallbacksAndMessages(null);
                        owner.navigationHost.navigateTo(ApSelectionState.PageId.FOUND_DEVICE, false);
                    } else {
                        // 見つからなかったので残り時間で検索を続ける
                        owner.updateRemainingTime(System.currentTimeMillis());
                    }
                } else {
                    // An empty apList ends the search at once instead of waiting for the timeout.
                    owner.discoverer.cancelScan();
                    // タイムアウト処理を削除する
                    owner.handler.removeCallbacksAndMessages(null);
                    // 機器が一つも見つからない場合はダイアログを表示する
                    owner.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            GuideUtils.createAlertDialog(DeviceSearchFragment.this.getActivity(), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    Activity activity = DeviceSearchFragment.this.getActivity();
                                    // Closing the dialog ends the whole guide activity with result
                                    // code 2.
                                    activity.setResult(2);
                                    activity.finish();
                                }
                            }).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public final void onPageReset() {
        // タイムアウト処理を削除する
        this.handler.removeCallbacksAndMessages(null);
        this.discoverer.cancelScan();
    }

    @Override
    public final void onPageShown() {
        super.onPageShown();
        if (shareData.demoMode) {
            if (ApSelectionState.autoProceed) {
                new Thread(new DelayedRetryRunnable(this)).start();
            }
        } else {
            // 登録済みの機器から検索対象のリストを作る
            this.macAddresses = new ArrayList();
            // Each call creates a new ZaldeNoDao and reads the stored access points; their
            // lanMacAddress values form the match list.
            ArrayList<RouterSetting> existingAps = new ZaldeNoDao(getContext()).getExistingAccessPoints();
            for (RouterSetting config : existingAps) {
                this.macAddresses.add(config.lanMacAddress);
            }
            // selectedModel takes ApSelectionState.macAddressToRelocate and is passed as the third
            // argument of findAccessPoint.
            this.selectedModel = ApSelectionState.macAddressToRelocate;
            // 検索開始時刻を記録しておく
            this.searchStartTime = System.currentTimeMillis();
            // Set before the scan thread starts, so the scan's results can reach this fragment's
            // DiscoverCallback methods.
            this.discoverer.callback = this;
            // TaskStarter gets 30, the same cap that updateRemainingTime puts on later rescans.
            new Thread(new TaskStarter(this.discoverer, 30)).start();
            // 2 分後にタイムアウト処理を実行する
            this.handler.postDelayed(new TimeoutRunnable(this), 120000L);
        }
        // インジケータを自動アニメーションで開始する
        this.startProgressAnimation();
    }

    /**
     * Runs in both modes; its 120000 ms linear run from 0 to the bar's max matches the search
     * timeout, so a full bar lines up with TimeoutRunnable firing.
     */
    public final void startProgressAnimation() {
        ProgressBar progressBar = (ProgressBar) pageView.findViewById(R.id.progress);
        progressBar.setProgress(0);
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getMax());
        animation.setDuration(120000L);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
    }

    /**
     * Turns the time left of the 120 s budget into a scan length clamped to 0..30 s. Example:
     * searchStartTime 1000 and currentTime 101000 give (120000 - 100000) / 1000 = 20 s; at 31000
     * it gives 90, cut to 30; at 131000 it gives -10, raised to 0.
     */
    public final void updateRemainingTime(long currentTime) {
        final int retrySeconds = (int) ((120000L - (currentTime - this.searchStartTime)) / 1000L);
        // 1 回の検索時間は 0 から 30 秒の範囲にする
        this.discoverer.startScan(Math.max(0, Math.min(retrySeconds, 30)), false, 1);
    }
}
