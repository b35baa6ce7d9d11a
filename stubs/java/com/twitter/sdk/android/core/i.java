// Stand-in for TwitterKit's Result (a callback's payload), written for this app.
package com.twitter.sdk.android.core;

public class i<T> {
    public final T a;

    public i(T data) {
        this.a = data;
    }
}
