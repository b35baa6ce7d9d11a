/*
 * Fetches the signed-in account's own twitter4j User off the main thread and hands it to a
 * callback. The single shared instance must be configured with a Twitter client and a Context that
 * implements UserCheckCallback before fetchUser runs. The background step stores its result in the
 * shared user field, and the main-thread step checks that field before reporting.
 */
package com.dorvovex.twandroid.models;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dorvovex.twandroid.callbacks.UserCheckCallback;

import twitter4j.Twitter;
import twitter4j.User;

public class UserLoader {
	private User user;
	private UserCheckCallback callback;
	private Twitter twitter;
	private static UserLoader instance = null;

	private UserLoader() {
	}

	public static UserLoader getInstance() {
		if (instance == null) {
			instance = new UserLoader();
		}
		return instance;
	}

	public UserLoader configure(Twitter twitter, Context c) {
		// Throws ClassCastException when the Context does not implement UserCheckCallback.
		callback = (UserCheckCallback) c;
		this.twitter = twitter;
		return instance;
	}

	public void fetchUser() {
		new ShowUserTask().execute();
	}

	private class ShowUserTask extends AsyncTask<Void, Void, User> {
		@Override
		protected User doInBackground(Void... params) {
			return loadUser(params);
		}

		@Override
		protected void onPostExecute(User user) {
			onUserFetched(user);
		}

		protected User loadUser(Void... params) {
			try {
				// Makes two network calls, getScreenName and then showUser with that name. Any
				// exception, including one from a client that was never configured, leaves user
				// null.
				user = twitter.showUser(twitter.getScreenName());
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
				user = null;
			}
			return user;
		}

		protected void onUserFetched(User user) {
			// Nothing is reported while the user field is null, so a failed fetch stays silent.
			if (UserLoader.this.user != null) {
				UserLoader.this.user = user;
				try {
					callback.onUserChecked(UserLoader.this.user, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
