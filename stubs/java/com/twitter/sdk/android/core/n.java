// Stand-in for TwitterKit's TwitterAuthToken (OAuth token and secret), written for this app.
package com.twitter.sdk.android.core;

public class n {
    public final String b;
    public final String c;

    public n(String token, String secret) {
        this.b = token;
        this.c = secret;
    }
}
