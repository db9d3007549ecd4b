/*
 * Drives MainActivity's home screen against the local server and checks the feed rows, the
 * featured carousel and header buttons, the failure toast and pull-to-refresh, the terms dialog
 * rules, prefetching of article content into Realm, and the ending of the feed request when the
 * screen goes away. Expected values come from the articles file the test reads itself
 * (serverArticles), sorted newest first, as the list shows them. The static helpers
 * serverArticles, row and stored are also used by NewsCategoriesPagerTest. Later steps that depend
 * on background work wait with TestSupport.waitFor, and main-looper work is flushed with idle()
 * before views are read.
 */
package com.aldanex.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.BuildConfig;
import com.aldanex.app.ForumTopicActivity;
import com.aldanex.app.MainActivity;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.view.adapter.NewsViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vicpin.krealmextensions.RealmExtensionsKt;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ocpsoft.prettytime.PrettyTime;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import kotlin.Unit;

/** The home feed (MainActivity's first screen, section "all") and the rules its list rests on. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Shared instances are reset and the server started for each test; tests that stop the server
     * start it again in a finally block, so the next test finds it running.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
    }

    @Test
    public void homeListsServerArticlesNewestFirstWithCarouselAndHeaderButtons() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        List<JsonObject> articles = serverArticles();
        // The list has one row per article plus the header at position 0, so for N articles it
        // settles at N + 1 items.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == articles.size() + 1);

        for (int i = 0; i < articles.size(); i++) {
            JsonObject article = articles.get(i);
            // Article i is shown at adapter position i + 1, since the header takes position 0.
            NewsViewHolder row = (NewsViewHolder) row(list, i + 1);
            int comments = article.get("comment_count").getAsInt();
            assertEquals(article.get("title").getAsString(), row.titleView.getText().toString());
            assertEquals(article.get("badge").getAsString(), row.epigraph.getText().toString());
            assertEquals("By " + article.get("author").getAsString(), row.authorView.getText().toString());
            // The date is PrettyTime's relative wording for published_date, which is in seconds
            // and is turned into milliseconds here.
            assertEquals(new PrettyTime().format(new Date(article.get("published_date").getAsLong() * 1000L)),
                    row.dateView.getText().toString());
            // A comment count of 1000 or more is shown as "1k+"; 999 still shows as "999
            // comments".
            assertEquals((comments >= 1000 ? "1k+" : String.valueOf(comments)) + " comments", row.commentView.getText().toString());
        }

        RecyclerView.ViewHolder header = row(list, 0);
        ViewPager featured = (ViewPager) header.itemView.findViewById(R.id.featured_pager);
        List<String> featuredTitles = new ArrayList<>();
        for (JsonObject article : articles) {
            // An article without a featured key counts as not featured.
            if (article.has("featured") && article.get("featured").getAsBoolean()) featuredTitles.add(article.get("title").getAsString());
        }
        assertEquals(featuredTitles.size(), featured.getAdapter().getCount());
        List<String> pages = new ArrayList<>();
        // The titles are read from the pager's child views in order, which relies on every
        // featured page having a view at this point.
        for (int i = 0; i < featured.getChildCount(); i++) {
            pages.add(((TextView) featured.getChildAt(i).findViewById(R.id.news_heading)).getText().toString());
        }
        assertEquals(featuredTitles, pages);
        ((CirclePageIndicator) header.itemView.findViewById(R.id.featured_indicator)).setCurrentItem(2);
        assertEquals(2, featured.getCurrentItem());

        assertEquals("Discussion forums", ((TextView) header.itemView.findViewById(R.id.button_1_text_view)).getText().toString());
        assertEquals("Questions", ((TextView) header.itemView.findViewById(R.id.button_2_text_view)).getText().toString());
        // Each header button opens ForumTopicActivity with its forum id and name; the third and
        // fourth buttons are not shown.
        header.itemView.findViewById(R.id.header_button_1).performClick();
        assertForum(shadowOf(activity).getNextStartedActivity(), 1608, "Gamestash");
        header.itemView.findViewById(R.id.header_button_2).performClick();
        assertForum(shadowOf(activity).getNextStartedActivity(), 1653, "Gamestash Support");
        assertFalse(header.itemView.findViewById(R.id.header_button_3).isShown());
        assertFalse(header.itemView.findViewById(R.id.header_button_4).isShown());

        ((NewsViewHolder) row(list, 2)).mView.performClick();
        // The row at position 2 is the second newest article (index 1), and it opens in the
        // article pager with section "all" and the title "Home".
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticlePagerActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(articles.get(1).get("nid").getAsLong(), article.getLongExtra("nid", 0));
        assertEquals("all", article.getStringExtra("sectionName"));
        assertEquals("Home", article.getStringExtra("sectionTitle"));
    }

    @Test
    public void failedRequestEndsSpinnerWithToastAndPullToRefreshReloads() throws Exception {
        // With the server down, the first feed request fails; the server is started again in the
        // finally block even when the wait for the toast fails.
        TestSupport.stopServer();
        MainActivity activity;
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            TestSupport.startServer();
        }
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh_layout_news);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        assertEquals(activity.getString(R.string.conn_err), ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
        // After the failure, the list has no rows at all, not even the header.
        assertEquals(0, list.getAdapter().getItemCount());

        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, which does what a pull gesture would start.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The spinner is turned on as soon as the refresh starts, and is off again once the reload
        // has filled the list.
        assertTrue(swipe.isRefreshing());
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertFalse(swipe.isRefreshing());
        // The reload succeeds without a toast of its own, so the count stays at the one failure
        // toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void termsDialogShowsUntilAcceptedUnderEachPresentersRule() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is already showing after the launch, before any drawer item is chosen.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.toc_link).performClick();
        assertEquals("https://www.publisher.example/terms-conditions/", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.privacy_link).performClick();
        assertEquals("https://www.publisher.example/privacy-policy/", shadowOf(activity).getNextStartedActivity().getDataString());

        // News: its two built tab lists raise one dialog, and a second visit none (the "showing" flag).
        activity.showDrawerItem(R.id.nav_news);
        // The main looper is drained so dialogs posted by the screen switch are shown before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The shown-dialog count adds up over the whole test: the launch dialog plus one for News
        // makes 2.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        activity.showDrawerItem(R.id.nav_news);
        shadowOf(Looper.getMainLooper()).idle();
        // A second visit to News while the first News dialog counts as showing adds none, so the
        // count stays at 2.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Home asks again until accepted.
        activity.showDrawerItem(R.id.nav_home);
        shadowOf(Looper.getMainLooper()).idle();
        // Home offers the dialog again, which raises the count to 3.
        assertEquals(3, ShadowDialog.getShownDialogs().size());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting stores prefsTOSAccepted as true in AldaNexPrefs.
        assertTrue(activity.getSharedPreferences("AldaNexPrefs", Context.MODE_PRIVATE).getBoolean("prefsTOSAccepted", false));
        // A new activity created after acceptance shows no dialog, neither at launch nor in News,
        // so the count stays at 3.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.showDrawerItem(R.id.nav_news);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void termsDialogLeftUnacceptedByAnEarlierRunIsOfferedAgainInNews() throws Exception {
        // The earlier run showed the news dialog and ended before it was accepted
        RuntimeEnvironment.getApplication().getSharedPreferences("AldaNexPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("prefsTOSShowing", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showDrawerItem(R.id.nav_news);
        shadowOf(Looper.getMainLooper()).idle();
        // The launch dialog plus the News dialog make 2, so a showing flag left by an earlier run
        // does not block the offer.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void settledListPrefetchesVisibleArticlesNotStoredWithContent() throws Exception {
        List<JsonObject> articles = serverArticles();
        long first = articles.get(0).get("nid").getAsLong();
        long second = articles.get(1).get("nid").getAsLong();
        long third = articles.get(2).get("nid").getAsLong();
        RealmArticle kept = new RealmArticle();
        // The second newest article is saved beforehand with content "kept", so the prefetch must
        // pass over it.
        kept.realmSet$nid(second);
        kept.realmSet$content("kept");
        RealmExtensionsKt.save(kept);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The first screenful (header + newest row) is fetched once the list shows.
        TestSupport.waitFor(() -> stored(first) != null);
        // the server answers with its own address as the image host
        assertEquals(articles.get(0).get("content").getAsString().replace("https://img.newsportal.example/", BuildConfig.API_URL),
                stored(first));

        // Jumping to position 3 and then smooth-scrolling by one pixel makes the list scroll and
        // come to rest, and it is that settling that fetches the rows now visible.
        list.scrollToPosition(3);
        list.smoothScrollBy(0, 1);
        TestSupport.waitFor(() -> stored(third) != null);
        // The stored content of the second article is still "kept", so an article already stored
        // with content is not fetched again.
        assertEquals("kept", stored(second));
    }

    @Test
    public void leavingTheScreenEndsItsRequest() throws Exception {
        // The normal server is stopped so that a socket that accepts connections but never answers
        // can take its port.
        TestSupport.stopServer();
        try {
            try (ServerSocket silent = new ServerSocket(TestSupport.port(), 50, InetAddress.getLoopbackAddress())) {
                // the home feed's request; others (images, prefetches still running) are closed
                CompletableFuture<Socket> request = CompletableFuture.supplyAsync(() -> {
                    try {
                        while (true) {
                            Socket socket = silent.accept();
                            // Only the first line of each request is read; the connection whose
                            // request line names the feed path is kept, and all others are closed
                            // at once.
                            String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                            if (line != null && line.contains("/mobile_app/feed/json")) {
                                return socket;
                            }
                            socket.close();
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
                ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
                // The feed request has reached the socket, and is held there unanswered, before
                // the activity goes through pause, stop and destroy.
                TestSupport.waitFor(request::isDone);
                controller.pause().stop().destroy();
                Socket socket = request.get();
                // The five-second timeout turns a client that never lets go of the connection into
                // a failure instead of a hang.
                socket.setSoTimeout(5000);
                try {
                    // Reading to end of stream, or a reset caught below, shows the client closed
                    // the connection.
                    while (socket.getInputStream().read() != -1) {
                    }
                } catch (SocketException reset) {
                    // closed by the client
                }
            }
        } finally {
            // Restarted even on failure, so the next test finds the server running.
            TestSupport.startServer();
        }
    }

    /** The stand-in server's articles, newest first. */
    static List<JsonObject> serverArticles() throws Exception {
        List<JsonObject> articles = new ArrayList<>();
        // The path is relative to the working directory the tests run in.
        for (JsonElement e : JsonParser.parseReader(new FileReader("stubs/server/data/articles.json")).getAsJsonArray()) {
            articles.add(e.getAsJsonObject());
        }
        // The comparator takes b before a, so a larger published_date comes first; articles with
        // the same date keep their order from the file.
        articles.sort((a, b) -> Long.compare(b.get("published_date").getAsLong(), a.get("published_date").getAsLong()));
        return articles;
    }

    /** Scrolls the list to the position and returns its bound row. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolling and then draining the main looper lets the list lay out and bind the row, and
        // findViewHolderForAdapterPosition returns null if that position is still not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Returns the stored content of the first Realm article with this nid, or null when none is
     * stored; the query lambda returns Unit.INSTANCE because it implements a Kotlin function type.
     */
    static String stored(long nid) {
        List<RealmArticle> rows = RealmExtensionsKt.query(new RealmArticle(), q -> {
            q.equalTo(RealmArticle.NID, nid);
            return Unit.INSTANCE;
        });
        return rows.isEmpty() ? null : rows.get(0).realmGet$content();
    }

    private static void assertForum(Intent intent, int forumId, String name) {
        assertEquals(ForumTopicActivity.class.getName(), intent.getComponent().getClassName());
        // A missing forum_id extra reads as 0, which cannot match any expected id.
        assertEquals(forumId, intent.getIntExtra("forum_id", 0));
        assertEquals(name, intent.getStringExtra("name"));
    }
}
