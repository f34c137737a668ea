package com.github.mikephil.charting.components;

/** Stand-in for the chart library (not served): a vertical axis. */
public class YAxis extends AxisBase {
    public boolean mDrawZeroLine = false;
}
