/*
 * Pages through the friend ids or the follower ids of an account in the background and hands the
 * list to a UserIdsCallback on the main thread. The task's parameters fix which list it fetches
 * and which callback gets it. An API error cancels the task, so the callback gets no list at all.
 */
package com.dorvovex.twandroid.tasks;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.dorvovex.twandroid.callbacks.UserIdsCallback;

import twitter4j.CursorSupport;
import twitter4j.IDs;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class FetchIdsTask extends AsyncTask {

    /**
     * Both fields are set from the parameters in the background call and read later: fetchFriends
     * by loadIds, callback by onIdsLoaded.
     */
    private boolean fetchFriends;
    private UserIdsCallback callback;

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchIds(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onIdsLoaded((List<Long>) result);
    }

    /**
     * The parameters must be, in order: the account id as a Long, a Twitter client, a Boolean that
     * picks friends when true and followers when false, and the callback.
     */
    protected List<Long> fetchIds(Object... params) {
        long accountId = (Long)params[0];
        Twitter twitter = (Twitter)params[1];
        fetchFriends = (Boolean)params[2];
        callback = (UserIdsCallback) params[3];
        return loadIds(accountId, twitter);
    }

    private List<Long> loadIds(long accountId, Twitter twitter) {
        // The START cursor asks for the first page, and a next cursor of 0 means there are no
        // more pages.
        long previousCursor = CursorSupport.START;
        List<Long> userIds = new ArrayList<>();
        try {
            do {
                IDs ids;
                if (fetchFriends) {
                    ids = twitter.getFriendsIDs(accountId, previousCursor);
                } else {
                    ids = twitter.getFollowersIDs(accountId, previousCursor);
                }
                // A cancellation only stops the ids of the current page from being added.
                for (long id : ids.getIDs()) {
                    userIds.add(id);
                    if (isCancelled()) {
                        break;
                    }
                }
                previousCursor = ids.getNextCursor();
            } while (previousCursor != 0);
        } catch (TwitterException e) {
            Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
            // A partial list would pass for the whole one: the callback gets nothing.
            cancel(true);
        }
        return userIds;
    }

    /**
     * Runs from onPostExecute, so only on a run that was not cancelled. A null callback drops the
     * result.
     */
    protected void onIdsLoaded(List<Long> ids) {
        super.onPostExecute(ids);
        if(callback != null) {
            callback.onIdsLoaded(ids);
        }
    }
}
