/*
 * A View that draws straight segments given by setData, each in its own colour and with a stroke
 * width in dp converted to pixels at draw time. Nothing is drawn until setEnableDraw(true) has
 * been called and a non-null list set. Neither setter requests a redraw, so callers must
 * invalidate the view themselves.
 */
package jp.belviren.airstationconnect.heatmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import util.ImageUtils;

public class ViewConnectLine extends View {
    public final Paint paint = new Paint();
    public List<ViewConnectLine.Line> lines = null;
    public Boolean enableDraw = false;

    public ViewConnectLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableDraw(boolean enable) {
        enableDraw = enable;
    }

    public void setData(List<ViewConnectLine.Line> lines) {
        this.lines = lines;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (lines == null || enableDraw == false) {
            return;
        }

        canvas.drawColor(Color.TRANSPARENT);

        Paint paint = this.paint;
        // One Paint is shared by all segments, with its colour and width reset for each one.
        paint.setStyle(Paint.Style.STROKE);

        for (ViewConnectLine.Line line: lines) {
            paint.setColor(line.color);
            paint.setStrokeWidth(ImageUtils.dpToPx(line.strokeWidth, getContext()));
            canvas.drawLine(line.start.x, line.start.y, line.end.x, line.end.y, paint);
        }
    }

    /**
     * Start and end points are in view pixels. The defaults are black and 2 dp wide.
     */
    static public final class Line {
        public final Point start = new Point();
        public final Point end = new Point();
        public int color = Color.BLACK;
        public int strokeWidth = 2;
    }
}
