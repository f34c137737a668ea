package jp.belviren.airstationconnect.extenderinstguide;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import jp.belviren.airstationconnect.R;

/**
 * Photo page that shows the phone's Wi-Fi signal at the place where the user stands, read about
 * once a second by WifiSignalPoller while the page is shown.
 */
public class PhotoPlugFragment extends GuidePageFragment {

    /** Number of signal levels shown (0 = none .. SIGNAL_LEVELS - 1 = full). */
    public static final int SIGNAL_LEVELS = 5;

    /** State of the reading: OK once a reading came in. */
    public enum Status {
        OK
    }

    /** Ends the poller's loop. */
    public volatile boolean stopped = true;
    public Status status;
    /** The signal row; activated once the first reading is shown. */
    public View poller;

    /** The signal level (0 .. SIGNAL_LEVELS - 1) of this RSSI. */
    public static int computeSignal(PhotoPlugFragment fragment, int rssi) {
        return WifiManager.calculateSignalLevel(rssi, SIGNAL_LEVELS);
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        this.poller = this.pageView.findViewById(R.id.guide_signal_row);
        this.poller.setVisibility(View.VISIBLE);
        if (this.stopped) {
            this.stopped = false;
            new Thread(new WifiSignalPoller(this)).start();
        }
    }

    @Override
    public void onPageReset() {
        this.stopped = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.stopped = true;
    }

    /** Shows the level; callable from the poller's thread. */
    public final void showSignal(final int level) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pageView != null && isAdded()) {
                    ((TextView) pageView.findViewById(R.id.guide_signal_text))
                            .setText(getString(R.string.guide_phone_signal, level, SIGNAL_LEVELS - 1));
                }
            }
        });
    }

    public final void setStatus(Status status) {
        this.status = status;
    }
}
