/*
 * Presenter for a device hub screen. It loads a section's slim article list through an injected
 * use case and passes either the list or a connection error to the attached View. It also starts a
 * background full-content fetch for the article ids it is given. Taps on a Device's buttons become
 * View calls that carry that device's own forum, store, video or guide values. The View is set by
 * setView in PresenterImpl and cleared by destroy, so the tap handlers check it for null first.
 * Both use cases are set by field injection after the empty constructor runs.
 */
package com.aldanex.app.view.presenter;

import android.content.Context;

import com.aldanex.app.ChromeCustomTabsService;
import com.aldanex.app.R;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.Device;
import com.aldanex.app.data.NewsSection;
import com.aldanex.app.data.RealmArticleSlim;
import com.aldanex.app.domain.FetchArticlesCase;
import com.aldanex.app.domain.GetArticlesSlimCase;
import com.vicpinm.autosubscription.anotations.AutoSubscription;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BlackberryHubPresenter extends PresenterImpl<BlackberryHubPresenter.View> {

    public interface View {

        void showArticleList(ArrayList<RealmArticleSlim> mNewsList);

        void showArticle(long mPublicId);

        void showArticle(Article article);

        void showError(int messageResId);

        void showQuestionsAnswers(int mForumTopic, int mForumTopicTitle);

        void showStore(String mStoreSection, int mStoreTitle);

        void showVideos(int mVideoFeed, int mVideoTitle);

        void showForum(int mForumTopic, int mForumTopicTitle);
    }

    @AutoSubscription
    @Inject
    GetArticlesSlimCase mGetArticles;
    @AutoSubscription
    @Inject
    FetchArticlesCase mFetchArticleFullContent;

    private ChromeCustomTabsService mChromeCustomTabsService;

    @Inject
    public BlackberryHubPresenter() {
    }

    public void getNews(NewsSection newsSection) {
        // The result comes back through the two callbacks passed to execute: the slim list goes
        // straight to the View, and an error is printed and reported as the conn_err string
        // resource instead.
        mGetArticles.with(newsSection)
                .execute(slimArticles -> mView.showArticleList(slimArticles), error -> {
            error.printStackTrace();
            BlackberryHubPresenter.this.mView.showError(R.string.conn_err);
        });

    }

    /**
     * executeMultiple gets no callbacks, so nothing from this fetch reaches the View.
     */
    public void fetchArticlesFullContent(List<Long> list) {
        mFetchArticleFullContent.with(list)
                .executeMultiple();
    }

    public void onQuestionsAnswersClicked(Device device) {
        if (mView != null) {
            mView.showQuestionsAnswers(device.getForumSupport(), device.getForumSupportTitle());
        }
    }

    public void onStoreClicked(Device device) {
        if (mView != null) {
            // A BB_KEY2 device opens its where-to-buy article in place of the store; every other
            // type gets its shop section and title resource.
            if (device.getType() == Device.Type.BB_KEY2) {
                mView.showArticle(device.getWhereToBuyArticle());
            }
            else mView.showStore(device.getShopSection(), device.getShopTitleRes());
        }
    }


    public void onVideosClicked(Device device) {
        if (mView != null) {
            mView.showVideos(device.getVideoFeed(), device.getVideoTitleRes());
        }
    }

    public void onGuideClicked(Device device) {
        if (mView != null) {
            mView.showArticle(device.getGuideArticle());
        }
    }

    public void onDiscussionForumsClicked(Device device) {
        if (mView != null) {
            mView.showForum(device.getForumTopic(), device.getForumTopicTitle());
        }
    }

    public void openDisclaimerTarget(Context context) {
        // Static call: the context is only passed through to open the fixed promo address, and the
        // View is not used.
        ChromeCustomTabsService.showExternalBrowser(context, "http://www.promo-partner.example/?utm_source=cb_app&utm_medium=promo_banner&utm_campaign=hub_app");
    }
   
}
