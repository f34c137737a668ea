package wizard;

import android.app.Activity;

import java.util.TimerTask;

import jp.belviren.airstationconnect.setupwizard.SetupExplainFragment;

/**
 * One tick of the wireless-complete page: counts the fragment's countdown down and shows the
 * seconds left in its hint line.
 */
public final class CountdownTask extends TimerTask {
    public final SetupExplainFragment fragment;

    public CountdownTask(SetupExplainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final int left = fragment.countdown;
        if (fragment.countdown > 0) fragment.countdown--;
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.hintView != null && fragment.page != null) {
                    fragment.hintView.setText(fragment.page.secondButtonText + " (" + left + ")");
                }
            }
        });
    }
}
