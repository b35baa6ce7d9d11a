// Stand-in for Dexter's MultiplePermissionsListener, written for this app.
package com.karumi.dexter.listener.multi;

import java.util.List;

public interface MultiplePermissionsListener {
    /** The report, once the check is done. */
    void onPermissionsChecked(com.karumi.dexter.MultiplePermissionsReport report);

    /** Rationale for the permissions not granted; call token.continuePermissionRequest() to go on. */
    void onPermissionRationaleShouldBeShown(List<com.karumi.dexter.listener.PermissionRequest> permissions, com.karumi.dexter.PermissionToken token);
}
