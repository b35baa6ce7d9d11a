/*
 * Keeps one process-wide registry that lazily builds and caches Google Analytics trackers, one per
 * target. initialize must run exactly once before getInstance, and both throw if that order is
 * broken. getTracker creates the APP tracker from the app_tracker XML config on first request,
 * turns on exception reporting, and returns the cached tracker after that.
 */
package com.dorvovex.twandroid;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {
    public enum TrackerTarget {
        APP,
    }

    private static AnalyticsTrackers instance;

    public static synchronized void initialize(Context context) {
        // A second call fails instead of replacing the instance and its cached trackers.
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    /**
     * Throws until initialize has run.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    private final Map<TrackerTarget, Tracker> trackers = new HashMap<TrackerTarget, Tracker>();
    private final Context appContext;

    private AnalyticsTrackers(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held for the life of the process.
        appContext = context.getApplicationContext();
    }

    public synchronized Tracker getTracker(TrackerTarget target) {
        // Synchronized lookup-then-create means two threads asking at once still get a single
        // tracker for the target.
        if (!trackers.containsKey(target)) {
            switch (target) {
                case APP:
                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(appContext);
                    Tracker t = analytics.newTracker(R.xml.app_tracker);
                    t.enableExceptionReporting(true);
                    trackers.put(target, t);
                    break;
                default:
                    // Reached only by an enum constant that has no case above.
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }
        return trackers.get(target);
    }
}
