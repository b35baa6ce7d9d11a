package com.dorvovex.twandroid.fragments;

import android.os.Bundle;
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

import com.crashlytics.android.Crashlytics;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.adapter.UserAdapter;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.models.FormattedUser;

import io.realm.s;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.User;

/**
 * Shows the users stored for the account in FollowersRepository and offers a menu action that
 * clears them. Selection mode is disabled here.
 */
public class HistoricalRecordFragment extends BaseAdFragment {

    private RecyclerView recyclerView;
    private UserAdapter adapter;
    private TextView emptyView;
    private User user;
    private FollowersRepository cache;
    private ProgressBar progressBar;
    private com.a.a.a.b_2 selection = new com.a.a.a.b_2();
    private com.a.a.a.a_2 actionModeCallback = new com.a.a.a.a_2(selection) {
        @Override
        public boolean a(android.support.v7.view.b_2 mode, Menu menu) {
            super.a(mode, menu);
            // No selection mode in the historical record
            return false;
        }
        @Override
        public boolean a(android.support.v7.view.b_2 mode, MenuItem item) {
            mode.c();
            return true;
        }
    };

    public static HistoricalRecordFragment newInstance(Twitter twitter, User user) {
        HistoricalRecordFragment fragment = new HistoricalRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable("twitter", twitter);
        args.putSerializable("user", user);
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Twitter twitter = (Twitter) j().getSerializable("twitter");
        this.user = (User) j().getSerializable("user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        e(true);
        return inflater.inflate(R.layout.fragment_follow_checker_historical_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.emptyView = (TextView) view.findViewById(R.id.no_historical_info);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.historic_user_unfollows_list);
        this.recyclerView.setHasFixedSize(false);
        this.progressBar = (ProgressBar) view.findViewById(R.id.historical_progressbar);
        // The repository is built from the application context, not the hosting activity.
        this.cache = new FollowersRepository(n().getApplicationContext());
    }

    @Override
    public void C() {
        super.C();
        loadHistory();
    }

    private void loadHistory() {
        try {
            // The query result is copied into a plain list before it is handed to the adapter.
            s<FormattedUser> files = cache.queryAssociated(user.getId());
            List<FormattedUser> users = new ArrayList<>();
            for (FormattedUser user: files){
                users.add(user);
            }
            progressBar.setVisibility(View.GONE);
            ((android.support.v7.app.e) n()).f().a(((MainActivity) n()).getDrawerTitle() + " (" + users.size() + ")");
            if (users.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                this.adapter = new UserAdapter(n(), n().getLayoutInflater(), actionModeCallback, selection, this, getTwitter(), users,false);
                recyclerView.setLayoutManager(new LinearLayoutManager(n()));
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }

        }catch (NullPointerException e) {
            emptyView.setVisibility(View.VISIBLE);
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        e(true);
        inflater.inflate(R.menu.menu_unfollows_historical_record, menu);
    }

    @Override
    public boolean a(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clearallmenu:
                // The adapter is created only when the loaded history was non-empty, so clearing
                // an empty history does nothing.
                if (adapter != null) {
                    adapter.clear();
                    // This removes both the on-screen list and the stored records for this
                    // account.
                    cache.deleteAssociated(user.getId());
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                break;
        }
        return super.a(item);
    }

    @Override
    public void c() {
        super.c();
        n().c();
    }

}
