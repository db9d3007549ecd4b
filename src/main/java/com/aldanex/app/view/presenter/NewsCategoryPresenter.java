/*
 * Presenter for a news category list. It loads articles with featured items, starts background
 * full-content fetches and routes button taps to fixed forum topics, just as the home presenter
 * does. It also gates the terms-of-service dialog. init must run first to open the app's private
 * preferences. checkTosDialog asks the View for the dialog only while acceptance is unset and no
 * dialog is marked as showing, and setTosAcccepted saves acceptance and clears that mark. The mark
 * is a static field, so every instance of this presenter shares it for as long as the process
 * runs.
 */
package com.aldanex.app.view.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldanex.app.ChromeCustomTabsService;
import com.aldanex.app.R;
import com.aldanex.app.data.NewsSection;
import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.domain.FetchArticlesCase;
import com.aldanex.app.domain.GetArticlesAndFeaturedSlimCase;
import com.vicpinm.autosubscription.anotations.AutoSubscription;

import java.util.List;

import javax.inject.Inject;

public class NewsCategoryPresenter extends PresenterImpl<NewsCategoryPresenter.View>  {
    /**
     * These ids and titles repeat the home presenter's own constants, so changing one set leaves
     * the other unchanged.
     */
    public static final String GAMESTASH_FORUM_TOPIC_TITLE = "Gamestash";
    public static final int GAMESTASH_FORUM_TOPIC_ID = 1608;
    public static final String GAMESTASH_FORUM_SUPPORT_TOPIC_TITLE = "Gamestash Support";
    public static final int GAMESTASH_FORUM_SUPPORT_TOPIC_ID = 1653;

    public interface View {

        void showArticleList(ArticleService.ArticleResponseSlim mNewsList);

        void showArticle(long mPublicId);

        void showError(int messageResId);

        void showQuestionsAnswers(int mForumTopic, String mForumTopicTitle);

        void showStore();

        void showVideos();

        void showForum(int mForumTopic, String mForumTopicTitle);


        void showTosDialog();

    }

    @AutoSubscription
    @Inject
    GetArticlesAndFeaturedSlimCase mGetArticles;
    @AutoSubscription
    @Inject
    FetchArticlesCase mFetchArticleFullContent;

    private ChromeCustomTabsService mChromeCustomTabsService;
    private SharedPreferences preferences;
    // Whether a terms dialog is up in this run of the app, so the pager's lists raise only one.
    private static boolean sTosShowing;

    /**
     * This is the only place preferences is set, so checkTosDialog and setTosAcccepted need init
     * to have run first or they hit a null preferences.
     */
    public void init(Context context){
        preferences = context.getSharedPreferences("AldaNexPrefs", Context.MODE_PRIVATE);
    }


    @Inject
    public NewsCategoryPresenter() {
    }

    public void getNews(NewsSection newsSection) {
        // On success the response goes to the View; on error the error is printed and the View
        // gets the conn_err resource instead.
        mGetArticles.with(newsSection)
                .execute(
                        articles -> mView.showArticleList(articles),
                        error -> {
                            error.printStackTrace();
                            NewsCategoryPresenter.this.mView.showError(R.string.conn_err);
                        }
                );

    }

    public void fetchArticlesFullContent(List<Long> list) {
        // No callbacks are given to executeMultiple, so the View learns nothing about this fetch.
        mFetchArticleFullContent.with(list)
                .executeMultiple();
    }

    public void onQuestionsAnswers() {
        if (mView != null) {
            // Uses the support topic, not the general one that onDiscussionForums sends.
            mView.showQuestionsAnswers(GAMESTASH_FORUM_SUPPORT_TOPIC_ID, GAMESTASH_FORUM_SUPPORT_TOPIC_TITLE);
        }
    }

    public void onStore() {
        if (mView != null) {
            mView.showStore();
        }
    }


    public void onVideos() {
        if (mView != null) {
            mView.showVideos();
        }
    }


    public void onDiscussionForums() {
        if (mView != null) {
            mView.showForum(GAMESTASH_FORUM_TOPIC_ID, GAMESTASH_FORUM_TOPIC_TITLE);
        }
    }

    public void setupDisclaimer(Context context) {
    }

    public void openDisclaimerTarget(Context context) {
        ChromeCustomTabsService.showExternalBrowser(context, "http://www.promo-partner.example/?utm_source=cb_app&utm_medium=promo_banner&utm_campaign=hub_app");
    }


    /**
     * The showing flag stops a second dialog while one is open; it is set before the dialog
     * appears and is not saved, so a later start offers the dialog again until it is accepted.
     */
    public void checkTosDialog() {
        // A missing key reads as false, so a fresh install counts as not accepted.
        boolean accepted = preferences.getBoolean("prefsTOSAccepted", false);
        // Example: two lists call this on a fresh install. In the first call accepted is false and
        // the flag is false, so the flag turns true and the dialog shows. In the second call the
        // flag is already true, so nothing is shown.
        if (!accepted && !sTosShowing) {
            // Only setTosAcccepted resets this, so if the dialog closes without acceptance no
            // further dialog appears until the process starts again.
            sTosShowing = true;
            // mView is not null-checked here, so a View must be attached when this runs.
            mView.showTosDialog();
        }
    }

    public void setTosAcccepted() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("prefsTOSAccepted", true);
        // Accepting clears the showing flag, in memory and in the preferences.
        editor.putBoolean("prefsTOSShowing", false);
        // After this, checkTosDialog stops at the saved acceptance, so clearing the flag does not
        // bring the dialog back.
        sTosShowing = false;
        // commit writes synchronously on the calling thread, so the acceptance is on disk before
        // this returns.
        editor.commit();
    }

}
