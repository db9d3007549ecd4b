/*
 * Reads and writes the premium flag in a private SharedPreferences file. The flag reads as false
 * until setPremium has stored a value.
 */
package com.aldanex.app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User settings kept in the app preferences; premium users see no ads.
 */
public class UserPreferences {
    private static final String PREFS_PREMIUM = "prefsPremium";

    private SharedPreferences mPrefs;

    public UserPreferences(Context context) {
        mPrefs = context.getSharedPreferences("AldaNexPrefs", Context.MODE_PRIVATE);
    }

    public boolean isPremium() {
        return mPrefs.getBoolean(PREFS_PREMIUM, false);
    }

    public void setPremium(boolean premium) {
        // apply writes to disk in the background and returns at once, and an isPremium call made
        // right after still sees the new value.
        mPrefs.edit().putBoolean(PREFS_PREMIUM, premium).apply();
    }
}
