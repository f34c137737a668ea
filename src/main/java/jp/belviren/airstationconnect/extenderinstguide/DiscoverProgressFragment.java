/*
 * Shows a two-minute progress ring while a Wi-Fi scan looks for an access point that matches the
 * LAN MAC addresses saved in the database. onPageShown records the start time, starts a 30-second
 * scan and posts a 120-second timeout that moves to the next page. Each finished scan checks for a
 * match on a worker thread. It either navigates to F3_1, cancelling the timeout, or starts another
 * scan sized to the time left. In demo mode no scan runs: only the ring animates, and the page may
 * advance by itself after three seconds.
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
import java.util.Iterator;

import app.accesspoint.RouterSetting;
import app.database.ZaldeNoDao;
import app.ui.guide.GuideUtils;
import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.DiscoverTask;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.NetworkDeviceManager;

public class DiscoverProgressFragment extends ProgressGuideFragment implements DiscoverTask.DiscoverCallback {

    public ArrayList foundList;
    public String ssid;
    public NetworkDeviceManager wifiScanner;
    /**
     * Stays zero until onPageShown starts a real scan, so onResume does not rescan in demo mode or
     * before the page is shown.
     */
    public long startTime = 0;
    public Handler timeoutHandler;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ConstraintLayout mainView = (ConstraintLayout) this.pageView.findViewById(R.id.layout_progress);
        mainView.setVisibility(View.VISIBLE);

        this.wifiScanner = new NetworkDeviceManager(this.getContext());
        // The scanner and this handler are created here and used by every later page callback and
        // by the timeout runnable, so those depend on onActivityCreated having run.
        this.timeoutHandler = new Handler();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.wifiScanner.cancelScan();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (startTime > 0) {
            updateProgress(System.currentTimeMillis());
        }
    }

    // --- Progress update (updateProgress) ---
    public final void updateProgress(long now) {
        // Starts the next scan with a length in whole seconds equal to the time left in the
        // two-minute window, capped at 30 and never below 0. At 100 s elapsed it uses 20. At 60 s
        // elapsed the 60 left is capped to 30. At 130 s elapsed -10 is clamped to 0.
        long elapsed = now - this.startTime;
        long totalMs = 120_000;
        long remainingMs = totalMs - elapsed;
        int timeout = (int) (remainingMs / 1000);
        if (timeout > 30) {
            timeout = 30;
        }
        this.wifiScanner.startScan(Math.max(0, timeout), true, 1);
    }

    // --- Scanning (postExecuteNACPdiscoverCallback / onProgress) ---
    @Override
    public final void postExecuteNACPdiscoverCallback() {
        // Look up the access point off the UI thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Here foundList holds the saved LAN MAC addresses and wifiScanner.apList holds
                // the scan results. A non-null result is the matched access point.
                APInfo fi = GuideUtils.findAccessPoint(foundList, wifiScanner.apList, ssid);
                if (fi != null) {
                    fi.getLAN_macAddresstoString();
                    shareData.modelName = fi.getProductName();
                    ApSelectionState.selectedApInfo = fi;
                    // The pending timeout is removed before navigating, so it cannot also move to
                    // the next page afterward.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    navigationHost.navigateTo(ApSelectionState.PageId.F3_1, false);
                    return;
                }
                updateProgress(System.currentTimeMillis());
            }
        });
        t.start();
    }

    @Override
    public final void onProgress() {
        // no-op
    }

    @Override
    public final void onCancelleddiscoverCallback() {
        // no-op
    }

    // --- Page life cycle (onPageReset / onPageShown) ---
    @Override
    public final void onPageReset() {
        // Cancel the pending timeout.
        timeoutHandler.removeCallbacksAndMessages(null);
        // Stop scanning.
        this.wifiScanner.cancelScan();
    }

    @Override
    public final void onPageShown() {
        super.onPageShown();

        if (this.shareData.demoMode) {
            // Discovery has already been done.
            if (ApSelectionState.autoProceed) {
                Thread t = new Thread(new DelayedNavigateRunnable(this));
                t.start();
            }

            this.startProgressAnimation();
            return;
        }

        ArrayList<RouterSetting> rList = (new ZaldeNoDao(this.getContext())).getExistingAccessPoints();
        this.foundList = new ArrayList();
        Iterator it = rList.iterator();
        while (it.hasNext()) {
            this.foundList.add(((RouterSetting) it.next()).lanMacAddress);
        }
        this.ssid = ApSelectionState.macAddressToRelocate;

        this.startTime = System.currentTimeMillis();

        // Register for scan results and start the first scan.
        this.wifiScanner.callback = this;
        // The callback is assigned before the first scan, so that scan's completion reaches
        // postExecuteNACPdiscoverCallback.
        this.wifiScanner.startScan(30, true, 1);

        // Move to the next page if no access point is found within two minutes.
        timeoutHandler.postDelayed(new DiscoveryTimeoutRunnable(this), ((120_000)));

        this.startProgressAnimation();
    }

    /**
     * Starts Progress Bar Animation (startProgressAnimation).
     * This animates the progress bar from 0% to 100% based on the duration.
     * It is triggered when entering the discovery page.
     */
    public final void startProgressAnimation() {
        ProgressBar progressBar = (ProgressBar) this.pageView.findViewById(R.id.LoadingRing);
        progressBar.setProgress(0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(progressBar, "progress", new int[] { progressBar.getMax() });
        // 120000 ms equals the discovery timeout posted in onPageShown, so the ring fills at the
        // same pace as the two-minute window.
        objectAnimator.setDuration(120000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }
}
