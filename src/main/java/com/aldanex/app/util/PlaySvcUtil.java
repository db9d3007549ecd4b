/*
 * Logs Firebase Analytics events. screenReg records a view_item event with the category SCREEN_V2
 * and the screen name. eventReg records a custom ga_event with category and action parameters,
 * taking the action either directly or from a string resource. Both remove all whitespace from the
 * name or action before logging, and callers pass the CAT_, ACTION_ and EVENT_ constants as
 * categories and actions.
 */
package com.aldanex.app.util;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PlaySvcUtil {
    private static final String TAG = "PlaySvcUtil";

    public static final String CAT_BUTTON          = "Button";
    public static final String CAT_SWIPE          = "SwipeEvent";
    public static final String CAT_PURCHASE        = "LaunchPurchase";
    public static final String CAT_AB_MENU         = "ActionBarMenu_V2";
    public static final String CAT_AB_SPIN         = "ActionBarSpinner_V2";
    public static final String CAT_SETTINGS        = "Settings";
    public static final String CAT_DIALOG          = "DialogButton_V2";
    public static final String CAT_FAB             = "FloatingActionButton_V2";
    public static final String CAT_DRAWER          = "NavDrawer_V2";


    public static final String ACTION_CORE          = "core";

    public static final String EVENT_HOME           = "Home_V2";
    public static final String EVENT_KEYONE_HOME    = "KEYone_Home";
    public static final String EVENT_NEWSLETTER     = "Newsletter_V2";
    public static final String EVENT_RUMORS         = "Rumors_V2";
    public static final String EVENT_REVIEWS        = "Reviews_V2";
    public static final String EVENT_TIP            = "Tip_V2";
    public static final String EVENT_FORUM          = "Forum_V2";
    public static final String EVENT_CONTEST        = "Contest_V2";
    public static final String EVENT_APPS_AND_GAMES = "Apps_And_Games_V2";
    public static final String EVENT_ACCOUNT        = "Account_V2";
    public static final String EVENT_VIDEOS         = "Video_V2";
    public static final String EVENT_HOW_TO         = "How_To_V2";
    public static final String EVENT_ANALYSIS       = "Analysis_V2";
    public static final String EVENT_SHOP           = "Shop_V2";
    public static final String EVENT_WALL           = "Wallpaper_V2";
    public static final String EVENT_DEALS          = "Deals_V2";
    public static final String EVENT_SETTINGS       = "Settings_V2";
    public static final String EVENT_SAVED          = "Saved_V2";
    public static final String EVENT_PODCAST        = "Podcast_V2";
    public static final String EVENT_MAC            = "Mac_V2";
    public static final String EVENT_APPLE_TV       = "Apple_TV_V2";
    public static final String EVENT_APPLE_WATCH    = "Apple_Watch_V2";
    public static final String EVENT_IPHONE         = "Iphone_V2";
    public static final String EVENT_IPAD           = "Ipad_V2";
    public static final String EVENT_ACCESSORIES    = "Accessories_V2";

    public static void screenReg(Context c, String screen){
        // The analytics instance is fetched on each call rather than kept in a field.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(c);
        // strip out whitespace
        final String strippedText = screen.replaceAll("\\s+", "");

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SCREEN_V2");
        // The stripped name is logged, so "Home Screen" arrives as "HomeScreen"; a null screen
        // throws a NullPointerException from replaceAll before anything is logged.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, strippedText);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        Log.i(TAG,"Setting screen name: " + strippedText);
    }

    public static void eventReg(Context c, String category, String action){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(c);
        // Only the action has its whitespace removed; the category is logged exactly as passed.
        final String strippedText = action.replaceAll("\\s+", "");

        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", strippedText);
        // Custom event name with plain "category" and "action" keys, instead of Firebase's
        // predefined parameters used in screenReg.
        mFirebaseAnalytics.logEvent("ga_event", bundle);
    }

    public static void eventReg(Context c, String category, @StringRes int event){
        // Resolves the resource in the context's current locale, so the logged action text can
        // differ between devices with different languages.
        String action = c.getString(event);

        eventReg(c, category, action);
    }
}
