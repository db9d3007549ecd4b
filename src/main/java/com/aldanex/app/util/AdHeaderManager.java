package com.aldanex.app.util;

import android.content.Context;

import com.aldanex.app.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Loads the Facebook native ad shown as a page of the featured header carousel.
 */
public class AdHeaderManager {

    private static AdHeaderManager sInstance;

    private NativeAd mNativeAd;
    private AdManager.LoaderListener mLoaderListener;

    /**
     * synchronized so that concurrent first calls share one instance.
     */
    public static synchronized AdHeaderManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdHeaderManager();
        }
        return sInstance;
    }

    /**
     * The loaded header ad, or null while none has loaded.
     */
    public NativeAd getNativeAd() {
        return mNativeAd;
    }

    public void setLoaderListener(AdManager.LoaderListener loaderListener) {
        mLoaderListener = loaderListener;
    }

    /**
     * Requests a header ad; when it loads it replaces the previous one and the loader listener is
     * called so the carousel can reload with it.
     */
    public void loadAds(Context context) {
        // With ads off, nothing is requested, and getNativeAd keeps returning whatever ad it held
        // before.
        if (!AdManager.getInstance().isAdsEnabled(context)) {
            return;
        }
        // The second argument is the placement id the ad is requested for.
        NativeAd nativeAd = new NativeAd(context, context.getString(R.string.FB_NATIVE_HEADER));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // The failed ad is destroyed, and the current header ad, if any, is kept.
                ad.destroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                mNativeAd = (NativeAd) ad;
                // The listener is optional, so a load that finishes with none set only stores the
                // ad.
                if (mLoaderListener != null) {
                    mLoaderListener.onAdsLoaded();
                }
            }
        });
        nativeAd.loadAd();
    }
}
