/*
 * Shows the selected account's profile: name, bio, circular avatar, banner, tweet, follower and
 * following counts, and a line chart of follower counts per date. On every resume it takes the
 * user from the host MainActivity and binds the fields. It then either draws the chart from stats
 * cached in preferences for that user today, or starts a background HTTP request for fresh stats,
 * which are cached with today's day of year and then drawn. The user field is shared by the
 * binding code, the stats task and the logout item. Logout deletes the stored account, selects the
 * first remaining one and recreates the activity.
 */
package com.dorvovex.twandroid.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.github.kevinsawicki.http.HttpRequest;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.TwStats;
import com.dorvovex.twandroid.activities.DeveloperActivity;
import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.database.AccountStore;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.dorvovex.twandroid.utils.ApiKeyProvider;
import com.dorvovex.twandroid.utils.ChartValueFormatter;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.User;

public class ProfileFragment extends BaseAdFragment {

    private TextView bioView, usernameView;
    private ImageView avatarView, bannerView;
    private LineChart followersChart;
    /**
     * Set on each resume and by loadUser. The stats task and logout read it, so it must be
     * non-null before either runs.
     */
    private User user;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the logout item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        usernameView = (TextView) view.findViewById(R.id.username);
        bioView = (TextView) view.findViewById(R.id.bio);
        avatarView = (ImageView) view.findViewById(R.id.avatar_first_user);
        bannerView = (ImageView) view.findViewById(R.id.profile);
        followersChart = (LineChart) view.findViewById(R.id.linechart);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent developerIntent = new Intent(getActivity(), DeveloperActivity.class);
                startActivity(developerIntent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TwStats.getInstance().trackScreen(getString(R.string.mainFragment));
        // The user is taken from the host every time onResume() runs, so the host must be a MainActivity.
        user = ((MainActivity) getActivity()).getSavedUser();
        loadUser(user);
    }

    public void loadUser(User user) {
        // Any exception, such as a null user or a view that is not created yet, is only logged and
        // leaves the screen partly bound.
        try {
            this.user = user;
            bindUser(user);
            // Stats are cached once per day; fetch them again otherwise
            if (PrefsHelper.getInt(getActivity(), "tc_date_" + getUser().getId(), 0)
                    == DateTime.now().getDayOfYear() &&
                    !Objects.equals(PrefsHelper.getString(getActivity(), "tc_stats_" + getUser().getId(), ""), "")) {
                // Example: a stored day of 45, today's day of 45 and non-empty stored JSON mean no
                // request is made. A stored day of 44, or an empty string, starts UserStatsTask
                // instead.
                showFollowersChart(PrefsHelper.getString(getActivity(), "tc_stats_" + getUser().getId(), ""));
            } else {
                // Runs alongside the Glide loads started in bindUser, and the chart appears only
                // when the request completes.
                new UserStatsTask().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindUser(User user) {
        this.user = user;
        usernameView.setText(user.getScreenName());
        bioView.setText(user.getDescription());
        Glide.with(getActivity()).load(user.getOriginalProfileImageURL())
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(avatarView);
        Glide.with(getActivity()).load(user.getProfileBannerIPadRetinaURL())
                .into(bannerView);

        // The count views are looked up on every bind instead of being kept as fields. getView()
        // is null once the view is destroyed, which throws here and is caught in loadUser.
        TextView tweets = (TextView) getView().findViewById(R.id.ntweets);
        TextView followings = (TextView) getView().findViewById(R.id.nfollowings);
        TextView followers = (TextView) getView().findViewById(R.id.nfollowers);
        try {
            tweets.setText(String.valueOf(user.getStatusesCount()));
            followers.setText(String.valueOf(user.getFollowersCount()));
            followings.setText(String.valueOf(user.getFriendsCount()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void showFollowersChart(String json) {
        // An empty string, from the cache default or a failed fetch, hides the chart card instead
        // of being parsed.
        if (json.equals("")) {
            hideGraphCard();
        } else {
            try {
                JSONObject object = new JSONObject(json);
                // Expects a top-level object whose "followersperdate" member maps keys to integer
                // counts. A missing member or a non-integer value throws JSONException and hides
                // the card.
                JSONObject followersnode = object.getJSONObject("followersperdate");
                // A card hidden by an earlier failed fetch shows again.
                getView().findViewById(R.id.graphcardview).setVisibility(View.VISIBLE);
                Iterator<String> followersdates = followersnode.keys();
                List<String> xValues = new ArrayList<>();
                List<Entry> yValues = new ArrayList<>();
                int i = 0;
                // The length bound stops after as many entries as the object has keys. Each key
                // becomes an x label with "date" removed, so "date12" becomes "12", and an entry
                // whose value is the count and whose x index is its position in iteration order.
                while(followersdates.hasNext() && i < followersnode.length()) {
                    try {
                        String dateKey = followersdates.next();
                        xValues.add(dateKey.replace("date", ""));
                        yValues.add(new Entry(followersnode.getInt(dateKey), i));
                        i++;
                    } catch (NoSuchElementException e) {
                        e.printStackTrace();
                    }
                }
                // Both lists are reversed together so labels and entries stay paired. The reversed
                // entries still carry their old indices, so 0,1,2 become 2,1,0, and the loop below
                // renumbers them 0,1,2 to match the label positions.
                Collections.reverse(xValues);
                Collections.reverse(yValues);
                int x = 0;
                for(Entry e : yValues) {
                    e.setXIndex(x);
                    x++;
                }
                LineDataSet dataset = new LineDataSet(yValues, getString(R.string.followers));
                dataset.setValueFormatter(new ChartValueFormatter());
                dataset.setLineWidth(6);
                LineData data = new LineData(xValues, dataset);
                // Configured each time data is drawn rather than once at view creation, so drawing
                // from the cache and drawing after a fetch look the same.
                followersChart.setTouchEnabled(false);
                followersChart.setDragEnabled(false);
                followersChart.setScaleEnabled(false);
                followersChart.setDoubleTapToZoomEnabled(false);
                followersChart.setDescription("");
                followersChart.setDrawGridBackground(false);
                followersChart.getLegend().setEnabled(false);
                followersChart.getAxisRight().setEnabled(false);
                // The left axis does not have to start at zero, so its range follows the data and
                // small changes in a large follower count stay visible. Its labels are hidden.
                followersChart.getAxisLeft().setStartAtZero(false);
                followersChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                followersChart.getAxisLeft().setValueFormatter(new ChartValueFormatter());
                followersChart.getAxisLeft().setDrawLabels(false);
                // The values rise over 2000 milliseconds with a quartic ease-in.
                followersChart.animateY(2000, Easing.EasingOption.EaseInQuart);
                followersChart.getXAxis().setDrawGridLines(false);
                followersChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                followersChart.getXAxis().setAvoidFirstLastClipping(true);
                followersChart.setData(data);
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse failures are reported to Crashlytics as well as logged.
                Crashlytics.logException(e);
                hideGraphCard();
            }
        }
    }

    private void hideGraphCard() {
        getView().findViewById(R.id.graphcardview).setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_mainfragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            AccountStore accountStore = new AccountStore(getActivity());
            // Deletes the account being shown and stores the first remaining account ID as the
            // selected user. Recreating the activity makes the next onResume bind that account.
            accountStore.deleteAccount(user.getId());
            PrefsHelper.setLong(getActivity(), "userSeleccionado", accountStore.getFirstUserId());
            getActivity().recreate();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Started without arguments; the request uses the user field, not params.
     */
    private class UserStatsTask extends AsyncTask<User, Void, String> {
        @Override
        protected String doInBackground(User... params) {
            return fetchStats(params);
        }

        @Override
        protected void onPostExecute(String aVoid) {
            onStatsLoaded(aVoid);
        }

        protected String fetchStats(User... params) {
            // Starts as an empty string, so an exception thrown before the body is read, or a
            // non-200 response, returns "" rather than null.
            String data = "";
            try {
                // With encoding on, HttpRequest.get builds the query from the alternating name and
                // value array, here the API key and the user's numeric ID. Reads time out after
                // 30000 milliseconds.
                HttpRequest request = HttpRequest.get("https://api.twittercounter.com", true,
                        new Object[]{"apikey", ApiKeyProvider.getApiKey(),
                        "twitter_id", String.valueOf(user.getId())}).readTimeout(30000);
                // code() sends the request and blocks until the response arrives, which is why
                // this runs in doInBackground.
                int responseCode = request.code();
                data = request.body();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    data = "";
                }
            } catch (Exception e) {
                return data;
            }
            return data;
        }

        protected void onStatsLoaded(String result) {
            super.onPostExecute(result);
            // fetchStats never returns null, so every outcome, including "", is cached with
            // today's day. loadUser treats a cached "" as missing and fetches again on the next
            // resume, and showFollowersChart hides the card for it.
            if (result != null) {
                try {
                    PrefsHelper.setString(getActivity().getApplicationContext(), "tc_stats_" + user.getId(), result);
                    PrefsHelper.setInt(getActivity().getApplicationContext(), "tc_date_" + user.getId(),
                            DateTime.now().getDayOfYear());
                    showFollowersChart(result);
                } catch (NullPointerException e) {
                    // getActivity() is null if the fragment was detached before the request
                    // finished. The exception is then dropped, and nothing is cached or drawn.
                    e.fillInStackTrace();
                }
            }
        }
    }
}
