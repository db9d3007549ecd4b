/*
 * Checks the device hub shown in MainActivity and the shop, video and article screens its buttons
 * open, all against the server from TestSupport. setUp opens the hub from the drawer, idles the
 * main looper so the fragment transaction runs, and waits until the list holds more than its two
 * header rows. title binds a fresh view holder at any position, so rows off screen can be read.
 * tap scrolls a row into view, clicks a child view inside it and returns the intent that click
 * started. The button test walks a table of row, view id, target activity and one expected extra.
 * It ends by checking that a click on a view from the replaced hub starts nothing.
 */
package com.aldanex.app.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldanex.app.AppConfig;
import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.ForumTopicActivity;
import com.aldanex.app.MainActivity;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.fragments.ShopFragment;
import com.aldanex.app.fragments.VideosFragment;
import com.aldanex.app.view.activity.ShopActivity;
import com.aldanex.app.view.activity.VideoActivity;
import com.aldanex.app.view.fragment.BlackberryHubFragment;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** The device hub list, where its buttons go, and the shop and video screens. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    private MainActivity mMain;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mMain.showDrawerItem(R.id.nav_hub);
        // Runs the fragment transaction posted by showDrawerItem, so the hub's list exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        mList = (RecyclerView) mMain.findViewById(R.id.recyclerview);
        // More than 2 items means articles have arrived after the two header rows.
        TestSupport.waitFor(() -> mList.getAdapter().getItemCount() > 2);
    }

    /** Binds the row at the adapter position and returns its title. */
    private String title(int position) {
        RecyclerView.Adapter adapter = mList.getAdapter();
        // Creates and binds a holder outside the layout, so far positions such as 6 can be read
        // without scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(mList, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.news_heading)).getText().toString();
    }

    private Intent tap(int row, int id) {
        // Scrolling first lets findViewByPosition find a laid-out row; without it the lookup can
        // return null for rows off screen.
        mList.getLayoutManager().scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        mList.getLayoutManager().findViewByPosition(row).findViewById(id).performClick();
        // Idling after the click lets any posted work run, so the started intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mMain).getNextStartedActivity();
    }

    @Test
    public void hubShowsHeadersThenEveryHubArticleAndPrefetchesVisibleRows() throws Exception {
        assertEquals("Device hub", mMain.getSupportActionBar().getTitle().toString());
        assertTrue(mMain.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BlackberryHubFragment);
        assertNotNull(mList.getChildAt(0).findViewById(R.id.disclaimer));
        assertNotNull(mList.getChildAt(1).findViewById(R.id.guide_item_keyone));

        // The five device-hub articles (newest first) follow the two headers
        assertEquals(2 + 5, mList.getAdapter().getItemCount());
        assertEquals("Corvo Two update brings a new keyboard shortcut menu", title(2));
        assertEquals("Corvo One: the complete guide", title(6));

        // The disclaimer row opens an outside address with ACTION_VIEW.
        Intent browser = tap(0, R.id.disclaimer);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("www.promo-partner.example", browser.getData().getHost());

        // Rows that come into view when scrolling settles get their full content cached
        mList.smoothScrollToPosition(6);
        // Idles in 100 ms steps so the smooth scroll and its settle callback can run. A full
        // RealmArticle stored for 281501 shows that the prefetch saved it.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return RealmExtensionsKt.query(new RealmArticle(), q -> {
                q.equalTo(RealmArticle.NID, 281501L);
                return Unit.INSTANCE;
            }).size() == 1;
        });
    }

    @Test
    public void deviceButtonsOpenWhatTheDeviceNames() throws Exception {
        // Each entry holds the header position, the view id, the expected activity, an extra key
        // and its value. The value's boxed type has to match, Long for nids and Integer for ids,
        // because assertEquals compares objects.
        Object[][] taps = {
                {1, R.id.guide_item_keyone, ArticlePagerActivity.class, "nid", 281501L},
                {1, R.id.header_button_1_keyone, ForumTopicActivity.class, "forum_id", 1610},
                {1, R.id.header_button_2_keyone, ForumTopicActivity.class, "forum_id", 1611},
                {1, R.id.header_button_3_keyone, ShopActivity.class, "shop_section", "shop-keyone"},
                {1, R.id.header_button_4_keyone, VideoActivity.class, "video_feed_id", 1},
                {1, R.id.guide_item_motion, ArticlePagerActivity.class, "nid", 281502L},
                {1, R.id.header_button_1_motion, ForumTopicActivity.class, "name", "Motion Forums"},
                {1, R.id.header_button_2_motion, ForumTopicActivity.class, "name", "Motion Questions"},
                {1, R.id.header_button_3_motion, ShopActivity.class, "shop_title", "Motion Accessories"},
                {1, R.id.header_button_4_motion, VideoActivity.class, "video_feed_id", 2},
                {0, R.id.guide_item, ArticlePagerActivity.class, "nid", 281503L},
                {0, R.id.header_button_1, ForumTopicActivity.class, "forum_id", 1630},
                {0, R.id.header_button_4, VideoActivity.class, "video_section_title", "KEY2 Videos"},
                // KEY2's store button opens its where-to-buy article instead of a shop section
                {0, R.id.header_button_3, ArticlePagerActivity.class, "nid", 281504L},
        };
        for (Object[] t : taps) {
            Intent intent = tap((Integer) t[0], (Integer) t[1]);
            // The resource entry name labels each failing assertion with the button that was
            // tapped.
            String what = mMain.getResources().getResourceEntryName((Integer) t[1]);
            assertEquals(what, ((Class<?>) t[2]).getName(), intent.getComponent().getClassName());
            assertEquals(what, t[4], intent.getExtras().get((String) t[3]));
        }

        // Late taps, once the hub has been replaced and destroyed, are dropped
        android.view.View store = mList.getLayoutManager().findViewByPosition(0).findViewById(R.id.header_button_3);
        mMain.showDrawerItem(R.id.nav_home);
        shadowOf(Looper.getMainLooper()).idle();
        store.performClick();
        // The stale click starts nothing once the hub fragment is gone.
        assertNull(shadowOf(mMain).getNextStartedActivity());
    }

    @Test
    public void storeOpensShopSectionListTitledInUpperCase() throws Exception {
        // The store intent from the second header row goes straight into ShopActivity, whose title
        // is the section title in upper case.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, tap(1, R.id.header_button_3_keyone)).setup().get();
        assertEquals("KEYONE ACCESSORIES", shop.getSupportActionBar().getTitle().toString());
        assertTrue(shop.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ShopFragment);
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.recyclerview);
        List<String> headings = new ArrayList<>();
        // Collects the headings of laid-out rows until at least one appears, clearing on every
        // pass so that retries do not repeat entries.
        TestSupport.waitFor(() -> {
            headings.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView heading = (TextView) list.getChildAt(i).findViewById(R.id.news_heading);
                if (heading != null) {
                    headings.add(heading.getText().toString());
                }
            }
            return !headings.isEmpty();
        });
        // Only the KEYone shop section's article, not the rest of the shop
        assertEquals(Arrays.asList("Deal of the Day: 40% off the Corvo One folio case"), headings);
    }

    @Test
    public void videosShowTheDeviceFeedAndYouTubeLinksOpenThePlayer() throws Exception {
        // That row's video button sends video_feed_id 2, which preselects spinner position 2, and
        // the web view then loads that feed's URL.
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, tap(1, R.id.header_button_4_motion)).setup().get();
        assertEquals("MOTION VIDEOS", videos.getSupportActionBar().getTitle().toString());
        assertTrue(videos.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VideosFragment);
        Spinner spinner = (Spinner) videos.findViewById(R.id.video_feed_spinner);
        WebView web = (WebView) videos.findViewById(R.id.video_webview);
        // One spinner entry for each feed that AppConfig defines.
        assertEquals(AppConfig.getVideoFeeds().size(), spinner.getCount());
        assertEquals(2, spinner.getSelectedItemPosition());
        TestSupport.waitFor(() -> AppConfig.getVideoFeeds().get(2).url.equals(shadowOf(web).getLastLoadedUrl()));
        // Picking another entry reloads the web view with that feed's URL.
        spinner.setSelection(0);
        TestSupport.waitFor(() -> AppConfig.getVideoFeeds().get(0).url.equals(shadowOf(web).getLastLoadedUrl()));

        // A YouTube link tapped in an article page (here the KEYone guide) goes to the YouTube player
        ArticlePagerActivity article = Robolectric.buildActivity(ArticlePagerActivity.class, tap(1, R.id.guide_item_keyone)).setup().get();
        // The article web view appears only after the page has loaded, so the test waits for it.
        TestSupport.waitFor(() -> article.findViewById(R.id.article_webview) != null);
        WebView page = (WebView) article.findViewById(R.id.article_webview);
        // Calls the page's WebViewClient directly, as if the link had been tapped. The video id
        // from the short link is carried into a vnd.youtube URI for an outside player.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://youtu.be/dQw4w9WgXcQ");
        assertEquals("vnd.youtube:dQw4w9WgXcQ", shadowOf(article).getNextStartedActivity().getData().toString());
    }
}
