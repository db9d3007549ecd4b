package com.aldanex.app.util;

import android.content.Context;

import com.aldanex.app.R;
import com.aldanex.app.data.AdProvider;
import com.aldanex.app.data.UserPreferences;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Loads the ads shown between the articles of the news lists: Facebook native ads fetched ahead
 * of time, or AdMob banners made per row. Premium users get no ads.
 */
public class AdManager {

    /** An ad slot is put after every this many articles. */
    public static final long ADS_FREQUENCY = 5;
    /**
     * The number of native ads requested per loadAds call.
     */
    private static final int NATIVE_ADS_COUNT = 5;

    private static AdManager sInstance;

    /**
     * Stays on FACEBOOK until setAdProvider changes it.
     */
    private AdProvider mAdProvider = AdProvider.FACEBOOK;
    private ArrayList<NativeAd> mFacebookNativeAds = new ArrayList<>();
    private LoaderListener mLoaderListener;

    /**
     * Called when an ad has loaded, so the list can be rebuilt with it.
     */
    public interface LoaderListener {
        void onAdsLoaded();
    }

    public static synchronized AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public AdProvider getAdProvider() {
        return mAdProvider;
    }

    public void setAdProvider(AdProvider adProvider) {
        mAdProvider = adProvider;
    }

    /**
     * Whether ads are shown at all: a provider is chosen and the user is not premium.
     */
    public boolean isAdsEnabled(Context context) {
        // Reads the premium flag on every call, so a change takes effect at the next check.
        return mAdProvider != AdProvider.NONE && !new UserPreferences(context).isPremium();
    }

    public ArrayList<NativeAd> getFacebookNativeAds() {
        return mFacebookNativeAds;
    }

    public void setLoaderListener(LoaderListener loaderListener) {
        mLoaderListener = loaderListener;
    }

    /**
     * Requests a new set of Facebook native ads; each one that loads is added to the list and the
     * loader listener is called. AdMob banners load by themselves in createAdView's views.
     */
    public void loadAds(Context context) {
        // Only the Facebook provider preloads. With any other provider the current list is left as
        // it is.
        if (!isAdsEnabled(context) || mAdProvider != AdProvider.FACEBOOK) {
            return;
        }
        // A fresh list replaces the old one. Callbacks read the field when they fire, so an ad
        // that finishes loading later goes into whichever list is current.
        mFacebookNativeAds = new ArrayList<>();
        for (int i = 0; i < NATIVE_ADS_COUNT; i++) {
            // All requests use the same placement id.
            NativeAd nativeAd = new NativeAd(context, context.getString(R.string.FB_NATIVE_1));
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Failed ads are destroyed and never added, so the list may hold fewer than
                    // NATIVE_ADS_COUNT.
                    ad.destroy();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    mFacebookNativeAds.add((NativeAd) ad);
                    // Called once per loaded ad, so the listener may run up to NATIVE_ADS_COUNT
                    // times per load.
                    if (mLoaderListener != null) {
                        mLoaderListener.onAdsLoaded();
                    }
                }
            });
            nativeAd.loadAd();
        }
    }

    public AdView createAdView(Context context, String adUnitId) {
        // The view has no ad size or request yet. Both must be set before it can show an ad.
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        return adView;
    }
}
