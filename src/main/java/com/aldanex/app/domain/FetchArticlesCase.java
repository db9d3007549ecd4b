/*
 * Use case that asks the injected ArticleRepository to fetch the articles for a list of ids.
 * Callers set the ids through with(), which returns this for chaining, before the Observable is
 * built.
 */
package com.aldanex.app.domain;

import android.util.Log;

import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.data.article.ArticleRepository;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class FetchArticlesCase extends UseCase<List<RealmArticle>> {
    @Inject
    ArticleRepository mRepository;

    private List<Long> ids;

    @Inject
    public FetchArticlesCase(){
    }

    public FetchArticlesCase with(List<Long> ids){
        this.ids = ids;
        return this;
    }

    @Override
    public Observable<List<RealmArticle>> buildUseCase() {
        Log.d("ARTT", "Solicitud de fetch");
        // The first log line runs when the Observable is built; this one runs on each emitted
        // list. The ids go to the repository as is, null if with() was never called.
        return mRepository.fetchArticles(ids)
                .doOnNext(realmArticles -> Log.d("ARTT", "Solicitud de fetch completa"));
    }
}
