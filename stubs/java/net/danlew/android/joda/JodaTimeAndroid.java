// Stand-in for joda-time-android's JodaTimeAndroid.init, written for this app.
package net.danlew.android.joda;

import android.content.Context;

public class JodaTimeAndroid {
    public static void init(Context context) {
        // Nothing to do: the joda-time jar on the classpath carries its own time-zone data.
    }
}
