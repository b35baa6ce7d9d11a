/*
 * Receives a fetched twitter4j User with a boolean outcome; UserLoader always passes true.
 */
package com.dorvovex.twandroid.callbacks;

import twitter4j.User;

public interface UserCheckCallback {
	public void onUserChecked(User user, boolean result);
}
