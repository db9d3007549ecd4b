package com.aldanex.app;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;

import com.aldanex.app.data.contentproviders.SearchRecentsProvider;
import com.aldanex.app.fragments.NewsSearchListFragment;

/**
 * Searchable activity: saves an ACTION_SEARCH query as a recent suggestion and shows its news
 * search results.
 */
public class ForumSearchResultsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (!Intent.ACTION_SEARCH.equals(intent.getAction())) {
            return;
        }

        String query = intent.getStringExtra(SearchManager.QUERY);
        new SearchRecentSuggestions(this, SearchRecentsProvider.RECENTS_AUTHORITY, SearchRecentsProvider.RECENTS_MODE)
                .saveRecentQuery(query, null);
        setTitle(query);

        NewsSearchListFragment fragment = new NewsSearchListFragment();
        Bundle args = new Bundle();
        args.putString(NewsSearchListFragment.ARG_SEARCH_STRING, query);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_results_container, fragment)
                .commit();
    }
}
