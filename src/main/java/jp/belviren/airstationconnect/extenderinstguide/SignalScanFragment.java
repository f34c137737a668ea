/*
 * Runs the signal-measuring page. setUpPulse adds two pulsing images to pulse_container, and
 * onPageShown starts SignalScanTask on scanThread; in demo mode only the pulse runs and
 * LongDelayTask may advance the page. The task shares this fragment's state: scanLock gates each
 * measuring round, and destroyed plus the scanThread reference tell it to stop. onPause takes the
 * permit and cancels the pulse, while onResume gives the permit back and restarts the pulse.
 * onDestroy and onPageReset set destroyed and release the gate, so a waiting task can continue and
 * then return. runScan runs one ApDiscoveryTask and waits for it.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.Semaphore;

import anim.StepListener;
import app.ui.guide.ApDiscoveryTask;
import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import sync.SemaphoreHolder;
import androidx.core.content.ContextCompat;

/**
 * 信号強度測定
 */
public class SignalScanFragment extends GuidePageFragment {
    /**
     * Stop flag read by SignalScanTask after each round; set by onDestroy and onPageReset, cleared
     * by onPageShown.
     */
    public boolean destroyed;
    public boolean scanComplete;
    /**
     * Gate for SignalScanTask's rounds: its target is used as a Semaphore that onPause acquires
     * and the other lifecycle methods release through releasePermitIfEmpty.
     */
    public final SemaphoreHolder scanLock = new SemaphoreHolder(25, (byte) 0);
    public NetworkDeviceManager client;
    public AnimatorSet pulseAnimator;
    /**
     * Holds the thread of the running SignalScanTask, or of the ApDiscoveryTask started by runScan
     * while that runs; onDestroy and onPageReset clear it.
     */
    public Thread scanThread;
    public FrameLayout container;
    public ImageView pulseRing;
    public ImageView pulseDot;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        client = new NetworkDeviceManager(getContext());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (scanThread != null) {
            // Only the reference is dropped, which stops the task after its current round. A
            // running discovery thread is not interrupted.
            scanThread = null;
        }

        destroyed = true;
        // Releases the gate so a task blocked in acquireUninterruptibly wakes, finishes its round
        // and then sees destroyed.
        scanLock.releasePermitIfEmpty();
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
        }

        // 一時停止中は測定を止める
        ((Semaphore) scanLock.target).acquireUninterruptibly();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Gives back the permit taken in onPause so a waiting SignalScanTask continues.
        scanLock.releasePermitIfEmpty();

        // Only the page on screen rebuilds and starts the pulse; setUpPulse here re-adds the
        // StepListener that onPause removed.
        if (isCurrentPage()) {
            setUpPulse();

            if (!pulseAnimator.isRunning()) {
                pulseAnimator.start();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Views and the animator are dropped so the next setUpPulse creates new ImageViews and a
        // new animator bound to them.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (pulseRing != null) {
            pulseRing.setImageDrawable(null);
            pulseRing = null;
        }
        if (pulseDot != null) {
            pulseDot.setImageDrawable(null);
            pulseDot = null;
        }
        pulseAnimator = null;

    }

    @Override
    public final void onPageReset() {
        if (scanThread != null) {
            scanThread = null;
        }

        // Same stop path as onDestroy, plus the pulse is cancelled; a later onPageShown clears
        // destroyed and starts a new task.
        destroyed = true;
        scanLock.releasePermitIfEmpty();

        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
        }

    }

    @Override
    public final void onPageShown() {
        // Demo mode runs only the pulse; no SignalScanTask starts, and the page advances through
        // LongDelayTask only when autoProceed is set.
        if (shareData.demoMode) {
            if (ApSelectionState.autoProceed) {
                new Thread(new LongDelayTask(this)).start();
            }

            setUpPulse();

            if (!pulseAnimator.isRunning()) {
                pulseAnimator.start();
            }
            return;
        }

        setUpPulse();

        if (!pulseAnimator.isRunning()) {
            pulseAnimator.start();
        }

        // Cleared before each new task, or that task would stop after its first round. A task
        // that is no longer scanThread stops too, so an earlier task ends when this one starts.
        destroyed = false;
        scanThread = new Thread(new SignalScanTask(this));
        scanThread.start();
    }

    public final void setUpPulse() {
        if (container == null) {
            container = pageView.findViewById(R.id.pulse_container);
        }

        if (pulseRing == null) {
            Drawable pulseRingDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_scan_pulse);
            pulseRing = new ImageView(getContext());
            pulseRing.setImageDrawable(pulseRingDrawable);
            container.addView(pulseRing);
        }

        if (pulseDot == null) {
            Drawable pulseDotDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_scan_pulse);
            pulseDot = new ImageView(getContext());
            pulseDot.setImageDrawable(pulseDotDrawable);
            container.addView(pulseDot);
        }

        if (pulseAnimator == null) {
            pulseAnimator = new AnimatorSet();

            Resources resources = getResources();
            final float density = ApSelectionState.density;
            final int size = ApSelectionState.baseHeight;

            // 拡大アニメーションの開始倍率
            final float wave100PSizeRatio = 0.67f;
            final float scanDotSizeRatio = 0.54f;

            // The ring box is twice pulseRingScaleSize and its top is the Y position minus that
            // size, so the ring is centred on that Y: size 100 and Y 300 give a 200×200 box from
            // top 200, centred at 300.
            final int pulseRingScaleSize = (int)(resources.getDimension(R.dimen.pulse_ring_size) * density) ;
            final int pulseRingDefaultPositionX = 0;
            final int pulseRingDefaultPositionY = (int)(resources.getDimension(R.dimen.pulse_ring_pos_y) * density) ;

            ViewGroup.MarginLayoutParams pulseRingLayoutParam = (ViewGroup.MarginLayoutParams) pulseRing.getLayoutParams();
            pulseRingLayoutParam.width = pulseRingLayoutParam.height = pulseRingScaleSize * 2;
            pulseRingLayoutParam.leftMargin = pulseRingDefaultPositionX;
            pulseRingLayoutParam.topMargin = pulseRingDefaultPositionY - pulseRingScaleSize;
            pulseRing.setLayoutParams(pulseRingLayoutParam);


            final int scanDotSize = (int)(resources.getDimension(R.dimen.scan_image_infinity_dot_size) * density) ;
            final int scanDotPositionY = (int)(resources.getDimension(R.dimen.scan_image_infinity_dot_pos_y) * density) ;

            ViewGroup.MarginLayoutParams image3LayoutParams = (ViewGroup.MarginLayoutParams) pulseDot.getLayoutParams();
            // The dot box has radius size − scanDotSize and is centred at (scanDotSize,
            // scanDotPositionY): size 120 and scanDotSize 40 give a 160×160 box with left margin
            // −40, centred at x 40.
            image3LayoutParams.width = image3LayoutParams.height = (size - scanDotSize) * 2;
            image3LayoutParams.leftMargin = scanDotSize - (size - scanDotSize);
            image3LayoutParams.topMargin = scanDotPositionY - (size - scanDotSize);
            pulseDot.setLayoutParams(image3LayoutParams);

            // フェードアウトは両方のアニメーションで共有する
            PropertyValuesHolder s1 = PropertyValuesHolder.ofFloat("scaleX", wave100PSizeRatio, 1f);
            PropertyValuesHolder s2 = PropertyValuesHolder.ofFloat("scaleY", wave100PSizeRatio, 1f);
            PropertyValuesHolder f = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            ObjectAnimator image1Animator = ObjectAnimator.ofPropertyValuesHolder(pulseRing, s1, s2, f);
            // Both animators repeat without end, grow from 0.67 and 0.54 of full scale to 1 while
            // fading from opaque to clear, and take 2500 ms per cycle from the set's duration.
            image1Animator.setRepeatCount(ValueAnimator.INFINITE);
            PropertyValuesHolder scanDotAnimation1 = PropertyValuesHolder.ofFloat("scaleX", scanDotSizeRatio, 1f);
            PropertyValuesHolder scanDotAnimation2 = PropertyValuesHolder.ofFloat("scaleY", scanDotSizeRatio, 1f);
            ObjectAnimator scanDotAnimator = ObjectAnimator.ofPropertyValuesHolder(pulseDot, scanDotAnimation1, scanDotAnimation2, f);
            scanDotAnimator.setRepeatCount(ValueAnimator.INFINITE);

            pulseAnimator.play(image1Animator);
            pulseAnimator.play(scanDotAnimator).with(image1Animator);
            pulseAnimator.setDuration(2500);
            pulseAnimator.addListener(new StepListener(this, 6));
        } else if (pulseAnimator.getListeners() == null || pulseAnimator.getListeners().isEmpty()) {
            pulseAnimator.addListener(new StepListener(this, 6));
        }
    }

    public static void runScan(SignalScanFragment fragment) {
        fragment.scanComplete = false;
        // Starts one ApDiscoveryTask on a new thread stored in scanThread, with scanComplete reset
        // first for this run.
        fragment.scanThread = new Thread(new ApDiscoveryTask(fragment));
        fragment.scanThread.start();

        try {
            // Read into a local because onDestroy or onPageReset may set the field to null
            // meanwhile; the join blocks the caller until discovery ends, and an interrupt simply
            // ends the wait.
            Thread thread = fragment.scanThread;
            if (thread != null) {
                // 近隣中継器検索のスレッドが終わるまで待つ
                thread.join();
            }
        } catch (InterruptedException e) {
        }
    }
}
