/*
 * Lists Twitter users passed in through the launching intent and lets the user select several of
 * them and unfollow them in one action. onCreate reads the name, user list, Twitter client and
 * new-followers limit from intent extras. It then builds a ColoredUserAdapter that shares the
 * MultiSelector and the action-mode callback. When a contextual menu item is clicked, the selected
 * rows are removed from the adapter and handed, with the Twitter client, to UnfollowUsersTask. A
 * banner ad is loaded, and its lifecycle is forwarded, only when AdSettings reports the app is not
 * ad-free.
 */
package com.dorvovex.twandroid.activities;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.adapter.ColoredUserAdapter;
import com.dorvovex.twandroid.callbacks.UserSelectionCallback;
import com.dorvovex.twandroid.models.FormattedUser;
import com.dorvovex.twandroid.tasks.UnfollowUsersTask;
import com.dorvovex.twandroid.utils.AdSettings;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.User;

public class DailyReportActivity extends AppCompatActivity implements UserSelectionCallback {

    private ColoredUserAdapter adapter;
    /**
     * Shared by the adapter and the action-mode callback, so rows selected by tapping are the ones
     * onActionItemClicked later reads.
     */
    private MultiSelector selection = new MultiSelector();
    private Twitter twitter;
    private AdView adView;
    private AdSettings adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);

        adView = (AdView) findViewById(R.id.adview);
        adHelper = new AdSettings(this);

        final String name = getIntent().getStringExtra("name");
        // The users list and the Twitter client must have been put into the intent as Serializable
        // extras. A missing limit defaults to 0.
        final List<FormattedUser> users = (List<FormattedUser>) getIntent().getSerializableExtra("users");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        twitter = (Twitter) getIntent().getSerializableExtra("twitter");
        int newFollowersLimit = getIntent().getIntExtra("new_followers_limit", 0);

        // If there is no action bar, the call throws NullPointerException; it is caught and
        // printed so the screen still opens, just without a title.
        try {
            getSupportActionBar().setTitle(String.format(getString(R.string.daily_report_title), name));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if(!adHelper.isAdFree()) {
            loadAd();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same callback and selector, so selecting rows in the list drives
        // the contextual menu defined below.
        adapter = new ColoredUserAdapter(getLayoutInflater(), actionModeCallback, selection, this, twitter, users, false, newFollowersLimit);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fields initialize in declaration order, so selection already exists when this initializer
     * runs and the callback wraps the same MultiSelector the adapter uses.
     */
    private ModalMultiSelectorCallback actionModeCallback = new ModalMultiSelectorCallback(selection) {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            // The super call keeps the base callback's handling of the action mode. The
            // multi-selection menu is then inflated into the bar, and returning true shows it.
            super.onCreateActionMode(actionMode, menu);
            getMenuInflater().inflate(R.menu.multi_user_selection, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            // Any menu item triggers the unfollow, because the item id is never checked.
            actionMode.finish();
            List<FormattedUser> selectedUsers = new ArrayList<>();
            // Walk backwards so removing an item does not shift the indices still to be checked
            for (int i = adapter.getItemCount(); i >= 0; i--) {
                // Selection is checked by position, so a fixed item id of 0L is passed.
                if (selection.isSelected(i, 0L)) {
                    selectedUsers.add(adapter.getItem(i));
                    adapter.removeItem(i);
                }
            }
            // The client and the collected users travel together as the task's single Pair
            // argument. Because the loop walks backwards, the users arrive in descending list
            // order.
            new UnfollowUsersTask().execute(new Pair<>(twitter, selectedUsers));
            selection.clearSelections();
            return true;
        }
    };

    @Override
    public void onUserSelected(User user, int count) {

    }

    /**
     * The AdView's resume, pause and destroy follow the activity lifecycle, each guarded by the
     * same ad-free check as loading.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!adHelper.isAdFree()) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!adHelper.isAdFree()) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!adHelper.isAdFree()) {
            adView.destroy();
        }
    }

    /**
     * Looks up the AdView again and registers several test devices on the request, so those
     * devices get test ads. Any exception, such as a missing view, is logged instead of crashing
     * the screen.
     */
    private void loadAd() {

        try {
            adView = (AdView) findViewById(R.id.adview);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("65BA8ADD917B202603031CBA057D3E57")
                    .addTestDevice("839B4C33B52A774E9A2ACF95363F63B6")
                    .addTestDevice("B6629C08800BD5BDE29D636EB9D8FE12")
                    .addTestDevice("25BF23234BA8B5D963DEE51BA9BC4A3F")
                    .addTestDevice("7947AD4098CB274CA95F9FE4B94CC276")
                    .addTestDevice("615BCEC753DB3DC8B9299872B5641E62")
                    .build();

            adView.loadAd(adRequest);
        } catch (Exception e) {
            Log.e("in DailyReportActivity", "No AdView found");
        }
    }
}
