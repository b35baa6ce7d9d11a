// Stand-in for Dexter's MultiplePermissionsReport, written for this app.
package com.karumi.dexter;

import java.util.List;

public class g {
    private final List<com.karumi.dexter.a.c_2> denied;

    public g(List<com.karumi.dexter.a.c_2> denied) {
        this.denied = denied;
    }

    /** True when every asked permission is granted. */
    public boolean a() {
        return denied.isEmpty();
    }
}
