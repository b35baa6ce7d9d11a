/*
 * Tests the drawer tools opened from MainActivity: reports, copy user, download media and about,
 * plus the static findTweetId rule. The NotificationLog shadow, installed through @Config, records
 * each posted notification in a shared list. copy clears that list before each run, so a test sees
 * only that run's notices. Copy runs are driven by hand: the service intent the screen starts goes
 * to one CopyUserService controller kept in the service field, which is created on first use and
 * then reused. Downloads are awaited through the result TextView's "Saved to " text, from which
 * saved recovers the file.
 */
package com.dorvovex.twandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorvovex.twandroid.fragments.DownloadMediaFragment.findTweetId;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorvovex.twandroid.activities.AboutActivity;
import com.dorvovex.twandroid.activities.DownloadVideoActivity;
import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.services.CopyUserService;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Reports, copy user, download media, about, and the rules they rest on. */
@Config(shadows = ToolsTest.NotificationLog.class)
public class ToolsTest extends AppTest {

    /** Reports: chart and prediction from the stats the profile cached; without stats the cards hide. */
    @Test
    public void reportsFromCachedStats() {
        MainActivity main = mainAs(101);
        // Reports read the stats the profile caches, so the test waits until they are stored
        // before opening the screen.
        idleUntil("stats cached", () -> !PrefsHelper.getString(app, "tc_stats_101", "").isEmpty());
        tap(main, R.string.reports);
        LineData data = ((LineChart) main.findViewById(R.id.linechart)).getData();
        List<String> points = new ArrayList<>();
        for (Entry e : data.getDataSet().getEntries()) {
            points.add(data.getXVals().get(e.getXIndex()) + "=" + (int) e.getVal());
        }
        // Ten daily points: the first is nine days ago at 331 and the last is today at 354.
        assertEquals(10, points.size());
        assertEquals(LocalDate.now().minusDays(9) + "=331", points.get(0));
        assertEquals(LocalDate.now() + "=354", points.get(9));
        String shown = texts(main.findViewById(R.id.container));
        // Followers go from 331 to 354 over nine days, 23/9 ≈ 2.6 a day, shown as 3. Tomorrow is
        // 354 + 3 = 357, and next month is 354 + 3 × 30 = 444.
        assertTrue(shown.contains("You gain 3 followers a day on average. "
                + "Tomorrow you will have 357 followers, and 444 next month.\nOn Twitter since "));
        // 5120 tweets over 2900 days is about 1.77 a day, shown as 1.
        assertTrue(shown.contains(" (2900 days).\nYou have posted 5120 tweets, "
                + "1 a day on average.\nYou have liked 830 tweets."));

        // An account created today, with no follower stats.
        MainActivity fresh = tap(mainAs(111), R.string.reports);
        assertEquals(View.GONE, fresh.findViewById(R.id.graphcardview_report).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.predictionview).getVisibility());
        // The account is 0 days old, yet it shows 7 a day, the full tweet count, so a zero age
        // does not zero the average or fail.
        assertTrue(texts(fresh.findViewById(R.id.container)).contains(" (0 days).\nYou have posted 7 tweets, 7 a day"));
    }

    /** Copy user and the copy modes: 0 followers, 1 followings, 2 both, each followed on the server; one running service copies each in turn. */
    @Test
    public void copyUserFollowsTheChosenAccounts() {
        MainActivity main = tap(mainAs(103), R.string.copy_user);
        String[] followed = {"[101, 104, 107]", "[102, 107]", "[101, 104, 107, 102]"};
        // The expected lists are indexed by mode while the loop runs 2, 0, 1. Each pass first
        // unfollows everything, so only that run's follows remain.
        for (int mode : new int[]{2, 0, 1}) {
            for (long id : server.friends(103)) {
                server.setFollows(103, id, false);
            }
            copy(main, mode);
            idleUntil("the copy", () -> lastNotification().startsWith("Copy complete"));
            // Mode 2 yields the followers' ids, then 102 from the followings; 107, in both sets,
            // appears once.
            assertEquals(followed[mode], server.friends(103).toString());
        }
        // Each copy clears the log, so this is the last run, mode 1: the start notice, one notice
        // per newly followed id, and the completion.
        assertEquals("[Copying user: Copying the accounts of @lucia_runs, Copying user: Now following 102, "
                + "Copying user: Now following 107, Copy complete: Finished copying @lucia_runs]", NotificationLog.POSTED.toString());
    }

    /** Copy user errors: rate limit (88, 161) stops the copy with one notice; a locked account (326) too, with its own; refused ids follow nobody. */
    @Test
    public void copyUserNotifiesLimitAndLock() {
        MainActivity main = tap(mainAs(103), R.string.copy_user);
        for (int code : new int[]{88, 161}) {
            server.fail("friendships/create.json", code, "limit");
            copy(main, 1);
            idleUntil("the limit notice", () -> lastNotification().equals("Limit exceeded: "
                    + main.getString(R.string.twitter_limit_exceded_following)));
            // Running the remaining work after the notice shows that nothing else is posted once
            // the limit stops the copy.
            finishTasks();
            assertEquals(List.of("Copying user: Copying the accounts of @lucia_runs", lastNotification()), NotificationLog.POSTED);
        }
        server.fail("friendships/create.json", 326, "This account is temporarily locked.");
        copy(main, 1);
        idleUntil("the lock notice", () -> lastNotification().startsWith("Log in to unlock"));
        finishTasks();
        assertEquals("Log in to unlock your account: This account is temporarily locked.", lastNotification());
        // The lock ends the copy with just the start notice and the lock notice.
        assertEquals(2, NotificationLog.POSTED.size());

        server.fail("followers/ids.json", 88, "limit");
        copy(main, 0);
        for (int stage = 0; stage < 3; stage++) { // user id, follower ids, follows
            finishTasks();
        }
        // A refused follower id list ends the copy after the start notice, with no notice of its
        // own.
        assertEquals(List.of("Copying user: Copying the accounts of @lucia_runs"), NotificationLog.POSTED);
    }

    /** Download media: from the drawer and from shared text, the linked tweet's best video or photo is saved. */
    @Test
    public void downloadMediaSavesTheLinkedMedia() {
        MainActivity main = tap(mainAs(101), R.string.download_media);
        TextView result = main.findViewById(R.id.media_result);
        ((EditText) main.findViewById(R.id.media_link)).setText("https://twitter.com/sofia_photo");
        main.findViewById(R.id.media_download_button).performClick();
        // A profile link without a status id gives the no_tweet_link message instead of a
        // download.
        assertEquals(main.getString(R.string.no_tweet_link), result.getText().toString());
        ((EditText) main.findViewById(R.id.media_link)).setText("https://twitter.com/sofia_photo/status/9003/video/1");
        main.findViewById(R.id.media_download_button).performClick();
        // The video file name ends with the tweet id and the 1280x720 variant.
        assertTrue(saved(result).getName().endsWith("9003_1280x720.mp4"));

        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look! https://x.com/lucia_runs/status/9002?s=20");
        DownloadVideoActivity shared = start(DownloadVideoActivity.class, share);
        File photo = saved(shared.findViewById(R.id.media_result));
        assertEquals("9002_9002.png", photo.getName());
        assertTrue(photo.length() > 0);
    }

    /** The tweet-link rule: the status id of a twitter.com or x.com link, else -1. */
    @Test
    public void tweetLinks() {
        // Subdomains, links without a scheme, "statuses" and text around the link are all
        // accepted; other hosts, links without a status and null give -1.
        assertEquals(42, findTweetId("see https://mobile.twitter.com/a_b/status/42?s=1"));
        assertEquals(7, findTweetId("x.com/Someone/statuses/7"));
        assertEquals(-1, findTweetId("https://twitter.com/a_b"));
        assertEquals(-1, findTweetId("https://dropbox.com/a/status/5"));
        assertEquals(-1, findTweetId(null));
    }

    /** About: the licences button lists every notice with its licence summary. */
    @Test
    public void aboutListsEveryNotice() {
        MainActivity main = tap(mainAs(101), R.string.abouttheapp);
        AboutActivity about = start(AboutActivity.class, nextStarted());
        about.findViewById(R.id.licenses).performClick();
        String[] blocks = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split("\n\n");
        StringBuilder notices = new StringBuilder();
        // The message alternates notice and licence blocks separated by blank lines, so i steps by
        // two. Block i gives the library name from its first line. In block i+1, the first word of
        // the first line is the licence name, and the second line must exceed 40 characters.
        for (int i = 0; i < blocks.length; i += 2) {
            String[] licence = blocks[i + 1].split("\n");
            assertTrue(licence[1].length() > 40);
            notices.append(blocks[i].split("\n")[0]).append(':').append(licence[0].split(" ")[0]).append(' ');
        }
        assertEquals("MaterialDrawer:Apache Joda-Time:Apache HTTP-Request:MIT AppRater:Apache Google Guava:Apache "
                + "Twitter4J:Apache ParallaxScroll:MIT MPAndroidChart:Apache AppIntro:Apache jsoup:MIT "
                + "LicensesDialog:MIT Google Play Services:Google LicensesDialog:Apache ", notices.toString());
    }

    /** Records every notification posted, as "title: text". */
    @Implements(NotificationManager.class)
    public static class NotificationLog extends ShadowNotificationManager {
        /**
         * Synchronized so that the notify calls and the test's polling reads go through one lock.
         */
        static final List<String> POSTED = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected void notify(int id, Notification n) {
            POSTED.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            super.notify(id, n);
        }
    }

    private static String lastNotification() {
        // Returns an empty string before anything is posted, so idleUntil conditions can poll it
        // from the start.
        return NotificationLog.POSTED.isEmpty() ? "" : NotificationLog.POSTED.get(NotificationLog.POSTED.size() - 1);
    }

    /**
     * Holds the single CopyUserService controller across copy calls within a test; it stays null
     * until the first copy.
     */
    private ServiceController<CopyUserService> service;

    /** Asks the copy screen to copy @lucia_runs in this mode and hands the start to the (running) service. */
    private void copy(MainActivity main, int mode) {
        NotificationLog.POSTED.clear();
        ((EditText) main.findViewById(R.id.copy_username)).setText("@lucia_runs");
        ((RadioGroup) main.findViewById(R.id.copy_mode)).getChildAt(mode).performClick();
        main.findViewById(R.id.copy_button).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // The first run creates the service; later runs hand the new intent to the same instance.
        service = service == null ? Robolectric.buildService(CopyUserService.class, start).create() : service.withIntent(start);
        service.startCommand(0, 1);
    }

    private static File saved(TextView result) {
        idleUntil("the download", () -> result.getText().toString().startsWith("Saved to "));
        // The saved file's path is the text that follows "Saved to ".
        return new File(result.getText().toString().substring("Saved to ".length()));
    }
}
