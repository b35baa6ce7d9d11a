// Stand-in for Google Analytics' Tracker, written for this app: it keeps and logs the hits it
// sends instead of posting them. SENT_SCREEN_NAMES lists every screen name sent (for tests).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public static final String SCREEN_NAME = "&cd";
    public static final List<String> SENT_SCREEN_NAMES = Collections.synchronizedList(new ArrayList<String>());

    private final GoogleAnalytics analytics;
    private final int configRes;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(GoogleAnalytics analytics, int configRes) {
        this.analytics = analytics;
        this.configRes = configRes;
    }

    /** Sets the screen name sent with later hits. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit: adds the current screen name, keeps it and queues it for dispatch. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put(SCREEN_NAME, screenName);
        }
        hits.add(hit);
        SENT_SCREEN_NAMES.add(screenName);
        analytics.queue(hit);
        Log.i("Tracker", "hit " + hit + " (config res " + configRes + ")");
    }

    /** Uncaught exceptions would go out as hits; this stand-in sends none. */
    public void enableExceptionReporting(boolean enabled) {
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
