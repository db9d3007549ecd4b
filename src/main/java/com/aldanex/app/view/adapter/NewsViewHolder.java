/*
 * Holds the views of one news row, looked up once by id when the holder is built, for
 * NewsRecyclerAdapter to fill on each bind. One holder type serves both the featured and the
 * standard row layouts, so a view a layout lacks is left null; the adapter checks commentIcon and
 * nativeAdView for this.
 */
package com.aldanex.app.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldanex.app.R;
import com.aldanex.app.widget.NativeAdView;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    // General
    public final View mView;
    // Articles
    public final TextView titleView;
    public final TextView authorView;
    public final TextView commentView;
    public final TextView dateView;
    public final TextView epigraph;
    // Featured
    public final ImageView heroImageView;
    public final ImageView commentIcon;
    // Banner Ad
    public final NativeAdView nativeAdView;
    public final LinearLayout adView;

    public NewsViewHolder(View view) {
        super(view);

        // mView is the view found by this id, not the root passed in; the adapter shows or hides
        // it for each row.
        mView = view.findViewById(R.id.news_containter);
        // General Texts
        titleView = (TextView) view.findViewById(R.id.news_heading);
        authorView = (TextView) view.findViewById(R.id.news_by);
        commentView = (TextView) view.findViewById(R.id.news_comment_count);
        dateView = (TextView) view.findViewById(R.id.news_published_date);
        epigraph = (TextView) view.findViewById(R.id.news_epigraph);
        // Featured Image
        heroImageView = (ImageView) view.findViewById(R.id.news_hero_image);
        // Icons
        commentIcon = (ImageView) view.findViewById(R.id.news_comment_icon);
        // Banner Ad
        nativeAdView = (NativeAdView) view.findViewById(R.id.native_ad);
        adView = (LinearLayout) view.findViewById(R.id.adView);
    }
}
