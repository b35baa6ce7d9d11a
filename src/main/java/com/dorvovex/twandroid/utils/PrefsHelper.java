/*
 * Static shortcuts for reading and writing single values in the app's default SharedPreferences.
 * Each setter opens an editor, puts one value and calls apply(). Each getter returns the given
 * default when the key is absent. The selected account id is kept under its own key with -1 as the
 * default.
 */
package com.dorvovex.twandroid.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

    public static void setInt(Context context, String key, int value) {

        // apply() updates memory at once and writes to disk in the background without reporting a
        // failure, so a get made right after already sees the new value.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();
    }

    public static void setString(Context context, String key, String value) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    public static void setLong(Context context, String key, long value) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(key, value);
        prefsEditor.apply();
    }

    public static long getLong(Context context, String prefName, long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong(prefName, defaultValue);
    }

    public static String getString(Context context, String prefName, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(prefName, defaultValue);
    }

    public static int getInt(Context context, String prefName, int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Throws ClassCastException if the key holds a value of a different type.
        return prefs.getInt(prefName, defaultValue);
    }

    public static boolean getBoolean(Context context, String prefName, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(prefName, defaultValue);
    }

    public static long getSelectedUser(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means no account has been selected.
        return prefs.getLong("userSeleccionado", -1L);
    }

    public static void setSelectedUser(Context context, long userId) {
        // Stored through setLong, so getSelectedUser reads it back with getLong under the same
        // key.
        setLong(context, "userSeleccionado", userId);
    }
}
