/*
 * Grows a connecting line view during a value animation by scaling its layout size with the
 * animated fraction on each frame, choosing which dimensions change from the line's type.
 */
package jp.belviren.airstationconnect.home;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.ViewGroup;

public final class LineAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final KidsTimerSettings lineView;
    public final int viewHeight;
    public final int viewWidth;
    public final Point startPoint;

    /**
     * Note the argument order: height comes before width.
     */
    public LineAnimationUpdater(KidsTimerSettings lineView, int viewHeight, int viewWidth, Point startPoint) {
        this.lineView = lineView;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.startPoint = startPoint;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is a fraction of the full size, e.g. 0.5 on a 200×300 target gives
        // 100×150.
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.lineView.getLayoutParams();
        switch (this.lineView.getLineType().ordinal()) {
            case 2:
                layoutParams.width = (int) (((float) this.viewWidth) * f);
                layoutParams.height = (int) (((float) this.viewHeight) * f);
                break;
            // Type ordinal 3 also moves the left margin so the right end stays at startPoint.x;
            // with startPoint.x 500 and width 100 the left margin becomes 400.
            case 3:
                layoutParams.height = (int) (((float) this.viewHeight) * f);
                layoutParams.width = (int) (((float) this.viewWidth) * f);
                // 左方向へ伸びる線は左端をずらす
                layoutParams.leftMargin = this.startPoint.x - layoutParams.width;
                break;
            // Any other type grows only in height; the width keeps what layoutNodes set.
            default:
                layoutParams.height = (int) (((float) this.viewHeight) * f);
                break;
        }
        this.lineView.setLayoutParams(layoutParams);
    }
}
