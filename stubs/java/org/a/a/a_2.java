// Stand-in for joda-time-android's JodaTimeAndroid.init, written for this app.
package org.a.a;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
        // Nothing to do: the joda-time jar on the classpath carries its own time-zone data.
    }
}
