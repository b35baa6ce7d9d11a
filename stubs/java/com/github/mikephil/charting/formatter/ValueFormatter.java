// Stand-in for MPAndroidChart's value formatter interface (turns a value into its label), written for this app.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
