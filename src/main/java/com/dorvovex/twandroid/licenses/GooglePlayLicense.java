/*
 * Supplies the Google Play Services entry for a licenses dialog. Both the summary and the full
 * text are the same string, read from GooglePlayServicesUtil on every call.
 */
package com.dorvovex.twandroid.licenses;

import de.psdev.licensesdialog.licenses.License;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayLicense extends License {
    /**
     * The context is not kept; each read method uses the context it is given.
     */
    public GooglePlayLicense(Context context) {
    }

    @Override
    public String getName() {
        return "Google Play Services";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        return GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(context);
    }

    @Override
    public String readFullTextFromResources(Context context) {
        return GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(context);
    }
}
