// Stand-in for TwitterKit's Callback (success/failure of a sign-in), written for this app.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
