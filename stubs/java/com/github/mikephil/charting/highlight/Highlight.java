package com.github.mikephil.charting.highlight;

/** Stand-in for the chart library (not served): a highlighted value, by x and data set. */
public final class Highlight {
    public final float x;
    public final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }
}
