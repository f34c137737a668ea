package com.github.mikephil.charting.interfaces.datasets;

/** Stand-in for the chart library (not served): a pie's series. */
public interface IPieDataSet extends IDataSet {
}
