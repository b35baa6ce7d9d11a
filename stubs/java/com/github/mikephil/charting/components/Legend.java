// Stand-in for MPAndroidChart's Legend (drawn as the data set's label when enabled), written for this app.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
