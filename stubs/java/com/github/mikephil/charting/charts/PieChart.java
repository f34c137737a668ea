/*
 * Draws one pie from the first data set, starting at 270 degrees. setRotationEnabled only stores a
 * flag here, whereas the library lets the user turn the pie by touch.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Stand-in for the chart library's pie chart (not served): one slice per entry, its angle in
 * proportion to the entry's value (times the animator's phase), in the data set's colours, with an
 * optional hole, values (inside or outside the slice, on a line) and entry labels.
 */
public class PieChart extends Chart<PieData> {
    protected boolean mDrawEntryLabels = true;
    protected boolean mRotateEnabled = true;
    protected boolean mDrawHole = true;
    /** Percent of the radius. */
    protected float mHoleRadiusPercent = 50f;
    protected int mHoleColor = Color.WHITE;
    protected int mEntryLabelColor = Color.WHITE;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** Each slice's sweep in degrees, at full phase; slices of value 0 or less get none. */
    public float[] getDrawAngles() {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null) {
            return new float[0];
        }
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.max(0f, set.getEntryForIndex(i).getY());
        }
        float[] angles = new float[set.getEntryCount()];
        for (int i = 0; i < angles.length; i++) {
            float value = Math.max(0f, set.getEntryForIndex(i).getY());
            angles[i] = total > 0f ? value / total * 360f : 0f;
        }
        return angles;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = (PieDataSet) mData.getDataSet();
        float phase = mAnimator.getPhaseY();
        boolean outside = set.mYValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Room for the values drawn outside on their lines.
        float radius = Math.min(cx, cy) * (outside && set.mDrawValues ? 0.7f : 0.95f);
        if (radius <= 0f) {
            return;
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float[] angles = getDrawAngles();
        float start = 270f;
        for (int i = 0; i < angles.length; i++) {
            float sweep = angles[i] * phase;
            if (sweep > 0f) {
                mSlicePaint.setStyle(Paint.Style.FILL);
                mSlicePaint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, mSlicePaint);
                // The slice space is imitated by stroking each slice's edge in the hole colour,
                // while the library cuts real gaps between slices.
                if (set.mSliceSpace > 0f) {
                    mSlicePaint.setColor(mHoleColor);
                    mSlicePaint.setStyle(Paint.Style.STROKE);
                    mSlicePaint.setStrokeWidth(set.mSliceSpace);
                    canvas.drawArc(oval, start, sweep, true, mSlicePaint);
                }
            }
            start += sweep;
        }
        // No translucent ring is drawn around the hole, unlike the library's default.
        if (mDrawHole) {
            mSlicePaint.setStyle(Paint.Style.FILL);
            mSlicePaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mSlicePaint);
        }
        drawValues(canvas, set, angles, phase, cx, cy, radius);
    }

    private void drawValues(Canvas canvas, PieDataSet set, float[] angles, float phase, float cx, float cy, float radius) {
        if (!set.mDrawValues && !mDrawEntryLabels) {
            return;
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Entry labels are drawn at the value text size, whereas the library gives entry labels
        // their own text size.
        mTextPaint.setTextSize(set.getValueTextSize());
        float hole = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        float start = 270f;
        for (int i = 0; i < angles.length; i++) {
            float sweep = angles[i] * phase;
            if (sweep <= 0f) {
                continue;
            }
            double middle = Math.toRadians(start + sweep / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            PieEntry entry = (PieEntry) set.getEntryForIndex(i);
            String value = set.mDrawValues ? ((DataSet<?>) set).format(entry.getY()) : null;
            if (value != null && set.mYValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                // A line from inside the slice out past its edge, then the value at its end.
                float r1 = radius * set.mValueLinePart1OffsetPercentage / 100f;
                float r2 = radius * (1f + set.mValueLinePart1Length);
                float x2 = cx + r2 * cos;
                float y2 = cy + r2 * sin;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * set.mValueLinePart2Length;
                mSlicePaint.setStyle(Paint.Style.STROKE);
                mSlicePaint.setStrokeWidth(set.mValueLineWidth);
                mSlicePaint.setColor(set.mValueLineColor);
                canvas.drawLine(cx + r1 * cos, cy + r1 * sin, x2, y2, mSlicePaint);
                canvas.drawLine(x2, y2, x3, y2, mSlicePaint);
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(value, x3, y2, mTextPaint);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                value = null;
            }
            float r = (hole + radius) / 2f;
            float x = cx + r * cos;
            float y = cy + r * sin;
            if (value != null) {
                mTextPaint.setColor(set.getValueTextColor());
                canvas.drawText(value, x, y, mTextPaint);
                y += mTextPaint.getTextSize();
            }
            // mXValuePosition is ignored, so entry labels stay inside the slice even where the
            // library would place them outside.
            if (mDrawEntryLabels && entry.getLabel() != null) {
                mTextPaint.setColor(mEntryLabelColor);
                canvas.drawText(entry.getLabel(), x, y, mTextPaint);
            }
            start += sweep;
        }
    }
}
