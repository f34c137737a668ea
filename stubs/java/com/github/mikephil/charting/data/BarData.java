package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Stand-in for the chart library (not served): bar data; a bar is mBarWidth x units wide. */
public class BarData extends ChartData<IDataSet> {
    public float mBarWidth = 0.85f;
}
