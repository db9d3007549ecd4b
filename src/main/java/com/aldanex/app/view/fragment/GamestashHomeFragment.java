/*
 * Shows one news section as a pull-to-refresh list with a header of buttons, driven by an injected
 * GamestashHomePresenter. onCreate builds the adapter and its header before any view exists, and
 * ButterKnife binds the list and refresh layout in onCreateView. onActivityCreated then
 * initialises the presenter, checks the terms dialog, reads the section argument, wires the list
 * and refresh gesture, and starts the first load. Results come back through the View callbacks
 * showArticleList and showError, which both stop the spinner that refreshNews started. Whenever
 * the list settles, either after a scroll or after new items arrive, the visible article ids go
 * back to the presenter so it can fetch their full content; taps open article, forum, video or
 * shop activities.
 */
package com.aldanex.app.view.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanex.app.App;
import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.ForumSearchResultsActivity;
import com.aldanex.app.ForumTopicActivity;
import com.aldanex.app.R;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.NewsSection;
import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.data.contentproviders.SearchRecentsProvider;
import com.aldanex.app.fragments.ParentFragment;
import com.aldanex.app.view.activity.ShopActivity;
import com.aldanex.app.view.activity.VideoActivity;
import com.aldanex.app.view.adapter.NewsRecyclerAdapter;
import com.aldanex.app.view.presenter.GamestashHomePresenter;
import com.aldanex.app.view.presenter.Presenter;

import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the presenter's View and as the adapter's click listener, so both the presenter and the
 * list adapter call back into this fragment.
 */
public class GamestashHomeFragment extends ParentFragment implements GamestashHomePresenter.View,
        NewsRecyclerAdapter.OnItemClick {

    /**
     * Bundle key for the NewsSection parcelable that newInstance stores and onActivityCreated
     * reads back.
     */
    public static final String ARG_NEWS_SECTION = "news_section_item";

    /**
     * Package-visible so the generated members injector can assign it; initInjector fills it
     * through the app component.
     */
    @Inject
    GamestashHomePresenter mPresenter;

    /**
     * Created in onCreate, before the view exists, so setUpHeaderView can configure its header
     * straight away.
     */
    NewsRecyclerAdapter mAdapter;
    /**
     * Stays null until onActivityCreated reads the arguments; refreshNews and showArticle both
     * dereference it, so they must not run earlier.
     */
    private NewsSection mSection;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.swiperefresh_layout_news)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Kept in a field because cacheVisibleNews passes it to the adapter to work out which rows are
     * on screen.
     */
    private LinearLayoutManager mRecyclerLayout;

    /**
     * Puts the section into the fragment arguments, which the framework restores when it recreates
     * the fragment, instead of into a field that would be lost.
     */
    public static GamestashHomeFragment newInstance(NewsSection section){
        GamestashHomeFragment fragment = new GamestashHomeFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_NEWS_SECTION, section);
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
        mAdapter = new NewsRecyclerAdapter(getActivity(), getChildFragmentManager());
        setUpHeaderView();

        // Without this flag the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyone_home, container, false);
        // Fills mRecyclerView and mSwipeRefreshLayout, which onActivityCreated needs right
        // afterwards.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: mSection must be read before refreshNews, and both views must be
        // bound before the refresh and list setup touch them.
        mPresenter.init(getActivity());
        mPresenter.checkTosDialog();
        // Relies on the fragment having been built through newInstance; otherwise getArguments
        // returns null here.
        mSection = getArguments().getParcelable(ARG_NEWS_SECTION);

        mPresenter.setupDisclaimer(getActivity());

        setupPullToRefresh();
        setupRecyclerView();
        refreshNews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setupRecyclerView(){
        // Stops the list from taking part in nested scrolling with a parent view.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerLayout = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mRecyclerLayout);
        mAdapter.setOnItemClick(GamestashHomeFragment.this);

        mRecyclerView.setAdapter(mAdapter);

        // Caching only when the scroll state becomes idle means the presenter gets one fetch per
        // settled position, not one per scrolled frame.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    cacheVisibleNews();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // The SearchView is given the searchable configuration of ForumSearchResultsActivity, so a
        // submitted query is sent to that activity by the system search.
        inflater.inflate(R.menu.news_menu, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        ComponentName cn = new ComponentName(getActivity(), ForumSearchResultsActivity.class);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(cn));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Records each submitted query in the recent-suggestions provider, so it shows up
                // later as a suggestion.
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getActivity(),
                        SearchRecentsProvider.RECENTS_AUTHORITY,
                        SearchRecentsProvider.RECENTS_MODE);
                suggestions.saveRecentQuery(query, null);
                Log.d("MSW", "2. Text submit: " + query);

                // Dropping focus closes the soft keyboard once the query is handed on.
                searchView.clearFocus();
                Log.d("MSW", "3. Text submit: " + query);
                // Returning false leaves the SearchView to run its default submit, which launches
                // the searchable activity.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // The item is consumed without any action, so it is not passed on to the activity.
            case R.id.action_featured_home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.setBannerLoaded(false);
        }
    }

    /**
     * The labels for buttons 1 and 2 come from setUpHeaderView; each click is forwarded to the
     * presenter, which chooses the destination.
     */
    @Override
    public void onHeaderButton1Clicked(){ mPresenter.onDiscussionForums();}

    @Override
    public void onHeaderButton2Clicked(){ mPresenter.onQuestionsAnswers(); }

    @Override
    public void onHeaderButton3Clicked(){

    }

    @Override
    public void onHeaderButton4Clicked(){
    }

    /**
     * Pull-to-refresh is enabled only while a pager's scroll state is idle, so a horizontal drag
     * of that pager cannot also start a vertical refresh.
     */
    @Override
    public void onPageScrollStateChanged(int state){
        mSwipeRefreshLayout.setEnabled((state == ViewPager.SCROLL_STATE_IDLE));
    }

    @Override
    public void showArticle(long nid){
        // Passes the article id with the section's title and its database-friendly name; this
        // throws if mSection has not been set yet.
        Intent intent = new Intent(getActivity(), ArticlePagerActivity.class);
        intent.putExtra("nid", nid);
        intent.putExtra("sectionTitle", mSection.sectionTitle);
        intent.putExtra("sectionName", mSection.getDbFriendlyName());
        startActivity(intent);
    }

    @Override
    public void showForum(int forumId, String name){
        // Builds the same ForumTopicActivity intent as showQuestionsAnswers, using the forum_id
        // and name extras.
        Intent intent = new Intent(getActivity(), ForumTopicActivity.class);
        intent.putExtra("forum_id", forumId);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    public void showVideos(){
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        startActivity(intent);
    }

    @Override
    public void showQuestionsAnswers(int forumId, String name) {
        Intent intent = new Intent(getActivity(), ForumTopicActivity.class);
        intent.putExtra("forum_id", forumId);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    public void showStore(){
        Intent intent = new Intent(getActivity(), ShopActivity.class);
        startActivity(intent);
    }

    @Override
    public void showError(@StringRes int messageResId){
        // Clears the spinner that refreshNews turned on, so a failed load does not leave it
        // spinning.
        mSwipeRefreshLayout.setRefreshing(false);
        Toast.makeText(getActivity(), messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showArticleList(ArticleService.ArticleResponseSlim articleResponse){
        // Clears the spinner that refreshNews turned on before the adapter gets the new articles.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setItems(articleResponse);
        // After new items are set, the first screenful is cached once the list is laid out, since no
        // scroll event would otherwise trigger it.
        mRecyclerView.post(this::cacheVisibleNews);
    }

    private void setupPullToRefresh(){
        // The spinner is placed between 120 and 300 pixels from the top, not scaled in.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.brand_primary, R.color.brand_accent);
        mSwipeRefreshLayout.setProgressViewOffset(false, 120, 300);
        // A pull gesture reruns the same load path as the first load.
        mSwipeRefreshLayout.setOnRefreshListener(
                this::refreshNews
        );
    }

    /**
     * Only buttons 1 and 2 get labels here, which matches the two header handlers that forward to
     * the presenter.
     */
    private void setUpHeaderView(){
        mAdapter.setHeaderButtonsVisibility(true);

        mAdapter.setButton1Text(R.string.gamestash_discussion_forums);
        mAdapter.setButton2Text(R.string.gamestash_questions);
    }

    /**
     * The spinner goes on before the request; only showArticleList or showError turn it off again.
     */
    private void refreshNews(){
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.getNews(mSection);
    }

    private void cacheVisibleNews(){
        // The adapter maps the layout manager's visible positions to article ids, and the
        // presenter then fetches full content for exactly those ids.
        List<Long> news = mAdapter.getVisibleNews(mRecyclerLayout);
        mPresenter.fetchArticlesFullContent(news);
    }

    @Override
    public void itemClicked(long nid) {
        showArticle(nid);
    }


    /**
     * Opens an article given a full Article object, using its nid the same way an item tap does.
     */
    public void launchArticleView(Article article) {
        showArticle(article.nid);
    }

    @Override
    public void showTosDialog() {
        // Builds the terms dialog from a custom layout with two links, each opening its page
        // through an ACTION_VIEW intent on the host activity.
        final Activity ctx = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        LayoutInflater inflater = ctx.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.alert_tos, null);

        TextView tocLink = (TextView) dialogLayout.findViewById(R.id.toc_link);
        tocLink.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.publisher.example/terms-conditions/"));
            ctx.startActivity(intent);
        });

        TextView privacyLink = (TextView) dialogLayout.findViewById(R.id.privacy_link);
        privacyLink.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.publisher.example/privacy-policy/"));
            ctx.startActivity(intent);
        });

        // Because the dialog is not cancelable, back or an outside tap cannot dismiss it; only the
        // positive button closes it, and that button reports acceptance to the presenter.
        builder
        .setTitle(R.string.welcome)
        .setView(dialogLayout)
        .setCancelable(false)
        .setPositiveButton(R.string.dialog_tos_button, (dialogInterface, i) -> {
            Log.d("MSW", "---- Button Pressed");
            mPresenter.setTosAcccepted();
        })
        .create().show();

    }
}
