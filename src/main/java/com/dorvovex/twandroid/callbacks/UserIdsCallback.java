/*
 * Receives the list of user ids that a fetch produced.
 */
package com.dorvovex.twandroid.callbacks;

import java.util.List;

public interface UserIdsCallback {
	
	public abstract void onIdsLoaded(List<Long> userIds);
}
