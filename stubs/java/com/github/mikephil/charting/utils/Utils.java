package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/** Stand-in for the chart library (not served): unit conversion. */
public final class Utils {
    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
