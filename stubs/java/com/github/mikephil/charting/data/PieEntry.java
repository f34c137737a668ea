package com.github.mikephil.charting.data;

/** Stand-in for the chart library (not served): one slice's value and label. */
public class PieEntry extends Entry {
    public String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return y;
    }

    public String getLabel() {
        return label;
    }
}
