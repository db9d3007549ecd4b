/*
 * Presenter with an empty View contract. Its one job is to pass a list of article ids to the
 * injected fetch use case, after logging those ids at error level.
 */
package com.aldanex.app.view.presenter;

import android.util.Log;

import com.aldanex.app.domain.FetchArticlesCase;
import com.aldanex.app.util.Utils;
import com.vicpinm.autosubscription.anotations.AutoSubscription;

import java.util.List;

import javax.inject.Inject;

public class NewsSectionPresenter extends PresenterImpl<NewsSectionPresenter.View> {

    public interface View {

    }

    @AutoSubscription
    @Inject
    FetchArticlesCase mGetArticlesCase;

    @Inject
    public NewsSectionPresenter() {
    }

    public void fetchArticles(List<Long> fullArticlesToFetch) {
        Log.e("ARTICLES", "Presenter recibe: " + Utils.serializeList(fullArticlesToFetch));
        // No callbacks are given, so nothing about the fetch reaches the View.
        mGetArticlesCase.with(fullArticlesToFetch)
                .executeMultiple();
    }
}
