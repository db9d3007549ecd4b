package com.aldanex.app.interfaces;

import java.util.List;

/**
 * Told which articles a list has just loaded, e.g. so their full content can be prefetched.
 */
public interface ArticleListener {
    /**
     * In NewsSectionFragment these ids go straight to the presenter's fetchArticles.
     */
    void onArticlesLoaded(List<Long> nids);
}
