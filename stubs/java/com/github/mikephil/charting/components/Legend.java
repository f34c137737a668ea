package com.github.mikephil.charting.components;

/** Stand-in for the chart library (not served): the chart's legend switch. */
public class Legend extends ComponentBase {
}
