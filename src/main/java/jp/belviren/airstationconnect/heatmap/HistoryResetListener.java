/*
 * Dialog button listener tied to an EditHeatmapFragment. On a click, it resets the host activity's
 * history and measurement indices, in that order, and then slides down to the History screen.
 */
package jp.belviren.airstationconnect.heatmap;

import android.content.DialogInterface;

// Resets the history state and shows the history screen
public final class HistoryResetListener implements DialogInterface.OnClickListener {

    public final EditHeatmapFragment owner;

    public HistoryResetListener(EditHeatmapFragment owner) {
        this.owner = owner;
    }

    /**
     * which is not examined, so any dialog button wired to this listener performs the reset.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.hostActivity.resetHistory();
        owner.hostActivity.resetMeasurementIndices();

        owner.hostActivity.showScreen(ActivityHeatmap.Screen.History, ActivityHeatmap.TransitionDirection.DOWN);
    }
}
