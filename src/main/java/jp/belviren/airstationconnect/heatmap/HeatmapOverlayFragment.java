/*
 * Holds the marker views drawn over a heatmap. initMetrics creates the marker list and works out
 * half the marker size from a 60 by 46 dp box. loadMarkers then refills that list with the views
 * HeatmapUtils.createPointViews builds for a radio map, using those half sizes and the layout's
 * current pixel size. initMetrics has to run first, because it is the only place markers is
 * created.
 */
package jp.belviren.airstationconnect.heatmap;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;
import app.heatmap.ui.PopupAnchorLayout;
import util.ImageUtils;

public class HeatmapOverlayFragment extends Fragment {
    public int markerHalfWidth = 0;
    public int markerHalfHeight = 0;
    public ArrayList<PopupAnchorLayout> markers;

    public final void initMetrics() {
        FragmentActivity contextActivity = getActivity();
        // A detached fragment returns here, which leaves markers null and both half sizes at 0.
        if (contextActivity == null) return;

        this.markers = new ArrayList<PopupAnchorLayout>();

        float scaledWidth = ImageUtils.dpToPx(60, contextActivity);
        float scaledHeight = ImageUtils.dpToPx(46, contextActivity);

        // The cast applies before the division, so the pixel size is truncated and then
        // integer-halved. At density 2.0, 60 dp gives 120 px, so this is 60, and 46 dp gives 92
        // px, so the height half is 46.
        this.markerHalfWidth = (int) scaledWidth / 2;
        this.markerHalfHeight = (int) scaledHeight / 2;
    }

    public final void loadMarkers(ConstraintLayout contentLayout, View.OnTouchListener onTouchListener,
                            DataRadioMap radioMap) {
        // The size is read at call time, so it is 0 by 0 if the layout has not been measured yet.
        int frameWidth = contentLayout.getWidth(), frameHeight = contentLayout.getHeight();

        // Clearing first makes each call replace the previous markers rather than add to them.
        markers.clear();
        for (PopupAnchorLayout marker : (ArrayList<PopupAnchorLayout>) HeatmapUtils.createPointViews(getContext(), contentLayout,
                onTouchListener, radioMap, markerHalfWidth, markerHalfHeight,
                frameWidth, frameHeight, null, R.layout.heatmap_view_marker)) {
            markers.add(marker);
        }
    }
}
