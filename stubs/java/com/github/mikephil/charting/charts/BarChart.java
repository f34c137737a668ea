/*
 * Lays each bar into the view, mapping the x extent plus half a bar on each side across the width.
 * The axis, pinch-zoom, scale and highlight setters only store flags that nothing in this file
 * reads, whereas the library's BarChart acts on them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for the chart library's bar chart (not served): one bar per entry at its x, mBarWidth
 * wide, from 0 to its value; a stacked entry draws one segment per value (its range), each segment
 * in the next colour of the data set. The x axis labels each bar with its formatter.
 */
public class BarChart extends Chart<BarData> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected boolean mDrawGridBackground = true;
    protected boolean mDrawValueAboveBar = true;
    protected boolean mDrawBorders = false;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mScaleEnabled = true;
    protected boolean mHighlightFullBarEnabled = false;
    protected boolean mHighlightPerDragEnabled = true;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        XAxis x = getXAxis();
        float labelSize = Utils.convertDpToPixel(10f);
        mTextPaint.setTextSize(labelSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        boolean labels = x.mEnabled && x.mDrawLabels;
        float top = labels && x.mPosition == XAxis.XAxisPosition.TOP ? labelSize * 1.5f : 0f;
        float bottom = getHeight() - (labels && x.mPosition != XAxis.XAxisPosition.TOP ? labelSize * 1.5f : 0f);
        float xMin = mData.mXMin - mData.mBarWidth / 2f;
        float xMax = mData.mXMax + mData.mBarWidth / 2f;
        // The y range is the data's own extent widened to include 0, with none of the library's
        // axis top spacing or axis limits.
        float yMax = Math.max(0f, mData.mYMax);
        float yMin = Math.min(0f, mData.mYMin);
        if (xMax <= xMin || bottom <= top) {
            return;
        }
        float xScale = getWidth() / (xMax - xMin);
        float yScale = yMax > yMin ? (bottom - top) / (yMax - yMin) : 0f;
        float phase = mAnimator.getPhaseY();
        if (mDrawGridBackground) {
            mBarPaint.setStyle(Paint.Style.FILL);
            mBarPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(0f, top, getWidth(), bottom, mBarPaint);
        }
        for (IDataSet s : mData.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            int colorIndex = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = (e.x - mData.mBarWidth / 2f - xMin) * xScale;
                float right = (e.x + mData.mBarWidth / 2f - xMin) * xScale;
                mBarPaint.setStyle(Paint.Style.FILL);
                if (e.mRanges != null) {
                    for (int k = 0; k < e.mRanges.length; k++) {
                        mBarPaint.setColor(set.getColor(colorIndex++));
                        canvas.drawRect(left, bottom - (e.mRanges[k].to - yMin) * yScale * phase, right,
                                bottom - (e.mRanges[k].from - yMin) * yScale * phase, mBarPaint);
                    }
                } else {
                    mBarPaint.setColor(set.getColor(colorIndex++));
                    canvas.drawRect(left, bottom - (Math.max(0f, e.y) - yMin) * yScale * phase, right,
                            bottom - (Math.min(0f, e.y) - yMin) * yScale * phase, mBarPaint);
                }
                if (set.mDrawValues) {
                    mTextPaint.setColor(set.getValueTextColor());
                    float y = bottom - (e.y - yMin) * yScale * phase;
                    // A stacked entry gets one value text for its whole y, where the library draws
                    // one per segment.
                    canvas.drawText(set.format(e.y), (left + right) / 2f, mDrawValueAboveBar ? y - 4f : y + labelSize, mTextPaint);
                }
                if (labels) {
                    mTextPaint.setColor(Color.DKGRAY);
                    float labelY = x.mPosition == XAxis.XAxisPosition.TOP ? labelSize : getHeight() - labelSize * 0.3f;
                    canvas.drawText(x.getFormattedLabel(e.x), (left + right) / 2f, labelY, mTextPaint);
                }
            }
        }
        if (x.mEnabled && x.mDrawAxisLine) {
            mBarPaint.setColor(Color.GRAY);
            mBarPaint.setStrokeWidth(1f);
            canvas.drawLine(0f, bottom, getWidth(), bottom, mBarPaint);
        }
        if (mDrawBorders) {
            mBarPaint.setStyle(Paint.Style.STROKE);
            mBarPaint.setColor(Color.BLACK);
            canvas.drawRect(0f, top, getWidth(), bottom, mBarPaint);
        }
    }
}
