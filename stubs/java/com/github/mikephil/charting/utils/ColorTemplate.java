package com.github.mikephil.charting.utils;

/** Stand-in for the chart library (not served): colour constants. */
public final class ColorTemplate {
    private ColorTemplate() {
    }

    /** Marks "no colour set". */
    public static final int COLOR_NONE = 0x00112233;
}
