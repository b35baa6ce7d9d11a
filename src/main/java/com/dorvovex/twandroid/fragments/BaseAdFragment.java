/*
 * Holds a client and a user for subclasses, either set directly or read on first access from
 * serialized files in the app's private storage. Each getter loads its file only while its field
 * is null, so a successful load is cached and a failed one is tried again on the next call. After
 * the view is created, a host activity that implements DoneCallback is notified.
 */
package com.dorvovex.twandroid.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorvovex.twandroid.callbacks.DoneCallback;

import java.io.ObjectInputStream;

import twitter4j.Twitter;
import twitter4j.User;

/**
 * Base of the account screens. The host hands over its client and user once the view exists;
 * until then, or without such a host, the copies MainActivity saved are read.
 */
public class BaseAdFragment extends Fragment {

    private Twitter twitter;
    private User user;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof DoneCallback) {
            ((DoneCallback) getActivity()).onDone();
        }
    }

    public Twitter getTwitter() {
        if (twitter == null) {
            twitter = (Twitter) loadSaved("twitter.tw");
        }
        return twitter;
    }

    public User getUser() {
        if (user == null) {
            user = (User) loadSaved("user.tw");
        }
        return user;
    }

    public void setTwitter(Twitter twitter) {
        this.twitter = twitter;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setToolbarTitle(String title) {
        // The cast requires an AppCompatActivity host; when it has no action bar, the title is
        // left as it was.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    private Object loadSaved(String filename) {
        // Any failure, such as a missing file or a class that cannot be read, returns null, and
        // try-with-resources closes the stream either way.
        try (ObjectInputStream ois = new ObjectInputStream(getActivity().openFileInput(filename))) {
            return ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
