// Stand-in for the Appboy SDK's user: the id the app identifies the user with (null while anonymous).
package com.appboy;

public class AppboyUser {
    private final String mUserId;

    AppboyUser(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
