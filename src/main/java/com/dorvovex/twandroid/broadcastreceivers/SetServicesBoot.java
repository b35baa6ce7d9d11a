package com.dorvovex.twandroid.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvovex.twandroid.utils.PrefsHelper;
import com.dorvovex.twandroid.services.NotificationScheduler;

public class SetServicesBoot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Daily notifications are re-armed only when that preference is on; sync is always
        // scheduled.
        if (PrefsHelper.getBoolean(context, "dailynotifications", false)) {
            NotificationScheduler.scheduleDailyNotifications(context, true);
        }
        // The stored frequency must parse as an integer or Integer.valueOf throws
        // NumberFormatException; "4" is used when unset. The key is the one the settings screen
        // stores.
        NotificationScheduler.scheduleSync(context, Integer.valueOf(PrefsHelper.getString(context, "sync_frequency", "4")));
	}
}
