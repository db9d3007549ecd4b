// Stand-in for the Appboy customer engagement SDK (its service can't be had here): keeps the
// current user in memory; the configuration is ignored and nothing is sent anywhere.
package com.appboy;

import android.content.Context;

import com.appboy.configuration.AppboyConfig;

public class Appboy {
    private static Appboy sInstance;

    private AppboyUser mCurrentUser = new AppboyUser(null);

    public static void configure(Context context, AppboyConfig config) {
    }

    public static synchronized Appboy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Appboy();
        }
        return sInstance;
    }

    public AppboyUser getCurrentUser() {
        return mCurrentUser;
    }

    public void changeUser(String userId) {
        mCurrentUser = new AppboyUser(userId);
    }

    public void requestImmediateDataFlush() {
        // Nothing is queued: this stand-in records no data to send.
    }
}
