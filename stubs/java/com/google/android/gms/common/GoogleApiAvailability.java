// Stand-in for Play services' GoogleApiAvailability, written for this app: the stand-in
// services are always present.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability a() {
        return INSTANCE;
    }

    /** Whether Play services are available: always SUCCESS here. */
    public int a(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
