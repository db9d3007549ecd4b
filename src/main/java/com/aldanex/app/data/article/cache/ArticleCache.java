/*
 * Stores articles in the local Realm database and reads them back as RxJava observables, while
 * keeping some fields in step with the older NewsDataSource database. Slim list items are tagged
 * with section names when saved, then queried by section or by the featured tag, sorted newest
 * first, and copied out of Realm so they stay usable after the instance closes. Full articles are
 * looked up by id or permalink and are emitted only when their content passes a validity check.
 * The legacy database supplies the featured flag when articles are saved and receives saved-state
 * toggles.
 */
package com.aldanex.app.data.article.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aldanex.app.data.Article;
import com.aldanex.app.data.NewsDataSource;
import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.data.RealmArticleSlim;
import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.net.ArticleUpdateHandler;
import com.aldanex.app.util.RealmString;
import com.vicpin.krealmextensions.RealmExtensionsKt;
import com.vicpin.krealmextensions.RealmExtensionsObservableKt;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ArticleCache {
    private NewsDataSource mDataBase;
    private ArticleUpdateHandler mDataBaseUpdater;

    @Inject
    Context mContext;

    @Inject
    public ArticleCache(Context context) {
        this.mContext = context;

        mDataBase = NewsDataSource.getInstance(mContext);
        mDataBaseUpdater = new ArticleUpdateHandler(mContext);
    }

    /**
     * Returns the ids that still need fetching: those with no stored article, or whose first match
     * has empty content. For example, ids [1,2,3], where 1 is stored with content, 2 is stored
     * empty and 3 is absent, give [2,3]. The loop runs over a copy of the input while holding this
     * object's lock.
     */
    public List<Long> getNotStoredIds(List<Long> ids) {
        synchronized (this) {
            List<Long> notStored = new ArrayList<>();
            ArrayList<Long> idsCopy = new ArrayList<>(ids);

            for (Long nid : idsCopy) {
                List<RealmArticle> articles = RealmExtensionsKt.query(new RealmArticle(), query -> {
                    query.equalTo(RealmArticle.NID, nid);
                    return Unit.INSTANCE;
                });

                if (articles.size() != 0 && !TextUtils.isEmpty(articles.get(0).realmGet$content())) {
                    continue;
                }

                notStored.add(nid);
            }

            return notStored;
        }
    }

    /**
     * Before the batch save, each article takes the featured flag of the legacy record with the
     * same id, if one exists.
     */
    public void saveArticles(List<RealmArticle> articles) {
        for (RealmArticle article : articles) {
            Log.d("ARTT", "Guardando prefetched article " + article.realmGet$nid());
            Article legacyArticle = mDataBase.getArticle(article.realmGet$nid());

            if(legacyArticle != null) {
                article.realmSet$featured(legacyArticle.featured);
            }
        }

        RealmExtensionsKt.saveAll(articles);
    }

    public void saveArticlesSlim(List<RealmArticleSlim> articles, String section, boolean shouldAddSection) {
        if(shouldAddSection) {
            for(RealmArticleSlim article : articles) {
                article.realmGet$sections().add(new RealmString(section));
            }
        }

        RealmExtensionsKt.saveAll(articles);
    }

    /**
     * Every item gets the featured tag that getFeaturedSlim queries on; the section tag is added
     * only when requested.
     */
    public void saveFeaturedSlim(List<RealmArticleSlim> articles, String section, boolean shouldAddSection) {
        for(RealmArticleSlim article : articles) {
            article.realmGet$sections().add(new RealmString(RealmArticleSlim.FEATURED));

            if(shouldAddSection) {
                article.realmGet$sections().add(new RealmString(section));
            }
        }

        RealmExtensionsKt.saveAll(articles);
    }

    public Observable<ArticleService.ArticleResponseSlim> getArticlesAndFeaturedSlim(String section) {
        Observable<List<RealmArticleSlim>> articlesSlim = getArticlesSlim(section);
        Observable<List<RealmArticleSlim>> featuredSlim = getFeaturedSlim();

        // zip pairs the one list from each source. If getArticlesSlim emits nothing because its
        // filter rejects the list, no response is emitted.
        return Observable.zip(articlesSlim, featuredSlim, (articles, featured) -> {
            return new ArticleService.ArticleResponseSlim(articles, featured);
        });
    }

    public Observable<List<RealmArticleSlim>> getArticlesSlim(String section) {
        // Make a local reference to the default realm instance so we can refer to it for closing
        Realm realm = Realm.getDefaultInstance();

        // Perform the DAO query just as you normally would
        RealmQuery<RealmArticleSlim> query = realm.where(RealmArticleSlim.class);

        // The section "all", in any letter case, skips the section filter.
        if(!section.equalsIgnoreCase("all"))
            query.equalTo(RealmArticleSlim.SECTIONS, section);

        // copyFromRealm detaches the results, so they outlive the close on completion. The filter
        // checks only the newest item's summary; if that summary is empty, the whole list is
        // dropped.
        return Observable.just(realm.copyFromRealm(query.findAllSorted(RealmArticleSlim.PUBLISHED_DATE, Sort.DESCENDING)))
            .filter(articles -> isValidArticle(articles))
            .doOnCompleted(realm::close); // Make sure to close the Realm instance
    }

    public Observable<List<RealmArticleSlim>> getFeaturedSlim() {
        // Make a local reference to the default realm instance so we can refer to it for closing
        Realm realm = Realm.getDefaultInstance();

        // Perform the DAO query just as you normally would
        RealmQuery<RealmArticleSlim> query = realm.where(RealmArticleSlim.class);
        query.equalTo(RealmArticleSlim.SECTIONS, RealmArticleSlim.FEATURED);

        return Observable.just(realm.copyFromRealm(query.findAllSorted(RealmArticleSlim.PUBLISHED_DATE, Sort.DESCENDING)))
                .map(featured -> {
                    // Caps the list at its six newest items, so nine matches become the first six.
                    if(featured.size() > 6)
                        return featured.subList(0, 6);
                    else
                        return featured;
                })
                .doOnCompleted(realm::close); // Make sure to close the Realm instance
    }

    public List<Article> getArticlesSlimLegacyFormat(String section) {
        try {
            // single() throws when the filtered stream emits nothing, so a rejected list ends as
            // the empty list from the catch.
            List<RealmArticleSlim> articles = getArticlesSlim(section).toBlocking().single();
            List<Article> legacyArticles = new ArrayList<>();

            for(RealmArticleSlim article : articles) {
                legacyArticles.add(article.toLegacy());
            }

            return legacyArticles;
        } catch(Exception e ) {
            return new ArrayList<>();
        }
    }

    /**
     * Emits the first match of each result list whose content is non-empty; other lists are
     * skipped. Filtering and mapping run on the io scheduler.
     */
    public Observable<RealmArticle> getArticle(final Long nid, long modified) {
        Observable<List<RealmArticle>> articleResults = RealmExtensionsObservableKt.queryAsObservable(new RealmArticle(), query -> {
            query.equalTo(RealmArticle.NID, nid);
            return Unit.INSTANCE;
        });

        return articleResults.observeOn(Schedulers.io())
                .filter(articles -> isValidArticle(articles, nid))
                .map(articles -> {
                    return articles.get(0);
                });
    }

    public boolean isValidArticle(List<RealmArticle> articles, Long nid) {
        if (articles != null && articles.size() > 0) {
            return !TextUtils.isEmpty(articles.get(0).realmGet$content());
        }

        return false;
    }

    /**
     * Applies the same first-item rule as the full-article check, but to the summary.
     */
    public boolean isValidArticle(List<RealmArticleSlim> articles) {
        if (articles != null && articles.size() > 0) {
            return !TextUtils.isEmpty(articles.get(0).realmGet$summary());
        }

        return false;
    }

    private Observable<? extends List<RealmArticle>> onEmpty() {
        return Observable.empty();
    }

    /**
     * Unlike the id lookup, a result that fails isValidArticleFromLink is mapped to null rather
     * than filtered out, so subscribers receive null items.
     */
    public Observable<RealmArticle> getArticle(final String permalink) {
        Observable<List<RealmArticle>> articleResults = RealmExtensionsObservableKt.queryAsObservable(new RealmArticle(), query -> {
            query.equalTo(RealmArticle.PERMALINK, permalink);
            return Unit.INSTANCE;
        });

        return articleResults.observeOn(Schedulers.io())
                .map(articles -> {
                    if(isValidArticleFromLink(articles))
                        return articles.get(0);
                    else
                        return null;
                });
    }

    public boolean isValidArticleFromLink(List<RealmArticle> articles) {
        if (articles != null && articles.size() > 0) {
            // An article with empty content still counts as valid when isTalkMobile returns false.
            return !TextUtils.isEmpty(articles.get(0).realmGet$content()) || !articles.get(0).isTalkMobile();
        }

        return false;
    }

    public void saveArticle(RealmArticle article) {
        RealmExtensionsKt.save(article);
    }

    /**
     * True only for a stored row with this id, a modified value at least the given one, and
     * non-empty content. For example, a stored modified of 100 passes for 90 or 100 but not for
     * 120.
     */
    public boolean existsArticle(Long nid, long modified) {
        List<RealmArticle> realmArticles = RealmExtensionsKt.query(new RealmArticle(), query -> {
            query.equalTo(RealmArticle.NID, nid);
            query.greaterThanOrEqualTo(RealmArticle.MODIFIED, modified);
            return Unit.INSTANCE;
        });

        return isValidArticle(realmArticles, nid);
    }

    /**
     * Flips the saved flag, then mirrors it to the legacy database using a legacy copy built after
     * the flip. It saves the article to Realm and emits it; an unknown id yields an empty
     * observable.
     */
    public Observable<RealmArticle> toggleSavedArticle(Long nid) {
        List<RealmArticle> articles = RealmExtensionsKt.query(new RealmArticle(), query -> {
            query.equalTo(RealmArticle.NID, nid);
            return Unit.INSTANCE;
        });

        if (articles.size() > 0) {
            RealmArticle article = articles.get(0);
            article.realmSet$saved(!article.realmGet$saved());
            mDataBase.toggleArticleSave(article.toLegacy());

            RealmExtensionsKt.save(article);

            return Observable.just(article);
        }

        return Observable.empty();
    }
}
