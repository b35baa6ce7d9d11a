// Stand-in for Fabric's kit registry (Fabric.with), written for this app.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {
    private static final Map<Class<?>, Object> kits = new LinkedHashMap<>();

    /** Records each kit once per kit class; later calls with the same kind of kit keep the first. */
    public static synchronized void with(Context context, Object... newKits) {
        for (Object kit : newKits) {
            if (!kits.containsKey(kit.getClass())) {
                kits.put(kit.getClass(), kit);
                Log.d("Fabric", "Kit started: " + kit.getClass().getSimpleName());
            }
        }
    }

    /** The recorded kit of that class, or null. */
    public static synchronized <T> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
