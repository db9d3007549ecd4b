// Stand-in for the Facebook Audience Network native ad (the ad service can't be had here): it
// never loads; loadAd() reports "no fill" to the listener, so the ad has no content.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private AdListener mAdListener;
    private boolean mDestroyed;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    @Override
    public void loadAd() {
        if (mAdListener != null) {
            // Called at once, on the caller's thread. The real ad reports its load result later.
            mAdListener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        mAdListener = null;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
