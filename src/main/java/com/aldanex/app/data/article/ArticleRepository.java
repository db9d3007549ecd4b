/*
 * Coordinates article reads between the local ArticleCache and the remote ArticleService, both
 * field-injected before use. Single articles are always returned from the cache, and a background
 * network fetch writes into the cache when it is needed. Section feeds are emitted cached-first
 * and then from the network, and every network result passes through the cache's save methods.
 * fetchArticles asks the service only for ids the cache reports as not stored, and the service
 * then drops ids that are already being fetched.
 */
package com.aldanex.app.data.article;

import android.util.Log;

import com.aldanex.app.data.NewsSection;
import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.data.article.cache.ArticleCache;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleRepository {
    @Inject
    ArticleCache mCache;
    @Inject
    ArticleService mService;

    @Inject

    public ArticleRepository() {
    }

    /**
     * The cache lookup runs when this method is called, not when the result is subscribed. An
     * empty id list ends the stream with no emission, so no request is sent. For ids [1,2,3] with
     * 2 already stored, only [1,3] reach the service, and the returned articles are saved to the
     * cache.
     */
    public Observable<List<RealmArticle>> fetchArticles(List<Long> articleIds) {
        return Observable.just(mCache.getNotStoredIds(articleIds))
                .filter(ids -> ids.size() > 0)
                .flatMap(ids -> mService.fetchArticles(ids))
                .doOnNext(articles -> mCache.saveArticles(articles));
    }


    public Observable<RealmArticle> getArticle(Long nid, long lastUpdate) {
        // The network fetch starts only when the cache has no article for nid and lastUpdate and
        // the id is not in the service's pending batch set. The cloud result is not returned here;
        // it is only written to the cache, and the caller always receives mCache.getArticle.
        if (!(mCache.existsArticle(nid, lastUpdate) || ArticleService.isArticleLoading(nid))) {

            Log.d("ARTT", "Articulo " + nid + " NO encontrado en repositorio, pidiendo...");

            // This observable is subscribed here and not returned, so the request runs
            // independently of the caller's subscription; its errors are only printed.
            getArticleFromCloud(nid)
                    .subscribe(
                            article -> Log.d("Repository", "Article " + nid + " feched from cloud"),
                            e -> e.printStackTrace()
                    );
        }
        return getArticleFromCache(nid, lastUpdate);
    }

    private Observable<RealmArticle> getArticleFromCache(Long nid, long lastUpdate) {
        return mCache.getArticle(nid, lastUpdate)
                .doOnNext(article -> Log.d("ARTT", "Articulo " + nid + " encontrado en repositorio"));
    }

    private Observable<RealmArticle> getArticleFromCloud(Long nid) {
        return mService.getArticle(nid)
                .doOnNext(mCache::saveArticle);
    }

    public Observable<RealmArticle> getArticle(String permalink) {
        // A null from the cache falls back to the permalink endpoint. defaultIfEmpty emits null
        // when the service filters out a response with a non-zero code.
        return mCache.getArticle(permalink).flatMap(article -> {
            if(article==null) return mService.getArticle(permalink).defaultIfEmpty(null);
            return Observable.just(article);
        });
    }

    public Observable<RealmArticle> toggleSavedArticle(Long nid) {
        return mCache.toggleSavedArticle(nid);
    }

    public Observable<ArticleService.ArticleResponseSlim> getArticles(NewsSection newsSection) {
        // concat subscribes to the network only after the cache stream completes, so cached items
        // arrive first. An error from the cache ends the stream before the request starts. Both
        // parts deliver on the main thread.
        return Observable.concat(
                getArticlesCache(newsSection).observeOn(AndroidSchedulers.mainThread()),
                getArticlesCloud(newsSection).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        );
    }

    private Observable<ArticleService.ArticleResponseSlim> getArticlesCache(NewsSection newsSection) {
        // Drops a null response, or one without an article list, so the cache part may emit
        // nothing.
        return mCache.getArticlesAndFeaturedSlim(newsSection.getDbFriendlyName()).filter(articles ->
                articles != null && articles.getArticles() != null
        )
                .doOnError(e -> e.printStackTrace());
    }

    private Observable<ArticleService.ArticleResponseSlim> getArticlesCloud(NewsSection newsSection) {
        // notSection is true for TOPIC, TAG, CATEGORY, TERMS and any other non-SECTION type, and
        // it is passed to both save calls.
        boolean notSection = newsSection.type != NewsSection.Type.SECTION;
        Observable<ArticleService.ArticleResponseSlim> cloudObservable = null;
        switch (newsSection.type) {
            case TOPIC:
                cloudObservable = mService.getArticlesByTopic(newsSection.sectionName);
                break;
            case TAG:
                cloudObservable = mService.getArticlesByTag(newsSection.sectionName);
                break;
            case CATEGORY:
                cloudObservable = mService.getArticlesByCategory(newsSection.sectionName);
                break;
            case TERMS:
                cloudObservable = mService.getArticlesByTerms(newsSection.sectionName);
                break;
            // SECTION, and any type not listed above, uses the section endpoint.
            default:
                cloudObservable = mService.getArticlesBySection(newsSection.sectionName);
        }
        return cloudObservable.doOnNext(
                articles -> {
                    mCache.saveArticlesSlim(articles.getArticles(), newsSection.getDbFriendlyName(), notSection);
                    // Featured items are saved only when their list is present and non-empty; the
                    // article list is saved on every response.
                    if (articles.getFeatured() != null && !articles.getFeatured().isEmpty()) {
                        mCache.saveFeaturedSlim(articles.getFeatured(), newsSection.getDbFriendlyName(), notSection);
                    }
                }).doOnError(e -> e.printStackTrace());
    }
}
