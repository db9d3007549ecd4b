/*
 * Feeds a RecyclerView of news rows built from one article response. setItems flattens the
 * articles into mValues: when ads apply, it inserts advertising placeholder items every
 * mAdsFrecuency articles, and when a featured carousel is shown it puts a blank item at index 0.
 * getItemViewType reads only the position and the carousel flag, so index 0 becomes the header
 * (carousel plus optional buttons), the next index the large featured row, and the rest standard
 * rows. onBindViewHolder fills article rows, or fills placeholders with an AdMob banner or a
 * Facebook native ad keyed by the placeholder's index. setupAdvertising and hideFeaturedCarusel
 * are read inside setItems, so they must be called before it, and setOnItemClick must be set
 * before any row is clicked or the carousel is scrolled.
 */
package com.aldanex.app.view.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldanex.app.BuildConfig;
import com.aldanex.app.R;
import com.aldanex.app.data.AdProvider;
import com.aldanex.app.data.AppType;
import com.aldanex.app.data.RealmArticleSlim;
import com.aldanex.app.data.UserPreferences;
import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.util.AdManager;
import com.aldanex.app.util.DrupalUtils;
import com.aldanex.app.util.PlaySvcUtil;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Allows you to show featured images in your News Stream with support to open individual posts.
 */
public class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; HEADER is
     * used only while the featured carousel is shown.
     */
    private static final int FEATURED = 0;
    private static final int STANDARD = 1;
    private static final int HEADER = 2;
    // Variables
    protected static boolean mBannerLoaded;
    private Context mContext;
    private List<RealmArticleSlim> mValues;
    private List<RealmArticleSlim> mFeaturedValues;
    private UserPreferences mPreferences;
    private OnItemClick mListener;
    private boolean mAdsEnabled;
    /**
     * Number of articles between Facebook ad placeholders in setItems. It is a modulo divisor
     * there, evaluated before the provider check, so it must be non-zero before setItems runs with
     * ads shown, whatever the provider; otherwise the second article throws an
     * ArithmeticException.
     */
    private long mAdsFrecuency;
    /**
     * Facebook native ads keyed by the placeholder's index in the list built by setItems, before
     * the header item is inserted; filled in setItems and destroyed by clearNativeAds.
     */
    private SparseArrayCompat<NativeAd> mNativeAds;
    /**
     * AdMob banners created lazily in onBindViewHolder and cached under the same header-free
     * index, so rebinding a placeholder reuses its banner instead of requesting a new one.
     */
    private SparseArrayCompat<AdView> mExpressAds;
    private boolean mShowFeaturedCarousel;
    /**
     * Set through hideFeaturedCarusel; when true it overrides any featured content in setItems.
     */
    private boolean mHideFeaturedCarusel;
    private boolean mShowHeaderButtons;
    /**
     * String resource ids for the four header buttons; 0, the default, leaves the layout's own
     * text.
     */
    private int mButton1Text;
    private int mButton2Text;
    private int mButton3Text;
    private int mButton4Text;
    private final FragmentManager mFragmentManager;
    private boolean mAdsHeaderEnabled;
    /**
     * Passed unchanged to each NewsHeaderViewHolder when it is created, together with
     * mAdsHeaderEnabled.
     */
    private long mAdsHeaderPosition;
    // Listener object
    ViewPager.OnPageChangeListener mFeaturedChangedListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each page the user lands on in the carousel is logged as a swipe event.
            PlaySvcUtil.eventReg(mContext.getApplicationContext(), "SwipeEvent", R.string.news_swipe);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Forwards carousel scroll state to the item listener, which must already be set
            // through setOnItemClick.
            mListener.onPageScrollStateChanged(state);
        }
    };

    /**
     * Default constructor. Se crean los objetos
     */
    public NewsRecyclerAdapter(Context context, FragmentManager fragmentManager) {
        mContext = context;
        mFragmentManager = fragmentManager;
        // Crea la lista
        mValues = new ArrayList<>();
        mFeaturedValues = new ArrayList<>();
        mAdsEnabled = false;
        mAdsFrecuency = 0;
        mPreferences = new UserPreferences(context);
        mNativeAds = new SparseArrayCompat<>();
        mExpressAds = new SparseArrayCompat<>();
    }

    /**
     * <p>setItems.</p>
     *
     * @param articles a {@link ArticleService.ArticleResponseSlim} object.
     */
    public void setItems(ArticleService.ArticleResponseSlim articles) {
        // Ads apply only when setupAdvertising enabled them and the user is not premium; otherwise
        // the response's article list is used as it is.
        if (mustShowAds()) {
            List<RealmArticleSlim> realmArticleSlims = new ArrayList<>();
            AdProvider adProvider = AdManager.getInstance().getAdProvider();

            if (articles.getArticles() != null) {
                // New variables to control the FB Ads
                ArrayList<NativeAd> nativeAds = AdManager.getInstance().getFacebookNativeAds();
                // Index of the next unused Facebook ad. Placeholders past the last fetched ad stay
                // in the list with no ad mapped to them.
                int nativePositionCount = 0;

                // Ads from a previous setItems call are destroyed first, so their keys cannot
                // point at positions in the new list.
                clearNativeAds();

                // Example with frequency 5 and 12 articles: placeholders go before articles 5 and
                // 10, giving a list of 14 with placeholders at indexes 5 and 11, which become the
                // keys in mNativeAds. For any other provider the loop only copies the articles.
                for (int i = 0; i < articles.getArticles().size(); i++) {
                    // This one is only for FB
                    if (i > 0 && i % mAdsFrecuency == 0 && adProvider == AdProvider.FACEBOOK) {
                        // Add a FB dummy item to be used on the onBindViewHolder
                        realmArticleSlims.add(new RealmArticleSlim(true));
                        if (nativeAds != null && nativePositionCount < nativeAds.size()) {
                            // There are ads to be added
                            NativeAd nativeAd = nativeAds.get(nativePositionCount);
                            // The key is the placeholder's own index, read right after it was
                            // added.
                            mNativeAds.put(realmArticleSlims.size() - 1, nativeAd);
                            nativePositionCount++;
                        }
                    }
                    realmArticleSlims.add(articles.getArticles().get(i));
                }
            }

            mValues = realmArticleSlims;
        } else {
            // A response without articles leaves mValues empty, as with ads on.
            mValues = articles.getArticles() != null ? articles.getArticles() : new ArrayList<>();
        }
        // May be null; the checks below treat null like an empty featured list.
        mFeaturedValues = articles.getFeatured();

        // Determine featured state
        if (mHideFeaturedCarusel) {
            mShowFeaturedCarousel = false;
        } else if (mFeaturedValues != null && !mFeaturedValues.isEmpty()) {
            mShowFeaturedCarousel = true;
            // Add dummy featured news item to be used as a marker for the
            // featured header view
            mValues.add(0, new RealmArticleSlim());
        } else {
            mShowFeaturedCarousel = false;
        }

        notifyDataSetChanged();
    }

    /**
     * <p>clearNativeAds.</p>
     */
    public void clearNativeAds() {
        // Destroys every mapped native ad and empties the map; setItems calls it before refilling
        // the map.
        if (mNativeAds != null) {
            for (int i = 0; i < mNativeAds.size(); i++) {
                NativeAd nativeAd = mNativeAds.valueAt(i);
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
            }
            mNativeAds.clear();
        }
    }

    /**
     * <p>setupAdvertising.</p>
     *
     * @param entitledForAds      a boolean.
     * @param frequencyForAds     a long.
     * @param adsHeaderEnabled    a boolean.
     * @param frequencyForAdsHead a long.
     */
    public void setupAdvertising(boolean entitledForAds, long frequencyForAds,
                                 boolean adsHeaderEnabled, long frequencyForAdsHead) {
        // Only stores the values. They take effect on the next setItems call, and the header
        // values only reach header holders created afterwards.
        mAdsFrecuency = frequencyForAds;
        mAdsEnabled = entitledForAds;
        mAdsHeaderEnabled = adsHeaderEnabled;
        mAdsHeaderPosition = frequencyForAdsHead;
    }

    /**
     * <p>mustShowAds.</p>
     *
     * @return a boolean.
     */
    public boolean mustShowAds() {
        return (mAdsEnabled && !mPreferences.isPremium());
    }

    /**
     * <p>hideFeaturedCarusel.</p>
     *
     * @param hide a boolean.
     */
    public void hideFeaturedCarusel(boolean hide) {
        mHideFeaturedCarusel = hide;
    }

    /**
     * Initializes listener object on click
     */
    public void setOnItemClick(OnItemClick listener) {
        mListener = listener;
    }

    /**
     * <p>setHeaderButtonsVisibility.</p>
     *
     * @param showButtons a boolean.
     */
    public void setHeaderButtonsVisibility(boolean showButtons) {
        mShowHeaderButtons = showButtons;
    }

    /**
     * <p>setButton1Text.</p>
     *
     * @param text a int.
     */
    public void setButton1Text(int text) {
        mButton1Text = text;
    }

    /**
     * <p>setButton2Text.</p>
     *
     * @param text a int.
     */
    public void setButton2Text(int text) {
        mButton2Text = text;
    }

    /**
     * <p>setButton3Text.</p>
     *
     * @param text a int.
     */
    public void setButton3Text(int text) {
        mButton3Text = text;
    }

    /**
     * <p>setButton4Text.</p>
     *
     * @param text a int.
     */
    public void setButton4Text(int text) {
        mButton4Text = text;
    }

    /**
     * <p>getVisibleNews.</p>
     *
     * @param layoutManager a {@link android.support.v7.widget.LinearLayoutManager} object.
     * @return a {@link java.util.List} object.
     */
    public List<Long> getVisibleNews(LinearLayoutManager layoutManager) {
        // Both finders return -1 when nothing is visible; start is then raised to 0, and the loop
        // runs no times because end stays -1.
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        if (start < 0) {
            start = 0;
        }
        List<Long> nidList = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            // Positions come from the layout manager and may run past the list after a data
            // change, so they are bounds-checked; rows whose nid is not positive are left out.
            if (i < mValues.size() && mValues.get(i) != null
                    && mValues.get(i).realmGet$nid() > 0) {
                nidList.add(mValues.get(i).realmGet$nid());
            }
        }
        return nidList;
    }

    /**
     * <p>Interface OnItemClick.</p>
     */
    public interface OnItemClick {
        /**
         * Items clicked in the list
         *
         * @param nid the pressed item's unique identifier
         */
        void itemClicked(long nid);

        /**
         * <p>onPageScrollStateChanged.</p>
         *
         * @param state a int.
         */
        void onPageScrollStateChanged(int state);

        /**
         * <p>onHeaderButton1Clicked.</p>
         */
        void onHeaderButton1Clicked();

        /**
         * <p>onHeaderButton2Clicked.</p>
         */
        void onHeaderButton2Clicked();

        /**
         * <p>onHeaderButton3Clicked.</p>
         */
        void onHeaderButton3Clicked();

        /**
         * <p>onHeaderButton4Clicked.</p>
         */
        void onHeaderButton4Clicked();
    }

    /**
     * <p>Setter for the field <code>mBannerLoaded</code>.</p>
     *
     * @param mBannerLoaded a boolean.
     */
    public void setBannerLoaded(boolean mBannerLoaded) {
        // Writes a static field, so the value is shared by every adapter instance.
        NewsRecyclerAdapter.mBannerLoaded = mBannerLoaded;
    }

    /**
     * <p>getItemViewType.</p>
     *
     * @param position a int.
     * @return a int.
     */
    @Override
    public int getItemViewType(int position) {
        // Chosen by position alone: with the carousel, 0 is the header and 1 the large featured
        // row; without it, 0 is the featured row. An ad placeholder at one of these positions
        // still gets a NewsViewHolder of that type.
        if (mShowFeaturedCarousel) {
            switch (position) {
                case 0:
                    return HEADER;
                case 1:
                    return FEATURED;
                default:
                    return STANDARD;
            }
        } else if (position == 0) {
            return FEATURED;
        } else {
            return STANDARD;
        }
    }

    /**
     * <p>onCreateViewHolder.</p>
     *
     * @param parent   a {@link android.view.ViewGroup} object.
     * @param viewType a int.
     * @return a {@link android.support.v7.widget.RecyclerView.ViewHolder} object.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case HEADER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.news_home_header, parent, false);
                // The header gets the page listener and ad settings here, once per holder, not on
                // each bind.
                return new NewsHeaderViewHolder(view, mContext, mFragmentManager,
                        mAdsHeaderEnabled, mAdsHeaderPosition, mFeaturedChangedListener);
            case FEATURED:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.featured_home_main_new, parent, false);
                return new NewsViewHolder(view);
            case STANDARD:
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.featured_home_news_item_row, parent, false);
                return new NewsViewHolder(view);
        }
    }

    /**
     * <p>onBindViewHolder.</p>
     *
     * @param holder   a {@link android.support.v7.widget.RecyclerView.ViewHolder} object.
     * @param position a int.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            final NewsViewHolder generalHolder = (NewsViewHolder) holder;
            // Both article rows and ad placeholders arrive here; isAdvertising decides which
            // branch runs.
            final RealmArticleSlim item = mValues.get(position);
            if (!item.realmGet$isAdvertising()) {
                generalHolder.mView.setVisibility(View.VISIBLE);

                // Only layouts with ad containers have nativeAdView, and adView is expected to
                // exist alongside it. Both are hidden so that a recycled ad row shows its article.
                if (generalHolder.nativeAdView != null) {
                    generalHolder.nativeAdView.setVisibility(View.GONE);
                    generalHolder.adView.setVisibility(View.GONE);
                }
                // Setea los titulos
                generalHolder.titleView.setText(item.realmGet$title());

                generalHolder.epigraph.setText(item.realmGet$badge());

                // The publish date below is stored in seconds and is multiplied by 1000L, in long
                // arithmetic, to give the milliseconds Date expects before PrettyTime renders it
                // relative to now.
                generalHolder.authorView.setText(
                        mContext.getString(R.string.news_item_row_author, item.realmGet$author()));
                // Relative publish time
                generalHolder.dateView.setText(
                        new PrettyTime().format(new Date(item.realmGet$publishedDate() * 1000L)));
                // Counts of 1000 or more are capped in the text: 1234 gives "1k+", while 999 gives
                // "999".
                String commentCount;
                if (item.realmGet$commentCount() >= 1000) {
                    commentCount = "1k+";
                } else {
                    commentCount = String.valueOf(item.realmGet$commentCount());
                }
                generalHolder.commentView
                        .setText(mContext.getString(R.string.news_item_row_comments, commentCount));

                // Carga la imagen del post featured
                Glide.with(mContext).load(
                        DrupalUtils.rewriteImageUrl(item.getHeroImage(), "w400h400crop"))
                        .fitCenter().into(generalHolder.heroImageView);

                // Shop articles and closed comment modes hide the count. Otherwise the count is
                // shown again, except for the GS app type, where this bind leaves visibility as
                // the layout or an earlier bind set it.
                if (item.isShopArticle()
                        || TextUtils.equals(item.realmGet$commentMode(), "closed")) {
                    generalHolder.commentView.setVisibility(View.GONE);
                    if (generalHolder.commentIcon != null) {
                        generalHolder.commentIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (BuildConfig.APP_TYPE != AppType.GS) {
                        generalHolder.commentView.setVisibility(View.VISIBLE);
                        if (generalHolder.commentIcon != null) {
                            generalHolder.commentIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Se ejecuta al dar click en un post
                generalHolder.mView.setOnClickListener(
                        v -> mListener.itemClicked(item.realmGet$nid()));
            } else {
                // If it's advertising, we must show it
                generalHolder.mView.setVisibility(View.GONE);
                if (mShowFeaturedCarousel) {
                    // Undoes the one-row shift from the header item so the position matches the
                    // keys in mNativeAds and mExpressAds. Example: with the carousel, the
                    // placeholder at list index 5 sits at adapter position 6 and is looked up as
                    // 5.
                    position--;
                }

                // The banner unit id comes from the BANNER_1 string resource, and a request is
                // made only once per key.
                if (AdManager.getInstance().getAdProvider() == AdProvider.ADMOB) {
                    AdView adView = mExpressAds.get(position);
                    if (adView == null) {
                        adView = AdManager.getInstance()
                                .createAdView(mContext, mContext.getString(R.string.BANNER_1));

                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        mExpressAds.put(position, adView);
                    }

                    generalHolder.adView.removeAllViews();

                    // A View can have only one parent, so a cached banner still attached to
                    // another recycled row is detached first; addView would throw otherwise.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }

                    generalHolder.adView.addView(adView);
                    generalHolder.adView.setVisibility(View.VISIBLE);
                    generalHolder.nativeAdView.setVisibility(View.GONE);
                } else {
                    if (AdManager.getInstance().getAdProvider() == AdProvider.FACEBOOK) {
                        // A placeholder with no matching ad has its whole row hidden, and no ad is
                        // shown for it, not even one a recycled row showed before.
                        generalHolder.adView.setVisibility(View.GONE);
                        generalHolder.nativeAdView.setVisibility(View.GONE);
                        // A placeholder with a mapped ad shows the native ad container; its fields
                        // are filled only while the ad reports itself loaded.
                        if (mNativeAds.get(position) != null) {
                            NativeAd nativeAd = mNativeAds.get(position);
                            if (nativeAd != null && nativeAd.isAdLoaded()) {
                                generalHolder.nativeAdView.fillFields(nativeAd);
                                generalHolder.nativeAdView.setVisibility(View.VISIBLE);
                                generalHolder.nativeAdView.clearValues();

                                if (nativeAd.isAdLoaded()) {
                                    generalHolder.nativeAdView.fillFields(nativeAd);
                                }
                            }

                            generalHolder.adView.setVisibility(View.GONE);
                            generalHolder.nativeAdView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (holder instanceof NewsHeaderViewHolder) {
            // Display the header item
            NewsHeaderViewHolder headerHolder = (NewsHeaderViewHolder) holder;

            // Initialize Featured carousel content
            if (mShowFeaturedCarousel) {
                // The carousel gets the featured list from the last setItems call each time the
                // header is bound.
                headerHolder.loadPagerContent(mFeaturedValues);
            }

            // Initialize Header Buttons content
            if (mShowHeaderButtons) {
                // The container is only ever made visible here; when buttons are disabled, this
                // bind leaves it untouched.
                headerHolder.buttonsContainer.setVisibility(View.VISIBLE);

                // A zero id keeps the layout's text, so only ids set through the setButtonNText
                // methods replace it.
                if (mButton1Text > 0) {
                    headerHolder.buttonText1.setText(mButton1Text);
                }
                if (mButton2Text > 0) {
                    headerHolder.buttonText2.setText(mButton2Text);
                }
                if (mButton3Text > 0) {
                    headerHolder.buttonText3.setText(mButton3Text);
                }
                if (mButton4Text > 0) {
                    headerHolder.buttonText4.setText(mButton4Text);
                }

                // Listeners are reattached on every bind, and each one reads mListener at click
                // time.
                headerHolder.button1.setOnClickListener(v -> mListener.onHeaderButton1Clicked());
                headerHolder.button2.setOnClickListener(v -> mListener.onHeaderButton2Clicked());
                headerHolder.button3.setOnClickListener(v -> mListener.onHeaderButton3Clicked());
                headerHolder.button4.setOnClickListener(v -> mListener.onHeaderButton4Clicked());
            }
        }
    }

    /**
     * <p>getItemCount.</p>
     *
     * @return a int.
     */
    @Override
    public int getItemCount() {
        // Includes the header item and ad placeholders, since they all live in mValues.
        return mValues.size();
    }
}
