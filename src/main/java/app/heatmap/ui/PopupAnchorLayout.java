/*
 * LinearLayout that only carries public fields for other code to set and read: a PopupMenu, a
 * label, the floats downX and downY, a header view and an expanded flag; it has no logic of its
 * own.
 */
package app.heatmap.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

/**
 * Custom LinearLayout that holds a PopupMenu together with some view state.
 */
public final class PopupAnchorLayout extends LinearLayout {

    public PopupMenu popupMenu;
    public String    label;
    public float     downX;
    public float     downY;
    public View      header;
    public boolean   expanded;

    public PopupAnchorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
