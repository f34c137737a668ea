package jp.belviren.airstationconnect.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The line between a map node and its parent. layoutNodes sizes the view to the box spanned by
 * the two node centres and sets the line type; the line is drawn across that box.
 */
public class KidsTimerSettings extends View {

    /**
     * LineAnimationUpdater grows diagonal_left_to_right (ordinal 2) to the right and
     * diagonal_right_to_bottom (ordinal 3) to the left; the others only in height.
     */
    public enum LineType {
        none,
        vertical,
        diagonal_left_to_right,
        diagonal_right_to_bottom
    }

    public LineType lineType = LineType.none;

    public final Paint paint;

    /**
     * The node the line leads to; it is faded in when the line's animation ends.
     */
    public View target;

    public KidsTimerSettings(Context context, Paint paint) {
        super(context);
        this.paint = paint;
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        switch (lineType) {
            case vertical:
                canvas.drawLine(width / 2f, 0, width / 2f, height, paint);
                break;
            case diagonal_left_to_right:
                canvas.drawLine(0, 0, width, height, paint);
                break;
            case diagonal_right_to_bottom:
                canvas.drawLine(width, 0, 0, height, paint);
                break;
            default:
                break;
        }
    }

    /**
     * The line starts growing: it becomes visible.
     */
    public void onAnimationStarted() {
        setAlpha(1.0f);
    }

    /**
     * The line has reached its node: the node fades in.
     */
    public void onAnimationEnded() {
        if (target != null) {
            target.animate().alpha(1.0f);
        }
    }
}
