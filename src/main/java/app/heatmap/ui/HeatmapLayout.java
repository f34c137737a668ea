package app.heatmap.ui;

import android.content.Context;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.belviren.airstationconnect.heatmap.ViewHeatmap;

/**
 * ConstraintLayout that holds references to a ViewHeatmap, an ImageView and an inner ConstraintLayout.
 */
public final class HeatmapLayout extends ConstraintLayout {

    /**
     * These fields start null and are assigned by the code that builds the layout.
     */
    public ConstraintLayout container;
    public ImageView        imageView;
    public ViewHeatmap      heatmap;

    /**
     * With only a Context constructor, this layout is created in code and cannot be inflated from
     * XML.
     */
    public HeatmapLayout(Context context) {
        super(context);
    }
}
