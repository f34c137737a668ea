/*
 * Hides or shows the fragment's rootLayout with an animated transition on rootView. Mode 0 hides
 * it and turns on the action bar's Up button; any other mode shows it and turns Up off. A detached
 * fragment or a missing action bar skips only the Up button change, and the visibility change
 * still runs.
 */
package device.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.TransitionManager;

public final class VisibilityTask implements Runnable {
    /**
     * 0 hides the layout; every other value, negative ones included, shows it.
     */
    public final int mode;
    public final DeviceDetailFragment fragment;

    public VisibilityTask(DeviceDetailFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Mode 0 hides the layout, any other mode shows it again
        if(mode == 0) {
            // The action bar's Up button is the inverse of the layout: shown while the layout is
            // hidden, hidden while it is shown.
            DeviceDetailFragment fragment = this.fragment;
            AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
            if (activity != null) {
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null)
                    actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // Must come before the visibility change so the change is captured and animated; null
            // selects the default transition.
            TransitionManager.beginDelayedTransition((ViewGroup) fragment.rootView, null);
            fragment.rootLayout.setVisibility(View.GONE);
        } else {
            DeviceDetailFragment fragment = this.fragment;
            AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
            if (activity != null) {
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null)
                    actionBar.setDisplayHomeAsUpEnabled(false);
            }

            // Same order as above: the transition starts first, then the layout becomes visible.
            TransitionManager.beginDelayedTransition((ViewGroup) fragment.rootView, null);
            fragment.rootLayout.setVisibility(View.VISIBLE);
        }
    }
}
