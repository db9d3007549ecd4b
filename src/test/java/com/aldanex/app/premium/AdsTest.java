/*
 * Robolectric tests for where ads appear in the saved-articles list, in the news recycler adapter
 * and in the featured carousel header, and for how premium status removes them. Each test first
 * resets shared singletons, starts the local test server and clears billing and ad state. Only
 * then does it build MainActivity, so the activity starts from that clean state. tearDown clears
 * billing and ad state again, so a premium flag or ad manager set in one test does not reach the
 * next. The helpers build numbered articles, read private adapter fields by reflection, and create
 * and bind view holders, so rows can be inspected without a laid-out RecyclerView.
 */
package com.aldanex.app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.aldanex.app.MainActivity;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.aldanex.app.data.AdProvider;
import com.aldanex.app.data.RealmArticleSlim;
import com.aldanex.app.data.UserPreferences;
import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.util.AdHeaderManager;
import com.aldanex.app.util.AdManager;
import com.aldanex.app.view.adapter.FeaturedPagerAdapter;
import com.aldanex.app.view.adapter.NewsRecyclerAdapter;
import com.aldanex.app.view.adapter.NewsViewHolder;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * A fresh activity for each test, used as the Context for adapters, preferences and native
     * ads.
     */
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // These resets must run before the activity is built, because its startup reads the
        // singletons, the server and the billing state.
        TestSupport.resetSingletons();
        TestSupport.startServer();
        PremiumTest.resetBillingAndAds();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        PremiumTest.resetBillingAndAds();
    }

    /**
     * Builds count articles with nids 500, 501 and so on, with every other field left at its
     * default. For example, slims(3) gives nids 500, 501 and 502.
     */
    private static List<RealmArticleSlim> slims(int count) {
        List<RealmArticleSlim> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RealmArticleSlim article = new RealmArticleSlim();
            article.nid = 500 + i;
            list.add(article);
        }
        return list;
    }

    /**
     * Collects the positions from 0 to getItemCount() - 1 whose backing entry is flagged as
     * advertising. It assumes shown holds at least getItemCount() entries; a shorter list makes
     * get throw IndexOutOfBoundsException.
     */
    private static List<Integer> adRows(NewsRecyclerAdapter adapter, List<RealmArticleSlim> shown) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (shown.get(i).realmGet$isAdvertising()) rows.add(i);
        }
        return rows;
    }

    /**
     * Reads a private field of the owner's runtime class. getDeclaredField does not search
     * superclasses, so naming an inherited field throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Repeats what RecyclerView does for one position: it creates a holder for that position's
     * view type, then binds it. A throwaway FrameLayout is the parent, so inflation gets layout
     * params without a real RecyclerView.
     */
    private RecyclerView.ViewHolder bind(NewsRecyclerAdapter adapter, int position) {
        ViewGroup parent = new FrameLayout(mActivity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void savedListPutsAdSlotEveryFiveArticlesUnlessPremiumOrNoProvider() throws Exception {
        // Saves eleven articles with nids 900 to 910.
        for (int i = 0; i < 11; i++) {
            SavedListTest.save(mActivity, 900 + i, 1000 - i, "Mara Quill", "open", 1, false);
        }
        AdManager.getInstance().setAdProvider(AdProvider.ADMOB);
        ListView list = SavedListTest.showSaved(mActivity);
        // Eleven articles plus one slot after every five gives 13 rows. Rows 0 to 4 are articles,
        // 5 is a slot, 6 to 10 are articles, 11 is a slot and 12 is the last article.
        assertEquals(13, list.getAdapter().getCount());
        for (int row = 0; row < 13; row++) {
            // Ad slots are exactly the rows whose item is null.
            assertEquals("row " + row, row == 5 || row == 11, list.getAdapter().getItem(row) == null);
        }
        View slot = list.getAdapter().getView(5, null, list);
        // A slot row hides the article container and shows the banner container. The banner's
        // first child is an AdView set to the BANNER_1 unit id.
        assertEquals(View.GONE, slot.findViewById(R.id.article_container).getVisibility());
        ViewGroup banner = (ViewGroup) slot.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(mActivity.getString(R.string.BANNER_1), ((AdView) banner.getChildAt(0)).getAdUnitId());

        // With no provider, no slots are added. With a provider but premium set, premium wins and
        // the count is still 11.
        AdManager.getInstance().setAdProvider(AdProvider.NONE);
        assertEquals(11, SavedListTest.showSaved(mActivity).getAdapter().getCount());
        AdManager.getInstance().setAdProvider(AdProvider.FACEBOOK);
        new UserPreferences(mActivity).setPremium(true);
        assertEquals(11, SavedListTest.showSaved(mActivity).getAdapter().getCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recyclerAdSlotsShiftWithCarouselMarkerAndOldAdsAreDestroyed() throws Exception {
        // Seeds the AdManager's native-ad list so the adapter has two ads to place.
        NativeAd first = new NativeAd(mActivity, "a");
        NativeAd second = new NativeAd(mActivity, "b");
        AdManager.getInstance().getFacebookNativeAds().addAll(Arrays.asList(first, second));
        NewsRecyclerAdapter adapter = new NewsRecyclerAdapter(mActivity, mActivity.getSupportFragmentManager());
        // With true and 5 passed, the positions asserted below match one ad after every five
        // articles.
        adapter.setupAdvertising(true, 5, false, 0);

        // 11 articles and 1 featured item.
        adapter.setItems(new ArticleService.ArticleResponseSlim(slims(11), slims(1)));
        List<RealmArticleSlim> shown = (List<RealmArticleSlim>) field(adapter, "mValues");
        // Position 0 holds the carousel marker, which has nid 0, not one of the 500-range nids. So
        // each ad row moves down by one, to 6 and 12 instead of 5 and 11.
        assertEquals(Arrays.asList(6, 12), adRows(adapter, shown));
        assertEquals(0, shown.get(0).realmGet$nid());
        // The ads were keyed before the marker went in; binding undoes the shift to find them
        for (int position : new int[]{6, 12}) {
            // Each bound ad row shows its native ad view.
            assertEquals(View.VISIBLE, ((NewsViewHolder) bind(adapter, position)).nativeAdView.getVisibility());
        }

        // With the carousel hidden, no marker is added, so the ads return to rows 5 and 11.
        // Setting the items again also destroys both earlier native ads.
        adapter.hideFeaturedCarusel(true);
        adapter.setItems(new ArticleService.ArticleResponseSlim(slims(11), slims(1)));
        shown = (List<RealmArticleSlim>) field(adapter, "mValues");
        assertEquals(Arrays.asList(5, 11), adRows(adapter, shown));
        assertTrue(first.isDestroyed() && second.isDestroyed());

        // Once premium is set, no ad rows are added, and the hidden carousel adds no marker, so
        // only the 11 articles remain.
        new UserPreferences(mActivity).setPremium(true);
        adapter.setItems(new ArticleService.ArticleResponseSlim(slims(11), slims(1)));
        assertEquals(11, adapter.getItemCount());
    }

    @Test
    public void recyclerWithAdsOffTakesAResponseWithoutArticles() throws Exception {
        NewsRecyclerAdapter adapter = new NewsRecyclerAdapter(mActivity, mActivity.getSupportFragmentManager());
        // A null article list must not throw while ads are off.
        adapter.setItems(new ArticleService.ArticleResponseSlim(null, slims(2)));
        // Only the carousel header
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void featuredHeaderReloadsWithAdWhenLoaderCallsBackUnlessPremium() throws Exception {
        NewsRecyclerAdapter adapter = new NewsRecyclerAdapter(mActivity, mActivity.getSupportFragmentManager());
        // List ads are off and the header ad is on. The 1 matches the pager index where the ad
        // page lands below.
        adapter.setupAdvertising(false, 5, true, 1);
        adapter.setItems(new ArticleService.ArticleResponseSlim(slims(3), slims(2)));
        // Position 0 binds the carousel header, and its pager starts with just the two featured
        // items.
        View header = bind(adapter, 0).itemView;
        FeaturedPagerAdapter pages = (FeaturedPagerAdapter) ((ViewPager) header.findViewById(R.id.featured_pager)).getAdapter();
        assertEquals(2, pages.getCount());

        // The ad service stand-in never fills: play its load callback
        AdHeaderManager ads = AdHeaderManager.getInstance();
        // Puts a NativeAd into the header manager's private field, then calls the loader listener
        // the header left there, as a finished load would.
        Field nativeAd = AdHeaderManager.class.getDeclaredField("mNativeAd");
        nativeAd.setAccessible(true);
        nativeAd.set(ads, new NativeAd(mActivity, "header"));
        ((AdManager.LoaderListener) field(ads, "mLoaderListener")).onAdsLoaded();
        // The page count goes from 2 to 3, with the ad fragment at index 1, between the featured
        // pages.
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(1) instanceof FeaturedPagerAdapter.FeaturedAdFragment);

        // The listener is cleared first, so the null check below shows that binding a premium
        // header registers none.
        ads.setLoaderListener(null);
        new UserPreferences(mActivity).setPremium(true);
        NewsRecyclerAdapter premium = new NewsRecyclerAdapter(mActivity, mActivity.getSupportFragmentManager());
        premium.setupAdvertising(false, 5, true, 1);
        premium.setItems(new ArticleService.ArticleResponseSlim(slims(3), slims(2)));
        header = bind(premium, 0).itemView;
        assertNull(field(ads, "mLoaderListener"));
        assertEquals(2, ((ViewPager) header.findViewById(R.id.featured_pager)).getAdapter().getCount());
        // The earlier ad stays in the manager; premium only keeps it out of the pager.
        assertNotNull(ads.getNativeAd());
    }
}
