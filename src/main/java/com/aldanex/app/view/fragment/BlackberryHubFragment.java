/*
 * Shows the hub's article list below device entry rows, with an injected BlackberryHubPresenter
 * for data and a BlackberryHubRecyclerAdapter for rows. Loading starts in onActivityCreated and
 * again on each swipe-to-refresh; the presenter answers with showArticleList or showError, and
 * both stop the refresh spinner. When the list is filled or scrolling comes to rest, the visible
 * rows go to the presenter to fetch their full content. Adapter clicks come back through
 * OnItemClick and go to the presenter, which calls the show methods that launch activities.
 */
package com.aldanex.app.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aldanex.app.App;
import com.aldanex.app.AppConfig;
import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.ForumTopicActivity;
import com.aldanex.app.R;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.Device;
import com.aldanex.app.data.RealmArticleSlim;
import com.aldanex.app.fragments.ParentFragment;
import com.aldanex.app.view.activity.ShopActivity;
import com.aldanex.app.view.activity.VideoActivity;
import com.aldanex.app.view.adapter.BlackberryHubRecyclerAdapter;
import com.aldanex.app.view.presenter.BlackberryHubPresenter;
import com.aldanex.app.view.presenter.Presenter;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The device hub: per-device guide, forums, questions, store and videos, above the hub's articles.
 */
public class BlackberryHubFragment extends ParentFragment implements BlackberryHubPresenter.View,
        BlackberryHubRecyclerAdapter.OnItemClick {

    /**
     * Assigned by the members injector during initInjector; used by the refresh path and by every
     * adapter callback.
     */
    @Inject
    BlackberryHubPresenter mPresenter;

    /**
     * Created in onCreate before any view exists, so onCreateView only attaches the existing
     * adapter to a new RecyclerView.
     */
    private BlackberryHubRecyclerAdapter mAdapter;
    /**
     * Passed to the adapter's getVisibleNews so it can read which positions are on screen.
     */
    private LinearLayoutManager mRecyclerLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;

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
        mAdapter = new BlackberryHubRecyclerAdapter(getActivity());
        mAdapter.setOnItemClick(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_layout_news);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.brand_primary, R.color.brand_accent);
        // A pull runs the same path as the first load in onActivityCreated.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshNews);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerLayout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mRecyclerLayout);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state triggers caching, so a fling fetches once when it stops
                // rather than on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    cacheVisibleNews();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshNews();
    }

    private void refreshNews() {
        // The spinner is turned on before the request; showArticleList or showError turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.getNews(AppConfig.HUB_SECTION);
    }

    private void cacheVisibleNews() {
        // Visible rows come from the layout manager's current positions, so this only gives the
        // right rows after the list has been laid out.
        mPresenter.fetchArticlesFullContent(mAdapter.getVisibleNews(mRecyclerLayout));
    }

    @Override
    public void showArticleList(ArrayList<RealmArticleSlim> articles) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setItems(articles);
        // post waits until the new items are laid out; called at once, the layout manager would
        // still report positions from the old list.
        mSwipeRefreshLayout.post(this::cacheVisibleNews);
    }

    @Override
    public void showArticle(long nid) {
        Intent intent = new Intent(getActivity(), ArticlePagerActivity.class);
        intent.putExtra("nid", nid);
        // ArticlePagerActivity gets the hub section's display title and database name along with
        // the nid.
        intent.putExtra("sectionTitle", AppConfig.HUB_SECTION.getFriendlySectionTitle());
        intent.putExtra("sectionName", AppConfig.HUB_SECTION.getDbFriendlyName());
        startActivity(intent);
    }

    @Override
    public void showArticle(Article article) {
        // The article is reduced to its nid, so both overloads open the same pager.
        showArticle(article.nid);
    }

    @Override
    public void showError(@StringRes int messageResId) {
        mSwipeRefreshLayout.setRefreshing(false);
        Toast.makeText(getActivity(), messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showQuestionsAnswers(int forumTopic, @StringRes int forumTopicTitle) {
        // Questions and answers and the forums share one launch path; only the topic id and title
        // differ.
        showForum(forumTopic, forumTopicTitle);
    }

    @Override
    public void showStore(String storeSection, @StringRes int storeTitle) {
        // The store title resource is resolved here, so the activity's launcher receives plain
        // text.
        ShopActivity.launchActivity(getActivity(), storeSection, getString(storeTitle));
    }

    @Override
    public void showVideos(int videoFeed, @StringRes int videoTitle) {
        VideoActivity.launchActivity(getActivity(), videoFeed, getString(videoTitle));
    }

    @Override
    public void showForum(int forumTopic, @StringRes int forumTopicTitle) {
        Intent intent = new Intent(getActivity(), ForumTopicActivity.class);
        // forum_id is put as an int and the name as resolved text.
        intent.putExtra("forum_id", forumTopic);
        intent.putExtra("name", getString(forumTopicTitle));
        startActivity(intent);
    }

    @Override
    public void itemClicked(Article article) {
        showArticle(article);
    }

    @Override
    public void onDisclaimerClicked() {
        // The disclaimer callback passes the activity to the presenter; the device callbacks below
        // forward the Device unchanged.
        mPresenter.openDisclaimerTarget(getActivity());
    }

    @Override
    public void onGuideClicked(Device device) {
        mPresenter.onGuideClicked(device);
    }

    @Override
    public void onQuestionsClicked(Device device) {
        mPresenter.onQuestionsAnswersClicked(device);
    }

    @Override
    public void onForumsClicked(Device device) {
        mPresenter.onDiscussionForumsClicked(device);
    }

    @Override
    public void onStoreClicked(Device device) {
        mPresenter.onStoreClicked(device);
    }

    @Override
    public void onVideosClicked(Device device) {
        mPresenter.onVideosClicked(device);
    }
}
