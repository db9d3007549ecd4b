// Stand-in for Firebase Analytics (needs Play services at run time): records the logged events
// in memory, in order, so they can be read back with getLoggedEvents().
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private static final List<Pair<String, Bundle>> sLoggedEvents = new ArrayList<>();

    public static class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_NAME = "item_name";
    }

    public static class Event {
        public static final String VIEW_ITEM = "view_item";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        sLoggedEvents.add(new Pair<>(name, params));
    }

    /**
     * Every event logged so far as (name, params).
     */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return sLoggedEvents;
    }
}
