package com.aldanex.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recognises YouTube video links and opens them in the YouTube app, or the browser without it.
 */
public class YouTubeHelper {
    /**
     * Ids are exactly 11 word characters or hyphens. Watch links may carry other parameters before
     * v. Text after the id is not checked.
     */
    private static final Pattern VIDEO_ID = Pattern.compile(
            "^https?://(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/)|youtu\\.be/)([\\w-]{11})");

    /**
     * Returns the video id of a YouTube link, or null when the URL is not one.
     */
    public static String getVideoId(String url) {
        Matcher matcher = VIDEO_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static void launchPlayer(Context context, String videoId, boolean fullscreen) {
        // The vnd.youtube scheme is handled by the YouTube app when it is installed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        intent.putExtra("force_fullscreen", fullscreen);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without an app for that scheme, the same video opens as a web link.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
    }
}
