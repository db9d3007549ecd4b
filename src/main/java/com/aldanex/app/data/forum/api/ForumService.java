/*
 * Sends anonymous guest questions to the forum API. The constructor builds the private Service
 * interface from the adapter that getAdapter(BuildConfig.FORUMS_URL) returns. Each askGuest call
 * returns an Observable of ForumAnonymousPost for a GET whose query carries the title, message,
 * API_KEY and an optional forum id.
 */
package com.aldanex.app.data.forum.api;

import com.aldanex.app.BuildConfig;
import com.aldanex.app.data.article.api.BaseService;
import com.aldanex.app.data.forum.model.ForumAnonymousPost;

import javax.inject.Inject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ForumService extends BaseService {

    private static final String API_KEY = "YOUR_API_KEY";
    private Service mService;

    @Inject
    public ForumService() {

        mService = getAdapter(BuildConfig.FORUMS_URL).create(Service.class);

    }


    public Observable<ForumAnonymousPost> askGuest(String title, String message) {

        // Passes null as the forum id, and Retrofit leaves out a query parameter whose value is
        // null.
        return askGuest(title, message, null);
    }

    public Observable<ForumAnonymousPost> askGuest(String title, String message, Integer forumId) {

        return mService.askGuest(title, message, API_KEY, forumId);
    }

    private interface Service {


        @GET("/packages/mn_api/ask/guest")
        Observable<ForumAnonymousPost> askGuest(@Query("title") String title, @Query("message") String message, @Query("api_key") String api_key, @Query("forumid") Integer forumId);


    }
}
