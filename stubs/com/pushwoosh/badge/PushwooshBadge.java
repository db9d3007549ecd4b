// Stand-in for the Pushwoosh push SDK's app icon badge: there is no launcher here to show it, so
// the number is dropped.
package com.pushwoosh.badge;

public class PushwooshBadge {
    public static void setBadgeNumber(int badgeNumber) {
    }
}
