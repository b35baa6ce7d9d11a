// Stand-in for TwitterKit's TwitterAuthConfig under its real name, written for this app; see m.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig extends m {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        super(consumerKey, consumerSecret);
    }
}
