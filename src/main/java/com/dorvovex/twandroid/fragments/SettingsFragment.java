/*
 * Builds the settings screen from three preference XML resources. Its tester entry opens
 * ApiKeyProvider.TESTER_URL, and it enables the sync-related entries when AdSettings reports
 * enabled. Between onResume and onPause it listens for preference changes and asks
 * NotificationScheduler to reschedule daily notifications or the sync interval.
 */
package com.dorvovex.twandroid.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.services.NotificationScheduler;
import com.dorvovex.twandroid.utils.AdSettings;
import com.dorvovex.twandroid.utils.ApiKeyProvider;

public class SettingsFragment extends PreferenceFragment
    implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.pref_notification);
        addPreferencesFromResource(R.xml.pref_data_sync);
        addPreferencesFromResource(R.xml.pref_tester);

        // The "become_tester" key must exist in one of the added resources, or findPreference
        // returns null here.
        Preference testerPreference= findPreference("become_tester");
        testerPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent myIntent= new Intent(Intent.ACTION_VIEW, ApiKeyProvider.TESTER_URL);
                startActivity(myIntent);

                return true;
            }
        });

        // The three sync-related preferences are only enabled here, when AdSettings reports
        // enabled.
        if (new AdSettings(getActivity()).isEnabled()) {
            enableSyncPreferences();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The listener is registered only while the screen is resumed, so changes made elsewhere
        // while it is paused are not acted on here.
        getPreferenceManager().getSharedPreferences()
            .registerOnSharedPreferenceChangeListener(this);
    }

    @Override public void onPause() {
        getPreferenceManager().getSharedPreferences()
            .unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    private void enableSyncPreferences() {
        findPreference("sync_frequency").setEnabled(true);
        findPreference("nounfollowsnotification").setEnabled(true);
        findPreference("customhour").setEnabled(true);
    }

    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case "dailynotifications":
                // The stored boolean is passed through, so a checked box schedules notifications
                // and an unchecked one passes false.
                if (sharedPreferences.getBoolean(key, false)) {
                    NotificationScheduler.scheduleDailyNotifications(getActivity(), true);
                } else {
                    NotificationScheduler.scheduleDailyNotifications(getActivity(), false);
                }
                break;


            case "sync_frequency":
                // The value is stored as a string and parsed to an int, with "4" used when it is
                // absent; "12" gives 12, and a non-numeric value throws NumberFormatException.
                int hour= Integer.valueOf(sharedPreferences.getString
                    (key, "4"));
                NotificationScheduler.scheduleSync(getActivity(), hour);
                break;

            // Changes to this key are accepted without any rescheduling.
            case "dailynotifications_when":
                break;

        }
    }
}
