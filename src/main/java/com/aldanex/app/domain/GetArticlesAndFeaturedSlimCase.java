/*
 * Use case that returns the repository's slim article response for one news section unchanged,
 * whereas GetArticlesSlimCase maps it to a list. The section is set by with() and stays null until
 * then.
 */
package com.aldanex.app.domain;

import com.aldanex.app.data.NewsSection;
import com.aldanex.app.data.article.ArticleRepository;
import com.aldanex.app.data.article.api.ArticleService;

import javax.inject.Inject;

import rx.Observable;

public class GetArticlesAndFeaturedSlimCase extends UseCase<ArticleService.ArticleResponseSlim> {

    @Inject
    ArticleRepository mRepository;

    private NewsSection mSection;

    @Inject
    public GetArticlesAndFeaturedSlimCase() {
    }

    public GetArticlesAndFeaturedSlimCase with(NewsSection newsSection){
        mSection = newsSection;
        return this;
    }

    @Override
    public Observable<ArticleService.ArticleResponseSlim> buildUseCase() {
        return mRepository
                .getArticles(mSection);
    }
}
