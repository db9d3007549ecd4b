/*
 * Robolectric tests for news search. They cover submitting from MainActivity's toolbar search box,
 * the ForumSearchResultsActivity results screen, the content of each row, pull to refresh, opening
 * articles, the no-results row, and result sorting and comment-count formatting. Each test resets
 * singletons and starts the local test server that answers the searches. The helpers launch the
 * results screen with an ACTION_SEARCH intent carrying the query, wait until the list has laid-out
 * rows, read a row's TextView, and click a row and then wait for the ArticlePagerActivity intent
 * it starts.
 */
package com.aldanex.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.ForumSearchResultsActivity;
import com.aldanex.app.MainActivity;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.NewsDataSource;
import com.aldanex.app.data.v2.NewsSearchItem;
import com.aldanex.app.data.v2.NewsSearchResult;
import com.aldanex.app.fragments.NewsSearchListFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.List;

/** News search from the search box, its results and recent suggestions. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
    }

    /**
     * Builds the intent a submitted search delivers, with the query in SearchManager.QUERY.
     */
    private static ForumSearchResultsActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(ForumSearchResultsActivity.class, intent).setup().get();
    }

    /** Waits for the search answer's rows to be laid out and returns the list. */
    private static RecyclerView results(ForumSearchResultsActivity activity) throws Exception {
        // The answer arrives asynchronously, so the list is polled until it has children.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes entries as it returns them, so the first non-null one is kept
     * in a one-element array. The lambda can only capture effectively final locals.
     */
    private static Intent opened(ForumSearchResultsActivity activity, View row) throws Exception {
        row.performClick();
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ArticlePagerActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void searchBoxSubmitsToResultsScreenAndQueryComesBackAsSuggestion() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The featured-home action is hidden on the main screen.
        assertFalse(menu.findItem(R.id.action_featured_home).isVisible());
        MenuItem item = menu.findItem(R.id.action_search);
        // The action view has to be expanded before the SearchView is used.
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        // Robolectric's SearchManager has no searchable info; build it from the manifest and res/xml as Android does
        ActivityInfo info = main.getPackageManager().getActivityInfo(
                new ComponentName(main, ForumSearchResultsActivity.class), PackageManager.GET_META_DATA);
        // getActivityMetaData is a hidden static method, so it is called by reflection with 0 as
        // the flags.
        SearchableInfo searchable = ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, main), ClassParameter.from(ActivityInfo.class, info),
                ClassParameter.from(int.class, 0));
        searchView.setSearchableInfo(searchable);

        // Passing true submits the query, which fires the search intent.
        searchView.setQuery("corvo two", true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals(ForumSearchResultsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("corvo two", intent.getStringExtra(SearchManager.QUERY));

        // The suggestions the search box asks for, as the searchable config names them
        SearchManager manager = (SearchManager) main.getSystemService(Context.SEARCH_SERVICE);
        // getSuggestions is hidden, so it is called reflectively for the prefix. It is polled
        // until the first suggestion's text column equals the submitted query, which shows the
        // query was recorded as a recent search. Each cursor is closed, whether or not it matched.
        TestSupport.waitFor(() -> {
            Cursor cursor = ReflectionHelpers.callInstanceMethod(manager, "getSuggestions",
                    ClassParameter.from(SearchableInfo.class, searchable), ClassParameter.from(String.class, "corvo"));
            try {
                return cursor.moveToFirst() && "corvo two".equals(
                        cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            } finally {
                cursor.close();
            }
        });

        // Launches the results screen with the same intent the search box produced; its title is
        // the query.
        ForumSearchResultsActivity activity = Robolectric.buildActivity(ForumSearchResultsActivity.class, intent).setup().get();
        assertEquals("corvo two", activity.getSupportActionBar().getTitle().toString());
        assertEquals(3, results(activity).getAdapter().getItemCount());
    }

    @Test
    public void resultRowsShowTheHitsAndOpenTheirArticles() throws Exception {
        // Saves an article with this id and modified date, so the matching third result opens the
        // saved copy.
        Article stored = new Article(281503);
        stored.modifiedDate = 1763812999L;
        NewsDataSource.getInstance(RuntimeEnvironment.getApplication()).toggleArticleSave(stored);

        ForumSearchResultsActivity activity = search("corvo two");
        RecyclerView list = results(activity);
        // Three hits appear, each with its heading, byline and formatted comment count.
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Corvo Two update brings a new keyboard shortcut menu", text(first, R.id.news_heading));
        assertEquals("By Teo Brand", text(first, R.id.news_by));
        // A count of 1000 or more shows as "1k+ comments".
        assertEquals("1k+ comments", text(first, R.id.news_comment_count));
        // Only checked for being non-empty, because the shown date depends on formatting at run
        // time.
        assertFalse(text(first, R.id.news_published_date).isEmpty());
        assertEquals("Where to buy the Corvo Two", text(list.getChildAt(1), R.id.news_heading));
        // No comments: the GS build leaves the count blank (still shown)
        assertEquals("", text(list.getChildAt(1), R.id.news_comment_count));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.news_comment_count).getVisibility());
        assertEquals("15 comments", text(list.getChildAt(2), R.id.news_comment_count));

        // Pull to refresh on the shown screen searches again (the answer must reach the views on the main thread)
        RecyclerView.Adapter shown = list.getAdapter();
        // Reads SwipeRefreshLayout's private listener and calls it directly, as a pull gesture
        // would.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(
                activity.findViewById(R.id.swiperefresh_layout_news), "mListener");
        refresh.onRefresh();
        TestSupport.waitFor(() -> list.getAdapter() != shown && list.getChildCount() == 3);
        first = list.getChildAt(0);
        assertEquals("Corvo Two update brings a new keyboard shortcut menu", text(first, R.id.news_heading));

        // Tapping the snippet icon opens a popup with the hit's snippet text.
        first.findViewById(R.id.snippet_icon).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Hold any key on the Corvo Two to open the new shortcut menu.", text(popup, R.id.snippet_text));

        // Not stored: opened by the result's product id; stored: by the stored article with its date
        Intent open = opened(activity, first);
        // A modified_date of 0 rather than the -1 default shows the extra was sent, and that its
        // value is zero.
        assertEquals(107L, open.getLongExtra("nid", 0));
        assertEquals(0L, open.getLongExtra("modified_date", -1));
        open = opened(activity, list.getChildAt(2));
        assertEquals(281503L, open.getLongExtra("nid", 0));
        assertEquals(1763812999L, open.getLongExtra("modified_date", -1));
    }

    @Test
    public void noResultsAndFailedRequestShowTheNoResultsRow() throws Exception {
        // A query with no hits yields a single placeholder row, with ERROR_USER as its byline.
        RecyclerView list = results(search("zeppelin"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("No Results Found", text(list.getChildAt(0), R.id.news_heading));
        assertEquals(NewsSearchListFragment.ERROR_USER, text(list.getChildAt(0), R.id.news_by));

        // With the server stopped, the request fails. The same placeholder row is shown, along
        // with a snackbar. The finally block restarts the server even if an assertion fails.
        TestSupport.stopServer();
        try {
            ForumSearchResultsActivity failed = search("corvo two");
            list = results(failed);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("No Results Found", text(list.getChildAt(0), R.id.news_heading));
            TestSupport.waitFor(() -> failed.findViewById(R.id.snackbar_text) != null);
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void resultsAreSortedNewestFirstAndCountsFrom1000ShowAs1kPlus() throws Exception {
        // The items are parsed from JSON with string fields. Their creation timestamps are
        // 1700000000 for a, 1760000000 for b and 1750000000 for c.
        NewsSearchResult result = new Gson().fromJson("{\"items\":["
                + "{\"title\":\"a\",\"username\":\"u\",\"comment_count\":\"999\",\"creation_timestamp\":\"1700000000\"},"
                + "{\"title\":\"b\",\"username\":\"u\",\"comment_count\":\"1000\",\"creation_timestamp\":\"1760000000\"},"
                + "{\"title\":\"c\",\"username\":\"u\",\"comment_count\":\"5\",\"creation_timestamp\":\"1750000000\"}]}",
                NewsSearchResult.class);
        List<NewsSearchItem> items = result.getItems();
        // NewsSearchItem's natural order puts the newest first, giving b, c, a.
        Collections.sort(items);

        // Built without an intent, the activity serves only as the adapter's Context.
        ForumSearchResultsActivity activity = Robolectric.buildActivity(ForumSearchResultsActivity.class).setup().get();
        NewsSearchListFragment.NewsRecyclerViewAdapter adapter = new NewsSearchListFragment.NewsRecyclerViewAdapter(activity, items);
        // Title and count text for each row in sorted order. 1000 becomes "1k+ comments", while
        // 999 and 5 are shown as they are.
        String[] expected = {"b", "1k+ comments", "c", "5 comments", "a", "999 comments"};
        for (int i = 0; i < 3; i++) {
            // A fresh holder is created and bound for each position through the adapter's public
            // createViewHolder and bindViewHolder.
            NewsSearchListFragment.NewsRecyclerViewAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(expected[2 * i], holder.titleView.getText().toString());
            assertEquals(expected[2 * i + 1], holder.commentView.getText().toString());
        }
    }
}
