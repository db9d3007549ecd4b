// Stand-in for the Flurry analytics SDK (its service can't be had here): page views are dropped;
// nothing is sent anywhere.
package com.flurry.android;

public class FlurryAgent {
    public static void onPageView() {
    }
}
