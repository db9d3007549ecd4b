/*
 * Use case that asks the repository to toggle the saved state of one article by id and emits the
 * resulting article. The id is a boxed Long set by with() and is null until then.
 */
package com.aldanex.app.domain;

import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.data.article.ArticleRepository;

import javax.inject.Inject;

import rx.Observable;

public class ToggleSavedArticleCase extends UseCase<RealmArticle> {

    @Inject
    ArticleRepository mRepository;

    private Long id;

    @Inject
    public ToggleSavedArticleCase(){}

    public ToggleSavedArticleCase with(Long id){
        this.id = id;
        return this;
    }

    @Override
    public Observable<RealmArticle> buildUseCase() {
        return mRepository.toggleSavedArticle(id);
    }
}
