/*
 * Signs in a Twitter account with the Twitter kit login button, stores it and then opens
 * MainActivity. On success, the session's token and secret build a twitter4j client and are packed
 * with the user id into a Bundle. LoginTask fetches the user's profile in the background and adds
 * the avatar, banner and screen name to that bundle. Back on the main thread, the account is
 * inserted through AccountStore, PrefsHelper flags are set and the login is reported to Answers.
 * MainActivity is then started with the bundle. The twitter field is shared state: the success
 * callback must assign it before LoginTask reads it.
 */
package com.dorvovex.twandroid.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.database.AccountStore;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class LoginActivity extends Activity {

    private TwitterLoginButton loginButton;
    /**
     * Assigned in the login callback and read by LoginTask on a background thread; it stays null
     * until a login succeeds.
     */
    private Twitter twitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        loginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                TwitterAuthToken oAuthToken = session.getAuthToken();
                // The id travels twice: as the Pair's first value, which the task uses for the
                // lookup, and inside the bundle under "user", which handleLogin and
                // onLoginComplete read.
                final long user = session.getUserId();
                twitter = buildTwitter(oAuthToken);

                Bundle data = new Bundle();
                data.putLong("user", session.getUserId());
                data.putString("token", oAuthToken.token);
                data.putString("secret", oAuthToken.secret);
                new LoginTask().execute(new Pair<>(user, data));
            }

            @Override
            public void failure(TwitterException exception) {
                Log.d("TwitterKit", "Login with Twitter failure", exception);
            }
        });
    }

    /**
     * Combines the app's consumer key and secret with this session's access token and secret, so
     * calls on the returned client act as the signed-in user.
     */
    private Twitter buildTwitter(TwitterAuthToken oAuthToken) {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
        builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
        builder.setOAuthAccessToken(oAuthToken.token);
        builder.setOAuthAccessTokenSecret(oAuthToken.secret);
        Configuration configuration = builder.build();
        return new TwitterFactory(configuration).getInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Make sure that the loginButton hears the result from any
        // Activity that it triggered.
        loginButton.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Does nothing for a null bundle. Otherwise the whole bundle goes to MainActivity as
     * "userdata" and the account is inserted, with a missing "user" read as -1. The preference
     * flags change only when the insert reports success, but MainActivity starts and this screen
     * finishes either way.
     */
    private void handleLogin(Bundle userData) {
        if (userData != null) {
            Intent i = new Intent(LoginActivity.this, MainActivity.class);

            i.putExtra("userdata", userData);
            AccountStore accountsdb = new AccountStore(LoginActivity.this);
            boolean resultado = accountsdb.insertAccount(userData.getLong("user", -1),
                    userData.getString("token"),
                    userData.getString("secret"),
                    userData.getString("avatar"),
                    userData.getString("profile"),
                    userData.getString("screenname")
            );

            if (resultado) {
                PrefsHelper.setBoolean(this, "firstTime", false);
                PrefsHelper.setBoolean(this, "login", true);
                PrefsHelper.setBoolean(this, "downloadFollowers", true);
            }

            // Records a successful login with the screen name as a custom attribute.
            Answers.getInstance().logLogin(new LoginEvent()
                    .putSuccess(true)
                    .putCustomAttribute("screenname", userData.getString("screenname")));

            startActivity(i);
            // Finishing removes the login screen, so pressing back in MainActivity does not return
            // here.
            finish();
        }
    }

    /**
     * Runs the profile lookup off the main thread and passes the result to onLoginComplete on the
     * main thread.
     */
    private class LoginTask extends AsyncTask<Pair<Long, Bundle>, Void, Bundle> {
        @Override
        protected Bundle doInBackground(Pair<Long, Bundle>... params) {
            return fetchUserDetails(params);
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            onLoginComplete(bundle);
        }

        /**
         * Reads only the first Pair; any further params are ignored. On success, the same bundle
         * is filled in and returned. Any exception from showUser or the getters is printed and
         * null is returned, which makes onLoginComplete skip handleLogin.
         */
        protected Bundle fetchUserDetails(Pair<Long, Bundle>... params) {
            long user_id = params[0].first;
            Bundle data = params[0].second;
            try {
                User userDetails = twitter.showUser(user_id);
                data.putString("avatar", userDetails.getOriginalProfileImageURL());
                data.putString("profile", userDetails.getProfileBannerRetinaURL());
                data.putString("screenname", userDetails.getScreenName());
                data.putBoolean("registeruser", true);

            } catch (Exception e) {
                e.printStackTrace();
                data = null;
            }
            return data;
        }

        protected void onLoginComplete(Bundle data) {
            // The base onPostExecute is called here because this method is reached from the
            // override. It stores the user id under "userSeleccionado" before handing the bundle
            // to handleLogin.
            super.onPostExecute(data);
            if (data != null) {
                PrefsHelper.setLong(LoginActivity.this, "userSeleccionado", data.getLong("user"));
                handleLogin(data);
            }
        }
    }
}
