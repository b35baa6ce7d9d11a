/*
 * Sets repeating wake-up alarms that start ServiceCheckUnfollows with one of two actions. Both
 * methods build the same kind of PendingIntent, differing only by action, so each schedule
 * replaces its own earlier alarm without touching the other. The first run of the daily alarm is
 * computed from stored hour and minute preferences.
 */
package com.dorvovex.twandroid.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dorvovex.twandroid.utils.PrefsHelper;

import java.util.Calendar;

/**
 * Alarms that start ServiceCheckUnfollows: the daily report ("notification") at the chosen time,
 * 09:00 unless set, and the follower sync every few hours.
 */
public class NotificationScheduler {

    public static void scheduleDailyNotifications(Context context, boolean enabled) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = serviceIntent(context, "notification");
        // Cancelling first means that disabling clears the alarm, and enabling replaces any old
        // one with the new time.
        alarms.cancel(operation);
        if (enabled) {
            alarms.setRepeating(AlarmManager.RTC_WAKEUP, nextDailyTime(context, System.currentTimeMillis()),
                    AlarmManager.INTERVAL_DAY, operation);
        }
    }

    public static void scheduleSync(Context context, int hours) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Example: 6 hours gives 21,600,000 ms between runs, with the first run one interval from
        // now.
        long interval = hours * AlarmManager.INTERVAL_HOUR;
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval,
                serviceIntent(context, "sync"));
    }

    /**
     * The first time at or after now with the stored hour and minute.
     */
    static long nextDailyTime(Context context, long now) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(now);
        time.set(Calendar.HOUR_OF_DAY, PrefsHelper.getInt(context, "notification_customhour", 9));
        time.set(Calendar.MINUTE, PrefsHelper.getInt(context, "notification_customminutes", 0));
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // Example: now 10:30 with a stored 09:00 gives 09:00 tomorrow, while now exactly 09:00
        // gives now.
        if (time.getTimeInMillis() < now) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        return time.getTimeInMillis();
    }

    private static PendingIntent serviceIntent(Context context, String action) {
        Intent intent = new Intent(context, ServiceCheckUnfollows.class).setAction(action);
        // FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes its extras rather
        // than creating another.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
