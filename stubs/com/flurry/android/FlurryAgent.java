// Stand-in for the Flurry analytics SDK (its service can't be had here): counts page views.
package com.flurry.android;

public class FlurryAgent {
    private static int sPageViews;

    public static void onPageView() {
        sPageViews++;
    }

    public static int getPageViewCount() {
        return sPageViews;
    }
}
