/*
 * Stand-in for the tab-indicator interpolator base of the Material components library (Material
 * keeps its own class package-private, so code outside its package can't extend it). Only what
 * tabindicator/ElasticOrFadeIndicatorInterpolator uses.
 */
package tab.indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public abstract class TabIndicatorInterpolator {

    /**
     * The horizontal span the indicator takes under a tab: the tab view's bounds; empty for no tab.
     */
    public static RectF calculateIndicatorWidthForTab(TabLayout tabLayout, View tab) {
        if (tab == null) {
            return new RectF();
        }
        return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
    }

    /**
     * Moves the indicator between tabView and nextView as the swipe goes from 0 to 1.
     */
    public abstract void updateIndicatorForOffset(TabLayout tabLayout, View tabView, View nextView,
                                                  float interpolation, Drawable indicator);
}
