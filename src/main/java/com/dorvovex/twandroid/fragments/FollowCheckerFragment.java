/*
 * Checks whether one account follows another. A button tap starts a background task that reads two
 * screen names from the host activity's text fields, looks up both users through the Twitter
 * client and searches the first user's friend IDs for the second user's ID. The task keeps the
 * users it found in its own fields, so that back on the UI thread it can load both avatars as
 * circles and fill in the result text and heart icon. A true result gives a filled heart and false
 * an outlined one, while a null result or an unresolved user ends in the error text. The
 * fragment's views are looked up once in onViewCreated and shared by every task.
 */
package com.dorvovex.twandroid.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.TwStats;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import twitter4j.CursorSupport;
import twitter4j.IDs;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class FollowCheckerFragment extends BaseAdFragment implements View.OnClickListener {

    /**
     * Bound in onViewCreated and written by each task's showResult, so they must be set before the
     * button can be tapped.
     */
    private ImageView firstAvatar, secondAvatar, relationIcon;
    private ProgressBar progressBar;
    private View resultsLayout;
    private TextView resultText;

    public static FollowCheckerFragment newInstance() {
        return new FollowCheckerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        TwStats.getInstance().trackScreen(getString(R.string.followchecker));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followchecker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstAvatar = (ImageView) view.findViewById(R.id.avatar_first_user);
        secondAvatar = (ImageView) view.findViewById(R.id.avatar_second_user);
        relationIcon = (ImageView) view.findViewById(R.id.relation);
        Button checkButton = (Button) view.findViewById(R.id.check_button);
        progressBar = (ProgressBar) view.findViewById(R.id.checker_progressbar);
        resultsLayout = view.findViewById(R.id.checker_layout_results);
        resultText = (TextView) view.findViewById(R.id.textXisFollowingY);
        checkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap starts its own task. The progress bar is shown here and hidden only in
        // showResult, so with overlapping taps the first task to finish hides it for all of them.
        new FollowCheckTask().execute(getTwitter());
        progressBar.setVisibility(View.VISIBLE);
    }

    private class FollowCheckTask extends AsyncTask<Twitter, Void, Boolean> {
        // Each check keeps its own names and users, so a check started while another runs
        // changes nothing of the first.
        private String firstScreenName;
        private String secondScreenName;
        private User firstUser;
        private User secondUser;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before doInBackground starts, because views must not be
            // touched from the worker thread. The fields are found through the activity, so they
            // must be part of its current layout.
            firstScreenName = ((EditText)getActivity().findViewById(R.id.screename_first_user)).getText().toString();
            secondScreenName = ((EditText)getActivity().findViewById(R.id.screename_second_user)).getText().toString();
        }

        @Override
        protected Boolean doInBackground(Twitter... params) {
            // Runs on a worker thread, and only the first Twitter passed to execute is used.
            return checkFollowing(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            showResult(aBoolean);
        }

        // True when the first user follows the second one
        protected Boolean checkFollowing(Twitter... params) {
            Twitter twitter = params[0];
            // Stays false only when both lookups and the friend-ID fetch succeed and the ID is
            // absent.
            Boolean follows = false;
            // A failed lookup is only logged and leaves its user null.
            firstUser = null;
            secondUser = null;
            try {
                // If this first lookup throws, the second is skipped and both users stay null. The
                // friend-ID fetch below then throws and the result becomes null.
                firstUser = twitter.showUser(firstScreenName);
                secondUser = twitter.showUser(secondScreenName);
            } catch (TwitterException | NullPointerException e) {
                e.printStackTrace();
            }

            try {
                // The START cursor asks for the first page of friend IDs only, so the answer is true
                // only when the second user appears in that page.
                IDs friendships = twitter.getFriendsIDs(firstUser.getId(), CursorSupport.START);
                // The IDs are boxed into a list so that contains can compare them with the second
                // user's boxed ID. This is a linear scan, so a page of n IDs costs up to n
                // comparisons.
                List<Long> followingIds = new ArrayList<>();
                for(long id : friendships.getIDs()) {
                    followingIds.add(id);
                }
                // A null user from a failed lookup throws here.
                follows = followingIds.contains(secondUser.getId());
            } catch (TwitterException | NullPointerException e) {
                e.printStackTrace();
                // Unknown, not "not following": showResult reports null as an error.
                follows = null;
            }

            return follows;
        }

        /**
         * Avatars are loaded only for users that were resolved. A user left null, or a null result,
         * throws below and shows the error text.
         */
        protected void showResult(Boolean result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            try {
                if (firstUser != null) {
                    Glide.with(getActivity()).load(firstUser.getOriginalProfileImageURL())
                            .bitmapTransform(new CropCircleTransformation(getActivity()))
                            .into(firstAvatar);
                }

                if (secondUser != null) {
                    Glide.with(getActivity()).load(secondUser.getOriginalProfileImageURL())
                            .bitmapTransform(new CropCircleTransformation(getActivity()))
                            .into(secondAvatar);
                }

                // Unboxing a null result throws NullPointerException here, which the catch turns
                // into the error text. Any avatars loaded above stay on screen.
                if (result) {
                    relationIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite,
                            getActivity().getTheme()));
                    // The format string takes three arguments in order: the first screen name, the
                    // following or not-following phrase, and the second screen name.
                    resultText.setText(
                            String.format(getString(R.string.is_or_not_following),
                            firstUser.getScreenName(), getString(R.string.isfollowing),
                            secondUser.getScreenName()));
                } else {
                    relationIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite_border,
                            getActivity().getTheme()));
                    resultText.setText(
                            String.format(getString(R.string.is_or_not_following),
                            firstUser.getScreenName(), getString(R.string.notfollowing),
                            secondUser.getScreenName()));
                }
                resultsLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // getString and the views need the fragment to still be attached. A task that
                // finishes after the fragment is detached shows nothing.
                if (isAdded()) {
                    resultText.setText(getString(R.string.error));
                    resultsLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
