package com.dorvovex.twandroid.licenses;

import a.a.a.a.j;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Both context overrides return the same Google Play Services license text. The constructor
 * ignores its context.
 */
public class GooglePlayLicense extends j {
    public GooglePlayLicense(Context context) {
    }

    @Override
    public String a() {
        return "Google Play Services";
    }

    @Override
    public String a(Context context) {
        return GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(context);
    }

    @Override
    public String b(Context context) {
        return GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(context);
    }
}
