/*
 * Unfollows each user in a list by screen name on a background thread. The first API error is
 * logged and ends the run. No result or callback is given.
 */
package com.dorvovex.twandroid.tasks;

import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.util.Log;

import java.util.List;

import com.dorvovex.twandroid.models.FormattedUser;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class UnfollowUsersTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
        // The only parameter is a Pair of the Twitter client and the users to unfollow.
        return unfollow((Pair<Twitter, List<FormattedUser>>) params[0]);
    }

    protected Void unfollow(Pair<Twitter, List<FormattedUser>>... params) {
        Twitter twitter = params[0].first;
        List<FormattedUser> noFollowers = params[0].second;
        try {
            for (FormattedUser follower : noFollowers) {
                // An exception here leaves the remaining users in the list still followed.
                twitter.destroyFriendship(follower.getUsername());
            }
        } catch (TwitterException e) {
            Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
        return null;
    }
}
