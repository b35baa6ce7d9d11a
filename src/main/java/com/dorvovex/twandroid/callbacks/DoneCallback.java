/*
 * Single no-argument signal that some piece of work has finished.
 */
package com.dorvovex.twandroid.callbacks;

public interface DoneCallback {

    public void onDone();
}
