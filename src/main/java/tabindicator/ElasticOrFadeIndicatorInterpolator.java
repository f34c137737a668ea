/*
 * Moves a TabLayout's selection indicator between two tabs as interpolation goes from 0 to 1.
 */
package tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import tab.indicator.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

import animation.Interpolators;

/**
 * Tab indicator interpolator: mode 0 stretches the indicator from one tab to the next,
 * any other mode fades it out on the current tab and in on the next one.
 */

public final class ElasticOrFadeIndicatorInterpolator extends TabIndicatorInterpolator
{

    public final int mode;
    @java.lang.Override
    public final void updateIndicatorForOffset(TabLayout tablayout, View tabView, View nextView, float interpolation, Drawable indicator)
    {
        switch (mode){
            default:
                // Below 0.5 the indicator sits on the current tab's bounds; from 0.5 on it takes
                // the next tab's, so it switches tabs at exactly 0.5.
                RectF currentContentBounds = calculateIndicatorWidthForTab(tablayout, interpolation < 0.5f ? tabView : nextView);
                // Each half uses its own lerpInRange call, over 0 to 0.5 or 0.5 to 1; the result
                // times 255 is truncated to an int alpha.
                float indicatorPosition = interpolation < 0.5f ? Interpolators.lerpInRange(1.0f, 0.0f, 0.0f, 0.5f, interpolation) : Interpolators.lerpInRange(0.0f, 1.0f, 0.5f, 1.0f, interpolation);
                // Top and bottom come from the drawable's current bounds in both modes; only left
                // and right change.
                indicator.setBounds((int) currentContentBounds.left, indicator.getBounds().top, (int) currentContentBounds.right, indicator.getBounds().bottom);
                indicator.setAlpha((int) (indicatorPosition * 255.0f));
                break;
            case 0:
                RectF startContentBounds = calculateIndicatorWidthForTab(tablayout, tabView);
                RectF endContentBounds = calculateIndicatorWidthForTab(tablayout, nextView);

                // Moving right, the left edge follows 1 - cos, which starts slowly, and the right
                // edge follows sin, which starts fast, so the leading edge runs ahead and the
                // indicator stretches; moving left swaps them. At 0.5 the fractions are about
                // 0.293 and 0.707.
                float startContentLeft = startContentBounds.left < endContentBounds.left ? (float) (1 - Math.cos((interpolation * Math.PI) / 2)) : (float) (Math.sin((interpolation * Math.PI) / 2));
                float endContentRight = startContentBounds.left < endContentBounds.left ? (float) (Math.sin((interpolation * Math.PI) / 2)) : (float) (1 - Math.cos((interpolation * Math.PI) / 2));
                indicator.setBounds(Interpolators.lerp(startContentLeft, (int) startContentBounds.left, (int) endContentBounds.left), indicator.getBounds().top, Interpolators.lerp(endContentRight, (int) startContentBounds.right, (int) endContentBounds.right), indicator.getBounds().bottom);
                break;


        }

    }

    public ElasticOrFadeIndicatorInterpolator(int mode)
    {
       this.mode = mode;
    }
}
