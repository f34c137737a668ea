/*
 * Re-enables an AdapterView when run; ConnectionModeFragment posts it 1000 ms after disabling its
 * list on a tap.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.widget.AdapterView;

public final class ReenableViewRunnable implements Runnable {
    public final AdapterView view;

    public ReenableViewRunnable(AdapterView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setEnabled(true);
    }
}
