// Stand-in for TwitterKit's Twitter kit under its real name, written for this app; see a_2.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public class Twitter extends a_2 {
    public Twitter(TwitterAuthConfig authConfig) {
        super(authConfig);
    }
}
