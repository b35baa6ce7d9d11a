// Stand-in for MPAndroidChart's Easing (names of animation curves), written for this app.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInQuart, Linear }
}
