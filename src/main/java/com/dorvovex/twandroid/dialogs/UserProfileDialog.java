/*
 * Shows a dialog titled with the requested handle and starts a background lookup of that user as
 * the dialog is created. The view references are kept in fields so the task's callback, which runs
 * later on the main thread, can fill in the details and load the avatar. A failed lookup shows the
 * error string, and a result that arrives after the fragment is detached is dropped.
 */
package com.dorvovex.twandroid.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvovex.twandroid.R;
import android.support.v4.app.DialogFragment;

import twitter4j.Twitter;
import twitter4j.User;

/**
 * Shows the profile of the user named in the "user" argument, fetched with the "twitter" client.
 */
public class UserProfileDialog extends DialogFragment {

    /**
     * Set in onCreateDialog and read only in ShowUserTask.onPostExecute.
     */
    private ImageView avatarView;
    private TextView detailsView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String screenName = getArguments().getString("user");
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_profile, null);
        avatarView = (ImageView) view.findViewById(R.id.avatar_first_user);
        detailsView = (TextView) view.findViewById(R.id.user_details);
        // The lookup starts before the dialog is returned, and its result is applied only
        // afterwards in onPostExecute on the main thread.
        new ShowUserTask((Twitter) getArguments().getSerializable("twitter")).execute(screenName);
        return new AlertDialog.Builder(getActivity())
                .setTitle("@" + screenName)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Non-static so that onPostExecute can reach the fragment's view fields, isAdded and
     * getString.
     */
    private class ShowUserTask extends AsyncTask<String, Void, User> {
        private final Twitter twitter;

        ShowUserTask(Twitter twitter) {
            this.twitter = twitter;
        }

        @Override
        protected User doInBackground(String... names) {
            try {
                return twitter.showUser(names[0]);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(User user) {
            // getString and getActivity need an attached fragment, so a late result is ignored.
            if (!isAdded()) {
                return;
            }
            if (user == null) {
                detailsView.setText(getString(R.string.error));
                return;
            }
            // The format string takes, in order, the name, description, location, tweet count,
            // followings count and followers count.
            detailsView.setText(String.format(getString(R.string.user_profile_details), user.getName(),
                    user.getDescription(), user.getLocation(), user.getStatusesCount(),
                    user.getFriendsCount(), user.getFollowersCount()));
            // Glide shows the default avatar until the profile image has loaded.
            Glide.with(getActivity()).load(user.getOriginalProfileImageURL()).placeholder(R.drawable.defaultav).into(avatarView);
        }
    }
}
