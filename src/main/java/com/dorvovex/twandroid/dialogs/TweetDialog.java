/*
 * Builds a read-only dialog from a serialized status in the arguments. The title is the author's
 * display name and handle, and the message is the text, then a blank line, then the localized
 * creation date and time.
 */
package com.dorvovex.twandroid.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.text.DateFormat;

import twitter4j.Status;

/**
 * Shows the tweet in the "status" argument: author, text and date.
 */
public class TweetDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Status status = (Status) getArguments().getSerializable("status");
        return new AlertDialog.Builder(getActivity())
                .setTitle(status.getUser().getName() + " (@" + status.getUser().getScreenName() + ")")
                .setMessage(status.getText() + "\n\n" + DateFormat.getDateTimeInstance().format(status.getCreatedAt()))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
