package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

/**
 * Stand-in for the chart library (not served): one bar at x; a stacked bar keeps its segment
 * values (mYVals) and where each segment starts and ends (mRanges).
 */
public class BarEntry extends Entry {
    public float[] mYVals;
    public Range[] mRanges;
    public float mNegativeSum;
    public float mPositiveSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public float[] getYVals() {
        return mYVals;
    }

    public boolean isStacked() {
        return mYVals != null;
    }
}
