// Stand-in for Dexter's MultiplePermissionsReport, written for this app.
package com.karumi.dexter;

import java.util.List;

public class MultiplePermissionsReport {
    private final List<com.karumi.dexter.listener.PermissionRequest> denied;

    public MultiplePermissionsReport(List<com.karumi.dexter.listener.PermissionRequest> denied) {
        this.denied = denied;
    }

    /** True when every asked permission is granted. */
    public boolean areAllPermissionsGranted() {
        return denied.isEmpty();
    }
}
