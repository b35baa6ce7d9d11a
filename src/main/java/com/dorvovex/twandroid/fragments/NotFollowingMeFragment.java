/*
 * Shows the accounts the signed-in user follows, minus the ids that FollowersRepository holds for
 * that user, and lets the user unfollow them in bulk. Each onResume starts a
 * FetchNotFollowersTask. Its onPreExecute reads the cached ids on the UI thread. Its
 * doInBackground pages through the friend ids, drops the cached ones and looks up profiles in
 * batches. Its onPostExecute stores the list, and updateView then builds the adapter. The adapter,
 * the action mode callback and the share button all share selectionTracker and usersAdapter, so
 * they only work after updateView has run with a non-empty list.
 */
package com.dorvovex.twandroid.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.util.Pair;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.crashlytics.android.Crashlytics;
import com.google.common.primitives.Longs;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.TwStats;
import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.adapter.UserAdapter;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.dialogs.ShareTweetDialog;
import com.dorvovex.twandroid.callbacks.UserSelectionCallback;
import com.dorvovex.twandroid.models.FormattedUser;
import com.dorvovex.twandroid.tasks.UnfollowUsersTask;

import java.util.ArrayList;
import java.util.List;

import twitter4j.CursorSupport;
import twitter4j.IDs;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

/**
 * The fragment is its adapter's UserSelectionCallback, so rows the adapter reports through
 * onUserSelected are dropped from the list.
 */
public class NotFollowingMeFragment extends BaseAdFragment implements UserSelectionCallback {

    private RecyclerView usersList;
    private TextView explanationText;
    private ProgressBar progressBar;
    private TextView noFollowersText;
    private FloatingActionButton inactiveFab;
    private User currentUser;
    private FollowersRepository followerCache;
    private Activity activity;
    /**
     * Assigned only in onPostExecute, so it stays null until a fetch succeeds; updateView reads
     * its size.
     */
    private List<FormattedUser> notFollowingUsers;
    /**
     * Created only when the list is non-empty, and read by the action mode callback and the share
     * button.
     */
    private UserAdapter usersAdapter;

    /**
     * One tracker is shared by the adapter and the action mode callback, so a selection made in
     * the list is what onActionItemClicked sees.
     */
    private MultiSelector selectionTracker= new MultiSelector();

    /**
     * Shows the multi-selection menu while rows are selected; any menu item unfollows the selected
     * users.
     */
    private ModalMultiSelectorCallback actionModeCallback= new ModalMultiSelectorCallback(selectionTracker) {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu inflater) {
            super.onCreateActionMode(actionMode, inflater);
            MenuInflater menuInflater= getActivity().getMenuInflater();
            menuInflater.inflate(R.menu.multi_user_selection, inflater);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            actionMode.finish();
            List<FormattedUser> listToUnfollow= new ArrayList<>();

            // Walks from the end so that removeItem at i doesn't shift the positions still to be
            // checked; removing row 5 leaves rows 0–4 where they were.
            for (int i= usersAdapter.getItemCount(); i >= 0; i--) {
                if (selectionTracker.isSelected(i, 0L)) {
                    listToUnfollow.add(usersAdapter.getItem(i));
                    usersAdapter.removeItem(i);
                }
            }

            // Unfollowing runs in the background with the Twitter client and the collected users,
            // after their rows are already gone from the list.
            new UnfollowUsersTask().execute(new Pair(getTwitter(), listToUnfollow));

            // Clearing the tracker makes the next action mode start with nothing selected.
            selectionTracker.clearSelections();
            return true;
        }
    };

    private Twitter twitter;

    public static NotFollowingMeFragment newInstance() {
        return new NotFollowingMeFragment();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // getUser or getTwitter can fail with a NullPointerException; it is logged, currentUser
        // stays null and onResume then skips the fetch.
        try {
            currentUser= getUser();
            twitter= getTwitter();
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notfollowingme, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        usersList= (RecyclerView) view.findViewById(R.id.users_not_following);
        // The row count changes as users are removed, so the list is not declared fixed-size.
        usersList.setHasFixedSize(false);

        explanationText= (TextView) view.findViewById(R.id.checking_explanation);
        progressBar= (ProgressBar) view.findViewById(R.id.progress_bar);
        noFollowersText= (TextView) view.findViewById(R.id.no_not_followers_textview);

        inactiveFab= (FloatingActionButton) view.findViewById(R.id.inactive_users_fab);
        // The share button stays hidden until updateView finds at least one user.
        inactiveFab.hide();
        inactiveFab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // The current row count is formatted into the share text, and the closing text is
                // appended; 12 rows give the share_notfollowingmeback text with 12 filled in.
                String text2share= String.format(getString(R.string.share_notfollowingmeback),
                    usersAdapter.getItemCount()).concat(getString(R.string.endsharingtext));

                ShareTweetDialog shareTweetDialog= new ShareTweetDialog();
                Bundle bundle= new Bundle();
                bundle.putSerializable("twitter", twitter);
                bundle.putString("text_to_share", text2share);
                shareTweetDialog.setArguments(bundle);
                shareTweetDialog.show(getChildFragmentManager(), "shareDialog");
            }
        });

    }

    @Override public void onResume() {
        super.onResume();

        TwStats.getInstance().trackScreen(getString(R.string.notfollowingme));

        if (currentUser != null) {
            // A new repository and a new task are made on each resume, so returning to the screen
            // refetches and rebuilds the list.
            followerCache= new FollowersRepository(activity);
            new FetchNotFollowersTask().execute();
        }
    }

    /**
     * Hides the progress views, sets the toolbar title to the drawer title with the count in
     * brackets, and shows either the list with the share button or the empty-state text.
     */
    private void updateView() {

        try {
            // If the cast or the drawer title lookup throws a NullPointerException, the title
            // stays unchanged and the list is still shown.
            setToolbarTitle(((MainActivity) activity).getDrawerTitle() + " (" + notFollowingUsers.size() + ")");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.GONE);
        explanationText.setVisibility(View.GONE);

        if (notFollowingUsers.size() > 0) {
            usersList.setLayoutManager(new LinearLayoutManager(activity));
            usersAdapter= new UserAdapter(activity, activity.getLayoutInflater(),
                actionModeCallback, selectionTracker, this, getTwitter(), notFollowingUsers, false);
            usersList.setAdapter(usersAdapter);
            usersList.setVisibility(View.VISIBLE);
            inactiveFab.setVisibility(View.VISIBLE);
            inactiveFab.show();
        } else {
            noFollowersText.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onUserSelected(User user, int position) {
        // Only the position is used; the row at that index is dropped from the adapter.
        usersAdapter.removeItem(position);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set on attach; onResume and updateView both depend on it.
        activity= getActivity();
    }

    /**
     * Results go through the fields notFollowingUsers and followingIds; doInBackground returns
     * null on a lookup error and a partial list when cancelled or detached.
     */
    private class FetchNotFollowersTask extends AsyncTask<Void, String, List<FormattedUser>> {

        /**
         * Filled in onPreExecute on the UI thread, before doInBackground reads it.
         */
        private List<Long> followingIds;

        @Override protected List<FormattedUser> doInBackground(Void... params) {

            List<Long> ids_nofollowingme= new ArrayList<Long>();

            try {

                // The START cursor asks for the first page; getNextCursor returns 0 after the last
                // page.
                long cursor= CursorSupport.START;

                // getString and publishProgress are only used while the fragment is attached.
                if (isAdded()) {
                    publishProgress(getString(R.string.updatelistfollowings));
                }

                while (!isCancelled() && isAdded()) {
                    // Each call returns one page of ids the user follows, plus the cursor for the
                    // next page.
                    IDs followerIDs= twitter.getFriendsIDs(currentUser.getId(), cursor);

                    for (long userid : followerIDs.getIDs()) {
                        ids_nofollowingme.add(userid);

                        // This break leaves only the inner loop; the outer while checks the same
                        // condition and stops too.
                        if (isCancelled() || !isAdded()) {
                            break;
                        }
                    }

                    // The returned cursor feeds the next request; a value of 0 means the last page
                    // has been read.
                    if ((cursor= followerIDs.getNextCursor()) == 0) {
                        break;
                    }
                }
            } catch (TwitterException e) {
                Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
                // Returning null makes onPostExecute skip updateView, so the progress and
                // explanation views stay as they were.
                return null;
            }

            // Removes every occurrence of each cached id, leaving only followed accounts that are
            // not in the cache.
            ids_nofollowingme.removeAll(followingIds);

            int k= 0;
            // k is the start index of the next batch, and nextMax is the number of ids sent per
            // lookupUsers call.
            int nextMax= 100;
            ArrayList<FormattedUser> formattedUsers= new ArrayList<FormattedUser>();

            if (isAdded()) {
                // Update the progress message
                publishProgress(getString(R.string.findingwhosnotfollowingyou));
            }

            if (ids_nofollowingme.size() > 0) {
                try {
                    while (!isCancelled() && isAdded()) {

                        ResponseList<User> userslist;

                        // The last batch is cut at the list end; with 250 ids the calls cover
                        // 0–99, 100–199 and then 200–249, since 200 + 100 > 250.
                        if (nextMax + k > ids_nofollowingme.size()) {
                            userslist= twitter.lookupUsers(
                                Longs.toArray(ids_nofollowingme.subList(k, ids_nofollowingme.size())));
                        } else {
                            userslist= twitter.lookupUsers(
                                Longs.toArray(ids_nofollowingme.subList(k, k + nextMax)));
                        }

                        for (User user : userslist) {
                            if (isCancelled() || !isAdded()) {
                                // A cancelled or detached task returns the users built so far.
                                return formattedUsers;
                            }
                            // Add current user to list
                            formattedUsers.add(new FormattedUser(user.getScreenName(),
                                user.getBiggerProfileImageURL(), user.getName()));
                        }

                        // Increase the user index of the next item
                        k+= nextMax;

                        // For the 250-id example, k becomes 300, which is at least 250, so the
                        // loop ends after three calls.
                        if (k >= ids_nofollowingme.size()) {
                            break;
                        }
                    }
                } catch (TwitterException e) {
                    Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
                    Crashlytics.logException(e);
                    // A failed lookup discards every user gathered so far, so nothing is shown.
                    formattedUsers= null;
                }
            }

            return formattedUsers;
        }

        @Override protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread and shows the latest phase message.
            explanationText.setText(values[0]);
        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
            followingIds= followerCache.getAssociatedIds(currentUser.getId());
        }

        @Override protected void onPostExecute(List<FormattedUser> result) {
            super.onPostExecute(result);
            // On a null result the screen keeps its loading state.
            if (result != null) {
                notFollowingUsers= result;
                updateView();
            }
        }
    }
}
