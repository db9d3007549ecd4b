// Stand-in for the Appboy SDK's logger settings: the stand-in logs nothing, so the level is ignored.
package com.appboy.support;

public class AppboyLogger {
    public static void setLogLevel(int logLevel) {
    }
}
