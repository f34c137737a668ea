package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/** Stand-in for the chart library (not served): a pie's slices, the gap between them and where values go. */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    public float mSliceSpace = 0f;
    /** How far a selected slice moves out, in pixels. */
    public float mShift = 18f;
    public ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    public ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    public int mValueLineColor = 0xff000000;
    public float mValueLineWidth = 1.0f;
    public float mValueLinePart1OffsetPercentage = 75.0f;
    public float mValueLinePart1Length = 0.3f;
    public float mValueLinePart2Length = 0.4f;
    public boolean mValueLineVariableLength = true;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }
}
