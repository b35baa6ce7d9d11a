// Stand-in for MPAndroidChart's XAxis (label position, grid lines, edge label clipping), written for this app.
package com.github.mikephil.charting.components;

/**
 * Keeps x-axis settings; unlike MPAndroidChart, positions offer only TOP and BOTTOM.
 */
public class XAxis extends ComponentBase {
    public enum XAxisPosition { BOTTOM, TOP }

    private boolean drawGridLines = true;
    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setPosition(XAxisPosition position) { this.position = position; }
    public XAxisPosition getPosition() { return position; }
    public void setAvoidFirstLastClipping(boolean avoid) { avoidFirstLastClipping = avoid; }
    public boolean isAvoidFirstLastClippingEnabled() { return avoidFirstLastClipping; }
}
