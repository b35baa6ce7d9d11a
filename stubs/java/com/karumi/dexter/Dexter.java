// Stand-in for Dexter (runtime permission checks), written for this app: it reports what the
// system has granted; it shows no permission dialog of its own.
package com.karumi.dexter;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class Dexter {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    /** Reports to the listener; when some are not granted, the rationale comes first and the report follows its token's continuePermissionRequest(). */
    public static void checkPermissions(final com.karumi.dexter.listener.multi.MultiplePermissionsListener listener, final String... permissions) {
        List<com.karumi.dexter.listener.PermissionRequest> denied = deniedRequests(permissions);
        if (denied.isEmpty()) {
            listener.onPermissionsChecked(new MultiplePermissionsReport(denied));
            return;
        }
        listener.onPermissionRationaleShouldBeShown(denied, new PermissionToken(new Runnable() {
            @Override
            public void run() {
                listener.onPermissionsChecked(new MultiplePermissionsReport(deniedRequests(permissions)));
            }
        }));
    }

    private static List<com.karumi.dexter.listener.PermissionRequest> deniedRequests(String... permissions) {
        List<com.karumi.dexter.listener.PermissionRequest> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(new com.karumi.dexter.listener.PermissionRequest(permission));
            }
        }
        return denied;
    }
}
