/*
 * Robolectric tests covering the account lifecycle: signing in, the first follower download,
 * drawer navigation and account switching, the licence gate on adding an account, logging out, and
 * AccountStore's row checks. Each test starts from AppTest's fresh server, and loggedInAs seeds
 * the stored account and preferences. Progress is awaited with idleUntil, which runs the main
 * looper until a condition holds. The two helpers at the end go together: twoAccounts builds a
 * MainActivity with two stored accounts, and profileOf waits on whatever activity the controller
 * currently holds, because switching or logging out reloads the screen.
 */
package com.dorvovex.twandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.dorvovex.twandroid.activities.*;
import com.dorvovex.twandroid.database.AccountStore;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.dialogs.NoLicenseDialog;
import com.dorvovex.twandroid.fragments.*;
import com.dorvovex.twandroid.services.ServiceCheckUnfollows;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;

public class AccountsTest extends AppTest {

    /** Sign-in: a failed sign-in stays; a signed-in account is stored and MainActivity opens. */
    @Test
    public void signInStoresAccountOrStays() {
        LoginActivity login = start(LoginActivity.class, null);
        // This click comes before signInAs has set the sign-in properties, so sign-in fails: the
        // activity keeps running and getFirstUserId reports -1 for an empty store.
        login.findViewById(R.id.twitter_login_button).performClick();
        assertFalse(login.isFinishing());
        assertEquals(-1, new AccountStore(app).getFirstUserId());

        // The second click reads the properties set here and signs in as account 101 with the
        // server's token and secret for that id.
        signInAs(server, 101);
        login.findViewById(R.id.twitter_login_button).performClick();
        // Sign-in finishes off the main thread, so the test polls until LoginActivity is
        // finishing, which marks the hand-over to MainActivity.
        idleUntil("sign-in", login::isFinishing);
        assertEquals("101-mariaToken", new AccountStore(app).getToken(101));
        Intent main = nextStarted();
        assertEquals("maria_dev", main.getBundleExtra("userdata").getString("screenname"));
        // This is the same flag that firstFollowerDownload sets by hand before its first start.
        assertTrue(PrefsHelper.getBoolean(app, "downloadFollowers", false));
    }

    /** First follower download: a fresh install's first start downloads the followers; the broadcast closes the dialog. */
    @Test
    public void firstFollowerDownload() {
        loggedInAs(101);
        PrefsHelper.setBoolean(app, "downloadFollowers", true);
        // This overrides the true that loggedInAs stores for this preference.
        PrefsHelper.setBoolean(app, "using_realm", false);
        MainActivity activity = start(MainActivity.class, null);
        // With a condition that is always true, idleUntil idles the main looper exactly once and
        // then returns.
        idleUntil("first start", () -> true);
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress.isShowing());
        // Robolectric records started services rather than running them. The intent is read here
        // and the service is built and run by hand two lines below, with flags 0 and start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("underdemand", service.getAction());
        Robolectric.buildService(ServiceCheckUnfollows.class, service).create().startCommand(0, 1);
        idleUntil("dialog closed", () -> !progress.isShowing());
        // 354 is the follower-id count for account 101, the same count that storedFollowers waits
        // for.
        assertEquals(354, new FollowersRepository(app).getAssociatedIds(101).size());
        assertTrue(activity.isDestroyed());
    }

    /** Drawer, accounts and screen tracking: each drawer item opens its screen under its title, its name tracked; another account reloads. */
    @Test
    public void drawerOpensScreensAndSwitchesAccount() {
        // Account 101 is selected first, and 102 is only added to the store afterwards, so the
        // drawer opens on 101.
        ActivityController<MainActivity> controller = twoAccounts();
        MainActivity main = profileOf(controller, "maria_dev");
        // Each row holds the drawer label to tap, the fragment expected in R.id.container, and the
        // string expected among the tracked screen names. Labels and tracked names can differ: for
        // example, recentunfollows is tracked as checkunfollows, and both map entries open
        // MapFragment tracked as map.
        Object[][] screens = {
                {R.string.reports, ReportsFragment.class, R.string.reports},
                {R.string.recentunfollows, UnfollowsTabsFragment.class, R.string.checkunfollows},
                {R.string.notfollowingme, NotFollowingMeFragment.class, R.string.notfollowingme},
                {R.string.inactiveusers, InactiveUsersFragment.class, R.string.inactiveusers},
                {R.string.mapoffollowings, MapFragment.class, R.string.map},
                {R.string.mapoffollowers, MapFragment.class, R.string.map},
                {R.string.followchecker, FollowCheckerFragment.class, R.string.followchecker},
                {R.string.copy_user, CopyUserFragment.class, R.string.copy_user},
                {R.string.download_media, DownloadMediaFragment.class, R.string.download_media},
                {R.string.tweets_around, TweetsAroundFragment.class, R.string.tweets_around},
                {R.string.myprofile, ProfileFragment.class, R.string.mainFragment}};
        for (Object[] screen : screens) {
            // The list is cleared for every row, so the contains check below proves that this tap
            // tracked the name and that no earlier tap did.
            Tracker.SENT_SCREEN_NAMES.clear();
            tap(main, main.getString((Integer) screen[0]));
            assertEquals(screen[1], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            // ProfileFragment is the one case whose toolbar shows the app name instead of the
            // tapped label.
            int title = screen[1] == ProfileFragment.class ? R.string.app_name : (Integer) screen[0];
            String shown = ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
            assertTrue(shown, shown.startsWith(main.getString(title)));
            assertTrue(Tracker.SENT_SCREEN_NAMES.contains(main.getString((Integer) screen[2])));
        }
        // Settings and About start activities instead of swapping fragments, so they are checked
        // through the next started intent's component.
        tap(main, main.getString(R.string.action_settings));
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(main, main.getString(R.string.abouttheapp));
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Tapping the second account's row makes 102 the selected user, and the reloaded screen
        // must then show that account's screen name.
        tap(main, "john_london");
        assertEquals(102, PrefsHelper.getSelectedUser(app));
        profileOf(controller, "john_london");
    }

    /** Add account: while unpaid, adding an account shows the licence dialog instead of the intro. */
    @Test
    public void addAccountNeedsLicence() {
        loggedInAs(101);
        // This test has only one account and no purchase flag is set anywhere in it.
        MainActivity main = profileOf(Robolectric.buildActivity(MainActivity.class).setup(), "maria_dev");
        tap(main, main.getString(R.string.addaccount));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("nolic") instanceof NoLicenseDialog);
        assertFalse(main.isFinishing());
        // A null here means the tap launched no activity at all.
        assertNull(nextStarted());
    }

    /** Log out: logout deletes the account and reloads with the first remaining one. */
    @Test
    public void logoutSelectsRemainingAccount() {
        ActivityController<MainActivity> controller = twoAccounts();
        // The shadow clicks the logout menu item on the current activity, as a user would from the
        // options menu.
        shadowOf(profileOf(controller, "maria_dev")).clickMenuItem(R.id.logout);
        // The same controller is polled again, so the check passes once the reloaded screen shows
        // the account left in the store.
        profileOf(controller, "john_london");
        assertEquals(List.of(102L), new AccountStore(app).getUserIds());
    }

    /** AccountStore refuses rows missing a value; the same account replaces its row; two may share avatar and profile. */
    @Test
    public void accountStoreRefusesAndReplaces() {
        AccountStore store = new AccountStore(app);
        // A negative user id is refused even though every other value is filled.
        assertFalse(store.insertAccount(-1, "t", "s", "a", "p", "n"));
        // Each row blanks exactly one of token, secret, avatar or name, while the profile stays
        // "p". Every one of these inserts must be refused.
        for (String[] m : new String[][]{{"", "s", "a", "n"}, {"t", "", "a", "n"}, {"t", "s", "", "n"}, {"t", "s", "a", ""}}) {
            assertFalse(store.insertAccount(1, m[0], m[1], m[2], "p", m[3]));
        }
        // None of the refused inserts left a row behind.
        assertEquals(-1, store.getFirstUserId());
        // A null profile is accepted, unlike an empty string for the other values.
        assertTrue(store.insertAccount(1, "t", "s", "a", null, "n"));
        // A second insert for id 1 still returns true and replaces the first row, as the token t2
        // below shows.
        assertTrue(store.insertAccount(1, "t2", "s2", "a2", "p2", "n2"));
        assertEquals("t2", store.getToken(1));
        // Account 2 reuses avatar a2 and profile p2 and is still accepted. The id list then shows
        // a single row for id 1 followed by id 2.
        assertTrue(store.insertAccount(2, "t3", "s3", "a2", "p2", "n3"));
        assertEquals(List.of(1L, 2L), store.getUserIds());
    }

    /**
     * Account 102 is stored with the server's real token and secret so that it can call the
     * server. setup() runs the activity through create, start and resume before the controller is
     * returned.
     */
    private ActivityController<MainActivity> twoAccounts() {
        loggedInAs(101);
        new AccountStore(app).insertAccount(102, server.token(102), server.secret(102), "a102", "b102", "john_london");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Waits for the controller's current activity to show this account's profile. */
    private static MainActivity profileOf(ActivityController<MainActivity> controller, String screenName) {
        // The controller is re-read on every poll because a reload can replace the activity. The
        // first visible text under the container must be exactly the screen name, followed by a
        // newline.
        idleUntil(screenName, () -> texts(controller.get().findViewById(R.id.container)).startsWith(screenName + "\n"));
        return controller.get();
    }
}
