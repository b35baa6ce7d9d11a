// Stand-in for MPAndroidChart's LineDataSet (entries, label, line width, value formatter), written for this app.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Holds line points; only width and value formatter can be set, unlike MPAndroidChart.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private ValueFormatter formatter;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }
    public String getLabel() { return label; }
    public void setValueFormatter(ValueFormatter formatter) { this.formatter = formatter; }
    public ValueFormatter getValueFormatter() { return formatter; }
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
}
