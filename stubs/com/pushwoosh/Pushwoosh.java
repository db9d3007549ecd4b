// Stand-in for the Pushwoosh push SDK (the push service can't be had here): keeps the registration
// state and the last tags sent in memory so they can be read back.
package com.pushwoosh;

import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

public class Pushwoosh {
    private static Pushwoosh sInstance;

    private boolean mRegistered;
    private TagsBundle mLastTags;

    public static synchronized Pushwoosh getInstance() {
        if (sInstance == null) {
            sInstance = new Pushwoosh();
        }
        return sInstance;
    }

    public void registerForPushNotifications() {
        mRegistered = true;
    }

    public void unregisterForPushNotifications() {
        mRegistered = false;
    }

    /**
     * Keeps the tags as the last ones sent and reports success to the callback.
     */
    public void sendTags(TagsBundle tags, Callback<Void, PushwooshException> callback) {
        mLastTags = tags;
        if (callback != null) {
            // Success is reported at once, with no network call. The real SDK answers after its
            // server does.
            callback.process(new Result<Void, PushwooshException>(null));
        }
    }

    public boolean isRegistered() {
        return mRegistered;
    }

    public TagsBundle getLastTags() {
        return mLastTags;
    }
}
