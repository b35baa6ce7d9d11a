package com.dorvovex.twandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvovex.twandroid.activities.DailyReportActivity;
import com.dorvovex.twandroid.activities.DeveloperActivity;
import com.dorvovex.twandroid.database.AccountStore;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.services.NotificationScheduler;
import com.dorvovex.twandroid.services.ServiceCheckUnfollows;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class DailyReportTest extends AppTest {

    /** J20: the developer button runs the daily check for each account and posts its report. */
    @Test
    public void dailyCheckSavesUnfollowersAndNotifiesEachAccount() {
        FollowersRepository store = dailyCheck();
        Notification report = notifications().getNotification(101);
        assertEquals("Daily report for @user101", report.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1 new follower, 1 unfollow.", report.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(report.getLargeIcon());
        assertEquals("0 new followers, 0 unfollows.", notifications().getNotification(102).extras.getString(Notification.EXTRA_TEXT));
        idleUntil("unfollower saved", () -> store.queryAssociated(101).size() == 1);
        assertEquals("john_london", store.queryAssociated(101).get(0).getUsername());
        assertTrue(store.getAssociatedIds(101).contains(110L));
        assertFalse(store.getAssociatedIds(101).contains(102L));
    }

    /** J21: the report's intent opens DailyReportActivity: new green, lost red, ad; a selected row is unfollowed. */
    @Test
    public void reportFromNotificationColoursRowsAndUnfollowsSelected() {
        dailyCheck();
        Intent open = shadowOf(notifications().getNotification(101).contentIntent).getSavedIntent();
        DailyReportActivity report = start(DailyReportActivity.class, open);
        assertEquals("Report for @user101", report.getActionBar().getTitle().toString());
        ViewGroup list = (ViewGroup) ((RecyclerView) report.findViewById(R.id.list)).getChildAt(0);
        idleUntil("rows", () -> list.getChildCount() == 2);
        assertEquals("quiet_bob\nBob Quiet\n", texts(list.getChildAt(0)));
        assertEquals(report.getColor(R.color.light_green), colour(list.getChildAt(0)));
        assertEquals("john_london\nJohn Smith\n", texts(list.getChildAt(1)));
        assertEquals(report.getColor(R.color.light_red), colour(list.getChildAt(1)));
        AdView ad = report.findViewById(R.id.adview);
        assertTrue(ad.isShown() && ad.getRequest() != null);

        list.getChildAt(1).performLongClick();
        report.getActionMode().getMenu().performIdentifierAction(R.id.unfollow_selected, 0);
        idleUntil("unfollowed on the server", () -> !server.follows(101, 102));
        assertEquals("quiet_bob\nBob Quiet\n", texts(list));
    }

    /** J20 rules: the sync stores new ids only, silently; with "nounfollowsnotification" off an unchanged account gets no report. */
    @Test
    public void syncStoresNewIdsSilentlyAndUnchangedAccountsFollowThePreference() {
        FollowersRepository store = storedAccounts();
        server.setFollows(103, 102, false);
        server.setFollows(108, 102, true);
        PrefsHelper.setBoolean(app, "nounfollowsnotification", false);
        NotificationScheduler.scheduleSync(app, 4);
        NotificationScheduler.scheduleDailyNotifications(app, true);

        runAlarm("sync");
        idleUntil("new id stored", () -> store.getAssociatedIds(102).contains(108L));
        assertTrue(store.getAssociatedIds(102).contains(103L));
        assertEquals(0, notifications().size());

        runAlarm("notification");
        idleUntil("report for 102", () -> notifications().size() > 0);
        assertEquals("0 new followers, 1 unfollow.", notifications().getNotification(102).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, notifications().size());
        assertFalse(store.getAssociatedIds(102).contains(103L));
        idleUntil("unfollower saved", () -> store.queryAssociated(102).size() == 1);
    }

    private void runAlarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction())) {
                Robolectric.buildService(ServiceCheckUnfollows.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private static int colour(View row) {
        return ((ColorDrawable) row.findViewById(R.id.parent_user_item).getBackground()).getColor();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    /** Accounts 101 and 102 signed in, their follower ids stored. */
    private FollowersRepository storedAccounts() {
        loggedInAs(101);
        new AccountStore(app).insertAccount(102, server.token(102), server.secret(102), server.baseUrl() + "img/102.png", "p102", "user102");
        FollowersRepository store = new FollowersRepository(app);
        store.saveFollowers(server.followers(101), 101L);
        store.saveFollowers(server.followers(102), 102L);
        idleUntil("ids stored", () -> store.getAssociatedIds(101).size() == 354 && store.getAssociatedIds(102).size() == 5);
        return store;
    }

    /** Runs J20 from the developer screen after 101 lost 102 and gained 110. */
    private FollowersRepository dailyCheck() {
        FollowersRepository store = storedAccounts();
        server.setFollows(102, 101, false);
        server.setFollows(110, 101, true);
        DeveloperActivity developer = start(DeveloperActivity.class, null);
        developer.findViewById(R.id.dev_notification_button).performClick();
        Robolectric.buildService(ServiceCheckUnfollows.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idleUntil("reports posted", () -> notifications().size() == 2);
        return store;
    }
}
