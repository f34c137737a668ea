/*
 * Finishes setting up one heatmap cell once that cell has been laid out. It applies the quarter
 * view's current rotation to the cell's scroll view. It places device markers at the map's
 * position when that animation ends. For the cell with the last index, it centres the stack
 * horizontally and scrolls the fragment down through the event handler.
 */
package jp.belviren.airstationconnect.heatmap;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;
import app.heatmap.ui.HeatmapLayout;

public final class HeatmapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int index;
    public final HeatmapLayout itemView;
    public final DataRadioMap radioMap;
    public final ViewQuarterView heatmapView;

    public HeatmapLayoutListener(ViewQuarterView heatmap, HeatmapLayout itemView, DataRadioMap radioMap, int index) {
        this.heatmapView = heatmap;
        this.itemView = itemView;
        this.radioMap = radioMap;
        this.index = index;
    }

    @Override
    public final void onGlobalLayout() {
        Object[] objArr = new Object[2];
        objArr[0] = this.heatmapView.getWidth();
        objArr[1] = this.heatmapView.getHeight();
        String.format("setupHeatmapView::onGlobalLayout rect=(%d, %d)", objArr);
        HeatmapLayout task = this.itemView;
        // Removed first so the setup runs only once per cell.
        task.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewQuarterView heatmap = this.heatmapView;
        heatmap.applyAnimation(task.findViewById(R.id.scrollView), heatmap.animationState, 0, null);
        Animation animation = task.findViewById(R.id.scrollView).getAnimation();
        // When the scroll view has no animation after applyAnimation, no markers are created for
        // this cell.
        if (animation != null) {
            // Place the markers where the map ends up after its animation
            Transformation transition = new Transformation();
            // Sampling at the full duration yields the end-state matrix, which createPointViews
            // applies to each marker position.
            animation.getTransformation(animation.getDuration(), transition);
            Context context = heatmap.getContext();
            ConstraintLayout container = task.container;
            int halfW = heatmap.halfMarkerWidth;
            int halfH = heatmap.halfMarkerHeight;
            HeatmapUtils.createPointViews(context, container, null, this.radioMap, halfW, halfH, container.getWidth(), task.container.getHeight(), transition.getMatrix(), R.layout.marker_layout_dp);
        }
        int size = heatmap.database.getDB().size() - 1;
        int index2 = this.index;
        // The cell is chosen by index, not by which cell finishes layout last.
        if (index2 == size) {
            // Last map is set up: center the maps and scroll to the bottom
            heatmap.setOffsetX((heatmap.getWidth() - heatmap.itemWidth) / 2);
            ViewQuarterView.EventHandler handler = heatmap.eventHandler;
            if (handler != null) {
                // The handler is cast to HeatmapFragmentListener, so a handler of any other type
                // would throw here. It is cleared so the scroll runs once; 130 is View.FOCUS_DOWN.
                HeatmapFragment fragment8 = ((HeatmapFragment.HeatmapFragmentListener) handler).fragment;
                fragment8.heatmapView.setEventHandler(null);
                fragment8.scrollView.fullScroll(130);
            }
        }
    }
}
