/*
 * Turns a cursor of articles into list rows and places ad slots between them. changeCursor
 * rebuilds one list in which each entry is either an article or an ad slot. It assigns Facebook
 * native ads to slot positions and tells the listener the first few article ids. getView draws an
 * article row or an ad row, depending on the ad provider current at draw time. AdMob views are
 * created on demand and cached by position. The adapter owns its cursor and closes it once a
 * different one replaces it.
 */
package com.aldanex.app.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanex.app.BuildConfig;
import com.aldanex.app.R;
import com.aldanex.app.data.AdProvider;
import com.aldanex.app.data.AppType;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.NewsDataSource;
import com.aldanex.app.data.UserPreferences;
import com.aldanex.app.interfaces.ArticleListener;
import com.aldanex.app.util.AdManager;
import com.aldanex.app.util.DrupalUtils;
import com.aldanex.app.widget.NativeAdView;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

class NewsListAdapter extends BaseAdapter {

	/**
	 * Both inflaters come from the same context; getView inflates rows through this one.
	 */
	private LayoutInflater inflater;
	private NewsDataSource dataSource;

	private Cursor cursor;
	/**
	 * Entries with first true are ad slots whose second is null. Entries with first false carry an
	 * article. An entry's index is its list position, which is also the key used in mNativeAds and
	 * mExpressAds.
	 */
	private List<Pair<Boolean, Article>> articles;
	private LayoutInflater mInflater;
	/**
	 * Native ads keyed by the list position of their slot. changeCursor fills this map and
	 * clearNativeAds destroys its contents.
	 */
	private SparseArrayCompat<NativeAd> mNativeAds;
	/**
	 * AdMob views keyed by list position, created lazily in getView. changeCursor does not clear
	 * them, so they survive rebuilds.
	 */
	private SparseArrayCompat<AdView> mExpressAds;
	/**
	 * A slot is placed before every cursor row whose index is a positive multiple of this value.
	 * It must be non-zero whenever ads apply, because the remainder divides by it.
	 */
	private long adsFrecuency;
	private boolean adsEnabled;
	private UserPreferences mPreferences;
	private ArticleListener mListener;
	/**
	 * Provider used for the last rebuild. If it differs, the list is rebuilt even when the cursor
	 * is the same.
	 */
	private AdProvider previousAdProvider;
    private Context mContext;

	public NewsListAdapter(Context context, long adsFrecuency, boolean adsEnabled, ArticleListener listener) {
		super();
		dataSource = NewsDataSource.getInstance(context);
		inflater = LayoutInflater.from(context);
        mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mNativeAds = new SparseArrayCompat<>();
		this.adsFrecuency = adsFrecuency;
		this.adsEnabled = adsEnabled;
		mPreferences = new UserPreferences(context);
		mListener = listener;
		mExpressAds = new SparseArrayCompat<>();
	}

	@Override
	public int getCount() {
		// The count includes ad slots. It is zero until a non-null cursor has been set.
		if (articles != null) {
			return articles.size();
		}
		return 0;
	}

	@Override
	public Article getItem(int position) {
		// Ad slots and positions past the end both give null, so callers must null-check.
		if (articles != null && articles.size() > position) {
			return articles.get(position).second;
		}
		return null;
	}

	/**
	 * Returns the live list, which the next rebuild replaces.
	 */
	public List<Pair<Boolean, Article>> getArticles() {
		return articles;
	}

	/**
	 * With frequency 5 and 12 cursor rows, rows 0 to 4 take positions 0 to 4. A slot takes
	 * position 5, rows 5 to 9 take 6 to 10, another slot takes 11, and rows 10 and 11 take 12 and
	 * 13, giving 14 entries. Native ads are keyed at 5 and 11.
	 */
	public void changeCursor(Cursor cursor) {
		AdProvider adProvider = AdManager.getInstance().getAdProvider();

		// Skips the rebuild when neither the cursor nor the provider has changed.
		if (cursor != this.cursor || adProvider != previousAdProvider) {
			previousAdProvider = adProvider;
			if (cursor != null) {
				articles = new ArrayList<>();

				ArrayList<NativeAd> listFbAds = AdManager.getInstance().getFacebookNativeAds();
				// Ads still attached from the previous build are destroyed before this build
				// assigns new ones.
				clearNativeAds();

				int nativeAdPosition = 0;

				for (int i = 0; i < cursor.getCount(); i++) {
					// Premium users never get slots, and i > 0 keeps a slot off the top of the
					// list.
					if (adsEnabled && !mPreferences.isPremium() && i > 0 && i % adsFrecuency == 0) {

						// Only these two providers add slots; any other provider gives a list of
						// articles only.
						if (adProvider == AdProvider.FACEBOOK || adProvider == AdProvider.ADMOB) {
							articles.add(new Pair<>(true, (Article) null));
							// Ads are handed out in list order, one per slot, until they run out.
							// Later slots get none and stay blank on Facebook.
							if (listFbAds != null && nativeAdPosition < listFbAds.size()) {
								NativeAd nativeAd = listFbAds.get(nativeAdPosition);
								// The slot has just been appended, so size() - 1 is its position.
								mNativeAds.put(articles.size() - 1, nativeAd);
								nativeAdPosition++;
							}
						}
					}

					articles.add(new Pair<>(false, dataSource.articleFromCursor(cursor, i)));
				}
				// Views refresh before the listener hears about the new articles.
				notifyDataSetChanged();
				if (mListener != null) {
					List<Long> nids = new ArrayList<>();
					for (Pair<Boolean, Article> itemRegistry : articles) {
						// Ad slots carry no article
						if (itemRegistry.second == null) {
							continue;
						}
						nids.add(itemRegistry.second.nid);
						// The loop stops once four ids are collected. An empty cursor still calls
						// the listener, with an empty list.
						if (nids.size() > 3) {
							break;
						}
					}
					mListener.onArticlesLoaded(nids);
				}
			}
			// A null cursor leaves the article list as it was but still closes and drops the old
			// cursor; the same cursor, rebuilt for a new ad provider, stays open.
			if (this.cursor != null && this.cursor != cursor) {
				this.cursor.close();
			}
			this.cursor = cursor;
		}
	}

	/**
	 * Destroys each attached native ad and empties the map. AdMob views in mExpressAds are left
	 * alone.
	 */
	public void clearNativeAds() {
		if (mNativeAds != null) {
			for (int i = 0; i < mNativeAds.size(); i++) {
				NativeAd ad = mNativeAds.valueAt(i);
				if (ad != null) {
					ad.destroy();
				}
			}
			mNativeAds.clear();
		}
	}

	public List<Long> getVisibleArticles(ListView listView) {
		// The list has no header rows, so its visible positions are adapter positions.
		int firstPosition = listView.getFirstVisiblePosition();
		int lastPosition = listView.getLastVisiblePosition();

		// Never below the first row
		if (firstPosition < 0) {
			firstPosition = 0;
		}
		List<Long> nids = new ArrayList<>();
		// Ad slots and positions past the end give null from getItem and are skipped.
		for (int i = firstPosition; i <= lastPosition; i++) {
			if (getItem(i) != null) {
				nids.add(getItem(i).nid);
			}
		}
		return nids;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// New rows are bound once and keep their holder in the tag. Recycled rows fetch it back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.news_item_row, parent, false);

			ButterKnife.bind(holder, convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// articles is non-null here, since getCount reports zero rows until a cursor has been set.
		Pair<Boolean, Article> item = articles.get(position);

		if (item == null || item.first == null || !item.first) {
			holder.adView.setVisibility(View.GONE);
			holder.nativeAdView.setVisibility(View.GONE);
			holder.articleContainer.setVisibility(View.VISIBLE);
			// Unread articles get a bold title and read ones a normal title. Both ad containers
			// are hidden so a recycled ad row does not show its old ad.
			Article currentItem = getItem(position);

			// Format Title
			holder.titleView.setTypeface(null, (currentItem.readStatus) ? Typeface.NORMAL : Typeface.BOLD);
			holder.dateView.setText(mContext.getString(R.string.news_item_row_date, currentItem.getPublishedAgo()));
			holder.titleView.setText(currentItem.title);

			Glide.with(mContext)
					.load(DrupalUtils.rewriteImageUrl(currentItem.heroImage, "w400h400crop"))
					.fitCenter()
					.into(holder.heroImageView);

			// Shop articles and articles with closed comments show the bare author. CB and IM
			// builds hide the comment count and icon; other builds blank the count text.
			if (currentItem.isShopArticle() || TextUtils.equals(currentItem.commentMode, "closed")) {
				// No comment mode so show Author
				holder.authorView.setText(currentItem.author);
				if (BuildConfig.APP_TYPE == AppType.CB || BuildConfig.APP_TYPE == AppType.IM) {
					holder.commentView.setVisibility(View.GONE);
					if (holder.commentIcon != null) {
						holder.commentIcon.setVisibility(View.GONE);
					}
				} else {
					holder.commentView.setText("");
				}
			} else {
				// Count and icon are shown again, because a recycled row may have hidden them.
				if (BuildConfig.APP_TYPE == AppType.CB || BuildConfig.APP_TYPE == AppType.IM) {
					holder.commentView.setVisibility(View.VISIBLE);
					if (holder.commentIcon != null) {
						holder.commentIcon.setVisibility(View.VISIBLE);
					}
				}

				// Counts of 1000 or more read "1k+"; for example, 999 gives "999" and 1500 gives
				// "1k+".
				String comments = currentItem.commentCount >= 1000 ? "1k+" : String.valueOf(currentItem.commentCount);

				holder.authorView.setText(mContext.getString(R.string.news_item_row_author,
						currentItem.author));
				holder.commentView.setText(mContext.getString(R.string.news_item_row_comments, comments));
			}
		} else {
			holder.articleContainer.setVisibility(View.GONE);

			// The provider is read again at draw time, not taken from the last rebuild.
			if (AdManager.getInstance().getAdProvider() == AdProvider.ADMOB) {
				AdView adMobView = mExpressAds.get(position);

				if (adMobView == null) {
					adMobView = AdManager.getInstance().createAdView(
							mContext, mContext.getString(R.string.BANNER_1));

					// Load the ad.
					adMobView.loadAd(new AdRequest.Builder().build());
					// Caching by position lets scrolling back reuse the loaded ad instead of
					// requesting a new one.
					mExpressAds.put(position, adMobView);
				}

				// Remove the ad if already on a view
				holder.adView.removeAllViews();
				// A view can have only one parent, and addView throws if the cached ad is still
				// attached to another recycled row.
				if (adMobView.getParent() != null) {
					((ViewGroup) adMobView.getParent()).removeAllViews();
				}
				holder.adView.addView(adMobView);
				holder.adView.setVisibility(View.VISIBLE);

				holder.adView.setOnClickListener(v -> Toast.makeText(mContext, "as test 3", Toast.LENGTH_LONG).show());
				holder.nativeAdView.setVisibility(View.GONE);
			} else if (AdManager.getInstance().getAdProvider() == AdProvider.FACEBOOK) {
				// Facebook slots with no assigned or not yet loaded ad hide both ad containers, so
				// a recycled view does not keep showing its previous ad.
				holder.adView.setVisibility(View.GONE);
				holder.nativeAdView.setVisibility(View.GONE);
				// Only a native ad that reports itself loaded is shown.
				if (mNativeAds.get(position) != null) {
					NativeAd nativeAd = mNativeAds.get(position);
					if (nativeAd != null && nativeAd.isAdLoaded()) {
						holder.nativeAdView.fillFields(nativeAd);
						holder.nativeAdView.setVisibility(View.VISIBLE);

						holder.nativeAdView.clearValues();
						holder.nativeAdView.setOnClickListener(v -> {
							Toast.makeText(mContext, "as test 3", Toast.LENGTH_LONG).show();
						});

						if (nativeAd.isAdLoaded()) {
							holder.nativeAdView.fillFields(nativeAd);
						}
					}

				}
			}
		}

		return convertView;
	}

	/**
	 * Its fields are filled by the generated binding class.
	 */
	public static class ViewHolder {
		@BindView(R.id.news_heading) TextView titleView;
		@BindView(R.id.news_by) TextView authorView;
		@BindView(R.id.news_comment_count) TextView commentView;
        @BindView(R.id.news_comment_icon) ImageView commentIcon;
		@BindView(R.id.news_published_date) TextView dateView;
		@BindView(R.id.news_hero_image) ImageView heroImageView;

		@BindView(R.id.article_container) RelativeLayout articleContainer;
		@BindView(R.id.native_ad) NativeAdView nativeAdView;
		@BindView(R.id.adView) LinearLayout adView;
	}

	/**
	 * Ids are positions, so they change when a rebuild inserts ad slots.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

}
