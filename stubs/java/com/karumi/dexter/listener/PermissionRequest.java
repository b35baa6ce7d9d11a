// Stand-in for Dexter's PermissionRequest (one permission name), written for this app.
package com.karumi.dexter.listener;

public class PermissionRequest {
    public final String name;

    public PermissionRequest(String name) {
        this.name = name;
    }
}
