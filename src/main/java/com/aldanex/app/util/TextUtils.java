package com.aldanex.app.util;

import android.content.Context;

public class TextUtils {

    /**
     * Removes trailing whitespace from a CharSequence.
     *
     * @param text The text to trim.
     * @return The trimmed text.
     */
    public static CharSequence trimTrailingWhitespace(CharSequence text) {
        // A null input gives an empty string rather than null.
        if (text == null) {
            return "";
        }

        int i = text.length();

        // This walks back from the end while it sees whitespace. For "ab  " it stops at i = 1, so
        // 2 characters are kept. All-whitespace input gives an empty sequence.
        while (--i >= 0 && Character.isWhitespace(text.charAt(i))) {
        }

        return text.subSequence(0, i + 1);
    }

    /**
     * Returns a short relative age (m, h, d or y) for a timestamp in seconds.
     */
    public static String getPublishedAgo(long publishedDate) {
        String relativeDateString = "";

        // publishedDate is in seconds. A future date makes delta negative and gives a negative
        // minute count.
        final long delta = (System.currentTimeMillis() / 1000L) - publishedDate;

        if (delta < 60 * 60) {
            // Values are rounded, not truncated. 5400 s falls in the hour branch as 1.5 h and
            // prints "2h", and 3599 s prints "60m".
            final long minutes = Math.round(delta / 60.0f);
            relativeDateString = minutes + "m";
        } else if (delta < 24 * 60 * 60) {
            final long hours = Math.round(delta / (60.0f * 60.0f));
            relativeDateString = hours + "h";
        } else if (delta < 365 * 24 * 60 * 60) {
            final long days = Math.round(delta / (24.0f * 60.0f * 60.0f));
            relativeDateString = days + "d";
        } else {
            final long years = Math.round(delta / (365.0f * 24.0f * 60.0f * 60.0f));
            relativeDateString = years + "y";
        }

        return relativeDateString;
    }

    public static int dpToPx(Context context, int dp) {
        // The scale is the display density. With a density of 2 (xhdpi), 10 dp becomes 20 px.
        float density = context.getResources().getDisplayMetrics().density;

        return Math.round(dp * density);
    }

    public static int pxToDp(Context context, int px) {
        // The inverse of dpToPx, by the display density; the cast truncates toward zero.
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    public static String insertAfterPattern(String source, String pattern, String insertText) {
        if (!android.text.TextUtils.isEmpty(pattern)) {
            int patternStart = source.indexOf(pattern);
            // Only the first occurrence is used. Without a match the source is returned unchanged.
            if (patternStart >= 0) {
                return new StringBuilder(source)
                        .insert(patternStart + pattern.length(), insertText)
                        .toString();
            }
        }

        return source;
    }

    public static String insertBeforePattern(String source, String pattern, String insertText) {
        if (!android.text.TextUtils.isEmpty(pattern)) {
            int patternStart = source.indexOf(pattern);
            // Only the first occurrence is used. Without a match the source is returned unchanged.
            if (patternStart >= 0) {
                return new StringBuilder(source)
                        .insert(patternStart, insertText)
                        .toString();
            }
        }

        return source;
    }

    /**
     * Capitalizes the first letter of a string.
     *
     * @param input - String whose first letter to capitalize.
     *
     * @return  String with first letter capitalized.
     */
    public static String capitalizeFirst(String input) {
        // Empty strings are returned as is. The rest of the string is lowercased, so "iPhone"
        // becomes "Iphone".
        if (!android.text.TextUtils.isEmpty(input)) {
            return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();

        } else {
            return input;
        }
    }
}
