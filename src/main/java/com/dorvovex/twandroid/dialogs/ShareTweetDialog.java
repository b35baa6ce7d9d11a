/*
 * Shows an editable text box prefilled from the fragment arguments, and when the user taps the
 * tweet button it posts the edited text on a background task and reports the outcome in a toast.
 * The dialog builds the view and captures the client and an application context, and the task owns
 * the network call and the toast.
 */
package com.dorvovex.twandroid.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvovex.twandroid.R;

import twitter4j.Twitter;

/**
 * Lets the user edit the "text_to_share" argument and tweet it with the "twitter" client.
 */
public class ShareTweetDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText textView = new EditText(getActivity());
        textView.setText(getArguments().getString("text_to_share"));
        final Twitter twitter = (Twitter) getArguments().getSerializable("twitter");
        // The toast is shown after the dialog has closed, so it uses the application context
        // rather than the dialog's activity.
        final Context context = getActivity().getApplicationContext();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.share)
                .setView(textView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.tweet, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read only when the button is tapped, so the user's edits are
                        // what gets posted.
                        new TweetTask(twitter, context).execute(textView.getText().toString());
                    }
                })
                .create();
    }

    private static class TweetTask extends AsyncTask<String, Void, Boolean> {
        private final Twitter twitter;
        private final Context context;

        TweetTask(Twitter twitter, Context context) {
            this.twitter = twitter;
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... text) {
            // Any exception, such as a network or API failure, becomes false rather than escaping
            // the background thread.
            try {
                twitter.updateStatus(text[0]);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            Toast.makeText(context, sent ? R.string.tweet_sent : R.string.error, Toast.LENGTH_LONG).show();
        }
    }
}
