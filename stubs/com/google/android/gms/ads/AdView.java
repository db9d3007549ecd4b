// Stand-in for the AdMob banner view (the ad service can't be had here): a plain empty view that
// loads nothing; it keeps its ad unit id so it can be read back.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String mAdUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    /**
     * Nothing can be fetched, so the banner stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
