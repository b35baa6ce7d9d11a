package com.dorvovex.twandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvovex.twandroid.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The user lists, their selection and share, the profile dialog, the follow checker. */
public class UserListsTest extends AppTest {
    private static final long DAY = 24L * 3600 * 1000;

    /** Not following back: followings minus the stored follower ids, counted in the title; the count is tweeted. */
    @Test
    public void notFollowingBackIsListedAndShared() {
        MainActivity main = notFollowingBack();
        assertEquals("[lucia_runs, sofia_photo, old_news, kenji_t]", rows(main, R.id.users_not_following).toString());
        tweetShared(main, "4 of the accounts I follow don't follow me back. Found with #TwAndroid");
    }

    /** Not following back's lookups go 100 ids at a time (the server refuses more): 100, 101 and 250 ids all listed. */
    @Test
    public void notFollowingBackLooksUpInBatchesOf100() {
        loggedInAs(101);
        for (int count : new int[]{100, 101, 250}) {
            for (long fan = 5000; server.friends(101).size() < count; fan++) {
                server.setFollows(101, fan, true);
            }
            MainActivity main = tap(main(), R.string.notfollowingme);
            idleUntil(count + " rows", () -> title(main).endsWith("(" + count + ")"));
            List<String> rows = rows(main, R.id.users_not_following);
            assertEquals(count, rows.size());
            assertEquals("fan" + (5000 + count - 8), rows.get(count - 1));
        }
    }

    /** Inactive users: followings silent over 5 days; the seek bar moves the floor and its label; shared. */
    @Test
    public void inactiveUsersFilteredBySeekBarAndShared() {
        MainActivity main = inactiveUsers("(3)");
        assertEquals("[tom_travels, old_news, kenji_t]", rows(main, R.id.inactive_users_list).toString());
        SeekBar bar = main.findViewById(R.id.bar_days);
        bar.setProgress(9);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // kenji_t's last tweet is 9 days old: not more than 9.
        assertEquals("[tom_travels, old_news]", rows(main, R.id.inactive_users_list).toString());
        assertEquals("9", ((TextView) main.findViewById(R.id.text_days)).getText().toString());
        assertTrue(title(main).endsWith("(2)"));
        tweetShared(main, "2 of the accounts I follow haven't tweeted for 9 days. Found with #TwAndroid");
    }

    /** The inactive floor counts whole days: a last tweet 5 days 20 hours old is out, 6 days 4 hours in. */
    @Test
    public void inactiveMeansMoreThanFiveWholeDays() {
        try {
            // kenji_t last tweeted 9 days ago; the clock the app reads goes back.
            DateTimeUtils.setCurrentMillisFixed(System.currentTimeMillis() - 3 * DAY - 4 * DAY / 24);
            assertFalse(rows(inactiveUsers("(2)"), R.id.inactive_users_list).contains("kenji_t"));
            DateTimeUtils.setCurrentMillisFixed(System.currentTimeMillis() - 2 * DAY - 20 * DAY / 24);
            assertTrue(rows(inactiveUsers("(3)"), R.id.inactive_users_list).contains("kenji_t"));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /** Unfollow selected: long-press starts selection, a tap adds a row; the action unfollows them and drops the rows. */
    @Test
    public void selectedUsersAreUnfollowed() {
        MainActivity main = notFollowingBack();
        RecyclerView list = main.findViewById(R.id.users_not_following);
        row(list, 0).performLongClick();
        row(list, 2).performClick();
        main.getActionMode().getMenu().performIdentifierAction(R.id.unfollow_selected, 0);
        assertEquals("[sofia_photo, kenji_t]", rows(main, R.id.users_not_following).toString());
        idleUntil("the unfollows", () -> !server.follows(101, 105) && !server.follows(101, 108));
        assertTrue(server.follows(101, 107) && server.follows(101, 109));
    }

    /** A tap toggles a row only in selection mode; before it and after the mode ends it opens the profile. */
    @Test
    public void tapTogglesSelectionOnlyInSelectionMode() {
        MainActivity main = inactiveUsers("(3)");
        RecyclerView list = main.findViewById(R.id.inactive_users_list);
        row(list, 0).performClick();
        idle();
        assertFalse(row(list, 0).isActivated());
        AlertDialog profile = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("@tom_travels", shadowOf(profile).getTitle().toString());
        profile.dismiss();

        row(list, 1).performLongClick();
        row(list, 0).performClick();
        row(list, 2).performClick();
        row(list, 2).performClick();
        idle();
        assertTrue(row(list, 0).isActivated() && row(list, 1).isActivated() && !row(list, 2).isActivated());
        assertEquals(profile, ShadowAlertDialog.getLatestAlertDialog());
        main.getActionMode().getMenu().performIdentifierAction(R.id.unfollow_selected, 0);
        idleUntil("the unfollows", () -> !server.follows(101, 106) && !server.follows(101, 108));
        assertTrue(server.follows(101, 109));

        row(list, 0).performClick();
        idle();
        assertEquals("@kenji_t", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** User profile: tapping a row shows that user's profile. */
    @Test
    public void tappedRowShowsUserProfile() {
        MainActivity main = notFollowingBack();
        row(main.findViewById(R.id.users_not_following), 2).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("@old_news", shadowOf(dialog).getTitle().toString());
        idleUntil("the profile", () -> texts(dialog.getWindow().getDecorView()).contains("Daily Old News\nNews, sometimes\nNew York, USA"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Tweets: 15000\nFollowing: 0\nFollowers: 1"));
    }

    /** Follow checker: who follows whom with both avatars, either way and past the 100th following; an unknown name or refused followings give the error text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followCheckerAnswersAndReportsUnknownNames() {
        MainActivity main = tap(mainAs(101), R.string.followchecker);
        idleUntil("the checker", () -> main.findViewById(R.id.check_button) != null);
        assertEquals("@maria_dev is following @john_london", check(main, "maria_dev", "john_london", 101, 102));
        assertEquals("@lucia_runs is not following @maria_dev", check(main, "lucia_runs", "maria_dev", 105, 101));
        for (long fan = 5000; fan < 5120; fan++) {
            server.setFollows(101, fan, true);
        }
        assertEquals("@maria_dev is following @fan5119", check(main, "maria_dev", "fan5119", 101, 5119));
        assertEquals(main.getString(R.string.error), check(main, "nobody_here", "maria_dev", 0, 0));
        server.fail("friends/ids.json", 88, "Rate limit exceeded.");
        assertEquals(main.getString(R.string.error), check(main, "maria_dev", "john_london", 0, 0));
    }

    private String check(MainActivity main, String first, String second, long firstId, long secondId) {
        ((EditText) main.findViewById(R.id.screename_first_user)).setText(first);
        ((EditText) main.findViewById(R.id.screename_second_user)).setText(second);
        TextView result = main.findViewById(R.id.textXisFollowingY);
        result.setText("");
        main.findViewById(R.id.check_button).performClick();
        idleUntil("the answer", () -> result.length() > 0 && (firstId == 0
                || avatar(main, R.id.avatar_first_user) == colour(firstId) && avatar(main, R.id.avatar_second_user) == colour(secondId)));
        return result.getText().toString();
    }

    /** The centre pixel of the avatar shown; the server paints user N's avatar one colour. */
    private static int avatar(MainActivity main, int id) {
        ImageView view = main.findViewById(id);
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(48, 48) : 0;
    }

    private static int colour(long userId) {
        return 0xFF000000 | ((int) (userId * 2654435761L) & 0xFFFFFF);
    }

    /** Account 101 with its current followers stored, on the not-following-back screen. */
    private MainActivity notFollowingBack() {
        storedFollowers();
        MainActivity main = tap(main(), R.string.notfollowingme);
        idleUntil("the list", () -> title(main).endsWith("(4)"));
        return main;
    }

    private MainActivity inactiveUsers(String count) {
        MainActivity main = tap(mainAs(101), R.string.inactiveusers);
        idleUntil("the list", () -> title(main).endsWith(count));
        return main;
    }

    private void tweetShared(MainActivity main, String text) {
        main.findViewById(R.id.inactive_users_fab).performClick();
        idle();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(share.getWindow().getDecorView()).contains(text));
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the tweet", () -> server.createdStatuses().contains(text));
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String title(MainActivity main) {
        return String.valueOf(main.getActionBar().getTitle());
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(MainActivity main, int listId) {
        RecyclerView list = main.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.findViewHolderForAdapterPosition(i) != null; i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.screename_first_user)).getText().toString());
        }
        return names;
    }
}
