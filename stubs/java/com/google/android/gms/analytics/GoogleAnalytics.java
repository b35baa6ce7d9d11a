// Stand-in for Google Analytics' GoogleAnalytics (tracker factory and dispatcher), written for
// this app: dispatching logs the pending hits and clears them.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final List<Map<String, String>> pending = new ArrayList<>();

    /** The process-wide instance. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new tracker configured by the given xml resource. */
    public Tracker newTracker(int configRes) {
        return new Tracker(this, configRes);
    }

    synchronized void queue(Map<String, String> hit) {
        pending.add(hit);
    }

    /** Dispatches the pending hits: logs them and clears the queue. */
    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : pending) {
            Log.i("GoogleAnalytics", "dispatched " + hit);
        }
        pending.clear();
    }

    public synchronized int getPendingCount() {
        return pending.size();
    }
}
