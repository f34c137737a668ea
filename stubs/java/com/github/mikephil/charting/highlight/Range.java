package com.github.mikephil.charting.highlight;

/** Stand-in for the chart library (not served): where one segment of a stacked bar starts and ends. */
public final class Range {
    public float from;
    public float to;

    public Range(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
