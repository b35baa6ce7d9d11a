/*
 * Tests for the daily follower check and what it produces: a notification per account, behaviour
 * when server calls are refused, the report screen, the alarm-driven sync and report, the settings
 * that arm those alarms, and re-arming after boot. Each test changes server state with setFollows
 * or fail, then runs ServiceCheckUnfollows by hand using the intent captured from the developer
 * button or from a scheduled alarm. Robolectric only records started services, which is why the
 * service is built manually. Results are read through the NotificationManager and AlarmManager
 * shadows, using the helpers at the end of the class.
 */
package com.dorvovex.twandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;

import com.dorvovex.twandroid.activities.DailyReportActivity;
import com.dorvovex.twandroid.activities.DeveloperActivity;
import com.dorvovex.twandroid.activities.SettingsActivity;
import com.dorvovex.twandroid.database.AccountStore;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.services.NotificationScheduler;
import com.dorvovex.twandroid.services.ServiceCheckUnfollows;
import com.dorvovex.twandroid.utils.ApiKeyProvider;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class DailyReportTest extends AppTest {
    /**
     * INTERVAL_HOUR is 3,600,000 ms, so 12 * HOUR below is 43,200,000 ms.
     */
    private static final long HOUR = AlarmManager.INTERVAL_HOUR;

    /** Daily check: the developer button runs the check for each account and posts its report. */
    @Test
    public void dailyCheckSavesUnfollowersAndNotifiesEachAccount() {
        // After this call account 101 has lost follower 102 and gained 110, while account 102 is
        // left unchanged.
        FollowersRepository store = dailyCheck();
        // Each account's report is posted under a notification id equal to its user id.
        Notification report = notifications().getNotification(101);
        assertEquals("Daily report for @user101", report.extras.getString(Notification.EXTRA_TITLE));
        // The counts follow from the set-up: the gained follower is 110 and the unfollow is 102.
        assertEquals("1 new follower, 1 unfollow.", text(101));
        assertTrue(report.getLargeIcon() != null); // posted once the avatar loaded
        assertEquals("0 new followers, 0 unfollows.", text(102));
        // The unfollower row is saved separately from the notifications, so it is awaited here on
        // its own.
        idleUntil("unfollower saved", () -> store.queryAssociated(101).size() == 1);
        // The name comes from the server's user lookup for id 102.
        assertEquals("john_london", store.queryAssociated(101).get(0).getUsername());
        // The stored id set is replaced by the current one: 110 is added and 102 is removed.
        assertTrue(store.getAssociatedIds(101).contains(110L) && !store.getAssociatedIds(101).contains(102L));
    }

    /** Daily check when the server refuses: follower ids → nothing compared, saved or removed; user lookups → no report for the day. */
    @Test
    public void refusedCallsChangeNothingAndPostNoReport() {
        FollowersRepository store = storedAccounts();
        server.setFollows(102, 101, false);
        server.setFollows(110, 101, true);
        // In this first round only the follower-ids call fails, returning code 88.
        server.fail("followers/ids.json", 88, "Rate limit exceeded.");
        runDailyCheck();
        finishTasks();
        assertEquals("Rate limit exceeded.", ShadowToast.getTextOfLatestToast());
        // With no ids to compare, nothing changes: no report is posted, 101 keeps its 354 stored
        // ids, and no unfollower is saved.
        assertTrue(notifications().size() == 0 && store.getAssociatedIds(101).size() == 354 && store.queryAssociated(101).isEmpty());

        // Code 0 with a null message lets the ids call through again, as the report for 102 in
        // this round shows.
        server.fail("followers/ids.json", 0, null);
        server.fail("users/lookup.json", 88, "Rate limit exceeded.");
        runDailyCheck();
        // Account 102 has no changes, so its report needs no user lookup. Account 101's changes
        // need the lookup that now fails.
        idleUntil("102's report", () -> notifications().size() == 1);
        // Draining the remaining tasks and checking again proves that no report for 101 arrives
        // later.
        finishTasks();
        assertEquals(1, notifications().size());
        assertEquals("0 new followers, 0 unfollows.", text(102));
    }

    /** Daily report screen: the notification opens the report: new green, lost red, ad shown (none when ad-free); a selected row is unfollowed. */
    @Test
    public void reportColoursRowsAndUnfollowsSelected() {
        dailyCheck();
        // The report is opened with the same intent the notification's PendingIntent would send.
        Intent opened = shadowOf(notifications().getNotification(101).contentIntent).getSavedIntent();
        DailyReportActivity report = start(DailyReportActivity.class, opened);
        assertEquals("Report for @user101", report.getActionBar().getTitle().toString());
        ViewGroup list = (ViewGroup) ((RecyclerView) report.findViewById(R.id.list)).getChildAt(0);
        // Both the gained and the lost follower must be listed before the rows are checked.
        idleUntil("rows", () -> list.getChildCount() == 2);
        assertEquals("quiet_bob\nBob Quiet\njohn_london\nJohn Smith\n", texts(list));
        // Row 0 is the gained follower and is shown green, while row 1 is the lost follower and is
        // shown red.
        assertEquals(report.getColor(R.color.light_green), colour(list.getChildAt(0)));
        assertEquals(report.getColor(R.color.light_red), colour(list.getChildAt(1)));
        AdView ad = report.findViewById(R.id.adview);
        assertTrue(ad.isShown() && ad.getRequest() != null && ad.getHeight() > 0);

        // The long click starts the action mode with row 1, the lost follower, selected, and the
        // menu action then unfollows it.
        list.getChildAt(1).performLongClick();
        report.getActionMode().getMenu().performIdentifierAction(R.id.unfollow_selected, 0);
        // The server's follow state is the proof of the unfollow, after which the row disappears
        // from the list.
        idleUntil("unfollowed on the server", () -> !server.follows(101, 102));
        assertEquals("quiet_bob\nBob Quiet\n", texts(list));

        PrefsHelper.setBoolean(app, "purchase_adfree", true); // this test stores the purchase flag
        AdView none = start(DailyReportActivity.class, opened).findViewById(R.id.adview);
        // This idle runs the work the new activity posted before its ad view is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(none.getRequest() == null && none.getHeight() == 0 && none.getBackground() == null);
    }

    /** Daily check rules, from the alarms: the sync stores new ids only, silently; "nounfollowsnotification" off: no report when nothing changed. */
    @Test
    public void syncStoresNewIdsSilentlyAndUnchangedAccountsFollowThePreference() {
        FollowersRepository store = storedAccounts();
        // Account 102 loses 103 and gains 108. With the preference off, unchanged account 101
        // should get no report.
        server.setFollows(103, 102, false);
        server.setFollows(108, 102, true);
        PrefsHelper.setBoolean(app, "nounfollowsnotification", false);
        NotificationScheduler.scheduleSync(app, 4);
        NotificationScheduler.scheduleDailyNotifications(app, true);

        // The sync alarm stores the new id 108 but keeps 103 and posts no notification.
        run(alarm("sync"));
        idleUntil("new id stored", () -> store.getAssociatedIds(102).contains(108L));
        assertTrue(store.getAssociatedIds(102).contains(103L) && notifications().size() == 0);
        // Because sync kept 103, the report step can still count it as one unfollow. It then drops
        // 103 from the store and posts nothing for account 101.
        run(alarm("notification"));
        idleUntil("report for 102", () -> notifications().size() > 0);
        assertEquals("0 new followers, 1 unfollow.", text(102));
        assertEquals(1, notifications().size());
        assertFalse(store.getAssociatedIds(102).contains(103L));
    }

    /** Settings: drawer "settings": the three files' prefs listed, the switch re-arms the alarm, paid prefs disabled while unpaid, tester link. */
    @Test
    public void settingsRearmAlarmsAndKeepPaidPrefsDisabled() {
        // The drawer tap only records the settings intent, which is then started by hand.
        tap(mainAs(101), R.string.action_settings);
        SettingsActivity settings = start(SettingsActivity.class, nextStarted());
        // The first tap leaves no notification alarm, and the second tap arms one again.
        pref(settings, "dailynotifications", true);
        assertTrue(alarm("notification") == null);
        pref(settings, "dailynotifications", true);
        assertTrue(alarm("notification") != null);
        // While unpaid, the hour, frequency and silent-report preferences are listed but disabled.
        assertFalse(pref(settings, "customhour", false).isEnabled() || pref(settings, "sync_frequency", false).isEnabled()
                || pref(settings, "nounfollowsnotification", false).isEnabled());
        pref(settings, "become_tester", true);
        assertEquals(ApiKeyProvider.TESTER_URL, nextStarted().getData());

        // Paid (this test stores the purchase flag): the time and the frequency re-arm the alarms.
        PrefsHelper.setBoolean(app, "purchase_unlocked", true);
        SettingsActivity paid = start(SettingsActivity.class, null);
        // One hour ahead wraps past midnight, so 23 becomes 0. The picked time is therefore never
        // the current hour.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24;
        pref(paid, "customhour", true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TimePicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setHour(hour);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The default of 9 only applies while no hour is stored.
        idleUntil("time stored", () -> PrefsHelper.getInt(app, "notification_customhour", 9) == hour);
        assertDailyAt(hour);
        pref(paid, "sync_frequency", true);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // Picking item 3 must lead to a 12-hour sync interval.
        list.getListView().performItemClick(null, 3, 3);
        list.dismiss(); // ListPreference's posted close does not run under Robolectric
        idleUntil("sync every 12 h", () -> alarm("sync").interval == 12 * HOUR);
    }

    /** Boot and the alarm time rule: boot re-arms both alarms from the preferences; a time already past today goes to tomorrow. */
    @Test
    public void bootRearmsAlarmsFromStoredPreferences() {
        // The current hour has already started, so today's slot is past. For example, at 14:20 the
        // alarm must be set for 14:00 tomorrow, 23 h 40 min ahead.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        PrefsHelper.setBoolean(app, "dailynotifications", true);
        PrefsHelper.setInt(app, "notification_customhour", hour);
        PrefsHelper.setString(app, "sync_frequency", "8");
        // The boot broadcast alone must re-arm both alarms from the stored values.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleUntil("alarms set", () -> alarm("sync") != null);
        assertDailyAt(hour);
        assertTrue(alarm("notification").triggerAtTime > System.currentTimeMillis() + 23 * HOUR);
        // The stored frequency "8" becomes an 8-hour sync interval.
        assertEquals(8 * HOUR, alarm("sync").interval);
    }

    /** The daily alarm: next HH:00 (minutes unset), within a day, repeating daily. */
    private void assertDailyAt(int hour) {
        // Checks three things: the trigger is in the future but no more than a day away, the alarm
        // repeats every 24 hours, and it falls exactly on the hour.
        long at = alarm("notification").triggerAtTime;
        long now = System.currentTimeMillis();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(at);
        assertTrue(at > now && at <= now + 24 * HOUR && alarm("notification").interval == 24 * HOUR);
        // Hours times 60 plus minutes must equal hour times 60, so the minutes are zero. For
        // example, hour 9 requires 540, which is 9 * 60 + 0.
        assertEquals(hour * 60, time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent carries this action, or null when none
     * matches. Tests use the null to assert that an alarm is absent.
     */
    private ScheduledAlarm alarm(String action) {
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Builds the service with the alarm's saved intent and starts it, standing in for the alarm
     * firing.
     */
    private static void run(ScheduledAlarm alarm) {
        Robolectric.buildService(ServiceCheckUnfollows.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
    }

    /**
     * Scans the settings list for the Preference with this key and optionally clicks its row by
     * position. Rows that are not preferences are skipped, and null is returned when the key is
     * not listed.
     */
    private static Preference pref(SettingsActivity settings, String key, boolean tap) {
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Preference && key.equals(((Preference) row).getKey())) {
                if (tap) {
                    list.performItemClick(null, i, i);
                }
                return (Preference) row;
            }
        }
        return null;
    }

    /**
     * Assumes the row's parent_user_item background is a ColorDrawable and returns its colour.
     */
    private static int colour(View row) {
        return ((ColorDrawable) row.findViewById(R.id.parent_user_item).getBackground()).getColor();
    }

    /**
     * Returns the body text of the report posted for this account id.
     */
    private String text(int id) {
        return notifications().getNotification(id).extras.getString(Notification.EXTRA_TEXT);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    /** Accounts 101 and 102 signed in, their follower ids stored. */
    private FollowersRepository storedAccounts() {
        // Account 101 is stored with 354 follower ids, and account 102 with 5.
        FollowersRepository store = storedFollowers();
        new AccountStore(app).insertAccount(102, server.token(102), server.secret(102), server.baseUrl() + "img/102.png", "p102", "user102");
        store.saveFollowers(server.followers(102), 102L);
        idleUntil("ids stored", () -> store.getAssociatedIds(102).size() == 5);
        return store;
    }

    /** The daily check from the developer screen after 101 lost 102 and gained 110. */
    private FollowersRepository dailyCheck() {
        FollowersRepository store = storedAccounts();
        // The server now reports that 102 no longer follows 101 and that 110 does.
        server.setFollows(102, 101, false);
        server.setFollows(110, 101, true);
        runDailyCheck();
        // Both accounts get a report here, one of them with nothing changed.
        idleUntil("reports posted", () -> notifications().size() == 2);
        return store;
    }

    private void runDailyCheck() {
        // The developer button starts the check service, and the next line runs it with the
        // captured intent.
        start(DeveloperActivity.class, null).findViewById(R.id.dev_notification_button).performClick();
        Robolectric.buildService(ServiceCheckUnfollows.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }
}
