/*
 * Tests the unfollow history and checker opened from the recent-unfollows drawer item, with
 * FollowersRepository as the store they read and write. Tests seed the store, change follows on
 * the fake server, then open the screen with tap. Listing and storing happen in the background, so
 * waits poll both the window text, gathered by shown, and the repository. queryAssociated gives
 * account 101's history rows, and getAssociatedIds the follower ids stored for it.
 */
package com.dorvovex.twandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.fragments.UnfollowsCheckerFragment;
import com.dorvovex.twandroid.models.FormattedUser;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class UnfollowsTest extends AppTest {

    /** Unfollow history: "recent unfollows" lists the stored unfollowers with a count; "clear all" empties list and store. */
    @Test
    public void historyListedAndCleared() {
        loggedInAs(101);
        FollowersRepository store = new FollowersRepository(app);
        // Two history rows, for users 102 and 103, are saved under account 101.
        store.saveUsers(new ArrayList<>(Arrays.asList(new FormattedUser("john_london", null, "John Smith", 102),
                new FormattedUser("ana_bcn", null, "Ana Puig", 103))), 101L);
        // The rows appear only after the save completes, so the test polls for them before opening
        // the screen.
        idleUntil("history stored", () -> store.queryAssociated(101).size() == 2);
        MainActivity main = tap(main(), R.string.recentunfollows);
        idleUntil("history listed", () -> shown(main).contains("john_london\nJohn Smith\nana_bcn\n"));
        // The title count equals the number of listed rows.
        assertEquals("Recent unfollows (2)", main.getActionBar().getTitle().toString());

        shadowOf(main).clickMenuItem(R.id.clearallmenu);
        idleUntil("list emptied", () -> shown(main).contains("No unfollows recorded yet."));
        assertFalse(shown(main).contains("john_london"));
        assertEquals(0, store.queryAssociated(101).size());
    }

    /** Unfollow check: the checker tab lists lost followers and keeps them; the store follows; nothing changed shows the empty view. */
    @Test
    public void checkerListsLostFollowersThenShowsEmpty() {
        FollowersRepository store = storedFollowers();
        // 102 stops following and 110 starts, so the check finds one lost follower and one new
        // follower.
        server.setFollows(102, 101, false);
        server.setFollows(110, 101, true);
        MainActivity main = tap(main(), R.string.recentunfollows);
        // The history tab opens first and is empty, since nothing has been saved yet.
        idleUntil("history tab", () -> shown(main).contains("No unfollows recorded yet."));
        main.findViewById(R.id.tab_checker).performClick();
        idleUntil("lost follower listed", () -> shown(main).contains("john_london"));
        assertEquals("Recent unfollows (1)", main.getActionBar().getTitle().toString());
        // The lost follower is also written to history as user 102.
        idleUntil("history saved", () -> store.queryAssociated(101).size() == 1 && store.queryAssociated(101).get(0).getUserId() == 102);
        // The stored ids now include the new follower 110 and no longer include 102.
        assertTrue(store.getAssociatedIds(101).contains(110L) && !store.getAssociatedIds(101).contains(102L));

        // A second check against the ids just stored finds no change.
        main.findViewById(R.id.tab_checker).performClick();
        idleUntil("nothing changed", () -> shown(main).contains("Nobody has unfollowed you since the last check."));
    }

    /** Unfollow check with the follower ids refused: the error shows and nothing stored changes; back in the app, the checker tab still shows. */
    @Test
    public void refusedCheckKeepsStoreAndResumeKeepsTab() {
        FollowersRepository store = storedFollowers();
        server.setFollows(102, 101, false);
        server.fail("followers/ids.json", 88, "Rate limit exceeded.");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A non-null drawer title shows the drawer is ready before it is tapped.
        idleUntil("the drawer", () -> main.getDrawerTitle() != null);
        tap(main, R.string.recentunfollows).findViewById(R.id.tab_checker).performClick();
        idleUntil("the error", () -> main.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        finishTasks();
        // The 354 stored ids are kept and no history row is written when the id list is refused.
        assertTrue(store.getAssociatedIds(101).size() == 354 && store.queryAssociated(101).isEmpty());

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // After pause and resume, the child fragment in unfollows_container is still the checker.
        assertTrue(tabs.getChildFragmentManager().findFragmentById(R.id.unfollows_container) instanceof UnfollowsCheckerFragment);
    }

    /** FollowersRepository's history label (old rows moved in): "Today" under a whole day, else whole days ago. */
    @Test
    public void historyLabelCountsWholeDays() {
        loggedInAs(101);
        SQLiteDatabase old = app.openOrCreateDatabase("FF", 0, null);
        // Builds the older SQLite database, table and version 10 that migrateToRealm reads its
        // rows from.
        old.execSQL("CREATE TABLE fhistorial (cuentadeorigen BIGINT, nick TEXT, urlav TEXT, date TEXT)");
        // Rows dated 23 hours ago and 3 days 5 hours ago: whole days give 0, labelled "Today", and
        // 3, labelled "3 days ago".
        old.execSQL("INSERT INTO fhistorial VALUES (101, 'a', 'u', ?), (101, 'b', 'u', ?)",
                new Object[]{DateTime.now().minusHours(23).toString(), DateTime.now().minusDays(3).minusHours(5).toString()});
        old.setVersion(10);
        old.close();
        FollowersRepository store = new FollowersRepository(app);
        store.migrateToRealm();
        idleUntil("rows moved", () -> store.queryAssociated(101).size() == 2);
        // The label is read through getFullName on each moved row.
        assertEquals("Today", store.queryAssociated(101).get(0).getFullName());
        assertEquals("3 days ago", store.queryAssociated(101).get(1).getFullName());
    }

    /** MainActivity of the signed-in account, then the drawer item with this name. */
    private static String shown(MainActivity main) {
        // Text of the whole window, used to check both list rows and the empty-view messages.
        return texts(main.getWindow().getDecorView());
    }
}
