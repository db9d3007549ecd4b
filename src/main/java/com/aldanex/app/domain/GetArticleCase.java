/*
 * Use case that loads one article from the repository, either by id and modification date or by
 * permalink, whichever the two with() overloads have set.
 */
package com.aldanex.app.domain;

import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.data.article.ArticleRepository;

import javax.inject.Inject;

import rx.Observable;

public class GetArticleCase extends UseCase<RealmArticle>{

    @Inject
    ArticleRepository mRepository;
    /**
     * -1 means no id has been set; any id of 0 or more selects the id lookup.
     */
    private long id = -1;
    private String permalink;
    private long modifiedDate;

    @Inject
    public GetArticleCase(){}

    public GetArticleCase with(long articleId, long modifiedDate){
        this.id = articleId;
        this.modifiedDate = modifiedDate;
        return this;
    }

    public GetArticleCase with(String permalink){
        this.permalink = permalink;
        return this;
    }

    @Override
    public Observable<RealmArticle> buildUseCase() {
        // Example: after with(42, t) the id is 42, so getArticle(42, t) is used even if a
        // permalink is also set; the permalink is used only while id is still -1.
        if (id > -1) {
            return mRepository.getArticle(id, modifiedDate);
        }else {
            return mRepository.getArticle(permalink);
        }
    }
}
