// Stand-in for MPAndroidChart's ComponentBase (the "enabled" switch of axes and legend), written for this app.
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
}
