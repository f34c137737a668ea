package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** Stand-in for the chart library (not served): bars, stacked when their entries hold several values. */
public class BarDataSet extends DataSet<BarEntry> {
    /** The most segments of any stacked entry. */
    public int mStackSize = 1;
    public int mBarShadowColor = Color.rgb(215, 215, 215);
    public int mBarBorderColor = Color.BLACK;
    public int mHighLightAlpha = 120;
    public int mHighLightColor = Color.rgb(255, 187, 115);
    public String[] mStackLabels = new String[] {"Stack"};

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
