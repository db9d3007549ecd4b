package com.aldanex.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Simple Application Preferences Helper
 * 
 * Assists with handling mundane tasks related to preferences.
 *
 */
public class PreferenceHelper {

    public static final String PREFS_MARK_READ_KEY = "prefsMarkRead";
    public static final String PREFS_RELNOTE_SHOWN = "prefsReleaseNoteShown";
    public static final String PREFS_TOS_ACCEPTED = "prefsTOSAccepted";
    public static final String PREFS_TOS_SHOWING = "prefsTOSShowing";
    public static final String PREFS_CORE_DO_NOT_SHOW = "prefsDoNotShow";
    public static final String PREFS_CLEAR_SEARCH = "prefsClrSearch";

    /**
     * Created on first use and kept for the life of the process. The check is not synchronized.
     */
    private static PreferenceHelper instance;



    /** A reference to the application preferences */
    protected SharedPreferences prefs;

    /**
     * Utility used to access static reference. Allows for code verbosity reduction.
     * @param context Pass Application context.
     * @return Reference to this singleton.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that no activity is held by the singleton.
            instance = new PreferenceHelper(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Private constructor.
     * @param context
     */
    private PreferenceHelper(Context context) {
        // Context is required so that we can acquire a reference to the application preferences
        prefs = context.getSharedPreferences("AldaNexPrefs", Context.MODE_PRIVATE);
    }

    public String getDebugFlag(){
        if ( prefs.getBoolean("pref_debug", false) ){
            // The flag is the text "1" or "0".
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Get the users currently selected default Web Browser.
     * @return Package name of user default browser application.
     */
    public String getDefaultBrowser() {
       return  prefs.getString("pref_default_browser", "com.android.chrome");
    }

    /**
     * Users current selected Ad frequencies from preferences.
     * @return How many stories to skip before placing an Ad
     */
    public int getAdInterval() {
        // The interval is stored as text, as list preferences do. A value that isn't a number
        // throws NumberFormatException.
        return Integer.parseInt(prefs.getString("prefs_ad_interval", "5"));
    }

    public boolean getReleaseNoteShown(int versionCode) {
        // True only when the stored version equals this one. 0 means it has never been shown.
        return prefs.getInt(PREFS_RELNOTE_SHOWN, 0) == versionCode;
    }

    public void setReleaseNoteShown(int versionCode) {
        Log.d("MSW", "Setting version shown: " + versionCode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFS_RELNOTE_SHOWN, versionCode);
        // commit writes to disk before returning.
        editor.commit();
    }

    public boolean isCoreFeedPrefered() {
        return prefs.getBoolean("pref_core_feed", false);
    }
}
