/*
 * Tests the profile that MainActivity shows for a signed-in account, and the two PrefsHelper
 * caches behind it. One is the user record, stamped by user_last_obtained. The other is the
 * follower stats, stamped with the day of the year under tc_date_101. profile starts a new
 * MainActivity, waits for a given followers count, then waits for background tasks to end so cache
 * writes are done before assertions. Follow changes on the fake server alter the expected count,
 * which is how a test tells a cache hit from a new fetch.
 */
package com.dorvovex.twandroid;

import static org.junit.Assert.*;

import android.os.AsyncTask;
import android.view.View;

import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProfileTest extends AppTest {

    /** Profile: the selected account's profile, counts and the follower chart from the stats call. */
    @Test
    public void profileShowsAccountAndChart() {
        loggedInAs(101);
        MainActivity main = profile("354");
        String screen = texts(main.getWindow().getDecorView());
        // The window text is joined with newlines, so name, bio, tweet count, following and
        // followers must appear in this order.
        assertTrue(screen, screen.contains("maria_dev\nAndroid developer & coffee lover\n5120\nTweets\n7\nFollowing\n354"));
        // The chart's last point is the followers count taken from the stats call.
        assertEquals(354f, last(main.findViewById(R.id.linechart)), 0f);
        assertEquals(DateTime.now().getDayOfYear(), PrefsHelper.getInt(app, "tc_date_101", 0));
    }

    /** The user is reused for 15 minutes after a fetch, then fetched again. */
    @Test
    public void userCachedFifteenMinutes() {
        loggedInAs(101);
        profile("354");
        // On the server, 102 stops following 101, so a new fetch would show 353 while the cached
        // user still shows 354.
        server.setFollows(102, 101, false);
        String fetched = DateTime.now().minusMinutes(15).toString();
        PrefsHelper.setString(app, "user_last_obtained", fetched);
        profile("354");
        // Fifteen minutes old still counts as fresh: 354 is shown and the timestamp is not
        // rewritten.
        assertEquals(fetched, PrefsHelper.getString(app, "user_last_obtained", ""));
        // At 16 minutes the cached user is stale, so the profile is fetched again and must show
        // 353.
        PrefsHelper.setString(app, "user_last_obtained", DateTime.now().minusMinutes(16).toString());
        profile("353");
    }

    /** Stats are read from the cache stamped with today's day of year, else fetched again. */
    @Test
    public void statsCachedPerDay() {
        loggedInAs(101);
        // The cached stats hold one point of 42, unlike the server's 354, so the chart's last
        // value shows which source was used.
        PrefsHelper.setString(app, "tc_stats_101", "{\"followersperdate\":{\"date2020-01-02\":42}}");
        PrefsHelper.setInt(app, "tc_date_101", DateTime.now().getDayOfYear());
        assertEquals(42f, last(profile("354").findViewById(R.id.linechart)), 0f);

        // A stamp from yesterday's day of the year forces a new stats fetch, so the chart ends at
        // 354 again.
        PrefsHelper.setInt(app, "tc_date_101", DateTime.now().minusDays(1).getDayOfYear());
        assertEquals(354f, last(profile("354").findViewById(R.id.linechart)), 0f);
    }

    /** A refused stats call hides the chart's card; stats fetched on a later resume show it again. */
    @Test
    public void chartCardShowsAgainWhenStatsArrive() {
        loggedInAs(101);
        server.fail("stats", 88, "Rate limit exceeded.");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The day stamp is written even when the stats call is refused, so waiting on it marks the
        // end of the failed call.
        idleUntil("stats refused", () -> PrefsHelper.getInt(app, "tc_date_101", 0) == DateTime.now().getDayOfYear());
        finishTasks();
        View card = controller.get().findViewById(R.id.graphcardview);
        assertEquals(View.GONE, card.getVisibility());

        // Code 0 with no message lets the next stats call succeed.
        server.fail("stats", 0, null);
        // Pausing and resuming runs the screen's resume path again, which loads stats and shows
        // the card even though today's stamp is already set.
        controller.pause().resume();
        idleUntil("the card shown", () -> card.getVisibility() == View.VISIBLE);
        assertEquals(354f, last(controller.get().findViewById(R.id.linechart)), 0f);
    }

    private MainActivity profile(String followers) {
        MainActivity main = start(MainActivity.class, null);
        idleUntil(followers + " followers", () -> texts(main.getWindow().getDecorView()).contains("\n" + followers + "\nFollowers"));
        // AsyncTasks run in turn: once this one is done, the screen's own tasks have reported.
        AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute();
        idleUntil("background tasks", () -> last.getStatus() == AsyncTask.Status.FINISHED);
        return main;
    }

    private static float last(LineChart chart) {
        List<Entry> entries = chart.getData().getDataSet().getEntries();
        // Reads the last entry of the only dataset; a chart with no entries would throw here.
        return entries.get(entries.size() - 1).getVal();
    }
}
