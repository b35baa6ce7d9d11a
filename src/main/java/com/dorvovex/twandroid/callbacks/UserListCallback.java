package com.dorvovex.twandroid.callbacks;

import com.dorvovex.twandroid.models.FormattedUser;

import java.util.List;

/**
 * Receives users built from ids, or null when a lookup failed; ServiceCheckUnfollows chains two of
 * these.
 */
public interface UserListCallback {
	
	public abstract void onUsersLoaded(List<FormattedUser> fetchedUsers);
}
