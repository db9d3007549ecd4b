/*
 * Holds one Retrofit client for the news search service, built on the first getInstance call and
 * reused after that. getSearchItems returns an unstarted Call for search/news with the words in
 * the q parameter.
 */
package com.aldanex.app.net.v2;

import android.os.Handler;
import android.os.Looper;

import com.aldanex.app.BuildConfig;
import com.aldanex.app.data.v2.NewsSearchResult;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Shared Retrofit client for the news search service at BuildConfig.SEARCH_URL; callbacks run on
 * the main thread.
 */
public class RetrofitFactory {
    private static RetrofitFactory instance;
    private SearchService mService;

    public static RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    private RetrofitFactory() {
        // The callback executor posts to the main looper, so callbacks of enqueued calls arrive on
        // the UI thread, while execute still runs on the caller's thread.
        mService = new Retrofit.Builder()
                .baseUrl(BuildConfig.SEARCH_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(SearchService.class);
    }

    /**
     * Searches the news articles for the given words.
     */
    public Call<NewsSearchResult> getSearchItems(String query) {
        return mService.search(query);
    }

    private interface SearchService {
        @GET("search/news")
        Call<NewsSearchResult> search(@Query("q") String query);
    }
}
