// Stand-in for the Crashlytics crash reporting SDK (its service can't be had here): the custom keys
// and the logged non-fatal exceptions are dropped; nothing is sent anywhere.
package com.crashlytics.android;

public class Crashlytics {
    public static void setBool(String key, boolean value) {
    }

    public static void setString(String key, String value) {
    }

    public static void logException(Throwable throwable) {
    }
}
