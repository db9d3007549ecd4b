// Stand-in for the Crashlytics crash reporting SDK (its service can't be had here): keeps the
// custom keys and the logged non-fatal exceptions in memory so they can be read back.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {
    private static final Map<String, Object> sKeys = new HashMap<>();
    private static final List<Throwable> sLoggedExceptions = new ArrayList<>();

    public static void setBool(String key, boolean value) {
        sKeys.put(key, value);
    }

    public static void setString(String key, String value) {
        sKeys.put(key, value);
    }

    public static void logException(Throwable throwable) {
        sLoggedExceptions.add(throwable);
    }

    public static Map<String, Object> getKeys() {
        return sKeys;
    }

    public static List<Throwable> getLoggedExceptions() {
        return sLoggedExceptions;
    }
}
