/*
 * A LinearLayout that inflates its own ad row layout in the constructor and keeps the title, body
 * and call-to-action text views. fillFields copies the three strings from a Facebook NativeAd into
 * them, and clearValues blanks all three so a reused row shows no stale text.
 */
package com.aldanex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldanex.app.R;
import com.facebook.ads.NativeAd;

/**
 * Shows a Facebook native ad in a list row: its title, body and call to action.
 */
public class NativeAdView extends LinearLayout {

    private final TextView mTitleView;
    private final TextView mBodyView;
    private final TextView mCallToActionView;

    /**
     * Only the two-argument constructor used by XML inflation is provided.
     */
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's children to this vertical layout,
        // which the findViewById calls below depend on.
        inflate(context, R.layout.ad_native_view, this);
        mTitleView = (TextView) findViewById(R.id.ad_title);
        mBodyView = (TextView) findViewById(R.id.ad_body);
        mCallToActionView = (TextView) findViewById(R.id.ad_call_to_action);
    }

    public void fillFields(NativeAd nativeAd) {
        mTitleView.setText(nativeAd.getAdTitle());
        mBodyView.setText(nativeAd.getAdBody());
        mCallToActionView.setText(nativeAd.getAdCallToAction());
    }

    public void clearValues() {
        mTitleView.setText("");
        mBodyView.setText("");
        mCallToActionView.setText("");
    }
}
