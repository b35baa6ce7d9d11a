// Stand-in for Play services' GooglePlayServicesUtil (licence notice), written for this app.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static String getOpenSourceSoftwareLicenseInfo(Context context) {
        return "Google Play services stand-ins (ads, analytics, maps) written for this app; "
                + "no Google Play services code or open-source components are included.";
    }
}
