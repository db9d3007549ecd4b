/*
 * Supplies the featured carousel's pages as fragments. loadContent copies the articles, inserts an
 * advertising placeholder at the configured position when ads should show and AdHeaderManager
 * holds an ad, and then makes the pager rebuild. getItem turns each item into either an article
 * fragment, which keeps its data in arguments and opens the article pager on a tap, or an ad
 * fragment that reads the ad from AdHeaderManager when its view is made.
 */
package com.aldanex.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.R;
import com.aldanex.app.data.RealmArticleSlim;
import com.aldanex.app.data.UserPreferences;
import com.aldanex.app.util.AdHeaderManager;
import com.aldanex.app.widget.NativeAdView;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the featured carousel: one per featured article, plus the header ad at the given
 * position when ads are on and one is loaded.
 */
public class FeaturedPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private boolean mAdsEnabled;
    /**
     * The index the ad page takes in the final list; it may equal the article count, which puts
     * the ad last.
     */
    private long mAdPosition;
    private List<RealmArticleSlim> mItems = new ArrayList<>();

    public FeaturedPagerAdapter(FragmentManager fm, Context context, boolean adsEnabled, long adPosition) {
        super(fm);
        mContext = context;
        mAdsEnabled = adsEnabled;
        mAdPosition = adPosition;
    }

    public boolean mustShowAds() {
        // Checked on every call, so a user who has become premium gets no ad page at the next
        // loadContent, even when ads were enabled at construction.
        return mAdsEnabled && !new UserPreferences(mContext).isPremium();
    }

    public void loadContent(List<RealmArticleSlim> items) {
        // Copied so that inserting the placeholder never changes the caller's list.
        mItems = new ArrayList<>(items);
        // Example: with four articles and position 2 the pages are article, article, ad, article,
        // article; position 4 puts the ad last, and position 5 adds no ad. Without a loaded ad the
        // count stays at the article count.
        if (mustShowAds() && AdHeaderManager.getInstance().getNativeAd() != null && mAdPosition <= mItems.size()) {
            mItems.add((int) mAdPosition, new RealmArticleSlim(true));
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        RealmArticleSlim item = mItems.get(position);
        // Items flagged as advertising, such as the placeholder added in loadContent, get the ad
        // fragment.
        if (item.realmGet$isAdvertising()) {
            return new FeaturedAdFragment();
        }
        return FeaturedArticleFragment.newInstance(item);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Every page is rebuilt after loadContent, since positions may have moved.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * A featured article's image and title; a tap opens it in the featured articles' pager.
     */
    public static class FeaturedArticleFragment extends Fragment {

        static FeaturedArticleFragment newInstance(RealmArticleSlim article) {
            // The values go into arguments rather than fields, so they survive when the framework
            // recreates the fragment from saved state.
            Bundle args = new Bundle();
            args.putLong("nid", article.realmGet$nid());
            args.putString("title", article.realmGet$title());
            args.putString("badge", article.realmGet$badge());
            args.putString("image", article.getHeroImage());
            FeaturedArticleFragment fragment = new FeaturedArticleFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.featured_home_main_new, container, false);
            final Bundle args = getArguments();
            ((TextView) view.findViewById(R.id.news_heading)).setText(args.getString("title"));
            ((TextView) view.findViewById(R.id.news_epigraph)).setText(args.getString("badge"));
            Glide.with(this).load(args.getString("image")).centerCrop()
                    .into((ImageView) view.findViewById(R.id.news_hero_image));
            // A tap opens the article pager on this article's nid, within the featured section.
            view.findViewById(R.id.news_containter).setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ArticlePagerActivity.class);
                intent.putExtra("nid", args.getLong("nid"));
                intent.putExtra("sectionTitle", getString(R.string.util_featured));
                intent.putExtra("sectionName", RealmArticleSlim.FEATURED);
                startActivity(intent);
            });
            return view;
        }
    }

    /**
     * The header's native ad, taken from AdHeaderManager.
     */
    public static class FeaturedAdFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.util_featured_ad, container, false);
            NativeAd nativeAd = AdHeaderManager.getInstance().getNativeAd();
            // When no ad is loaded, the layout is returned with its ad fields left unfilled.
            if (nativeAd != null) {
                ((NativeAdView) view.findViewById(R.id.native_ad)).fillFields(nativeAd);
            }
            return view;
        }
    }
}
