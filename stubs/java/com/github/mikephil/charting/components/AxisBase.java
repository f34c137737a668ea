package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Stand-in for the chart library (not served): what an axis draws and how it labels values. */
public abstract class AxisBase extends ComponentBase {
    public boolean mDrawGridLines = true;
    public boolean mDrawAxisLine = true;
    public boolean mDrawLabels = true;
    public int mLabelCount = 6;
    /** Null labels a value with its number. */
    public ValueFormatter mAxisValueFormatter;

    public String getFormattedLabel(float value) {
        return mAxisValueFormatter != null ? mAxisValueFormatter.getFormattedValue(value) : ValueFormatter.plain(value);
    }
}
