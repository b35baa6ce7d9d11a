/*
 * Finds the accounts the signed-in user follows whose latest tweet is more than 5 days old, lists
 * them, and lets the user unfollow several of them or share how many there are. Each resume starts
 * a background task that pages through the followed IDs, looks them up in batches of 100 and keeps
 * the inactive ones. When it ends, it stores them in users, builds a fresh adapter and shows those
 * past the 5-day threshold. The stored full list and the adapter's filtered subset are separate
 * lists, so removals must touch both. The seek bar updates its label while dragging and re-filters
 * the stored list only on release.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.crashlytics.android.Crashlytics;
import com.google.common.primitives.Longs;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.TwStats;
import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.adapter.UserAdapter;
import com.dorvovex.twandroid.dialogs.ShareTweetDialog;
import com.dorvovex.twandroid.dialogs.UserProfileDialog;
import com.dorvovex.twandroid.callbacks.UserSelectionCallback;
import com.dorvovex.twandroid.models.FormattedUser;
import com.dorvovex.twandroid.tasks.UnfollowUsersTask;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

import twitter4j.CursorSupport;
import twitter4j.IDs;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class InactiveUsersFragment extends BaseAdFragment implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, UserSelectionCallback {

    private RecyclerView usersList;
    private SeekBar daysBar;
    private TextView daysText;
    private ProgressBar progressBar;
    private TextView progressExplanation;
    private TextView noInfoText;
    private FloatingActionButton fab;
    private UserAdapter adapter;
    /**
     * Every inactive user from the last successful load. It is null until the first load finishes,
     * and filtering always reads from it rather than from the adapter.
     */
    private List<FormattedUser> users;
    /**
     * Shared by the adapter and the action-mode callback, so the positions it tracks are adapter
     * positions.
     */
    private MultiSelector selectionTracker = new MultiSelector();
    private ModalMultiSelectorCallback actionModeCallback = new ModalMultiSelectorCallback(selectionTracker) {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            super.onCreateActionMode(mode, menu);
            activity.getMenuInflater().inflate(R.menu.multi_user_selection, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            mode.finish();

            // Collect the selected users, removing them from the list from the bottom up
            List<FormattedUser> users = new ArrayList<>();
            // Walking from the end means removeItem only shifts items that have already been
            // visited, so the positions still to check stay valid.
            for (int position = adapter.getItemCount(); position >= 0; position--) {
                if(selectionTracker.isSelected(position, 0)) {
                    FormattedUser user = adapter.getItem(position);
                    users.add(user);
                    adapter.removeItem(position);
                }
            }

            // The clicked item is not inspected, so every action in the multi-selection menu sends
            // the collected users to the unfollow task with the current client.
            new UnfollowUsersTask().execute(new Pair(getTwitter(), users));

            // Dropping them from the stored full list as well keeps a later seek-bar re-filter
            // from showing them again.
            InactiveUsersFragment.this.users.removeAll(users);
            selectionTracker.clearSelections();
            return true;
        }
    };
    /**
     * Captured in onAttach; setupList and showUsers both depend on it.
     */
    private Activity activity;

    public static InactiveUsersFragment newInstance() {
        return new InactiveUsersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inactiveusers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        usersList = (RecyclerView) view.findViewById(R.id.inactive_users_list);

        daysBar = (SeekBar) view.findViewById(R.id.bar_days);
        daysBar.setOnSeekBarChangeListener(this);

        daysText = (TextView) view.findViewById(R.id.text_days);
        progressBar = (ProgressBar) view.findViewById(R.id.historical_progressbar);
        progressExplanation = (TextView) view.findViewById(R.id.progressexplanation);
        noInfoText = (TextView) view.findViewById(R.id.noinfo);

        // Starts at 5, the same base threshold the load applies.
        daysText.setText(String.valueOf(5));

        fab = (FloatingActionButton) view.findViewById(R.id.inactive_users_fab);
        // Stays hidden until setupList has built an adapter.
        fab.hide();
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int days;
                // The shared threshold floors at 5. Progress 3 shares "5 days" and progress 30
                // shares "30 days". The count is the adapter's item count, meaning the users
                // currently shown.
                if(daysBar.getProgress() >=5) {
                    days = daysBar.getProgress();
                } else {
                    days = 5;
                }

                String intro = InactiveUsersFragment.this.getString(R.string.share_havent_tweeted);
                String text = String.format(intro, adapter.getItemCount(), days);
                String fulltext = text.concat(InactiveUsersFragment.this.getString(R.string.endsharingtext));
                ShareTweetDialog dialog = new ShareTweetDialog();
                Bundle argsBundle = new Bundle();
                argsBundle.putSerializable("twitter", getTwitter());
                argsBundle.putString("text_to_share", fulltext);
                dialog.setArguments(argsBundle);
                dialog.show(getChildFragmentManager(), "shareDialog");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TwStats.getInstance().trackScreen(getString(R.string.inactiveusers));
        // A fresh load runs on every resume. Its result is always re-filtered at 5 days, whatever
        // position the seek bar is in.
        new LoadInactiveUsersTask().execute(getTwitter(), getUser());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        int days;
        if(progressValue > 5) {
            days = progressValue;
        } else {
            days = 5;
        }
        if(days == 100) {
            days = 100;
        }
        daysText.setText(String.valueOf(days));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // While a load is running, or after one fails, users is null and releasing the bar does
        // nothing. The raw progress is used, so any value of 5 or below keeps every stored user,
        // since all of them are already past 5 days.
        if(users != null) {
            filterInactiveUsers(users, seekBar.getProgress());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        FormattedUser user = (FormattedUser) adapterView.getItemAtPosition(index);
        Bundle args = new Bundle();
        args.putString("user", user.getUsername());
        args.putSerializable("twitter", getTwitter());
        args.putSerializable("pos", index);
        // The profile dialog receives the clicked index as "pos" and the signed-in account's id as
        // "defaultuser".
        args.putLong("defaultuser", getUser().getId());
        UserProfileDialog dialog = new UserProfileDialog();
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), "userDialog");
    }

    /**
     * Runs after each successful load and installs a new, empty adapter. Items only arrive through
     * showUsers, so the previous selection and contents are discarded.
     */
    private void setupList() {
        usersList.setLayoutManager(new LinearLayoutManager(activity));
        try {
            // If activity is null the call throws and adapter stays null. showUsers then shows
            // the no-info view instead of a list.
            adapter = new UserAdapter(activity, activity.getLayoutInflater(), actionModeCallback, selectionTracker, this, getTwitter(), new ArrayList<FormattedUser>(), false);
        } catch (NullPointerException nullPointer) {
            nullPointer.printStackTrace();
            return;
        }
        usersList.setAdapter(adapter);
        usersList.setVisibility(View.VISIBLE);

        fab.setVisibility(View.VISIBLE);
        fab.show();
    }

    /**
     * Keeps users whose last status is more than progressValue whole days before now. With a
     * threshold of 10, someone last tweeting 11 days ago stays and someone at exactly 10 days is
     * dropped. The result is a new list, so the stored users are never shrunk by filtering.
     */
    private void filterInactiveUsers(List<FormattedUser> users, int progressValue) {
        DateTime now = new DateTime();
        ArrayList<FormattedUser> filteredUsers = new ArrayList<>();

        for(FormattedUser user: users) {
            DateTime statusDate = new DateTime(user.getStatusDate());
            if(Days.daysBetween(statusDate, now).getDays() > progressValue) {
                filteredUsers.add(user);
            }
        }

        showUsers(filteredUsers);
    }

    private void showUsers(ArrayList<FormattedUser> users) {
        try {
            // The title becomes the drawer title followed by the count in parentheses. Any failure
            // here, such as the activity not being a MainActivity, is only printed, so the list is
            // still updated.
            MainActivity mainAc = (MainActivity) activity;
            String title = mainAc.getDrawerTitle() + " (" + users.size() + ")";
            setToolbarTitle(title);
        } catch(Exception exception) {
            exception.printStackTrace();
        }

        // An empty result, or an adapter that setupList could not create, shows the no-info text
        // instead of the list and hides the share button.
        if(users.size() <= 0 || adapter==null) {
            usersList.setVisibility(View.GONE);
            noInfoText.setVisibility(View.VISIBLE);
            fab.hide();
            return;
        }

        adapter.setItems(users);
        usersList.setVisibility(View.VISIBLE);
        fab.show();
        noInfoText.setVisibility(View.GONE);
    }

    @Override
    public void onUserSelected(User user, int position) {
        users.remove(user);
        adapter.removeItem(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Takes the client and the signed-in user as its two params. Each progress string replaces the
     * explanation text. The result is the inactive list, or null when paging through the followed
     * IDs fails.
     */
    private class LoadInactiveUsersTask extends AsyncTask<Object, String, ArrayList<FormattedUser>> {

        @Override
        protected ArrayList<FormattedUser> doInBackground(Object... params) {
            return fetchInactiveUsers(params);
        }

        @Override
        protected void onPostExecute(ArrayList<FormattedUser> users) {
            showResults(users);
        }

        @Override
        protected void onProgressUpdate(String... messages) {
            showStatus(messages);
        }

        /**
         * Works in two phases: first it collects every followed ID page by page, then it looks
         * those IDs up in batches.
         */
        protected ArrayList<FormattedUser> fetchInactiveUsers(Object[] params) {
            Twitter twitter = (Twitter) params[0];
            User user = (User) params[1];
            // The START cursor requests the first page of friend IDs, and a next cursor of 0 ends
            // the paging.
            long cursor = CursorSupport.START;

            List<Long> users = new ArrayList<>();

            // getString needs an attached fragment, so each status message is only published while
            // isAdded is true.
            if(isAdded()){
                publishProgress(getString(R.string.updatelistfollowings));
            }
            try {
                do {
                    // Cancellation is checked before each page request, so a cancelled task stops
                    // with the IDs gathered so far.
                    if(isCancelled()) {
                        break;
                    }
                    IDs friendsIds = twitter.getFriendsIDs(user.getId(), cursor);
                    long[] ids = friendsIds.getIDs();

                    for(long id: ids) {
                        users.add(id);
                    }

                    cursor = friendsIds.getNextCursor();
                } while(cursor != 0);
            } catch (TwitterException | NullPointerException e) {
                if(e instanceof TwitterException) {
                    TwitterException exception = (TwitterException) e;
                    // 88: rate limit exceeded
                    if (exception.getErrorCode() == 88 || exception.getExceptionCode().equals("88")) {
                        e.printStackTrace();
                    }
                } else {
                    Crashlytics.logException(e);
                }
                // A partial list of followings would be shown as the whole one.
                if(isAdded()) {
                    publishProgress(getString(R.string.error));
                }
                return null;
            }

            // The index into users where the next lookup batch starts.
            long offset = 0;
            ArrayList<FormattedUser> inactiveUsers = new ArrayList<>();
            DateTime now = new DateTime();
            if(isAdded()) {
                publishProgress(getString(R.string.gettinglasttweet));
            }
            try {
                // Users are looked up in batches of 100
                while(!isCancelled()) {
                    List<User> usersInfo;
                    // With 250 IDs the batches cover offsets 0–99, 100–199 and 200–249. Offset
                    // then becomes 300, which exceeds 250, so the loop ends.
                    if(offset + 100 > users.size()) {
                        usersInfo = twitter.lookupUsers(Longs.toArray(users.subList((int)offset, users.size())));
                    } else {
                        usersInfo = twitter.lookupUsers(Longs.toArray(users.subList((int) offset, (int) offset + 100)));
                    }

                    for(User tUser: usersInfo) {
                        if(isCancelled()) {
                            break;
                        }
                        // Users with no status or no status date are never counted as inactive.
                        if(tUser.getStatus() != null && tUser.getStatus().getCreatedAt() != null) {
                            try {
                                int daysBetween = Days.daysBetween(new DateTime(tUser.getStatus().getCreatedAt()), now).getDays();
                                // A fixed 5-day base; the seek bar can only narrow this set
                                // further.
                                if(daysBetween > 5) {
                                    // The last argument ties each entry to the signed-in account's
                                    // id.
                                    FormattedUser fUser = new FormattedUser(tUser.getScreenName(), tUser.getOriginalProfileImageURL(), tUser.getStatus().getCreatedAt(), tUser.getName(), tUser.getId(), user.getId());
                                    inactiveUsers.add(fUser);
                                }
                            } catch (Exception ex) {
                                Log.e(getClass().getSimpleName(), Log.getStackTraceString(ex));
                            }
                        }
                    }
                    offset = offset + 100;

                    if(offset > users.size()) {
                        break;
                    }
                }
            } catch (TwitterException e) {
                Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
                return inactiveUsers;
            }

            return inactiveUsers;
        }

        protected void showStatus(String... messages) {
            super.onProgressUpdate(messages);
            // Each publishProgress call in this task passes exactly one string, so only
            // messages[0] is read.
            progressExplanation.setText(messages[0]);
        }

        protected void showResults(ArrayList<FormattedUser> result) {
            super.onPostExecute(result);

            // On null, the progress bar and the error message stay visible and no list is built.
            if(result == null) {
                return;
            }

            // The full result is stored before filtering so that later seek-bar changes can
            // re-filter from it.
            users = result;

            progressExplanation.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            setupList();
            filterInactiveUsers(result, 5);
        }
    }
}
