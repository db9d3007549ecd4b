package com.aldanex.app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.BuildConfig;
import com.aldanex.app.MainActivity;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.aldanex.app.data.AdProvider;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.NewsDataSource;
import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.fragments.NewsSectionFragment;
import com.aldanex.app.util.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import io.realm.Realm;

/**
 * Saved articles list: rows, prefetch into Realm, and opening an article.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
        PremiumTest.resetBillingAndAds();
    }

    /** Stores a saved article in the legacy store; the newest published comes first in the list. */
    static void save(MainActivity activity, long nid, long published, String author, String mode, int comments, boolean read) {
        Article article = new Article(nid);
        article.title = "Saved " + nid;
        article.author = author;
        article.commentMode = mode;
        article.commentCount = comments;
        article.readStatus = read;
        article.publishedDate = published;
        // The modified date is always published + 7. For example, 300 becomes 307, which the open
        // intent carries.
        article.modifiedDate = published + 7;
        article.heroImage = BuildConfig.API_URL + "files/" + nid + ".jpg";
        article.saved = true;
        // With `saved` true, this adds the article to the saved list.
        NewsDataSource.getInstance(activity).toggleArticleSave(article);
    }

    static ListView showSaved(MainActivity activity) throws Exception {
        activity.showDrawerItem(R.id.nav_saved);
        // The fragment swap completes asynchronously.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewsSectionFragment);
        return (ListView) activity.findViewById(R.id.news_list);
    }

    /**
     * True only when one Realm row exists and its full content has been fetched.
     */
    static boolean stored(long nid) {
        List<RealmArticle> found = Realm.getDefaultInstance().where(RealmArticle.class).equalTo(RealmArticle.NID, nid).findAll();
        return found.size() == 1 && found.get(0).realmGet$content() != null;
    }

    private static boolean bold(View row) {
        TextView title = (TextView) row.findViewById(R.id.news_heading);
        // Either fake-bold paint or a bold typeface counts as bold.
        return title.getPaint().isFakeBoldText() || (title.getTypeface() != null && title.getTypeface().getStyle() == Typeface.BOLD);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedDrawerListsStoredArticlesPrefetchesFirstFourAndOpensTap() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Published times 500 down to 100 keep the rows in save order.
        save(activity, 109, 500, "Deals Shop", "closed", 3, false);
        save(activity, 281501, 400, "Ines Varga", "open", 1000, true);
        save(activity, 281502, 300, "Ines Varga", "open", 999, false);
        save(activity, 281503, 200, "Ines Varga", "open", 15, false);
        save(activity, 281504, 100, "Deals Shop", "closed", 0, false);
        // An article with `saved` false is not listed, so the count stays at 5.
        Article unsaved = new Article(101);
        unsaved.saved = false;
        NewsDataSource.getInstance(activity).toggleArticleSave(unsaved);

        ListView list = showSaved(activity);
        assertEquals("Saved", activity.getSupportActionBar().getTitle().toString());
        assertEquals(5, list.getAdapter().getCount());

        // Shop / closed comments: bare author, no comment text; others "By ..." and 1k+ from 1000
        View shop = list.getAdapter().getView(0, null, list);
        assertEquals("Saved 109", text(shop, R.id.news_heading));
        assertEquals("Deals Shop", text(shop, R.id.news_by));
        assertEquals("", text(shop, R.id.news_comment_count));
        View read = list.getAdapter().getView(1, null, list);
        assertEquals("By Ines Varga", text(read, R.id.news_by));
        assertEquals("1k+ comments", text(read, R.id.news_comment_count));
        View unread = list.getAdapter().getView(2, null, list);
        assertEquals("999 comments", text(unread, R.id.news_comment_count));
        assertFalse(bold(read));
        assertTrue(bold(unread));

        // The first four rows' full articles come from the server into the Realm store
        TestSupport.waitFor(() -> stored(109) && stored(281501) && stored(281502) && stored(281503));
        // Only the first four rows are prefetched, so the fifth is not.
        assertFalse(stored(281504));

        list.performItemClick(unread, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticlePagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(281502L, intent.getLongExtra("nid", 0));
        // 300 + 7.
        assertEquals(307L, intent.getLongExtra("modified_date", 0));
        assertEquals("saved", intent.getStringExtra("sectionName"));
    }

    @Test
    public void scrollSettlingPrefetchesTheRowsOnScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Published times 1000 down to 988 make list index equal array index. With no ad provider,
        // no slot rows shift those indexes.
        long[] nids = {101, 102, 103, 104, 105, 106, 107, 108, 109, 281501, 281502, 281503, 281504};
        for (int i = 0; i < nids.length; i++) {
            save(activity, nids[i], 1000 - i, "Ines Varga", "open", 1, false);
        }
        AdManager.getInstance().setAdProvider(AdProvider.NONE);
        ListView list = showSaved(activity);
        // Idling lets the ListView lay out at the new position before the listener reads it.
        list.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        // No real fling happens here, so the list's own scroll listener is told directly that
        // scrolling stopped.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        int first = list.getFirstVisiblePosition();
        int last = list.getLastVisiblePosition();
        // A first row past index 4 keeps these rows outside the initial first-four prefetch.
        assertTrue(first > 4);
        TestSupport.waitFor(() -> stored(nids[first]) && stored(nids[last]));
        // The row just above the screen is not fetched, so only visible rows are.
        assertFalse(stored(nids[first - 1]));
    }
}
