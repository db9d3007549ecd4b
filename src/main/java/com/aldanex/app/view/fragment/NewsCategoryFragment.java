/*
 * Shows the article list of one news section, with pull-to-refresh, a featured carousel and list
 * ads set up on the adapter. onActivityCreated runs setup in a fixed order: it starts the
 * presenter and its terms check, reads the section, adjusts ad flags for premium users, and
 * configures the refresh layout and list before the first refreshNews call, which needs both. The
 * presenter answers through the View callbacks: showArticleList fills the adapter and prefetches
 * the articles on screen, showError stops the spinner, and the show methods open other activities.
 * onDestroy detaches the fragment from the two ad singletons.
 */
package com.aldanex.app.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanex.app.App;
import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.ForumTopicActivity;
import com.aldanex.app.R;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.NewsSection;
import com.aldanex.app.data.UserPreferences;
import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.fragments.ParentFragment;
import com.aldanex.app.util.AdHeaderManager;
import com.aldanex.app.util.AdManager;
import com.aldanex.app.view.activity.ShopActivity;
import com.aldanex.app.view.activity.VideoActivity;
import com.aldanex.app.view.adapter.NewsRecyclerAdapter;
import com.aldanex.app.view.presenter.NewsCategoryPresenter;
import com.aldanex.app.view.presenter.Presenter;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment showing the news list of a single section.
 */

public class NewsCategoryFragment extends ParentFragment implements NewsCategoryPresenter.View, NewsRecyclerAdapter.OnItemClick {
    /**
     * Bundle key under which newInstance stores the NewsSection parcelable that onActivityCreated
     * reads back.
     */
    public static final String ARG_NEWS_SECTION = "news_section_item";
    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
    private LinearLayoutManager mRecyclerLayout;
    NewsRecyclerAdapter mAdapter;
    /**
     * The four ad fields reach the adapter only through setupAdvertising in setupRecyclerView, so
     * they must hold their final values before that call.
     */
    private long adsFrecuency = 5;   // default frecuency
    private boolean adsEnabled = true;  // default is enabled
    private long adsHeaderPosition;
    private boolean adsHeaderEnabled;

    /**
     * Null until onActivityCreated reads it from the arguments, so setupRecyclerView, refreshNews
     * and showArticle must run after that read.
     */
    private NewsSection mSection;
    @BindView(R.id.swiperefresh_layout_news) SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Filled by NewsCategoryFragment_MembersInjector when initInjector asks the app component to
     * inject this fragment.
     */
    @Inject NewsCategoryPresenter mPresenter;

    /**
     * The section goes into the arguments bundle rather than a constructor, so a fragment the
     * system recreates still finds it in getArguments().
     */
    public static NewsCategoryFragment newInstance(NewsSection newsSection) {
        NewsCategoryFragment fragment = new NewsCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_NEWS_SECTION, newsSection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initInjector() {
        // Fills the @Inject fields from the application's Dagger component; mPresenter stays null
        // until this has run.
        App.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance in onCreate, so it survives view recreation; it is
        // given the child fragment manager rather than the activity's.
        mAdapter = new NewsRecyclerAdapter(getActivity(), getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_keyone_home, container, false);
        // Binding must precede onActivityCreated, which uses mRecyclerView and
        // mSwipeRefreshLayout; both are null until bound.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPresenter.init(getActivity());
        mPresenter.checkTosDialog();

        // Read before setupRecyclerView and refreshNews, which both dereference mSection without a
        // null check.
        mSection = getArguments().getParcelable(ARG_NEWS_SECTION);
        mPresenter.setupDisclaimer(getActivity());

        // Runs before setupRecyclerView so a premium user's adsHeaderEnabled is already false when
        // the ad settings are passed to the adapter.
        retrieveRemoteConfig();

        setupPullToRefresh();
        setupRecyclerView();

        // First load; the spinner it starts stays on until showArticleList or showError arrives.
        refreshNews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setupRecyclerView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerLayout = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mRecyclerLayout);
        mAdapter.setOnItemClick(this);
        // The carousel is hidden when the section's hasFeaturedCarousel flag is false.
        mAdapter.hideFeaturedCarusel(!mSection.hasFeaturedCarousel);

        mAdapter.setupAdvertising(adsEnabled, adsFrecuency, adsHeaderEnabled, adsHeaderPosition);
        mRecyclerView.setAdapter(mAdapter);

        // Articles on screen are prefetched each time scrolling comes to rest; dragging and
        // settling states do nothing.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    cacheVisibleNews();
            }
        });
    }



    private void retrieveRemoteConfig() {
        // Disable if user is premium
        if(getActivity() != null) {
            UserPreferences pref = new UserPreferences(getActivity());
            if(pref.isPremium())
                adsHeaderEnabled = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the adapter's banner flag and sets both ad singletons' listeners to null, so they
        // hold no callback into this fragment after it is gone.
        if (mAdapter != null)
            mAdapter.setBannerLoaded(false);
        AdManager.getInstance().setLoaderListener(null);
        AdHeaderManager.getInstance().setLoaderListener(null);
    }

    private void setupPullToRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.brand_primary, R.color.brand_accent);
        // The spinner appears 120 pixels below the top and travels to 300 pixels, without scaling.
        mSwipeRefreshLayout.setProgressViewOffset(false, 120, 300);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshNews());
    }

    private void refreshNews() {
        // In this class only showArticleList and showError turn the spinner off, so each request
        // needs one of those callbacks.
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.getNews(mSection);
    }

    @Override
    public void onHeaderButton1Clicked(){mPresenter.onDiscussionForums();}
    @Override public void onHeaderButton2Clicked() { mPresenter.onQuestionsAnswers(); }
    @Override public void onHeaderButton3Clicked() {}
    @Override public void onHeaderButton4Clicked() { }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Pull-to-refresh is allowed only while the pager is idle, so a sideways swipe between
        // pages cannot also start a refresh.
        if (state == ViewPager.SCROLL_STATE_IDLE)
            mSwipeRefreshLayout.setEnabled(true);
        else
            mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void showArticle(long nid) {
        // The article screen receives the nid and the section's friendly title and database name
        // under the keys "nid", "sectionTitle" and "sectionName".
        Intent articleIntent = new Intent(getActivity(), ArticlePagerActivity.class);
        articleIntent.putExtra("nid", nid);
        articleIntent.putExtra("sectionTitle", mSection.getFriendlySectionTitle());
        articleIntent.putExtra("sectionName", mSection.getDbFriendlyName());
        startActivity(articleIntent);
    }

    @Override
    public void showForum(int forumId, String title) {
        // Builds the same ForumTopicActivity intent as showQuestionsAnswers, with the keys
        // "forum_id" and "name".
        Intent forumIntent = new Intent(getActivity(), ForumTopicActivity.class);
        forumIntent.putExtra("forum_id", forumId);
        forumIntent.putExtra("name", title);
        startActivity(forumIntent);
    }

    @Override
    public void showVideos() {
        Intent videoIntent = new Intent(getActivity(), VideoActivity.class);
        startActivity(videoIntent);
    }

    @Override
    public void showQuestionsAnswers(int forumId, String name){
        Intent quIntent = new Intent(getActivity(), ForumTopicActivity.class);
        quIntent.putExtra("forum_id", forumId);
        quIntent.putExtra("name", name);
        startActivity(quIntent);
    }

    @Override
    public void showStore() {
        Intent storeIntent = new Intent(getActivity(), ShopActivity.class);
        startActivity(storeIntent);
    }

    @Override
    public void showError(@StringRes int message) {
        // Stops the spinner before the toast; message is a string resource id, not text.
        mSwipeRefreshLayout.setRefreshing(false);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showArticleList(ArticleService.ArticleResponseSlim articleList) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Replaces the adapter's items with the new response.
        mAdapter.setItems(articleList);
        // Prefetches the first screen once the list is laid out, because no scroll-idle event comes
        // until the user scrolls.
        mRecyclerView.post(this::cacheVisibleNews);

        // XXX: Ads
        if (mAdapter.mustShowAds())
            AdManager.getInstance().loadAds(getActivity().getApplicationContext());
    }

    // Prefetch the full content of the articles currently on screen
    private void cacheVisibleNews() {
        // The adapter derives the visible items from the layout manager's current range and
        // returns their ids; the presenter fetches full content for that list.
        List<Long> visibleNews = mAdapter.getVisibleNews(mRecyclerLayout);
        mPresenter.fetchArticlesFullContent(visibleNews);
    }


    @Override
    public void itemClicked(long itemId) {
        // The adapter reports article nids, so a tap opens the article directly.
        showArticle(itemId);
    }

    public void launchArticleView(Article article){
        // Uses the same path as a list tap, keyed by the article's nid.
        showArticle(article.nid);
    }

    @Override
    public void showTosDialog(){

        // The host activity supplies the dialog context, the inflater and the link launches, so
        // the fragment must be attached here.
        Activity ctx = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        LayoutInflater layoutInflater = ctx.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.alert_tos, null);

        TextView tos = (TextView) view.findViewById(R.id.toc_link);
        // Each link opens its page in whatever app handles ACTION_VIEW for that URI.
        tos.setOnClickListener(view1 -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.mediagroup.example/terms-conditions/"));
            ctx.startActivity(i);
        });

        TextView privacy = (TextView) view.findViewById(R.id.privacy_link);
        privacy.setOnClickListener(view1 -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.mediagroup.example/privacy-policy/"));
            ctx.startActivity(i);
        });


        // The dialog is not cancelable, so the only way to close it is the positive button, which
        // records acceptance through the presenter.
        builder.setTitle(R.string.welcome)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_tos_button,
                        (dialog, which) -> {
                            Log.d("MSW", "---- Button Pressed");
                            mPresenter.setTosAcccepted();
                        })
                .create().show();

    }

}
