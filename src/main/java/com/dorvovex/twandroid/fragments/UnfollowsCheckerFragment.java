/*
 * Finds which followers the account has lost since the last check by comparing follower ids from
 * Twitter with the ids stored in FollowersRepository. Each onResume starts a FollowersCheckTask
 * and onPause cancels it. The task reads the stored ids on the UI thread and pages through the
 * current ids in the background. Back on the UI thread it saves the new ids, removes the lost ones
 * and hands the lost ids to FetchUsersTask, whose profiles are listed and saved under the account
 * id. Rows picked through the shared MultiSelector are taken out of the adapter and passed to
 * UnfollowUsersTask.
 */
package com.dorvovex.twandroid.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.crashlytics.android.Crashlytics;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.adapter.UserAdapter;
import com.dorvovex.twandroid.callbacks.UserListCallback;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.models.FormattedUser;
import com.dorvovex.twandroid.tasks.FetchUsersTask;
import com.dorvovex.twandroid.tasks.UnfollowUsersTask;

import java.util.ArrayList;
import java.util.List;

import twitter4j.CursorSupport;
import twitter4j.IDs;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class UnfollowsCheckerFragment extends BaseAdFragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private UserAdapter adapter;
    private Twitter twitter;
    private User user;
    private UnfollowsCheckerFragment.FollowersCheckTask checkTask;
    private LayoutInflater inflater;
    private FollowersRepository cache;
    private MultiSelector selection = new MultiSelector();
    /**
     * Multi-selection is enabled here, unlike the historical record, and the list and this
     * callback share the same selector.
     */
    private ModalMultiSelectorCallback actionModeCallback = new ModalMultiSelectorCallback(selection) {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            super.onCreateActionMode(mode, menu);
            // Returning true lets the contextual bar open with the multi-user menu.
            getActivity().getMenuInflater().inflate(R.menu.multi_user_selection, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            mode.finish();
            List<FormattedUser> selectedItems = new ArrayList<>();
            // Walking positions from high to low means removeItem never shifts a position that is
            // still to be checked; selection is tested with item id 0.
            for (int i = adapter.getItemCount(); i >= 0; --i) {
                if (selection.isSelected(i, 0)) {
                    selectedItems.add(adapter.getItem(i));
                    adapter.removeItem(i);
                }
            }
            // The task gets the client and the collected users together in one support Pair.
            new UnfollowUsersTask().execute(new android.support.v4.util.Pair(getTwitter(), selectedItems));
            // The toast appears as soon as the task is started, before it has run.
            Toast.makeText(getActivity(), UnfollowsCheckerFragment.this.getString(R.string.unfollowed), Toast.LENGTH_LONG).show();
            selection.clearSelections();
            return true;
        }
    };

    public static UnfollowsCheckerFragment newInstance(Twitter twitter, User user) {
        UnfollowsCheckerFragment fragment = new UnfollowsCheckerFragment();
        Bundle args = new Bundle();
        args.putSerializable("twitter", twitter);
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.twitter = (Twitter) getArguments().getSerializable("twitter");
        this.user = (User) getArguments().getSerializable("user");
        // Kept for showResults, which builds the adapter with this activity inflater instead of
        // the one passed to onCreateView.
        this.inflater = getActivity().getLayoutInflater();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_checker_checker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list_new_unfollows);
        this.emptyView = (TextView) view.findViewById(R.id.no_new_unfollows);
        this.progressBar = (ProgressBar) view.findViewById(R.id.new_unfollows_progress);
        this.cache = new FollowersRepository(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh task is needed on every resume because an AsyncTask instance can be executed
        // only once.
        this.checkTask = new UnfollowsCheckerFragment.FollowersCheckTask();
        this.checkTask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (checkTask != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a paused
            // fragment's views are not updated by this check.
            checkTask.cancel(true);
        }
    }

    private void showEmpty() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the spinner and toasts, leaving the list and empty view as they were.
     */
    private void showError() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_LONG).show();
    }

    private void showResults(List<FormattedUser> users) {
        progressBar.setVisibility(View.GONE);
        // A new adapter is built for every result set, replacing any earlier one along with its
        // contents.
        this.adapter = new UserAdapter(getActivity(), inflater, actionModeCallback, selection, this, getTwitter(), users,false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        // The title gets the count, for example "X (2)" for two users; a missing action bar is
        // caught and only printed.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(((MainActivity) getActivity()).getDrawerTitle() + " (" + users.size() + ")");
        }catch (NullPointerException e){e.printStackTrace();}
    }

    private void saveUsers(List<FormattedUser> users) {
        // Stores the fetched profiles under the account id.
        cache.saveUsers(users, user.getId());
    }

    /**
     * Returns a pair of ID lists: first holds new followers, second holds stored followers who no
     * longer follow; null when the followers could not be read.
     */
    private class FollowersCheckTask extends AsyncTask<Void, Void, Pair<List<Long>, List<Long>>> {

        /**
         * Filled in onPreExecute; fetchFollowers shrinks it in place to the lost ids and returns
         * it as the pair's second list.
         */
        private List<Long> previousFollowers;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before doInBackground starts, so the background work only uses
            // this in-memory copy.
            this.previousFollowers = cache.getAssociatedIds(user.getId());
        }

        @Override
        protected Pair<List<Long>, List<Long>> doInBackground(Void... params) {
            // Runs on the background thread; the result goes on to handleResult through
            // onPostExecute.
            return fetchFollowers(params);
        }

        @Override
        protected void onPostExecute(Pair<List<Long>, List<Long>> pair) {
            handleResult(pair);
        }

        protected Pair<List<Long>, List<Long>> fetchFollowers(Void... params) {
            // The START cursor requests the first page; 0 marks the last one
            long cursor = CursorSupport.START;
            IDs ids;
            List<Long> followers = new ArrayList<>();

            try {
                // Each call returns one page of ids plus the cursor of the next page, and the loop
                // stops when that cursor is 0.
                do {
                    ids = twitter.getFollowersIDs(user.getId(), cursor);
                    for (long id : ids.getIDs()) {
                        followers.add(id);
                        if (isCancelled()) {
                            break;
                        }
                    }
                } while ((cursor = ids.getNextCursor()) != 0);
            } catch (TwitterException e) {
                Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
                Crashlytics.logException(e);
                // Compared, a partial list would make every follower not yet read look lost.
                return null;
            }
            // first: new followers, second: stored followers that no longer follow
            List<Long> newFollowers = new ArrayList<>(followers);
            // Stored {1,2,3} against fetched {2,3,4} gives new {4}, and the next line leaves
            // previousFollowers as {1}, the lost follower; removeAll drops every copy of a
            // matching id.
            newFollowers.removeAll(this.previousFollowers);
            // This changes the list read in onPreExecute rather than a copy.
            this.previousFollowers.removeAll(followers);
            return new Pair<>(newFollowers, previousFollowers);
        }

        protected void handleResult(Pair<List<Long>, List<Long>> pair) {
            super.onPostExecute(pair);

            // Null means the follower pages could not be read, so nothing is written to the
            // repository.
            if (pair == null) {
                showError();
            } else if (pair.first.isEmpty() && pair.second.isEmpty()) {
                showEmpty();
            } else {
                // Storing new ids and dropping lost ones makes the repository match the current
                // follower set, which the next check compares against.
                cache.saveFollowers(pair.first, user.getId());
                cache.removeFollowers(pair.second, user.getId());
                // When only new followers appear, as on a run where nothing was stored yet, the
                // repository is still updated but the empty view is shown.
                if (!pair.second.isEmpty()) {
                    // Profiles are looked up for the lost ids alone, with the account id and
                    // client passed along.
                    new FetchUsersTask().execute(pair.second, user.getId(), twitter, new UserListCallback() {
                        @Override
                        public void onUsersLoaded(List<FormattedUser> users) {
                            // Fetched profiles of lost followers are both displayed and saved to
                            // the repository under the account's id; a failed lookup is null.
                            if (users == null) {
                                showError();
                                return;
                            }
                            showResults(users);
                            saveUsers(users);
                        }
                    });
                } else showEmpty();
            }
        }
    }
}
