package com.github.mikephil.charting.formatter;

/** Stand-in for the chart library (not served): turns a value into the text drawn for it. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return plain(value);
    }

    /** 3.0 as "3", 2.5 as "2.5". */
    public static String plain(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
