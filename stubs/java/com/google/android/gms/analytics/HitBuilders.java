// Stand-in for Google Analytics' HitBuilders (hit parameter maps), written for this app.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static final String HIT_TYPE = "&t";

    public static class ScreenViewBuilder {
        /** Builds a screen-view hit; the tracker adds the current screen name when sending. */
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, "screenview");
            return hit;
        }
    }
}
