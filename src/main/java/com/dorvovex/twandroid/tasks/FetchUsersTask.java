/*
 * Turns a list of user ids into FormattedUser entries by looking up users in batches of 100 on a
 * background thread, then hands the list to a UserListCallback. Users that fail to convert are
 * logged and skipped. An API error gives the callback null.
 */
package com.dorvovex.twandroid.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.common.primitives.Longs;

import java.util.ArrayList;
import java.util.List;

import com.dorvovex.twandroid.callbacks.UserListCallback;
import com.dorvovex.twandroid.models.FormattedUser;

import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class FetchUsersTask extends AsyncTask {

    private Twitter twitter;
    private UserListCallback callback;

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchUsers(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onUsersLoaded((List<FormattedUser>) result);
    }

    /**
     * The parameters must be, in order: an ArrayList of Long ids, the account id as a Long, a
     * Twitter client and the callback.
     */
    protected List<FormattedUser> fetchUsers(Object... params) {
        ArrayList<Long> ids = (ArrayList<Long>) params[0];
        long accountId = (Long)params[1];
        twitter = (Twitter)params[2];
        callback = (UserListCallback) params[3];
        return toUserEntries(ids);
    }

    private List<FormattedUser> toUserEntries(List<Long> ids) {
        List<FormattedUser> list = new ArrayList<>();
        // An empty id list returns an empty list without any request.
        if (!ids.isEmpty()) {
            try {
                int offset = 0;
                do {
                    ResponseList<User> users;
                    // Takes one slice of at most 100 ids per request. With 250 ids the slices are
                    // 0–100 and 100–200, then 200–250 because 300 would pass the end. Offset 300
                    // then ends the loop.
                    if (offset + 100 > ids.size()) {
                        users = twitter.lookupUsers(Longs.toArray(ids.subList(offset, ids.size())));
                    } else {
                        users = twitter.lookupUsers(Longs.toArray(ids.subList(offset, offset + 100)));
                    }
                    for (User user : users) {
                        try {
                            list.add(new FormattedUser(
                                    user.getScreenName(),
                                    user.getOriginalProfileImageURL(),
                                    user.getName(),
                                    user.getId()));
                            if(isCancelled()) {
                                break;
                            }
                        } catch (Exception e) {
                            Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
                        }
                    }
                    offset = offset + 100;
                } while (offset <= ids.size());
            } catch (TwitterException e) {
                Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
                // The callback gets null, not the users found before the error.
                return null;
            }
        }
        return list;
    }

    /**
     * Runs from onPostExecute, so a cancelled task never reaches the callback.
     */
    protected void onUsersLoaded(List<FormattedUser> users) {
        super.onPostExecute(users);
        if(callback != null) {
            callback.onUsersLoaded(users);
        }
    }
}
