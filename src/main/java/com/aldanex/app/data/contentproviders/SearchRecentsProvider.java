/*
 * Records the app's recent search queries for search suggestions, using the authority and the
 * query-only mode set in the constructor.
 */
package com.aldanex.app.data.contentproviders;

import android.content.SearchRecentSuggestionsProvider;

public class SearchRecentsProvider extends SearchRecentSuggestionsProvider {
    public final static String RECENTS_AUTHORITY = "com.aldanex.app";
    public final static int RECENTS_MODE = DATABASE_MODE_QUERIES;

    public SearchRecentsProvider() {
        setupSuggestions(RECENTS_AUTHORITY, RECENTS_MODE);
    }
}
