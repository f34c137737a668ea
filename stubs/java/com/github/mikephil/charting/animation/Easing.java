package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Stand-in for the chart library (not served): easing curves for chart animations. */
public final class Easing {
    private Easing() {
    }

    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction Linear = input -> input;
}
