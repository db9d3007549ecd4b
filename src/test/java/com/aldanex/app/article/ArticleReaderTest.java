/*
 * Drives ArticlePagerActivity end to end against StubServer. Each test opens the activity with an
 * nid or a deep-link intent and waits on the main looper for a page's WebView to get HTML or a
 * URL. It then checks the header views, the generated body, the action-bar menu, and the intents
 * or dialogs the page starts. The static helpers are also imported by ArticleRulesTest, so
 * changing them changes both suites. setUp clears the singletons kept from the previous test's
 * Application and makes sure the server is up before any activity is built.
 */
package com.aldanex.app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.ForumThreadActivity;
import com.aldanex.app.BuildConfig;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.aldanex.app.data.NewsDataSource;
import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.data.article.cache.ArticleCache;
import com.aldanex.app.media.MediaPlayerService;
import com.aldanex.app.util.WebViewManager;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import kotlin.Unit;

/** Reading an article through ArticlePagerActivity and ArticleViewFragment2. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {
    /**
     * Base URL that every template body must be loaded against, and the prefix of the permalink,
     * share and browser URLs checked below.
     */
    static final String SITE = "https://www.newsportal.example/";

    @Before
    public void setUp() throws Exception {
        // Must run before the first activity is built; otherwise the singletons would still hold
        // the previous test's Application.
        TestSupport.resetSingletons();
        TestSupport.startServer();
    }

    static ArticlePagerActivity open(Intent intent) {
        return Robolectric.buildActivity(ArticlePagerActivity.class, intent).setup().get();
    }

    /**
     * Mirrors what a section list sends: the nid plus the section's title and name. The title is
     * what the action bar shows, as the first test asserts.
     */
    static ArticlePagerActivity open(long nid) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ArticlePagerActivity.class)
                .putExtra("nid", nid).putExtra("sectionTitle", "News").putExtra("sectionName", "news"));
    }

    /**
     * Goes through the adapter's instantiateItem so a neighbouring page, such as position 1 beside
     * the current 0, can be read as well as the current one.
     */
    static View page(ArticlePagerActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.article_pager);
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static View current(ArticlePagerActivity activity) {
        return page(activity, ((ViewPager) activity.findViewById(R.id.article_pager)).getCurrentItem());
    }

    /** Waits for the page's web view to get its body and returns it. */
    static String body(View page) throws Exception {
        WebView web = (WebView) page.findViewById(R.id.article_webview);
        // The body reaches the WebView later on the main looper, so it is polled within
        // TestSupport's 15-second limit instead of read at once.
        TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Template bodies are loaded with SITE as the base, so relative links in them resolve
        // against the site.
        assertEquals(SITE, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Rich-format and talk pages load a URL rather than HTML, so they are read through
     * getLastLoadedUrl and never through body.
     */
    static String url(View page) throws Exception {
        WebView web = (WebView) page.findViewById(R.id.article_webview);
        TestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static int visibility(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    /** The options menu the activity's action bar shows for the current page. */
    static Menu menu(ArticlePagerActivity activity) {
        return TestSupport.actionBarMenu(activity);
    }

    static void select(ArticlePagerActivity activity, int id) {
        // performIdentifierAction returns false when the menu has no enabled item with that id, so
        // a missing item fails the test here instead of passing silently.
        assertTrue(menu(activity).performIdentifierAction(id, 0));
    }

    /** A tap; ButterKnife's click listener takes the next one only after the looper has run. */
    static void click(View view) {
        try {
            // The finally idles the looper even if performClick throws, so the next click in the
            // same test is still taken.
            view.performClick();
        } finally {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent nextStarted() {
        // Each call consumes one recorded start, so successive calls return the intents in the
        // order the app started them.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void byNidPagesTheSectionAndShowsHeaderAndTemplateBody() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what a news list leaves in the cache: the section's slim articles
        new ArticleCache(app).saveArticlesSlim(new ArticleService().getArticlesBySection("news")
                .toBlocking().first().getArticles(), "news", false);

        // Because the section's list was cached above, nid 101 opens as one page among five, at
        // position 0.
        ArticlePagerActivity activity = open(101);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.article_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("News", activity.getSupportActionBar().getTitle().toString());

        View page = current(activity);
        String html = body(page);
        assertEquals(View.VISIBLE, visibility(page, R.id.article_header_image));
        assertEquals("Nebula Arcade handheld gets a price cut ahead of the holidays", text(page, R.id.article_header_title));
        assertEquals("NEWS", text(page, R.id.article_header_subtitle));
        assertEquals("Mara Quill", text(page, R.id.article_header_author));
        assertFalse(text(page, R.id.article_header_date).isEmpty());
        // The count is shown as "<n> comments"; a GONE progress view below means loading has
        // finished.
        assertEquals("48 comments", text(page, R.id.article_header_comments));
        assertEquals(View.GONE, visibility(page, R.id.article_progress));

        assertTrue(html, html.contains("<title>Nebula Arcade handheld gets a price cut ahead of the holidays</title>"));
        assertTrue(html.contains("href=\"file:///android_asset/articles_light.css\""));
        assertTrue(html.contains("<meta name=\"author\" content=\"Mara Quill\">"));
        assertTrue(html.contains("the cut applies to both the 128 GB and 512 GB models."));
        // No "@{{" or "KEY" left means every template placeholder was filled.
        assertFalse(html, html.contains("@{{") || html.contains("KEY"));
        // longer KEY… names are filled before their prefixes (KEYTITLE_COLOR before KEYTITLE)
        assertTrue(html.contains("<h1 style=\"color: white; text-shadow: 1px 2px rgba(50, 50, 50, 0.5);\">Nebula Arcade"));
        assertTrue(html.contains("<span style=\"color: white\">By</span> <span style=\"color: #bada55\">Mara Quill</span>"));
        // hero image in the page header, so the first centred image is hidden; image styles go to medium
        assertTrue(html.contains("url('" + BuildConfig.API_URL + "files/styles/medium/public/article/nebula-arcade.jpg')"));
        // The hidden paragraph is the first centred image, now shown as the header's background
        // instead.
        assertTrue(html.contains("<p class=\"rtecenter\" style=\"display: none\">"));
        assertFalse(html.contains("styles/large/"));

        // the next page (107) is loaded beside it; its site link becomes an app deep link
        View nextPage = page(activity, 1);
        String next = body(nextPage);
        assertTrue(next, next.contains("<a href=\"aldanex://deeplink/corvo-two-guide\">our Corvo Two guide</a>"));
        WebView web = (WebView) nextPage.findViewById(R.id.article_webview);
        // True means the web view client handles the deep link itself. The intent it starts
        // resolves back to ArticlePagerActivity through the manifest.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "aldanex://deeplink/corvo-two-guide"));
        Intent link = nextStarted();
        assertEquals(ArticlePagerActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void richFormatAndTalkPagesLoadTheirUrlsAndTalkThreadsOpenTheForum() throws Exception {
        // nids 104 and 105 come back as rich-format and talk pages. Both load the site page with
        // ?embedded=1 and hide the native header.
        View rich = current(open(104));
        assertEquals(SITE + "orbit-x2-tablet-review?embedded=1", url(rich));
        assertEquals(View.GONE, visibility(rich, R.id.article_header));

        ArticlePagerActivity activity = open(105);
        View talk = current(activity);
        WebView web = (WebView) talk.findViewById(R.id.article_webview);
        assertEquals(SITE + "talk-favourite-coop-game?embedded=1", url(talk));
        assertEquals(View.GONE, visibility(talk, R.id.article_header));

        // the talk page's comments button calls the "Android" script interface
        ((WebViewManager.WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).showComments("", "Comments");
        // The dialog is shown later on the main looper, not during showComments, hence the wait.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two threads: the first is titled with its comment count in parentheses. Clicking the
        // second starts ForumThreadActivity with that thread's id and title as string extras.
        assertEquals(2, dialog.getListView().getCount());
        assertEquals("Couch co-op picks (34)", dialog.getListView().getItemAtPosition(0));
        shadowOf(dialog.getListView()).performItemClick(1);
        Intent thread = nextStarted();
        assertEquals(ForumThreadActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("5002", thread.getStringExtra("thread_id"));
        assertEquals("Online co-op picks", thread.getStringExtra("thread_title"));
    }

    @Test
    public void deepLinkOpensByPermalinkElseTheBrowserElseAToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The last path segment of the deep link is looked up as a permalink, and the matching
        // article opens.
        View page = current(open(new Intent(Intent.ACTION_VIEW, Uri.parse("aldanex://deeplink/corvo-two-guide"))));
        body(page);
        assertEquals("Corvo Two: the complete guide", text(page, R.id.article_header_title));

        // A permalink the server does not know makes the activity finish and send the same path
        // under SITE to the browser.
        ArticlePagerActivity missing = open(new Intent(Intent.ACTION_VIEW, Uri.parse("aldanex://deeplink/no-such-page")));
        TestSupport.waitFor(missing::isFinishing);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(SITE + "no-such-page", browser.getDataString());

        // With the server stopped, the lookup fails and a connection-error toast is expected. The
        // finally restarts the server so later tests in this run still reach it.
        TestSupport.stopServer();
        try {
            open(new Intent(Intent.ACTION_VIEW, Uri.parse("aldanex://deeplink/corvo-one-guide")));
            TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.getString(R.string.conn_err), ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void menuSharesSavesInBothStoresOpensGalleryAndBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArticlePagerActivity activity = open(102);
        body(current(activity));
        Menu menu = menu(activity);
        // All four items are visible once the body has loaded.
        for (int id : new int[]{R.id.action_article_share, R.id.action_article_save, R.id.action_article_gallery, R.id.action_article_browser}) {
            assertTrue(menu.findItem(id).isVisible());
        }
        assertEquals("Save", menu.findItem(R.id.action_article_save).getTitle().toString());

        select(activity, R.id.action_article_share);
        // The share goes through a chooser, so the ACTION_SEND intent is the EXTRA_INTENT of the
        // intent actually started.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(SITE + "lumen-game-studio-photo-tour", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Photo tour: inside the Lumen Game Studio", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // Toggles twice. The first pass saves and the title becomes "Remove from saved"; the
        // second unsaves and it reverts to "Save". Each pass checks both the Realm record and
        // NewsDataSource's copy, so the two stores must stay in step.
        for (boolean saved : new boolean[]{true, false}) {
            select(activity, R.id.action_article_save);
            String title = saved ? "Remove from saved" : "Save";
            // The title changes only after the save work posts back, so it is polled rather than
            // read once.
            TestSupport.waitFor(() -> title.equals(menu(activity).findItem(R.id.action_article_save).getTitle().toString()));
            // Reads the saved flag of the first RealmArticle whose nid is 102.
            assertEquals(saved, RealmExtensionsKt.query(new RealmArticle(), q -> {
                q.equalTo(RealmArticle.NID, 102L);
                return Unit.INSTANCE;
            }).get(0).realmGet$saved());
            assertEquals(saved, NewsDataSource.getInstance(app).getArticle(102).saved);
        }

        // the page's gallery link and the menu item both open the gallery
        WebView web = (WebView) current(activity).findViewById(R.id.article_webview);
        // The first gallery image is linked to _fullscreen just before the gallery div, as
        // RealmArticle.getDisplayableContent builds it.
        assertTrue(body(current(activity)).contains("<p>We visited the studio behind the Starfall racing series.</p><a class='gallery' href='_fullscreen'>"
                + "<span></span><img src=\"" + BuildConfig.API_URL + "gallery/xlarge/lumen-1.jpg\" /></a><div class=\"media-gallery\">"));
        // Loading _fullscreen under SITE is caught by the web view client and opens the same
        // three-image list that the gallery menu item shows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "_fullscreen");
        assertEquals(3, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        select(activity, R.id.action_article_gallery);
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, gallery.getListView().getCount());
        assertEquals("The arcade corner", gallery.getListView().getItemAtPosition(1));
        // Picking the second image starts a view of its xlarge URL.
        shadowOf(gallery.getListView()).performItemClick(1);
        assertEquals(BuildConfig.API_URL + "gallery/xlarge/lumen-2.jpg", nextStarted().getDataString());

        select(activity, R.id.action_article_browser);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(SITE + "lumen-game-studio-photo-tour", browser.getDataString());
    }

    static final String AUDIO = "https://media.newsportal.example/podcast/pocket-console-212.mp3";

    /** The podcast's page with its strip bound to the service; Robolectric's media player knows AUDIO. */
    static View podcastPage(MediaPlayerService service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers AUDIO with ShadowMediaPlayer as 120000 ms long (2:00) with no preparation
        // delay, so playback needs no real media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(120000, 0));
        // Binding to MediaPlayerService hands back this service's binder, so the page drives the
        // test's own instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class), service.onBind(null));
        View page = current(open(103));
        body(page);
        assertEquals(View.VISIBLE, visibility(page, R.id.article_player));
        // The strip's container turns visible only after binding completes, so it is waited on
        // rather than checked once.
        TestSupport.waitFor(() -> visibility(page, R.id.playerContainer) == View.VISIBLE);
        return page;
    }

    @Test
    public void podcastStripPlaysPausesResumesAndSeeks() throws Exception {
        MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
        View page = podcastPage(service);
        Button play = (Button) page.findViewById(R.id.podcast_play_button);
        SeekBar seek = (SeekBar) page.findViewById(R.id.podcast_seek);

        click(play);
        TestSupport.waitFor(() -> service.getMediaPlayer().isStarted());
        assertEquals(AUDIO, service.getMediaPlayer().getAudioUrl());
        assertEquals("Pause", play.getText().toString());
        // Thirty seconds of looper time move playback to 0:30 of 2:00. The seek bar shows 25
        // because 30 / 120 is 25 percent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("2:00", text(page, R.id.podcast_duration));
        assertEquals("0:30", text(page, R.id.podcast_position));
        assertEquals(25, seek.getProgress());

        // Setting 50 and ending the touch seeks to 50 percent of 120 s, which is 60 s, shown as
        // 1:00 once 200 ms more have run.
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("1:00", text(page, R.id.podcast_position));

        // Each click toggles between paused and started, and the label follows: Play when paused,
        // Pause when playing.
        click(play);
        assertTrue(service.getMediaPlayer().isPaused());
        assertEquals("Play", play.getText().toString());
        click(play);
        assertTrue(service.getMediaPlayer().isStarted());
        assertEquals("Pause", play.getText().toString());
    }

    @Test
    public void podcastCanBeReplayedAndKeepsOneStripWhenReattached() throws Exception {
        MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
        View page = podcastPage(service);
        View player = page.findViewById(R.id.article_player);
        ViewGroup parent = (ViewGroup) player.getParent();
        int index = parent.indexOfChild(player);
        // Removing the player and adding it back at the same index runs its detach and attach
        // again. One child afterwards means reattaching does not add a second strip.
        parent.removeView(player);
        parent.addView(player, index);
        assertEquals(1, ((ViewGroup) player).getChildCount());
        assertEquals(View.VISIBLE, visibility(page, R.id.playerContainer));
        Button play = (Button) page.findViewById(R.id.podcast_play_button);

        click(play);
        TestSupport.waitFor(() -> service.getMediaPlayer().isStarted());
        assertEquals("Pause", play.getText().toString());
        // 121 s runs past the 120 s end, so playback completes. The button must stay enabled and
        // show Play, and one more click starts the audio again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(play.isEnabled());
        assertEquals("Play", play.getText().toString());
        click(play);
        TestSupport.waitFor(() -> service.getMediaPlayer().isStarted());
        assertEquals("Pause", play.getText().toString());
    }

    @Test
    public void podcastDownloadIsEnqueuedAfterTheStoragePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View page = podcastPage(Robolectric.setupService(MediaPlayerService.class));
        // The permission is granted before the click, so the click goes on to enqueue the
        // download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(page.findViewById(R.id.podcast_download_button));
        // The disabled button shows the request has been made.
        TestSupport.waitFor(() -> !page.findViewById(R.id.podcast_download_button).isEnabled());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        // Exactly one request, for AUDIO, saved under Podcasts with the audio's own file name,
        // followed by the download-started toast.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(AUDIO), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().toString().endsWith("/Podcasts/pocket-console-212.mp3"));
        assertEquals(app.getString(R.string.download_start), ShadowToast.getTextOfLatestToast());
    }
}
