/*
 * Drives the single-article screen: loads an article by nid and modified date or by permalink
 * through GetArticleCase, keeps it in mArticle, and pushes header, body, menu and app-indexing
 * calls to the View. showArticle is the central step: it stores the article, sets up the menu and
 * header, starts app indexing, and then either loads the body at once or first asks the view to
 * measure the header, leaving loadArticleBody for a later call. The comment, gallery, save, share
 * and browser actions return without effect while mArticle is null, and destroy stops indexing
 * only after an article was shown.
 */
package com.aldanex.app.view.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.aldanex.app.BuildConfig;
import com.aldanex.app.R;
import com.aldanex.app.data.AppType;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.GalleryImage;
import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.domain.GetArticleCase;
import com.aldanex.app.domain.ToggleSavedArticleCase;
import com.aldanex.app.util.UiUtils;
import com.aldanex.app.util.Utils;
import com.vicpinm.autosubscription.anotations.AutoSubscription;

import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Presenter for the View of a single Article.
 */

public class ArticleViewPresenter extends PresenterImpl<ArticleViewPresenter.View>{

    /**
     * Both use cases and mContext are filled by ArticleViewPresenter_MembersInjector after
     * construction.
     */
    @AutoSubscription @Inject GetArticleCase mGetArticleCase;
    @AutoSubscription @Inject ToggleSavedArticleCase mToggleSavedCase;

    @Inject Context mContext;
    /**
     * Null until a load succeeds; replaced by the returned article after each save toggle.
     */
    private RealmArticle mArticle;

    /**
     * ArticleViewPresenter_Factory builds the presenter with this constructor and then injects it,
     * so the fields are still null inside the constructor.
     */
    @Inject public ArticleViewPresenter(){
        super();
    }

    @Override
    public void create() {
        mView.setupViews();
    }



    @Override
    public void destroy() {
        // Pairs with appIndexStart in showArticle; nothing runs if no article was ever shown.
        if(mArticle != null)
            mView.appIndexStop(mArticle.realmGet$permaLink(), mArticle.realmGet$title());
    }

    /**
     * Triggers loading of single Article via Nid.
     * @param nid nid of the article
     * @param modifiedDate modified date of the article
     */
    public void loadArticle(long nid, long modifiedDate){
        mGetArticleCase.with(nid, modifiedDate)
                .execute(article -> {
                    // A null article, or one with null content, is reported with the same
                    // connection-error toast as a failed request; only complete articles reach
                    // showArticle.
                    if(article == null || article.realmGet$content() == null)
                        mView.showToast(R.string.conn_err);
                    else
                        showArticle(article);
                }, e -> {
                    e.printStackTrace();
                    mView.showToast(R.string.conn_err);
                });
    }

    /**
     * Trigger the load and presentation of specific article via its permalink string.
     * Opens the permalink in the browser when no article is found.
     * @param permaLink site permalink.
     */
    public void loadArticle(String permaLink){
        // Unlike the nid variant, a null result opens the permalink in the browser instead of a
        // toast, and the content is not checked.
        mGetArticleCase.with(permaLink)
            .execute(article -> {
                if (article != null)
                    showArticle(article);
                else
                    mView.openArticleInBrowser(permaLink);
            }, e -> {
                e.printStackTrace();
                mView.showToast(R.string.conn_err);
            });
    }


    private void loadHeader(){
        // The hero image is used only when featuredbackground is exactly the string "true" and a
        // hero image exists; otherwise the header is built without an image and styled by the
        // night-theme setting.
        if(TextUtils.equals(mArticle.realmGet$featuredbackground(), "true") && !TextUtils.isEmpty(mArticle.getHeroImage())){
            mView.showHeaderImage(mArticle.getHeroImage());
        } else {
            boolean nightTheme = UiUtils.isNightTheme(mContext);
            mView.configureHeaderWithoutImage(nightTheme);
        }

        mView.showHeaderTitle(mArticle.realmGet$title());
        mView.showHeaderSubtitle(mArticle.realmGet$badge());
        mView.showHeaderAuthor(mArticle.realmGet$author());
        PrettyTime prettyTime = new PrettyTime();
        // The stored date is in seconds; times 1000 gives Date milliseconds, e.g. 1500000000
        // becomes 1500000000000.
        String date = prettyTime.format(new Date(mArticle.realmGet$publishedDate() * 1000));
        mView.showHeaderDate(date);

        // The comment count is hidden for shop articles and when comment mode is "closed";
        // otherwise it is shown as text.
        if(mArticle.isShopArticle() || TextUtils.equals(mArticle.realmGet$commentMode(), "closed")){
            mView.hideHeaderComments();
        } else {
            mView.showHeaderComments(String.valueOf(mArticle.realmGet$commentCount()));
        }
    }

    private void showArticle(RealmArticle article){
        mArticle = article;

        // The menu is configured before loadOptionsMenu below, so the view builds it with this
        // article's state.
        configureOptionsMenu();

        // Rich-format articles get no native header, since loadArticleBody shows them as an
        // embedded page; other articles get the header, plus the player for podcasts.
        if(!mArticle.isRichFormat()){
            // Show player if podcast
            if(mArticle.isPodcast()){
                mView.loadPlayer(mArticle);
            }
            loadHeader();
        } else {
            mView.hideHeader();
        }

        mView.appIndexStart(article.realmGet$permaLink(), article.realmGet$title());
        mView.loadOptionsMenu();
        mView.hideProgress();

        // When the Utils device check is true, the view first measures the header and the body
        // waits for a later loadArticleBody call with real paddings; otherwise the body loads now
        // with zero padding.
        if(Utils.deviceIsBlackberryKeyone()){
            mView.calculateHeaderHeight();
        } else {
            loadArticleBody(0,0);
        }
    }

    public void loadArticleBody(int paddingTop, int paddingBottom){
        // Chooses one renderer: rich format loads the embedded page built from the permalink,
        // talk-mobile loads by permalink and hides the header, and others render native content
        // with the paddings; with no displayable content, nothing is loaded. mArticle must already
        // be set, as it is not null-checked here.
        if(mArticle.isRichFormat()){
            String url = "https://www.newsportal.example/" + mArticle.realmGet$permaLink() + "?embedded=1";
            mView.loadUrl(url);

        } else if(mArticle.isTalkMobile()){
            mView.loadTalkArticle(mArticle.realmGet$permaLink());
            mView.hideHeader();
        } else if(mArticle.getDisplayableContent() != null){
            mView.loadArticle(mArticle, paddingTop, paddingBottom);
        }
    }

    public void showComments(){
        if(mArticle == null)
            return;

        // Talk-mobile articles that carry comment threads show them in a dialog; every other
        // article opens the comments activity.
        if(mArticle.isTalkMobile() && mArticle.realmGet$commentThreads() != null){
            mView.showThreadDialog(mArticle.getLegacyCommentThread()); // legacy code for legacy article
        } else {
            mView.openCommentsActivity(mArticle);
        }
    }

    public void onGalleryLinkClicked(){
        if(mArticle != null){
            mView.openGallery(mArticle.getMediaGalleryImages());
        }
    }


    public void onSaveClicked(){
        if(mArticle == null)
            return;

        // Toggles by nid; the returned article replaces mArticle, so later checks read the new
        // saved flag. On error the stack trace is printed and the menu is left unchanged.
        mToggleSavedCase.with(mArticle.realmGet$nid())
                .execute(article -> {
                    mArticle = article;
                    mView.updateSavedOption(mArticle.realmGet$saved());
                }, e -> {
                    e.printStackTrace();
                });
    }

    public void onShareClicked(){
        if(mArticle == null)
            return;

        // Shares the public article URL, the site base plus permalink, as plain text via
        // ACTION_SEND; the view launches it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String url = "https://www.newsportal.example/" + mArticle.realmGet$permaLink();
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setType("text/plain");
        mView.shareArticleUrl(intent);
    }


    public void configureOptionsMenu(){
        if(mArticle != null){
            // Null comment mode shows the FAB; "open" or "hidden" show it unless it is a shop
            // article; any other value, such as "closed", hides it. Showing still passes through
            // the app-type check in showFabButton.
            if(mArticle.realmGet$commentMode()!=null){
                if(mArticle.realmGet$commentMode().equals("open") || mArticle.realmGet$commentMode().equals("hidden")){
                    if(!mArticle.isShopArticle())
                        showFabButton();
                    else
                        mView.hideFabButton();
                } else {
                    mView.hideFabButton();
                }


            } else {
                showFabButton();
            }

            mView.configureShareOption(mArticle.realmGet$title(), "https://www.newsportal.example/" + mArticle.realmGet$permaLink());

            if(!mArticle.hasMediaGallery())
                mView.removeGalleryOption();
            else
                mView.showGalleryOption();

            // The menu offers removal for saved articles and saving otherwise.
            if(mArticle.realmGet$saved()){
                mView.configureRemoveOption();
            } else {
                mView.configureSaveOption();
            }


        }
    }
    private void showFabButton(){
        // In builds whose APP_TYPE is GS, the FAB is never shown, even when the comment rules
        // allow it.
        if(BuildConfig.APP_TYPE != AppType.GS){
            mView.showFabButton();
        }

    }

    public void openInBrowserClicked(){
        if(mArticle != null){
            String url = "https://www.newsportal.example/" + mArticle.realmGet$permaLink();
            mView.launchInBrowser(url);
        }
    }


    /**
     * Callbacks the article screen implements; the presenter calls them from its load and action
     * methods.
     */
    public interface View{
        public void setupViews();
        public void appIndexStart(String link, String title);
        public void appIndexStop(String link, String title);
        public void hideFabButton();
        public void showFabButton();
        public void showHeaderImage(String url);
        public void showHeaderTitle(String title);
        public void showHeaderSubtitle(String subtitle);
        public void showHeaderDate(String date);
        public void showHeaderAuthor(String name);
        public void showHeaderComments(String commentsCount);
        public void hideHeaderComments();
        public void hideHeader();
        public void hideProgress();
        public void loadUrl(String url);
        public void loadPlayer(RealmArticle article);
        public void loadTalkArticle(String articleUrl);
        public void loadArticle(RealmArticle article, int paddTop, int paddBot);
        public void shareArticleUrl(Intent intent);
        public void loadOptionsMenu();
        public void showGalleryOption();
        public void removeGalleryOption();
        public void configureShareOption(String name, String url);
        public void updateSavedOption(boolean enabled);
        public void configureSaveOption();
        public void configureRemoveOption();
        public void calculateHeaderHeight();
        public void configureHeaderWithoutImage(boolean nightTheme);

        public void showThreadDialog(Article.CommentThread[] threads);
        public void openCommentsActivity(RealmArticle article);
        public void openGallery(ArrayList<GalleryImage> images);
        public void launchInBrowser(String url);
        public void openArticleInBrowser(String permaLink);
        public void showToast(@StringRes int message);

    }
}
