package com.github.mikephil.charting.components;

/** Stand-in for the chart library (not served): the chart's description text switch. */
public class Description extends ComponentBase {
}
