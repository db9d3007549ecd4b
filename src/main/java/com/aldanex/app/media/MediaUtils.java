package com.aldanex.app.media;

import java.util.Locale;

/**
 * Time formatting and seek-bar arithmetic for the podcast player.
 */
public class MediaUtils {

    /**
     * Formats a duration as "m:ss", or "h:mm:ss" from one hour on, e.g. 65000 gives "1:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        // Minutes are taken within the hour, so 3723000 gives 1 hour, 2 minutes and 3 seconds,
        // shown as "1:02:03".
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Converts a 0-100 progress into a position in milliseconds, e.g. 25 of 120000 gives 30000.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        // Widened to long before multiplying, because progress 100 times a duration above 21474836
        // ms would overflow an int.
        return (int) ((long) progress * totalDuration / 100);
    }
}
