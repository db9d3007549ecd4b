/*
 * Wraps a Retrofit interface for the article backend and turns its responses into article objects.
 * Single-article lookups keep the node only when the response code is 0, and feed lookups return
 * the slim list response as received. Batch fetches go through a static set of pending ids shared
 * by all instances, so overlapping requests do not ask for the same id twice. The Retrofit client
 * is built in the constructor, while mContext is injected afterwards and read only when a single
 * article is requested.
 */
package com.aldanex.app.data.article.api;

import android.content.Context;
import android.util.Log;

import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.data.RealmArticleSlim;
import com.aldanex.app.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public class ArticleService extends BaseService {
    /**
     * Retrofit implementation of Service, built once per instance against the default API URL.
     */
    private Service mService;
    /**
     * Static and shared by all instances, and by fetches running on several io threads at once.
     * TreeSet keeps the ids sorted and unique; the wrapper synchronizes it.
     */
    private static Set<Long> pendingIds = Collections.synchronizedSet(new TreeSet<>());
    @Inject
    Context mContext;

    @Inject
    public ArticleService() {
        mService = getAdapter().create(Service.class);
    }

    public Observable<RealmArticle> getArticle(Long nid){
        Log.d("ARTT", "Pidiendo articulo" + nid);
        // A response whose code is not 0 is filtered out, so the observable completes without
        // emitting. The debug flag is read from preferences at call time, which requires mContext
        // to be injected already.
        return mService.getArticle(nid, "3", PreferenceHelper.getInstance(mContext).getDebugFlag())
                .filter(articleResponse -> articleResponse.code == 0)
                .map(response -> response.node);
    }

    public Observable<RealmArticle> getArticle(String permalink){
        return mService.getArticle(permalink, "3", PreferenceHelper.getInstance(mContext).getDebugFlag())
                .filter(articleResponse -> articleResponse.code == 0)
                .map(response -> response.node);
    }

    public Observable<ArticleResponseSlim> getArticlesByTopic(String topic){
        // Every feed call sends version "3", debug 0 and format "slim"; the map passes the
        // response through unchanged.
        return mService.getArticlesByTopic("3", 0, "slim", topic)
                .map(articleResponse -> articleResponse);
    }

    public Observable<ArticleResponseSlim> getArticlesByTag(String tag){
        return mService.getArticlesByTag( "3", 0, "slim", tag)
                .map(articleResponse -> articleResponse);
    }

    public Observable<ArticleResponseSlim> getArticlesByTerms(String terms){
        return mService.getArticlesByTerms( "3", 0, "slim", terms)
                .map(articleResponse -> articleResponse);
    }


    public Observable<ArticleResponseSlim> getArticlesByCategory(String category){
        return mService.getArticlesByCategory( "3", 0, "slim", category)
                .map(articleResponse -> articleResponse);
    }

    public Observable<ArticleResponseSlim> getArticlesBySection(String section){
        return mService.getArticlesBySection( "3", 0, "slim", section)
                .map(articleResponse -> articleResponse);
    }

    /**
     * Example: with 4 already pending, ids [3,4,5] leave [3,5], which are sent as "3,5". If every
     * id is pending, an empty list is emitted at once and no request is made.
     */
    public Observable<List<RealmArticle>> fetchArticles(List<Long> ids) {
        Log.e("ARTT", "Solicitados: " + serializeList(ids));
        List<Long> newIds = excludePendingIds(ids);
        Log.e("ARTT", "Sin solicitar: " + serializeList(newIds));
        if(newIds.size()==0) return Observable.<List<RealmArticle>>just(new ArrayList<RealmArticle>());
        // Ids are marked pending before the request so that concurrent calls skip them; the
        // entries are removed on success, on error or when the caller unsubscribes first.
        addPendingIds(newIds);
        // A response with a non-zero code is dropped, so nothing is emitted, though the pending
        // entries are still cleared on unsubscribe.
        return mService.getArticles(serializeList(newIds), "3", 0)
                .filter(articleResponse -> articleResponse.code == 0)
                .map(response -> response.articles)
                .doOnNext(articles -> pendingIds.removeAll(newIds))
                .doOnError(e->pendingIds.removeAll(newIds))
                .doOnUnsubscribe(() -> pendingIds.removeAll(newIds));
    }

    /**
     * Joins the items with commas and no trailing separator: [3,5] gives "3,5", and an empty list
     * gives an empty string.
     */
    private<T> String serializeList(List<T> ids) {
        StringBuilder idsStr = new StringBuilder();
        for(int i=0;i<ids.size();i++){
            idsStr.append(ids.get(i));
            if(i<ids.size()-1) idsStr.append(",");
        }
        return idsStr.toString();
    }

    private void addPendingIds(List<Long> ids) {
        if(pendingIds ==null) pendingIds = new TreeSet<>();
        pendingIds.addAll(ids);
    }

    /**
     * Removes pending ids from the caller's own list and returns that same list, so the argument
     * itself is changed.
     */
    private List<Long> excludePendingIds(List<Long> ids){
        ids.removeAll(pendingIds);
        return ids;
    }

    /**
     * True only while nid belongs to a batch started by fetchArticles; single-article requests
     * never add to this set.
     */
    public static boolean isArticleLoading(Long nid) {
        return pendingIds.contains(nid);
    }

    /**
     * Retrofit endpoint declarations. The five feed methods hit the same path and differ only in
     * the query key that carries the filter.
     */
    private interface Service {
        @GET("/node/{nid}/json")
        Observable<SingleResponse> getArticle(@Path("nid") Long nid, @Query("version") String version, @Query("debug") String debug);

        @GET("/mobile_app/decode_node_json/{permalink}")
        Observable<SingleResponse> getArticle(@Path("permalink") String permalink, @Query("version") String version, @Query("debug") String debug);


        @GET("/mobile_app/feed/list")
        Observable<ArticleResponse> getArticles(@Query("nids") String nids, @Query("version") String version, @Query("debug") int debug);


        @GET("/mobile_app/feed/json")
        Observable<ArticleResponseSlim> getArticlesByTopic(@Query("version") String version, @Query("debug") int debug, @Query("format") String format, @Query("topic") String topic);

        @GET("/mobile_app/feed/json")
        Observable<ArticleResponseSlim> getArticlesByTag(@Query("version") String version, @Query("debug") int debug, @Query("format") String format, @Query("tag") String tag);

        @GET("/mobile_app/feed/json")
        Observable<ArticleResponseSlim> getArticlesByTerms(@Query("version") String version, @Query("debug") int debug, @Query("format") String format, @Query("terms") String term);

        @GET("/mobile_app/feed/json")
        Observable<ArticleResponseSlim> getArticlesByCategory(@Query("version") String version, @Query("debug") int debug, @Query("format") String format, @Query("category") String category);

        @GET("/mobile_app/feed/json")
        Observable<ArticleResponseSlim> getArticlesBySection(@Query("version") String version, @Query("debug") int debug, @Query("format") String format, @Query("section") String section);

    }

    /**
     * Response shape for the single-article endpoints: the article sits under node, and callers
     * accept it only when code is 0.
     */
    public class SingleResponse {
        int code = 0;
        RealmArticle node;
    }
    public class ArticleResponse {
        int code = 0;
        List<RealmArticle> articles;
    }

    /**
     * Can also be built directly from two lists, besides being parsed. featured may be null, which
     * callers check before saving.
     */
    public static class ArticleResponseSlim {
        int code = 0;
        List<RealmArticleSlim> articles;
        List<RealmArticleSlim> featured;

        public ArticleResponseSlim(List<RealmArticleSlim> articles, List<RealmArticleSlim> featured) {
            this.articles = articles;
            this.featured = featured;
        }

        public List<RealmArticleSlim> getArticles() {
            return articles;
        }

        public List<RealmArticleSlim> getFeatured() {
            return featured;
        }
    }
}
