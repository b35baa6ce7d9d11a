// Stand-in for Dexter (runtime permission checks), written for this app: it reports what the
// system has granted; it shows no permission dialog of its own.
package com.karumi.dexter;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    /** Reports to the listener; when some are not granted, the rationale comes first and the report follows its token's a(). */
    public static void a(final com.karumi.dexter.a.a.b_2 listener, final String... permissions) {
        List<com.karumi.dexter.a.c_2> denied = deniedRequests(permissions);
        if (denied.isEmpty()) {
            listener.a(new g(denied));
            return;
        }
        listener.a(denied, new i(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(deniedRequests(permissions)));
            }
        }));
    }

    private static List<com.karumi.dexter.a.c_2> deniedRequests(String... permissions) {
        List<com.karumi.dexter.a.c_2> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(new com.karumi.dexter.a.c_2(permission));
            }
        }
        return denied;
    }
}
