// Stand-in for TwitterKit's Twitter kit, written for this app: holds the app's auth config.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.m;

public class a_2 {
    private final m authConfig;

    public a_2(m authConfig) {
        this.authConfig = authConfig;
    }
}
