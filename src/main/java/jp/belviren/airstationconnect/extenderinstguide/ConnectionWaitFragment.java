/*
 * Guide page that waits for a connection. When shown outside demo mode it clears stopped and
 * starts a ConnectionPollTask thread; in demo mode with autoProceed it starts a DelayedRetryTask
 * thread instead. Both tasks get this fragment, so its public stopped flag, permitGate, discoverer
 * and profileStore fields are reachable from them. Lifecycle callbacks steer the gate: onPause
 * takes a permit from the underlying Semaphore, while onResume, onPageReset and onDestroy call
 * releasePermitIfEmpty, and the last two also set stopped.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.os.Bundle;

import sync.SemaphoreHolder;
import app.database.ZaldeNoDao;
import jp.belviren.bufpkt2.NetworkDeviceManager;

import java.util.concurrent.Semaphore;

// 接続待機ガイドページ
public class ConnectionWaitFragment extends GuideAnimationFragment {

    public final SemaphoreHolder permitGate = new SemaphoreHolder(25, (byte) 0);

    public boolean stopped;
    public NetworkDeviceManager discoverer;
    public ZaldeNoDao profileStore;

    public ConnectionWaitFragment() {
        super();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // 初期化を行う
        this.discoverer = new NetworkDeviceManager(getContext());
        this.profileStore = new ZaldeNoDao(getContext());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.stopped = true;
        this.permitGate.releasePermitIfEmpty();
    }

    /**
     * acquireUninterruptibly below holds the calling thread until the gate's Semaphore has a
     * permit, and ignores interrupts while it waits.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // 一時停止中は Semaphore の許可を確保しておく
        ((Semaphore) permitGate.target).acquireUninterruptibly();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.permitGate.releasePermitIfEmpty();
    }

    @Override
    public final void onPageReset() {
        this.stopped = true;
        this.permitGate.releasePermitIfEmpty();
    }

    @Override
    public final void onPageShown() {
        super.onPageShown();
        if (shareData.demoMode) {
            if (ApSelectionState.autoProceed) {
                new Thread(new DelayedRetryTask(this)).start();
            }
        } else {
            // 待受ループを別スレッドで開始する
            this.stopped = false;
            new Thread(new ConnectionPollTask(this)).start();
        }
    }
}
