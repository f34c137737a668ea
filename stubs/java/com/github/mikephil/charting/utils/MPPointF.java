package com.github.mikephil.charting.utils;

/** Stand-in for the chart library (not served): a point or offset in pixels. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
