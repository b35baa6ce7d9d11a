package com.dorvovex.twandroid.utils;

import android.content.Context;

/**
 * Purchase state. The flags are stored only by a completed purchase; nothing in this app writes
 * them, so every answer is "unpaid".
 */
public class AdSettings {

    private final Context context;

    public AdSettings(Context context) {
        this.context = context;
    }

    public boolean isAdFree() {
        return PrefsHelper.getBoolean(context, "purchase_adfree", false);
    }

    public boolean isUnlocked() {
        return PrefsHelper.getBoolean(context, "purchase_unlocked", false);
    }

    /**
     * The paid-only settings are enabled by either purchase.
     */
    public boolean isEnabled() {
        return isAdFree() || isUnlocked();
    }
}
