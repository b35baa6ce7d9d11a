// Stand-in for Fabric (the real-named entry point), written for this app; see c_2.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric extends c_2 {
    public static void with(Context context, Object... kits) {
        a(context, kits);
    }
}
