/*
 * mDrawWholeStack is kept but never read, unlike the library's per-segment stacked labels.
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Stand-in for the chart library (not served): a stacked bar's value with decimals and a suffix. */
public class StackedValueFormatter extends ValueFormatter {
    public final boolean mDrawWholeStack;
    public final String mSuffix;
    public DecimalFormat mFormat;

    public StackedValueFormatter(boolean drawWholeStack, String suffix, int decimals) {
        mDrawWholeStack = drawWholeStack;
        mSuffix = suffix;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        mFormat = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + mSuffix;
    }
}
