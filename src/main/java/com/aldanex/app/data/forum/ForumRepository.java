package com.aldanex.app.data.forum;

import com.aldanex.app.data.forum.api.ForumService;
import com.aldanex.app.data.forum.model.ForumAnonymousPost;

import javax.inject.Inject;

import rx.Observable;

public class ForumRepository {
    @Inject
    ForumService mService;

    /**
     * The constructor sets nothing, so mService is null until member injection runs.
     */
    @Inject
    public ForumRepository() { }

    /**
     * The two overloads differ only in whether a forum id is sent with the guest post.
     */
    public Observable<ForumAnonymousPost> askGuestQuestion(String title, String body) {
        return mService.askGuest(title, body);
    }

    public Observable<ForumAnonymousPost> askGuestQuestion(String title, String body, Integer forumId) {
        return mService.askGuest(title, body, forumId);
    }
}
