// Stand-in for TwitterKit's TwitterException (a failed sign-in), written for this app.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
