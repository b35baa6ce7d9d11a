// Stand-in for TwitterKit's TwitterSession (a signed-in account), written for this app.
package com.twitter.sdk.android.core;

public class r {
    private final n authToken;
    private final long userId;

    public r(n authToken, long userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public n a() {
        return authToken;
    }

    public long c() {
        return userId;
    }
}
