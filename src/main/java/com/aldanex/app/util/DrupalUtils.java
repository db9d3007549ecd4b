package com.aldanex.app.util;

/**
 * Helpers for the site's Drupal image URLs.
 */
public class DrupalUtils {

    /**
     * Points an image at the given Drupal image style, e.g. ".../files/styles/large/public/a.jpg"
     * or ".../files/a.jpg" become ".../files/styles/STYLE/public/a.jpg". Other URLs are returned as
     * they are.
     */
    public static String rewriteImageUrl(String url, String style) {
        if (url.contains("/files/styles/")) {
            // Only the first style segment is replaced, and the part after it is kept.
            return url.replaceFirst("/files/styles/[^/]+/", "/files/styles/" + style + "/");
        }
        // The style is regex replacement text, so it must not hold $ or a backslash. Without
        // /files/, nothing changes.
        return url.replaceFirst("/files/", "/files/styles/" + style + "/public/");
    }
}
