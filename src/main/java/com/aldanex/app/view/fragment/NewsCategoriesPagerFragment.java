/*
 * Hosts one page per NewsSection in a ViewPager with a linked tab strip, and sets the action bar
 * title to the main category name. newInstance puts the category list and name into the arguments;
 * onCreateView binds the pager and tabs; onActivityCreated reads the arguments back and builds the
 * pager adapter on the child fragment manager. The fragment has no presenter and injects nothing.
 * Its search menu works like the home fragment's: submitted queries are saved as recent
 * suggestions and passed to the forum search results activity.
 */
package com.aldanex.app.view.fragment;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanex.app.ForumSearchResultsActivity;
import com.aldanex.app.R;
import com.aldanex.app.data.NewsSection;
import com.aldanex.app.data.contentproviders.SearchRecentsProvider;
import com.aldanex.app.fragments.ParentFragment;
import com.aldanex.app.view.adapter.NewsCategoriesPagerAdapter;
import com.aldanex.app.view.presenter.Presenter;

import java.util.ArrayList;

public class NewsCategoriesPagerFragment extends ParentFragment {

    /**
     * Argument keys for the parcelable category list and the title string written by newInstance.
     */
    private static final String ARG_CATEGORIES = "news_categories_arg";
    private static final String ARG_MAIN_CATEGORY_NAME = "main_category_name";

    @BindView(R.id.news_categories_pager)
    ViewPager mPager;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    private NewsCategoriesPagerAdapter mAdapter;
    private ArrayList<NewsSection> mCategories;
    private String mMainCategoryName;

    /**
     * Keeps both values in the arguments, so they are still available when the framework recreates
     * the fragment.
     */
    public static NewsCategoriesPagerFragment newInstance(ArrayList<NewsSection> categories, String mainCategoryName){
        NewsCategoriesPagerFragment fragment = new NewsCategoriesPagerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_CATEGORIES, categories);
        args.putString(ARG_MAIN_CATEGORY_NAME, mainCategoryName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This fragment has no presenter, so it returns null.
     */
    @Override
    public Presenter getPresenter() {
        return null;
    }

    /**
     * Left empty because there are no injected fields.
     */
    @Override
    public void initInjector() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCategories = getArguments().getParcelableArrayList(ARG_CATEGORIES);
        // Falls back to an empty string when the name is absent, so the title is blank instead of
        // null.
        mMainCategoryName = getArguments().getString(ARG_MAIN_CATEGORY_NAME, "");

        // Assumes the host is an AppCompatActivity with a support action bar; any other host
        // throws here.
        AppCompatActivity appCompatActivity = ((AppCompatActivity) this.getActivity());
        appCompatActivity.getSupportActionBar().setTitle(mMainCategoryName);

        // Using the child fragment manager keeps each page's fragment nested inside this one.
        mAdapter = new NewsCategoriesPagerAdapter(getChildFragmentManager(), mCategories);
        mPager.setAdapter(mAdapter);
        // setupWithViewPager builds one tab per adapter page and takes each tab's label from the
        // adapter's page titles.
        mTabLayout.setupWithViewPager(mPager);

        // The strip is hidden only for exactly one category; an empty list still shows it.
        if(mCategories.size() == 1){
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_categories_pager, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Uses the same search wiring as the home fragment, sending queries to
        // ForumSearchResultsActivity.
        inflater.inflate(R.menu.news_menu, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        ComponentName cn = new ComponentName(getActivity(), ForumSearchResultsActivity.class);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(cn));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Saves every submitted query into the recent-suggestions provider before the
                // search runs.
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getActivity(),
                        SearchRecentsProvider.RECENTS_AUTHORITY,
                        SearchRecentsProvider.RECENTS_MODE);
                suggestions.saveRecentQuery(query, null);
                Log.d("MSW", "2. Text submit: " + query);

                searchView.clearFocus();
                Log.d("MSW", "3. Text submit: " + query);
                // Returning false lets the SearchView perform its default submit to the searchable
                // activity.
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
            // Consumed with no action, so the event does not reach the activity.
            case R.id.action_featured_home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
