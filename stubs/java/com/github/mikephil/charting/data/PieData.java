package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** Stand-in for the chart library (not served): a pie's data (one data set). */
public class PieData extends ChartData<IDataSet> {
    public IPieDataSet getDataSet() {
        return mDataSets.isEmpty() ? null : (IPieDataSet) mDataSets.get(0);
    }
}
