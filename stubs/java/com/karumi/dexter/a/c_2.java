// Stand-in for Dexter's PermissionRequest (one permission name), written for this app.
package com.karumi.dexter.a;

public class c_2 {
    public final String a;

    public c_2(String name) {
        this.a = name;
    }
}
