package com.dorvovex.twandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.models.FormattedUser;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UnfollowsTest extends AppTest {

    /** J9: the drawer's "recent unfollows" lists the stored unfollowers; "clear all" empties list and store. */
    @Test
    public void historyListsStoredUnfollowersAndClearAllEmptiesIt() {
        loggedInAs(101);
        FollowersRepository store = new FollowersRepository(app);
        store.saveUsers(new ArrayList<>(Arrays.asList(new FormattedUser("john_london", null, "John Smith", 102),
                new FormattedUser("ana_bcn", null, "Ana Puig", 103))), 101L);
        idleUntil("history stored", () -> store.queryAssociated(101).size() == 2);

        MainActivity main = openDrawerItem(R.string.recentunfollows);
        idleUntil("history listed", () -> texts(screen(main)).contains("ana_bcn"));
        assertTrue(texts(screen(main)).contains("john_london"));
        assertEquals("Recent unfollows (2)", main.getActionBar().getTitle().toString());

        shadowOf(main).clickMenuItem(R.id.clearallmenu);
        idleUntil("list emptied", () -> texts(screen(main)).contains(main.getString(R.string.no_historical_info)));
        assertFalse(texts(screen(main)).contains("john_london"));
        assertEquals(0, store.queryAssociated(101).size());
    }

    /** J10: the checker tab diffs the followers with the stored ids, lists and keeps the lost ones. */
    @Test
    public void checkerListsLostFollowersStoresChangesThenShowsEmpty() {
        loggedInAs(101);
        FollowersRepository store = new FollowersRepository(app);
        store.saveFollowers(server.followers(101), 101L);
        idleUntil("ids stored", () -> store.getAssociatedIds(101).size() == 354);
        server.setFollows(102, 101, false);
        server.setFollows(110, 101, true);

        MainActivity main = openDrawerItem(R.string.recentunfollows);
        idleUntil("history tab", () -> texts(screen(main)).contains(main.getString(R.string.no_historical_info)));
        main.findViewById(R.id.tab_checker).performClick();
        idleUntil("lost follower listed", () -> texts(screen(main)).contains("john_london"));
        assertEquals("Recent unfollows (1)", main.getActionBar().getTitle().toString());
        idleUntil("history saved", () -> store.queryAssociated(101).size() == 1);
        assertEquals("john_london", store.queryAssociated(101).get(0).getUsername());
        assertTrue(store.getAssociatedIds(101).contains(110L));
        assertFalse(store.getAssociatedIds(101).contains(102L));

        main.findViewById(R.id.tab_historical).performClick();
        idleUntil("history lists it", () -> texts(screen(main)).contains("john_london"));
        main.findViewById(R.id.tab_checker).performClick();
        idleUntil("nothing changed", () -> texts(screen(main)).contains(main.getString(R.string.no_new_unfollows)));
    }

    private MainActivity openDrawerItem(int name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil("profile", () -> texts(screen(main)).contains("maria_dev"));
        android.widget.Toolbar bar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick();
        }
        ArrayList<View> found = new ArrayList<>();
        screen(main).findViewsWithText(found, main.getString(name), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        return main;
    }

    private static View screen(MainActivity main) {
        return main.getWindow().getDecorView();
    }
}
