/*
 * Hosts the two unfollow screens under a bottom bar, putting either a UnfollowsCheckerFragment or
 * a HistoricalRecordFragment into the unfollows_container child slot. setupTabs creates the
 * listener in onViewCreated, and onResume then refreshes the client and saved user from
 * MainActivity and calls the listener for the current tab. Each selection builds a fresh child
 * fragment from those fields.
 */
package com.dorvovex.twandroid.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.TwStats;
import com.dorvovex.twandroid.activities.MainActivity;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import twitter4j.Twitter;
import twitter4j.User;

public class UnfollowsTabsFragment extends Fragment {
    private Twitter twitter;
    private User user;
    private BottomBar bottomBar;
    private OnTabSelectListener tabListener;

    public static UnfollowsTabsFragment newInstance() {
        return new UnfollowsTabsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unfollows, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bottomBar = (BottomBar) view.findViewById(R.id.bottomBar);
        // Must run before onResume, which calls the listener created here.
        setupTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        TwStats.getInstance().trackScreen(getString(R.string.checkunfollows));
        // Read before the listener is called so that the child fragment built below gets the
        // current client and user.
        this.twitter = ((MainActivity) getActivity()).getTwitter();
        this.user = ((MainActivity) getActivity()).getSavedUser();
        // The selected tab's screen is shown: the historical record until another tab is picked
        tabListener.onTabSelected(bottomBar.getCurrentTabId());
    }

    private void setupTabs() {
        tabListener = new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                // Any tab id other than tab_checker shows the historical record.
                if (tabId == R.id.tab_checker) {
                    // replace swaps in a new instance, so each selection starts the child over and
                    // runs its load again.
                    getChildFragmentManager().beginTransaction().replace(R.id.unfollows_container, UnfollowsCheckerFragment.newInstance(twitter, user)).commit();
                } else {
                    getChildFragmentManager().beginTransaction().replace(R.id.unfollows_container, HistoricalRecordFragment.newInstance(twitter, user)).commit();
                }
            }
        };
        // The same listener handles taps on the bar and the direct call made from onResume.
        bottomBar.setOnTabSelectListener(tabListener);
    }
}
