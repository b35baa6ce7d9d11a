// Stand-in for Dexter's MultiplePermissionsListener, written for this app.
package com.karumi.dexter.a.a;

import java.util.List;

public interface b_2 {
    /** The report, once the check is done. */
    void a(com.karumi.dexter.g report);

    /** Rationale for the permissions not granted; call token.a() to go on. */
    void a(List<com.karumi.dexter.a.c_2> permissions, com.karumi.dexter.i token);
}
