// Stand-in for MPAndroidChart's LineChart (a view drawing one data set as a line), written for this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Draws one data set as a line scaled between its lowest and highest values, lowered to zero when
 * the left axis starts at zero. It draws each point's value above it, the left axis's min and max
 * labels, the x labels, the legend label and the description. Unlike MPAndroidChart, it handles no
 * touch, so the drag, scale and double-tap settings are only stored. The right axis is never
 * drawn, and the left axis shows only two labels.
 */
public class LineChart extends View {
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, doubleTapToZoom = true;
    private boolean drawGridBackground = true;

    public LineChart(Context context) { this(context, null); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    public boolean isTouchEnabled() { return touchEnabled; }

    public void setDescription(String description) { this.description = description == null ? "" : description; }
    public void setDrawGridBackground(boolean draw) { drawGridBackground = draw; }

    public Legend getLegend() { return legend; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public XAxis getXAxis() { return xAxis; }

    /** No real animation: the chart is simply redrawn in its final state. */
    public void animateY(int durationMillis, Easing.EasingOption easing) { invalidate(); }

    public void setData(LineData data) { this.data = data; invalidate(); }
    public LineData getData() { return data; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null || data.getDataSet().getEntries().isEmpty()) return;
        LineDataSet set = data.getDataSet();
        List<String> xVals = data.getXVals();
        float dp = getResources().getDisplayMetrics().density, text = 10 * dp, pad = 8 * dp;
        paint.setTextSize(text);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        int count = xVals == null ? 0 : xVals.size();
        for (Entry e : set.getEntries()) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
            count = Math.max(count, e.getXIndex() + 1);
        }
        if (axisLeft.isStartAtZeroEnabled()) min = Math.min(0, min);
        float range = max > min ? max - min : 1f;

        boolean xLabels = xAxis.isEnabled() && xVals != null, xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        boolean footer = legend.isEnabled() || !description.isEmpty();
        float left = pad, right = getWidth() - pad;
        float top = pad + text * (xLabels && xTop ? 3.5f : 2f);
        float bottom = getHeight() - pad - text * ((xLabels && !xTop ? 1.5f : 0) + (footer ? 1.5f : 0));
        boolean yLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean yOutside = axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        String minLabel = format(axisLeft.getValueFormatter(), min), maxLabel = format(axisLeft.getValueFormatter(), max);
        if (yLabels && yOutside) left += Math.max(paint.measureText(minLabel), paint.measureText(maxLabel)) + pad;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFF0F0F0);
        if (drawGridBackground) canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(Color.DKGRAY);
        if (yLabels) {
            paint.setTextAlign(yOutside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(maxLabel, yOutside ? left - pad / 2 : left + pad / 2, top + text, paint);
            canvas.drawText(minLabel, yOutside ? left - pad / 2 : left + pad / 2, bottom, paint);
        }
        for (int i = 0; xLabels && i < xVals.size(); i++) {
            float x = xFor(i, count, left, right);
            boolean edge = xAxis.isAvoidFirstLastClippingEnabled();
            paint.setTextAlign(edge && i == 0 ? Paint.Align.LEFT : edge && i == xVals.size() - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(xVals.get(i), x, xTop ? top - text / 2 : bottom + text * 1.3f, paint);
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, top, x, bottom, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (legend.isEnabled() && set.getLabel() != null) canvas.drawText(set.getLabel(), pad, getHeight() - pad, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - pad, getHeight() - pad, paint);

        Path path = new Path();
        paint.setTextAlign(Paint.Align.CENTER);
        boolean first = true;
        for (Entry e : set.getEntries()) {
            float x = xFor(e.getXIndex(), count, left, right), y = bottom - (e.getVal() - min) / range * (bottom - top);
            if (first) path.moveTo(x, y); else path.lineTo(x, y);
            first = false;
            canvas.drawText(format(set.getValueFormatter(), e.getVal()), x, y - set.getLineWidth() * dp - text / 2, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * dp);
        paint.setColor(0xFF42A5F5);
        canvas.drawPath(path, paint);
    }

    private static float xFor(int index, int count, float left, float right) {
        return count > 1 ? left + index * (right - left) / (count - 1) : (left + right) / 2;
    }

    private static String format(ValueFormatter formatter, float value) {
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
    }
}
