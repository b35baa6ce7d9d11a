// Stand-in for TwitterKit's TwitterLoginButton, written for this app. No real OAuth: a click signs in
// the account named by the system properties twitterkit.userId, twitterkit.token, twitterkit.secret.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.c_2;
import com.twitter.sdk.android.core.i;
import com.twitter.sdk.android.core.n;
import com.twitter.sdk.android.core.r;

public class TwitterLoginButton extends Button {
    private c_2<r> callback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Twitter");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    public void setCallback(c_2<r> callback) {
        this.callback = callback;
    }

    /** onActivityResult hook. Sign-in finishes within the click, so no result is ever pending here. */
    public void a(int requestCode, int resultCode, Intent data) {
        // Nothing pending: no-op.
    }

    private void signIn() {
        if (callback == null) {
            return;
        }
        String userId = System.getProperty("twitterkit.userId");
        String token = System.getProperty("twitterkit.token");
        String secret = System.getProperty("twitterkit.secret");
        long id;
        try {
            id = Long.parseLong(userId);
        } catch (NumberFormatException e) {
            id = -1;
        }
        if (id < 0 || token == null || secret == null) {
            callback.a(new TwitterException("No Twitter account is set up for sign-in"));
            return;
        }
        callback.a(new i<>(new r(new n(token, secret), id)));
    }
}
