package device.detail;

import actionbar.ActionBarHolder;
import transition.TransitionHelper;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows or hides the detail layout with an animated transition.
 */
public final class VisibilityTask implements Runnable {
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
            // The action bar state is the inverse of the layout: enabled while the layout is
            // hidden, disabled while it is shown.
            DeviceDetailFragment fragment = this.fragment;
            AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
            // getActivity is null once the fragment is detached, so the action bar step is skipped
            // then.
            if (activity != null) {
                ActionBarHolder actionBar = activity.x();
                if (actionBar != null)
                    actionBar.setEnabled(true);
            }

            // The transition has to begin before the visibility change, or the change is not
            // animated.
            TransitionHelper.beginDelayedTransition((ViewGroup) fragment.rootView, null);
            fragment.rootLayout.setVisibility(View.GONE);
        } else {
            DeviceDetailFragment fragment = this.fragment;
            AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
            if (activity != null) {
                ActionBarHolder actionBar = activity.x();
                if (actionBar != null)
                    actionBar.setEnabled(false);
            }

            TransitionHelper.beginDelayedTransition((ViewGroup) fragment.rootView, null);
            fragment.rootLayout.setVisibility(View.VISIBLE);
        }
    }
}
