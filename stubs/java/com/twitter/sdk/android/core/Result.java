// Stand-in for TwitterKit's Result (a callback's payload), written for this app.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
