/*
 * Shows the saved articles in a ListView whose adapter puts ad rows among the article rows.
 * Article ids reach the presenter's fetchArticles by two paths: the adapter reports the ids it
 * loads through onArticlesLoaded, and the scroll listener reports the visible ones once scrolling
 * stops. Tapping an article row opens ArticlePagerActivity within the saved section. The adapter
 * gets a fresh saved-articles cursor on each resume and is given null when the view is destroyed.
 */
package com.aldanex.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.aldanex.app.App;
import com.aldanex.app.AppConfig;
import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.R;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.NewsDataSource;
import com.aldanex.app.interfaces.ArticleListener;
import com.aldanex.app.util.AdManager;
import com.aldanex.app.view.presenter.NewsSectionPresenter;
import com.aldanex.app.view.presenter.Presenter;

import java.util.List;

import javax.inject.Inject;

/**
 * The saved articles, read from the legacy store. The full content of the first rows, and of the
 * rows shown when scrolling settles, is prefetched.
 */
public class NewsSectionFragment extends ParentFragment implements NewsSectionPresenter.View, ArticleListener {

    /**
     * ParentFragment.onCreate calls initInjector, which sets this field before onCreateView runs,
     * so the listeners set up there can use it.
     */
    @Inject
    NewsSectionPresenter mPresenter;

    private ListView mListView;
    private NewsListAdapter mAdapter;

    @Override
    public void initInjector() {
        App.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Presenter getPresenter() {
        return mPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_section, container, false);
        mListView = (ListView) view.findViewById(R.id.news_list);
        mListView.setEmptyView(view.findViewById(R.id.news_list_empty));

        // This fragment is passed as the adapter's ArticleListener, so the ids the adapter loads
        // come back through onArticlesLoaded below.
        mAdapter = new NewsListAdapter(getActivity(), AdManager.ADS_FREQUENCY, true, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, row, position, id) -> {
            Article article = mAdapter.getItem(position);
            // Ad rows carry no article
            if (article != null) {
                showArticle(article);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fetching only when the list turns idle means a fling asks for the rows it
                // settles on, not for every row it passes on the way.
                if (scrollState == SCROLL_STATE_IDLE) {
                    mPresenter.fetchArticles(mAdapter.getVisibleArticles(mListView));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so articles saved or unsaved meanwhile show up
        mAdapter.changeCursor(NewsDataSource.getInstance(getActivity()).getSavedArticles());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cursor when the list view goes away. If the view is created again, onResume
        // attaches a new cursor before the list shows.
        mAdapter.changeCursor(null);
    }

    @Override
    public void onArticlesLoaded(List<Long> nids) {
        // Hands the ids the adapter just loaded to the presenter, along the same path the scroll
        // listener uses for visible rows.
        mPresenter.fetchArticles(nids);
    }

    private void showArticle(Article article) {
        Intent intent = new Intent(getActivity(), ArticlePagerActivity.class);
        // The pager gets the saved section's cache name and display title, so it works within the
        // saved articles. modified_date is passed along with the article's nid.
        intent.putExtra("nid", article.nid);
        intent.putExtra("sectionTitle", AppConfig.SAVED_SECTION.getFriendlySectionTitle());
        intent.putExtra("sectionName", AppConfig.SAVED_SECTION.getDbFriendlyName());
        intent.putExtra("modified_date", article.modifiedDate);
        startActivity(intent);
    }
}
