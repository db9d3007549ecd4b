package com.aldanex.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.View;

/**
 * UI helpers: unit conversion, theme detection, bitmap sampling and snackbars.
 */
public class UiUtils {

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel, e.g. 8 dp at density 1.5 gives 12 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * True when the current configuration is in night mode.
     */
    public static boolean isNightTheme(Context context) {
        // Masks out the other uiMode bits before comparing.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Largest power-of-two sample size that keeps both sides at or above the requested size.
     */
    public static int minInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Requested sizes must be positive. Example: 4000x3000 for 1000x700 gives 4, since halving
        // again to 500x375 falls below.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Smallest power-of-two sample size that brings both sides down to the requested size or below.
     */
    public static int maxInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Example: 4000x3000 for 1000x700 gives 8, because at 4 the height of 750 still exceeds
        // 700.
        while (options.outWidth / inSampleSize > reqWidth
                || options.outHeight / inSampleSize > reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static void showSnack(View view, @StringRes int message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnack(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
