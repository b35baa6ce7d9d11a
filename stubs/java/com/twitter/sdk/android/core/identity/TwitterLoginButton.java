// Stand-in for TwitterKit's TwitterLoginButton, written for this app. No real OAuth: a click signs in
// the account named by the system properties twitterkit.userId, twitterkit.token, twitterkit.secret.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;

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

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /** onActivityResult hook. Sign-in finishes within the click, so no result is ever pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
            callback.failure(new TwitterException("No Twitter account is set up for sign-in"));
            return;
        }
        callback.success(new Result<>(new TwitterSession(new TwitterAuthToken(token, secret), id)));
    }
}
