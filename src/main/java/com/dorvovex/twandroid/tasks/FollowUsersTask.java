/*
 * Follows each given user id in turn on a background thread and reports every success to the
 * TaskCallback as progress. Errors are reported one by one. Rate-limit and the listed error codes
 * cancel the run, and onComplete follows only a run that was not cancelled.
 */
package com.dorvovex.twandroid.tasks;

import android.os.AsyncTask;

import java.util.List;

import com.dorvovex.twandroid.callbacks.TaskCallback;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class FollowUsersTask extends AsyncTask {
    private Twitter twitter;
    private TaskCallback callback;

    @Override
    protected Object doInBackground(Object[] params) {
        return followUsers(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onFollowFinished((Boolean) result);
    }

    /**
     * The parameters must be, in order: a List of Long user ids, a Twitter client and a non-null
     * TaskCallback, since the callback is used without a null check.
     */
    protected Boolean followUsers(Object... params) {
        List<Long> userIds = (List<Long>) params[0];
        twitter = (Twitter) params[1];
        callback = (TaskCallback) params[2];
        return followEach(userIds);
    }

    private Boolean followEach(List<Long> userIds) {
        for (Long userId : userIds) {
            if (isCancelled()) {
                break;
            }
            try {
                twitter.createFriendship(userId);
                // Progress carries the followed id as a string.
                callback.onProgress(String.valueOf(userId));
            } catch (TwitterException e) {
                // Cancelling stops the loop before the next id and makes AsyncTask call
                // onCancelled instead of onPostExecute, so onComplete is not sent for this run.
                if(e.exceededRateLimitation() || e.getErrorCode() == 302 || e.getErrorCode() == 161 || e.getErrorCode() == 326) {
                    this.cancel(true);
                }
                callback.onError(e);
            }
        }
        // Always true, so any run that reaches onPostExecute calls onComplete.
        return true;
    }

    protected void onFollowFinished(Boolean result) {
        super.onPostExecute(result);
        if(result) {
            callback.onComplete();
        }
    }
}
