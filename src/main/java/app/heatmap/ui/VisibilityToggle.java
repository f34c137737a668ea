/*
 * Runnable that switches the host's dim layer: mode 0 disables the host activity's controls and
 * shows the layer, and any other mode enables them and hides it.
 */
package app.heatmap.ui;

import android.view.View;
import android.view.ViewGroup;

import android.transition.TransitionManager;

import jp.belviren.airstationconnect.heatmap.EditHeatmapFragment;

// ---- Toggles the dim layer with a transition ----

public final class VisibilityToggle implements Runnable {

    public final int                   mode;
    public final EditHeatmapFragment   host;

    public VisibilityToggle(EditHeatmapFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0:
                // mode 0: show dim layer
                host.hostActivity.setControlsEnabled(false);
                // Started just before the visibility change, with a null transition so the default
                // one animates it within rootView, which must be a ViewGroup for this cast.
                TransitionManager.beginDelayedTransition((ViewGroup) host.rootView, null);
                host.dimLayer.setVisibility(View.VISIBLE);
                break;
            default:
                // other modes: hide dim layer
                host.hostActivity.setControlsEnabled(true);
                TransitionManager.beginDelayedTransition((ViewGroup) host.rootView, null);
                host.dimLayer.setVisibility(View.GONE);
                break;
        }
    }
}
