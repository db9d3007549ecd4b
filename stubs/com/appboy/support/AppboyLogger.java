// Stand-in for the Appboy SDK's logger settings.
package com.appboy.support;

public class AppboyLogger {
    private static int sLogLevel;

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }
}
