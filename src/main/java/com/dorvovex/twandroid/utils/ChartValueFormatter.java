/*
 * Formats chart values by rounding each float to the nearest whole number and returning it as
 * text.
 */
package com.dorvovex.twandroid.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Follower counts are whole numbers.
 */
public class ChartValueFormatter implements ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(Math.round(value));
    }
}
