/*
 * Shows the user profiles that FollowersRepository keeps under the account's id, and lets them be
 * wiped from the options menu. The account comes from the arguments in onCreate, and the views and
 * repository are bound in onViewCreated. loadHistory then re-reads the repository on every
 * onResume, so the list and the count in the action bar title follow whatever is stored at that
 * moment. An empty result shows the empty-state text in place of the list. Multi-selection is
 * switched off because the action mode callback refuses to start.
 */
package com.dorvovex.twandroid.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.adapter.UserAdapter;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.models.FormattedUser;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.User;

public class HistoricalRecordFragment extends BaseAdFragment {

    private RecyclerView recyclerView;
    private UserAdapter adapter;
    private TextView emptyView;
    private User user;
    private FollowersRepository cache;
    private ProgressBar progressBar;
    private MultiSelector selection = new MultiSelector();
    /**
     * Shared with the adapter so it has a callback to call, but long-press selection never opens a
     * contextual bar here.
     */
    private ModalMultiSelectorCallback actionModeCallback = new ModalMultiSelectorCallback(selection) {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The base class is still called before refusing; returning false tells the framework
            // not to start the action mode.
            super.onCreateActionMode(mode, menu);
            // No selection mode in the historical record
            return false;
        }
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            mode.finish();
            return true;
        }
    };

    /**
     * Both objects go into the argument bundle as Serializable under the keys that onCreate reads
     * back, so they come back with the fragment when it is recreated.
     */
    public static HistoricalRecordFragment newInstance(Twitter twitter, User user) {
        HistoricalRecordFragment fragment = new HistoricalRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable("twitter", twitter);
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Twitter twitter = (Twitter) getArguments().getSerializable("twitter");
        // Only the user is kept, because its id is the repository key for both the query and the
        // clear-all delete.
        this.user = (User) getArguments().getSerializable("user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the host ask this fragment for its menu, which adds the clear-all item.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_follow_checker_historical_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.emptyView = (TextView) view.findViewById(R.id.no_historical_info);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.historic_user_unfollows_list);
        this.recyclerView.setHasFixedSize(false);
        this.progressBar = (ProgressBar) view.findViewById(R.id.historical_progressbar);
        // Built from the application context rather than the activity itself.
        this.cache = new FollowersRepository(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume, not once, picks up rows saved while the fragment was hidden.
        loadHistory();
    }

    private void loadHistory() {
        try {
            RealmResults<FormattedUser> storedUsers = cache.queryAssociated(user.getId());
            // The adapter is handed a plain List copied row by row from the Realm results.
            List<FormattedUser> users = new ArrayList<>();
            for (FormattedUser user: storedUsers){
                users.add(user);
            }
            progressBar.setVisibility(View.GONE);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(((MainActivity) getActivity()).getDrawerTitle() + " (" + users.size() + ")");
            // No adapter is built for an empty result, and the list keeps its current visibility.
            if (users.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                this.adapter = new UserAdapter(getActivity(), getActivity().getLayoutInflater(), actionModeCallback, selection, this, getTwitter(), users,false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }

        }catch (NullPointerException e) {
            // Any NullPointerException during the load, such as a missing action bar or activity,
            // falls back to the empty view and is reported to Crashlytics.
            emptyView.setVisibility(View.VISIBLE);
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setHasOptionsMenu(true);
        inflater.inflate(R.menu.menu_unfollows_historical_record, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clearallmenu:
                // Clear-all acts only once an adapter exists, that is after a non-empty list was
                // shown; it empties the adapter, deletes the stored rows for this account id and
                // swaps to the empty view.
                if (adapter != null) {
                    adapter.clear();
                    cache.deleteAssociated(user.getId());
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                break;
        }
        // Every item, the handled one included, still goes on to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes the activity rebuild its menu once this fragment's view is gone.
        getActivity().invalidateOptionsMenu();
    }

}
