/*
 * Use case that sends a guest forum question through the injected ForumRepository. Callers set the
 * title, body and optional forum id with one of the with methods, then run it through the UseCase
 * execute methods. buildUseCase reads these fields when the request is built, so with must come
 * first.
 */
package com.aldanex.app.domain.forum;

import com.aldanex.app.data.forum.ForumRepository;
import com.aldanex.app.data.forum.model.ForumAnonymousPost;
import com.aldanex.app.domain.UseCase;

import javax.inject.Inject;

import rx.Observable;

/**
 * Posts a guest question; without a forum id the question goes to the default forum.
 */
public class AnonymousPostingCase extends UseCase<ForumAnonymousPost> {

    @Inject
    ForumRepository mRepository;

    private String mTitle;
    private String mBody;
    private Integer mForumId;

    @Inject
    public AnonymousPostingCase() {
    }

    public AnonymousPostingCase with(String title, String body) {
        // Passes null explicitly so that a forum id left over from an earlier call on this reused
        // instance is cleared.
        return with(title, body, null);
    }

    public AnonymousPostingCase with(String title, String body, Integer forumId) {
        mTitle = title;
        mBody = body;
        mForumId = forumId;
        return this;
    }

    @Override
    public Observable<ForumAnonymousPost> buildUseCase() {
        // The null check picks which repository overload is called, so a null forum id never
        // reaches the three-argument call.
        if (mForumId == null) {
            return mRepository.askGuestQuestion(mTitle, mBody);
        }
        return mRepository.askGuestQuestion(mTitle, mBody, mForumId);
    }
}
