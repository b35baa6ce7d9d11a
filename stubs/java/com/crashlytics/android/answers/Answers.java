// Stand-in for the Answers kit (analytics events), written for this app: events go to the log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Answers {
    private static Answers fallback;

    /** The kit registered with Fabric, or a shared one when none was. */
    public static synchronized Answers getInstance() {
        Answers kit = Fabric.getKit(Answers.class);
        if (kit != null) {
            return kit;
        }
        if (fallback == null) {
            fallback = new Answers();
        }
        return fallback;
    }

    public void logLogin(LoginEvent event) {
        Log.i("Answers", "Login " + event);
    }
}
