// Stand-in for the Pushwoosh push SDK's notification settings: keeps them in memory.
package com.pushwoosh.notification;

public class PushwooshNotificationSettings {
    private static boolean sMultiNotificationMode;

    /**
     * With multi mode on, each push gets its own notification instead of replacing the last one.
     */
    public static void setMultiNotificationMode(boolean multiNotificationMode) {
        sMultiNotificationMode = multiNotificationMode;
    }

    public static boolean isMultiNotificationMode() {
        return sMultiNotificationMode;
    }
}
