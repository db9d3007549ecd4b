/*
 * Tests the article data layer against the server that TestSupport starts. It covers the
 * repository's cached-then-network stream for sections and tags, how the cache caps featured
 * articles, which ids a full-content prefetch still requests, how ids being fetched are tracked,
 * how the news adapter maps visible positions to nids, and how the presenter tears down. Each test
 * gets fresh singletons and builds one cache and one service by hand through their factory and
 * members-injector classes. The repository is handed those same two instances, so anything saved
 * through mCache is what the repository's cached emission reads back. The load helper blocks until
 * the stream completes and returns every emission in order.
 */
package com.aldanex.app.data;

import static com.aldanex.app.data.StubServerApiTest.nids;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.aldanex.app.TestSupport;
import com.aldanex.app.data.article.ArticleRepository;
import com.aldanex.app.data.article.ArticleRepository_Factory;
import com.aldanex.app.data.article.ArticleRepository_MembersInjector;
import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.data.article.api.ArticleService_Factory;
import com.aldanex.app.data.article.api.ArticleService_MembersInjector;
import com.aldanex.app.data.article.cache.ArticleCache;
import com.aldanex.app.data.article.cache.ArticleCache_Factory;
import com.aldanex.app.data.article.cache.ArticleCache_MembersInjector;
import com.aldanex.app.domain.FetchArticlesCase_Factory;
import com.aldanex.app.domain.FetchArticlesCase_MembersInjector;
import com.aldanex.app.domain.GetArticlesAndFeaturedSlimCase;
import com.aldanex.app.util.AdManager;
import com.aldanex.app.util.RealmString;
import com.aldanex.app.view.adapter.NewsRecyclerAdapter;
import com.aldanex.app.view.presenter.NewsCategoryPresenter;
import com.aldanex.app.view.presenter.NewsCategoryPresenter_Factory;
import com.aldanex.app.view.presenter.NewsCategoryPresenter_MembersInjector;

import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import rx.Observable;
import rx.observers.TestSubscriber;
import rx.subjects.PublishSubject;

/** The rules the news lists rest on: cache then network, sections, featured, prefetch ids, visible nids, unsubscribing. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCacheTest {

    private Context mContext;
    /**
     * Built in setUp and shared with mRepository, so articles saved here show up in the
     * repository's first emission.
     */
    private ArticleCache mCache;
    private ArticleService mService;
    private ArticleRepository mRepository;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
        mContext = RuntimeEnvironment.getApplication();
        // The providers are lambdas, so they read mContext when called, after it has been set on
        // the line above.
        mCache = ArticleCache_Factory.create(ArticleCache_MembersInjector.create(() -> mContext), () -> mContext).get();
        mService = ArticleService_Factory.create(ArticleService_MembersInjector.create(() -> mContext)).get();
        // The service and cache providers return the instances built above, so the repository's
        // reads and writes go through exactly those objects.
        mRepository = ArticleRepository_Factory.create(
                ArticleRepository_MembersInjector.create(() -> mService, () -> mCache)).get();
    }

    /**
     * Builds a slim article that belongs to exactly one section; the assertions below rely on the
     * date to order articles newest first.
     */
    private static RealmArticleSlim slim(long nid, long date, String section) {
        RealmArticleSlim article = new RealmArticleSlim();
        article.nid = nid;
        article.publishedDate = date;
        article.summary = "Summary " + nid;
        article.sections = new RealmList<>();
        article.sections.add(new RealmString(section));
        return article;
    }

    /**
     * Subscribes to the repository stream for one section and returns every emission in order.
     * When the cache already holds articles, index 0 is the cached answer and the last entry is
     * the network answer.
     */
    private List<ArticleService.ArticleResponseSlim> load(NewsSection section) throws Exception {
        TestSubscriber<ArticleService.ArticleResponseSlim> subscriber = new TestSubscriber<>();
        mRepository.getArticles(section).subscribe(subscriber);
        // Polls because delivery may happen on another thread; a completion count of 1 means
        // onCompleted arrived exactly once.
        TestSupport.waitFor(() -> subscriber.getCompletions() == 1);
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents();
    }

    @Test
    public void repositoryEmitsCachedSectionFirstThenNetworkAndCachesIt() throws Exception {
        // Only 900 is saved under reviews, so 901, saved under news, must not appear in the cached
        // reviews emission.
        mCache.saveArticlesSlim(asList(slim(900, 1700000000L, "reviews"), slim(901, 1800000000L, "news")), "reviews", false);

        List<ArticleService.ArticleResponseSlim> reviews = load(new NewsSection(NewsSection.Type.SECTION, "reviews", "Reviews", true));
        // Two emissions: first the cached [900], then the network answer [104, 106] for the same
        // section.
        assertEquals(2, reviews.size());
        assertEquals(asList(900L), nids(reviews.get(0).getArticles()));
        assertEquals(asList(104L, 106L), nids(reviews.get(1).getArticles()));
        // The network ids are stored next to the cached 900 rather than replacing it.
        assertEquals(asList(104L, 106L, 900L), nids(mCache.getArticlesSlim("reviews").toBlocking().single()));
        // The network answer's featured list, just 104, becomes the stored featured set.
        assertEquals(asList(104L), nids(mCache.getFeaturedSlim().toBlocking().single()));
        // The All view counts every stored slim article: 900, 901, 104 and 106, so 4.
        assertEquals(4, mCache.getArticlesSlim("All").toBlocking().single().size());

        // nothing cached under a tag yet: only the network answer, then its articles are tagged by the app
        List<ArticleService.ArticleResponseSlim> tag = load(new NewsSection(NewsSection.Type.TAG, "handheld", null, false));
        assertEquals(1, tag.size());
        // The tag's articles are stored under the key formed by putting tag_ before the tag name.
        assertEquals(asList(101L, 103L), nids(mCache.getArticlesSlim("tag_handheld").toBlocking().single()));
    }

    @Test
    public void featuredCappedAtSixNewest() {
        List<RealmArticleSlim> featured = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            // Dates run from 1001 to 1008, so article 8 is the newest and article 1 the oldest.
            featured.add(slim(i, 1000L + i, "news"));
        }
        // Only the featured setter is called, yet the combined read below also lists all eight as
        // articles.
        mCache.saveFeaturedSlim(featured, "news", false);
        ArticleService.ArticleResponseSlim cached = mCache.getArticlesAndFeaturedSlim("news").toBlocking().single();
        assertEquals(8, cached.getArticles().size());
        // Featured keeps just the six newest, 8 down to 3, so articles 1 and 2 drop out.
        assertEquals(asList(8L, 7L, 6L, 5L, 4L, 3L), nids(cached.getFeatured()));
    }

    @Test
    public void prefetchAsksOnlyForIdsNeitherStoredWithContentNorPending() {
        RealmArticle full = new RealmArticle();
        full.realmSet$nid(101L);
        full.realmSet$content("<p>Full</p>");
        RealmArticle summaryOnly = new RealmArticle();
        summaryOnly.realmSet$nid(102L);
        mCache.saveArticle(full);
        mCache.saveArticle(summaryOnly);
        // 101 has content and is skipped. 102 is stored but has no content, so it still counts as
        // not stored. 103 is unknown.
        assertEquals(asList(102L, 103L), mCache.getNotStoredIds(asList(101L, 102L, 103L)));

        // Nothing has subscribed yet, but 104 already counts as loading, so ids are marked when
        // fetchArticles is called rather than on subscription.
        Observable<List<RealmArticle>> inFlight = mService.fetchArticles(new ArrayList<>(asList(104L, 105L)));
        assertTrue(ArticleService.isArticleLoading(104L));
        // Asking again for only the pending 104 gives an empty list instead of a second request.
        assertTrue(mService.fetchArticles(new ArrayList<>(asList(104L))).toBlocking().single().isEmpty());
        // 105 is still pending from the first call, so out of 105 and 106 only 106 is fetched.
        assertEquals(asList(106L), nids(mService.fetchArticles(new ArrayList<>(asList(105L, 106L))).toBlocking().single()));
        // The first call, subscribed only now, still delivers both of its ids.
        assertEquals(asList(104L, 105L), nids(inFlight.toBlocking().single()));
        // Ids leave the loading set once their fetch has completed.
        assertFalse(ArticleService.isArticleLoading(104L) || ArticleService.isArticleLoading(106L));

        // The repository drops 101, which is stored with content, and fetches only 102. Afterwards
        // neither id is reported as not stored, which shows that 102's content was saved.
        assertEquals(asList(102L), nids(mRepository.fetchArticles(new ArrayList<>(asList(101L, 102L))).toBlocking().single()));
        assertTrue(mCache.getNotStoredIds(asList(101L, 102L)).isEmpty());
        // With everything stored the stream emits nothing at all: toList gives an empty list
        // rather than a list holding one empty result.
        assertTrue(mRepository.fetchArticles(asList(101L, 102L)).toList().toBlocking().single().isEmpty());
    }

    @Test
    public void visibleNewsSkipsCarouselMarkerAndAdSlots() {
        AdManager.getInstance().setAdProvider(AdProvider.FACEBOOK);
        NewsRecyclerAdapter adapter = new NewsRecyclerAdapter(mContext, null);
        adapter.setupAdvertising(true, 2, false, 0);
        List<RealmArticleSlim> articles = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            articles.add(slim(i, i, "news"));
        }
        // The featured list is not empty, so position 0 holds the carousel marker and the articles
        // start at position 1.
        adapter.setItems(new ArticleService.ArticleResponseSlim(articles, asList(slim(1, 1, "news"))));
        // marker, 1, 2, ad, 3, 4, ad, 5
        assertEquals(8, adapter.getItemCount());
        // Positions 0 to 7 cover the whole list. The marker and the ad slots at 3 and 6 give no
        // nid, which leaves 1 to 5.
        assertEquals(asList(1L, 2L, 3L, 4L, 5L), adapter.getVisibleNews(shown(0, 7)));
        // Positions 2 to 6 hold article 2, an ad, 3, 4 and an ad; dropping the ads gives 2, 3, 4.
        assertEquals(asList(2L, 3L, 4L), adapter.getVisibleNews(shown(2, 6)));
        // -1 is RecyclerView.NO_POSITION, what the layout manager reports when nothing is laid
        // out; the result must then be empty rather than indexing with -1.
        assertTrue(adapter.getVisibleNews(shown(-1, -1)).isEmpty());
    }

    /**
     * Reports fixed first and last visible positions, so getVisibleNews can be exercised without
     * laying out any views.
     */
    private LinearLayoutManager shown(int first, int last) {
        return new LinearLayoutManager(mContext) {
            @Override
            public int findFirstVisibleItemPosition() {
                return first;
            }

            @Override
            public int findLastVisibleItemPosition() {
                return last;
            }
        };
    }

    @Test
    public void presenterPreDestroyEndsItsUseCasesAndFreesTheirPendingIds() throws Exception {
        // The subject never emits or completes by itself, so the presenter's news subscription
        // stays open until preDestroy; hasObservers shows whether it is still live.
        PublishSubject<ArticleService.ArticleResponseSlim> feed = PublishSubject.create();
        // The articles case is replaced by the subject, while the fetch case is real and runs over
        // mRepository, so a prefetch goes through ArticleService and marks its ids as loading.
        NewsCategoryPresenter presenter = NewsCategoryPresenter_Factory.create(NewsCategoryPresenter_MembersInjector.create(
                () -> new GetArticlesAndFeaturedSlimCase() {
                    @Override
                    public Observable<ArticleService.ArticleResponseSlim> buildUseCase() {
                        return feed;
                    }
                },
                FetchArticlesCase_Factory.create(FetchArticlesCase_MembersInjector.create(() -> mRepository)))).get();
        // requested fires when the prefetch request is logged; destroyed lets the logging thread
        // go once the test has checked teardown.
        CountDownLatch requested = new CountDownLatch(1);
        CountDownLatch destroyed = new CountDownLatch(1);
        // the app logs the prefetch request before sending it: hold it there until the screen goes
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                // Only the feed-list request is held; every other log line passes straight
                // through. Holding it keeps 107 pending while preDestroy runs.
                if (line.contains("Sending request") && line.contains("/mobile_app/feed/list")) {
                    requested.countDown();
                    try {
                        // The wait is bounded so that a failed test cannot leave the request
                        // thread blocked forever.
                        destroyed.await(15, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
        try {
            presenter.getNews(new NewsSection(NewsSection.Type.SECTION, "news", "News", true));
            presenter.fetchArticlesFullContent(new ArrayList<>(asList(107L)));
            // Once this passes, the request for 107 is in flight and stopped at its log line.
            assertTrue(requested.await(15, TimeUnit.SECONDS));
            TestSupport.waitFor(feed::hasObservers);
            assertTrue(ArticleService.isArticleLoading(107L));
            // preDestroy has to unsubscribe from the feed and free 107 while the request is still
            // blocked, so freeing the id cannot wait for the request to finish.
            presenter.preDestroy();
            assertFalse(feed.hasObservers());
            assertFalse(ArticleService.isArticleLoading(107L));
        } finally {
            // Releases the held request thread even when an assertion has failed, then detaches
            // the log stream so later tests log normally.
            destroyed.countDown();
            ShadowLog.stream = null;
        }
    }
}
