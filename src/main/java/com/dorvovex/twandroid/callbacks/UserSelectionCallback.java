/*
 * Reports a twitter4j User that was picked, together with its list position.
 */
package com.dorvovex.twandroid.callbacks;

import twitter4j.User;

public interface UserSelectionCallback {
    void onUserSelected(User user, int position);
}
