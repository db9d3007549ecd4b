/*
 * Use case that fetches the slim article response for one news section and emits only its articles
 * as an ArrayList. The section comes from with() and is null until set.
 */
package com.aldanex.app.domain;

import com.aldanex.app.data.NewsSection;
import com.aldanex.app.data.RealmArticleSlim;
import com.aldanex.app.data.article.ArticleRepository;
import com.aldanex.app.data.article.api.ArticleService;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;

public class GetArticlesSlimCase extends UseCase<ArrayList<RealmArticleSlim>> {

    @Inject
    ArticleRepository mRepository;

    private NewsSection mSection;

    @Inject
    public GetArticlesSlimCase() {
    }

    public GetArticlesSlimCase with(NewsSection newsSection){
        mSection = newsSection;
        return this;
    }

    @Override
    public Observable<ArrayList<RealmArticleSlim>> buildUseCase() {
        // Copies the response's article collection into a new ArrayList, so the emitted list is a
        // separate list from the one the response holds.
        return mRepository
                .getArticles(mSection)
                .map(articleResponseSlim -> new ArrayList<>(articleResponseSlim.getArticles()));
    }
}
