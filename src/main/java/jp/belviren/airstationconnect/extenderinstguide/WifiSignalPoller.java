package jp.belviren.airstationconnect.extenderinstguide;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Background polling job that reads Wi-Fi RSSI periodically and pushes
 * signal level updates to {@link #fragment}.
 */
public final class WifiSignalPoller implements Runnable {

    public final PhotoPlugFragment fragment;

    public WifiSignalPoller(PhotoPlugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // getActivity() must be non-null when the job starts, or this call throws.
        WifiManager wifiManager = (WifiManager) fragment.getActivity()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null) {
            return;
        }

        // Each pass reports one reading and status OK. The loop ends only when fragment.stopped is
        // set.
        while (true) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int signalLevel = PhotoPlugFragment.computeSignal(fragment, wifiInfo.getRssi());

            fragment.showSignal(signalLevel);
            fragment.setStatus(PhotoPlugFragment.Status.OK);
            fragment.poller.post(() -> fragment.poller.setActivated(true));

            // Wait about one second, checking the stop flag every 10 ms.
            for (int i = 0; i < 100 && !fragment.stopped; i++) {
                fragment.sleepQuietly(10L);
            }

            // Checked again after the wait, so a stop that arrives during the wait ends the loop
            // without another reading.
            if (fragment.stopped) {
                break;
            }
        }
    }
}
