/*
 * Holds fixed values for outside services as static members, read directly without an instance.
 */
package com.dorvovex.twandroid.utils;

import android.net.Uri;

/**
 * Keys and links of outside services.
 */
public class ApiKeyProvider {

    public static final Uri TESTER_URL = Uri.parse("https://play.google.com/apps/testing/com.dorvovex.twandroid");

    public static String getApiKey() {
        return "YOUR_TWITTERCOUNTER_API_KEY";
    }
}
