// Stand-in for the Pushwoosh push SDK's app icon badge: keeps the number in memory.
package com.pushwoosh.badge;

public class PushwooshBadge {
    private static int sBadgeNumber;

    public static void setBadgeNumber(int badgeNumber) {
        sBadgeNumber = badgeNumber;
    }

    public static int getBadgeNumber() {
        return sBadgeNumber;
    }
}
