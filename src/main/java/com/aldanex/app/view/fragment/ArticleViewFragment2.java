/*
 * Displays one article as a passive view driven by an injected ArticleViewPresenter: the fragment
 * picks a load path from its arguments, and the presenter then calls back the show, hide and load
 * methods to fill the native header, the WebView body, the player strip and the menu state. The
 * body is requested only after the header has been laid out, because calculateHeaderHeight hands
 * the measured header and FAB heights back to the presenter. Menu callbacks only set flags and
 * invalidate the options menu, and onPrepareOptionsMenu reads those flags. Page events arrive
 * through WebViewListener and are routed to the presenter.
 */
package com.aldanex.app.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldanex.app.App;
import com.aldanex.app.ChromeCustomTabsService;
import com.aldanex.app.ForumThreadActivity;
import com.aldanex.app.R;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.GalleryImage;
import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.fragments.ParentFragment;
import com.aldanex.app.interfaces.WebViewListener;
import com.aldanex.app.util.AdManager;
import com.aldanex.app.util.ObservableWebView;
import com.aldanex.app.util.PlaySvcUtil;
import com.aldanex.app.util.WebViewManager;
import com.aldanex.app.view.presenter.ArticleViewPresenter;
import com.aldanex.app.view.presenter.Presenter;
import com.aldanex.app.widget.PlayerView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * One article page: native header, body in a WebView, podcast strip, options menu and comments FAB.
 * Opened by nid (with its modified date) or by permalink.
 */
public class ArticleViewFragment2 extends ParentFragment implements ArticleViewPresenter.View, WebViewListener {
    /**
     * Argument keys; newInstance writes either the nid and modified pair or the permalink, and
     * onActivityCreated reads them back with the permalink taking precedence.
     */
    public static final String ARG_NID = "nid";
    public static final String ARG_MODIFIED = "modified_date";
    public static final String ARG_PERMALINK = "permalink";

    /**
     * Filled by initInjector through the app's Dagger component; every view event and menu action
     * goes through it.
     */
    @Inject ArticleViewPresenter mPresenter;

    private View mHeader;
    private ImageView mHeaderImage;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mAuthor;
    private TextView mDate;
    private TextView mComments;
    private PlayerView mPlayerView;
    private ObservableWebView mWebView;
    private View mProgress;
    private FloatingActionButton mFab;
    /**
     * Created in setupViews and bound to mWebView with this fragment as its WebViewListener, so
     * page events come back to the listener methods at the bottom.
     */
    private WebViewManager mWebViewManager;

    /**
     * Gate for the whole options menu: share, browser, save and gallery stay hidden until
     * loadOptionsMenu sets this.
     */
    private boolean mMenuLoaded;
    /**
     * True when the article is currently saved; it picks the save item's title between unsave and
     * save.
     */
    private boolean mSaved;
    /**
     * The gallery item shows only when both this and mMenuLoaded are true.
     */
    private boolean mGalleryVisible;
    /**
     * Set by configureShareOption and used as the share intent's subject; it stays null until that
     * call.
     */
    private String mShareName;

    /**
     * Opens by numeric id; no permalink key is written, so onActivityCreated takes the nid branch
     * and passes both longs to the presenter.
     */
    public static ArticleViewFragment2 newInstance(long nid, long modifiedDate) {
        ArticleViewFragment2 fragment = new ArticleViewFragment2();
        Bundle args = new Bundle();
        args.putLong(ARG_NID, nid);
        args.putLong(ARG_MODIFIED, modifiedDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens by permalink; no nid is stored, and a non-null permalink always wins in
     * onActivityCreated.
     */
    public static ArticleViewFragment2 newInstance(String permalink) {
        ArticleViewFragment2 fragment = new ArticleViewFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PERMALINK, permalink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initInjector() {
        App.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getLong returns 0 for a missing key, so the nid branch only carries real values for
        // instances built by the nid factory.
        String permalink = getArguments().getString(ARG_PERMALINK);
        if (permalink != null) {
            mPresenter.loadArticle(permalink);
        } else {
            mPresenter.loadArticle(getArguments().getLong(ARG_NID), getArguments().getLong(ARG_MODIFIED));
        }
    }

    /**
     * Caches every view the callbacks below touch, so it must run before any presenter callback;
     * both the FAB and the header's comment count open comments through the same presenter call.
     */
    @Override
    public void setupViews() {
        View root = getView();
        mHeader = root.findViewById(R.id.article_header);
        mHeaderImage = (ImageView) root.findViewById(R.id.article_header_image);
        mTitle = (TextView) root.findViewById(R.id.article_header_title);
        mSubtitle = (TextView) root.findViewById(R.id.article_header_subtitle);
        mAuthor = (TextView) root.findViewById(R.id.article_header_author);
        mDate = (TextView) root.findViewById(R.id.article_header_date);
        mComments = (TextView) root.findViewById(R.id.article_header_comments);
        mPlayerView = (PlayerView) root.findViewById(R.id.article_player);
        mWebView = (ObservableWebView) root.findViewById(R.id.article_webview);
        mProgress = root.findViewById(R.id.article_progress);
        mFab = (FloatingActionButton) root.findViewById(R.id.article_fab);

        mFab.setOnClickListener(v -> mPresenter.showComments());
        mComments.setOnClickListener(v -> mPresenter.showComments());
        mWebViewManager = new WebViewManager(getActivity(), mWebView, this);
    }

    // App indexing has no client in this build; the page view is registered with analytics instead.
    @Override
    public void appIndexStart(String link, String title) {
        PlaySvcUtil.screenReg(getActivity(), title);
    }

    @Override
    public void appIndexStop(String link, String title) {
    }

    @Override
    public void hideFabButton() {
        mFab.setVisibility(View.GONE);
    }

    @Override
    public void showFabButton() {
        mFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHeaderImage(String url) {
        // The image view is made visible again here because configureHeaderWithoutImage hides it;
        // Glide.with(this) ties the request to this fragment's lifecycle.
        mHeaderImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(url).centerCrop().into(mHeaderImage);
    }

    @Override
    public void showHeaderTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void showHeaderSubtitle(String subtitle) {
        mSubtitle.setText(subtitle);
        // An empty or null subtitle collapses the line instead of leaving a blank gap.
        mSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showHeaderDate(String date) {
        mDate.setText(date);
    }

    @Override
    public void showHeaderAuthor(String name) {
        mAuthor.setText(name);
    }

    @Override
    public void showHeaderComments(String commentsCount) {
        // The count is formatted into the article_comments_count string, and the label is re-shown
        // in case hideHeaderComments hid it earlier.
        mComments.setText(getString(R.string.article_comments_count, commentsCount));
        mComments.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHeaderComments() {
        mComments.setVisibility(View.GONE);
    }

    @Override
    public void hideHeader() {
        mHeader.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void loadUrl(String url) {
        mWebViewManager.loadUrl(url);
    }

    @Override
    public void loadPlayer(RealmArticle article) {
        mPlayerView.setVisibility(View.VISIBLE);
        mPlayerView.loadArticle(article, getActivity());
    }

    @Override
    public void loadTalkArticle(String articleUrl) {
        mWebViewManager.loadTalkArticle(articleUrl);
    }

    @Override
    public void loadArticle(RealmArticle article, int paddTop, int paddBot) {
        mWebViewManager.loadArticle(article, paddTop, paddBot);
    }

    @Override
    public void shareArticleUrl(Intent intent) {
        // The presenter builds the intent; only the subject is added here, from mShareName.
        intent.putExtra(Intent.EXTRA_SUBJECT, mShareName);
        startActivity(Intent.createChooser(intent, getString(R.string.article_share)));
    }

    @Override
    public void loadOptionsMenu() {
        mMenuLoaded = true;
        // Each flag setter below asks the activity to rebuild the menu, which runs
        // onPrepareOptionsMenu again with the new values.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void showGalleryOption() {
        mGalleryVisible = true;
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void removeGalleryOption() {
        mGalleryVisible = false;
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void configureShareOption(String name, String url) {
        mShareName = name;
    }

    @Override
    public void updateSavedOption(boolean enabled) {
        mSaved = enabled;
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void configureSaveOption() {
        // False means not yet saved, so the menu item reads save; configureRemoveOption passes
        // true and the item reads unsave.
        updateSavedOption(false);
    }

    @Override
    public void configureRemoveOption() {
        updateSavedOption(true);
    }

    @Override
    public void calculateHeaderHeight() {
        // post defers the read until after layout, when getHeight returns the measured size
        // instead of 0; for example a 480px header and a 168px FAB give loadArticleBody(480, 168).
        mHeader.post(() -> mPresenter.loadArticleBody(mHeader.getHeight(), mFab.getHeight()));
    }

    @Override
    public void configureHeaderWithoutImage(boolean nightTheme) {
        mHeaderImage.setVisibility(View.GONE);
        // Night theme gives white text on black, otherwise black on white; all five header labels
        // get the same color.
        int textColor = nightTheme ? Color.WHITE : Color.BLACK;
        mHeader.setBackgroundColor(nightTheme ? Color.BLACK : Color.WHITE);
        mTitle.setTextColor(textColor);
        mSubtitle.setTextColor(textColor);
        mAuthor.setTextColor(textColor);
        mDate.setTextColor(textColor);
        mComments.setTextColor(textColor);
    }

    @Override
    public void showThreadDialog(final Article.CommentThread[] threads) {
        // Rows read "title (count)", so a thread titled Reviews with 12 comments shows "Reviews
        // (12)".
        String[] items = new String[threads.length];
        for (int i = 0; i < threads.length; i++) {
            items[i] = threads[i].title + " (" + threads[i].count + ")";
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.article_comment_threads)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index and selects the same entry in threads,
                        // which is final so the listener can capture it.
                        openThread(threads[which].title, threads[which].nid);
                    }
                })
                .show();
    }

    @Override
    public void openCommentsActivity(RealmArticle article) {
        openThread(article.realmGet$title(), article.realmGet$nid());
    }

    /**
     * ForumThreadActivity receives the thread id as a string extra, not as a long.
     */
    private void openThread(String title, long threadId) {
        Intent intent = new Intent(getActivity(), ForumThreadActivity.class);
        intent.putExtra("thread_title", title);
        intent.putExtra("thread_id", String.valueOf(threadId));
        startActivity(intent);
    }

    @Override
    public void openGallery(final ArrayList<GalleryImage> images) {
        // Rows show captions only; tapping a row opens that image's URL through a generic
        // ACTION_VIEW intent.
        String[] items = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            items[i] = images.get(i).getCaption();
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.article_gallery)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(images.get(which).getImageUrl())));
                    }
                })
                .show();
    }

    @Override
    public void launchInBrowser(String url) {
        ChromeCustomTabsService.showExternalBrowser(getActivity(), url);
    }

    @Override
    public void openArticleInBrowser(String permaLink) {
        // The permalink is appended to the site's base address, then the hosting activity is
        // finished so back navigation does not return here.
        ChromeCustomTabsService.showExternalBrowser(getActivity(), "https://www.newsportal.example/" + permaLink);
        getActivity().finish();
    }

    @Override
    public void showToast(@StringRes int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_article, menu);
    }

    /**
     * Runs each time the menu is invalidated; while mMenuLoaded is false all four items are hidden
     * whatever the other flags say.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_article_share).setVisible(mMenuLoaded);
        menu.findItem(R.id.action_article_browser).setVisible(mMenuLoaded);
        menu.findItem(R.id.action_article_gallery).setVisible(mMenuLoaded && mGalleryVisible);
        MenuItem save = menu.findItem(R.id.action_article_save);
        save.setVisible(mMenuLoaded);
        save.setTitle(mSaved ? R.string.article_unsave : R.string.article_save);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true to consume the event; any other id falls through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_article_share:
                mPresenter.onShareClicked();
                return true;
            case R.id.action_article_save:
                mPresenter.onSaveClicked();
                return true;
            case R.id.action_article_gallery:
                mPresenter.onGalleryLinkClicked();
                return true;
            case R.id.action_article_browser:
                mPresenter.openInBrowserClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onGalleryLinkClicked() {
        // The page's gallery link reuses the same presenter path as the gallery menu item.
        mPresenter.onGalleryLinkClicked();
    }

    @Override
    public void onCommentsClicked() {
        // Called from the page's script thread.
        getActivity().runOnUiThread(() -> mPresenter.showComments());
    }

    @Override
    public void onLoadAds() {
        // Ads are loaded with the application context rather than the activity.
        AdManager.getInstance().loadAds(getActivity().getApplicationContext());
    }

    @Override
    public void onLoadFinished() {
        // The WebView finishing its load removes the progress indicator; the presenter can also
        // call hideProgress directly.
        hideProgress();
    }
}
