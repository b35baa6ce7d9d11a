package com.dorvovex.twandroid.callbacks;

import com.dorvovex.twandroid.models.FormattedUser;

import java.util.List;

/**
 * Receives users built from ids; ServiceCheckUnfollows chains two of these.
 */
public interface UserListCallback {
	
	public abstract void onUsersLoaded(List<FormattedUser> fetchedUsers);
}
