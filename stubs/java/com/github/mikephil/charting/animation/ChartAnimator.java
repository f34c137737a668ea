package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * Stand-in for the chart library (not served): the phases (0 to 1) a chart is drawn at; an
 * ObjectAnimator drives "phaseY" and the listener redraws the chart.
 */
public class ChartAnimator {
    public ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
    }
}
