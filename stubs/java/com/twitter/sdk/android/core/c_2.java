// Stand-in for TwitterKit's Callback (success/failure of a sign-in), written for this app.
package com.twitter.sdk.android.core;

public abstract class c_2<T> {
    public abstract void a(i<T> result);

    public abstract void a(TwitterException exception);
}
