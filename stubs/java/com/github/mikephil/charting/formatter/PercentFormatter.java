package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Stand-in for the chart library (not served): a value with one decimal and a percent sign. */
public class PercentFormatter extends ValueFormatter {
    public DecimalFormat mFormat;

    public PercentFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
