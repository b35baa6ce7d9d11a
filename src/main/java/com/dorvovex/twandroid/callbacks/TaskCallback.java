/*
 * Progress, error and completion hooks for a running task; CopyUserService expects the first
 * onError argument to be a TwitterException.
 */
package com.dorvovex.twandroid.callbacks;

public interface TaskCallback {
    public void onProgress(String user);
    public void onError(Object... params);
    public void onComplete();
}
