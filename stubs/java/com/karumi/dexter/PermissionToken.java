// Stand-in for Dexter's PermissionToken (continue after the rationale), written for this app.
package com.karumi.dexter;

public class PermissionToken {
    private Runnable next;

    public PermissionToken(Runnable next) {
        this.next = next;
    }

    /** Continue: the listener gets its report (once). */
    public void continuePermissionRequest() {
        Runnable r = next;
        next = null;
        if (r != null) {
            r.run();
        }
    }
}
