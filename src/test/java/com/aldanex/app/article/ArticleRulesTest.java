/*
 * Checks the rules the reader applies to single articles. These cover how content with a media
 * gallery becomes displayable HTML, which header and template branch a page takes, when the
 * comment count, FAB and comment threads appear, and what an unknown nid leaves on screen. Pages
 * are opened through ArticleReaderTest's helpers. Some tests first write an article straight into
 * Realm with cache, so it is shown without a fetch.
 */
package com.aldanex.app.article;

import static com.aldanex.app.article.ArticleReaderTest.body;
import static com.aldanex.app.article.ArticleReaderTest.current;
import static com.aldanex.app.article.ArticleReaderTest.menu;
import static com.aldanex.app.article.ArticleReaderTest.nextStarted;
import static com.aldanex.app.article.ArticleReaderTest.open;
import static com.aldanex.app.article.ArticleReaderTest.text;
import static com.aldanex.app.article.ArticleReaderTest.url;
import static com.aldanex.app.article.ArticleReaderTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.aldanex.app.data.GalleryImage;
import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.util.ObservableWebView;
import com.aldanex.app.util.WebViewManager;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rules the article reader rests on: gallery parsing, template branches, comment rules, unknown nid. */
@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
    }

    /** An article as the cache would hold it, opened without a fetch. */
    private static RealmArticle cache(long nid, String type, String author, String commentMode) {
        // Fields not set here keep their Java defaults, so featuredbackground stays null unless a
        // test sets it.
        RealmArticle article = new RealmArticle();
        article.nid = nid;
        article.type = type;
        article.author = author;
        article.commentMode = commentMode;
        article.title = "Article " + nid;
        article.permaLink = "article-" + nid;
        article.content = "<p>Body</p>";
        // Saved to Realm before any activity opens, so the page finds it locally.
        RealmExtensionsKt.save(article);
        return article;
    }

    @Test
    public void displayableContentLinksTheFirstGalleryImageBeforeTheGallery() {
        RealmArticle article = new RealmArticle();
        // With null content, the displayable content is null too.
        assertNull(article.getDisplayableContent());
        article.content = "<p>No gallery</p>";
        assertFalse(article.hasMediaGallery());
        assertEquals(article.content, article.getDisplayableContent());

        String gallery = "<div class=\"media-gallery\"><img alt=\"One\" src=\"https://i.example/a/thumbnail/1.jpg\" />"
                + "<img alt=\"Two\nlines\" src=\"https://i.example/a/2.jpg\" /></div>";
        // Only images inside the media-gallery div become gallery images; the one after the div is
        // not counted.
        article.content = "<p>Intro</p>" + gallery + "<img alt=\"Outside\" src=\"https://i.example/3.jpg\" />";
        List<GalleryImage> images = article.getMediaGalleryImages();
        assertEquals(2, images.size());
        assertEquals("One", images.get(0).getCaption());
        // A /thumbnail/ path segment becomes /xlarge/, while the second image has none and keeps
        // its URL. The caption keeps its newline.
        assertEquals("https://i.example/a/xlarge/1.jpg", images.get(0).getImageUrl());
        assertEquals("Two\nlines", images.get(1).getCaption());
        assertEquals("https://i.example/a/2.jpg", images.get(1).getImageUrl());
        // The link to the first image's xlarge URL goes just before the gallery div, and the rest
        // of the content is unchanged.
        assertEquals("<p>Intro</p><a class='gallery' href='_fullscreen'><span></span><img src=\"https://i.example/a/xlarge/1.jpg\" /></a>"
                + gallery + "<img alt=\"Outside\" src=\"https://i.example/3.jpg\" />", article.getDisplayableContent());

        // a gallery without alt-then-src images has nothing to link
        article.content = "<div class=\"media-gallery\"><img src=\"https://i.example/1.jpg\" alt=\"late\" /></div>";
        assertEquals(article.content, article.getDisplayableContent());
    }

    @Test
    public void withoutFeaturedBackgroundTheHeaderAndTemplateUseThemeColours() throws Exception {
        // The night qualifier gives a black header, a white title and the dark stylesheet.
        RuntimeEnvironment.setQualifiers("+night");
        View page = current(open(106));
        String html = body(page);

        assertEquals(View.GONE, visibility(page, R.id.article_header_image));
        assertEquals(Color.BLACK, ((ColorDrawable) page.findViewById(R.id.article_header).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) page.findViewById(R.id.article_header_title)).getCurrentTextColor());

        assertTrue(html, html.contains("href=\"file:///android_asset/articles_dark.css\""));
        // With no featured background, the template takes the plain branch: zero padding, a plain
        // heading and a grey author line.
        assertTrue(html.contains("background: rgb(240,240,240) "));
        assertTrue(html.contains("padding-top: 0px; padding-bottom: 0px;"));
        assertTrue(html.contains("<h1 style=\"color: black;  \">Skyforge Tactics review: turn-based battles done right</h1>"));
        assertTrue(html.contains("<span style=\"color: rgb(120,120,120)\">Mara Quill</span>"));
        // No hero image in the header, so no centred image is hidden.
        assertFalse(html.contains("display: none"));
    }

    @Test
    public void featuredBackgroundOtherThanTrueTakesThePlainTemplate() throws Exception {
        RealmArticle article = cache(904, "article", "Mara Quill", "open");
        // Any value other than "true" (here "false") takes the same plain branch as a missing one.
        article.featuredbackground = "false";
        RealmExtensionsKt.save(article);
        String html = body(current(open(904)));
        assertTrue(html, html.contains("padding-top: 0px; padding-bottom: 0px;"));
        assertTrue(html.contains("<h1 style=\"color: black;  \">Article 904</h1>"));
    }

    @Test
    public void webViewMadeInCodeTakesATouch() {
        // Built in code rather than inflated from a layout; the touch must go through and nested
        // scrolling be on.
        ObservableWebView web = new ObservableWebView(RuntimeEnvironment.getApplication());
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(web.isNestedScrollingEnabled());
    }

    @Test
    public void commentCountFabAndCommentsFollowCommentModeShopAndThreads() throws Exception {
        cache(901, "article", "Mara Quill", "closed");
        cache(902, "article", "Deals Shop", "open");
        cache(903, "talk_mobile", "Community team", "open");

        // shop articles and closed comments hide the count; GS builds never show the FAB
        for (long nid : new long[]{108, 901, 902, 101}) {
            // 108 comes from the server, 901 and 902 from the cache above. Only 101 shows its
            // count, and tapping it starts the thread whose id is the article's nid.
            View page = current(open(nid));
            body(page);
            assertEquals(nid == 101 ? View.VISIBLE : View.GONE, visibility(page, R.id.article_header_comments));
            assertEquals(View.GONE, visibility(page, R.id.article_fab));
            if (nid == 101) {
                page.findViewById(R.id.article_header_comments).performClick();
                assertEquals("101", nextStarted().getStringExtra("thread_id"));
            }
        }

        // a talk article without threads opens its own comments instead of the thread dialog
        View talk = current(open(903));
        url(talk);
        WebView web = (WebView) talk.findViewById(R.id.article_webview);
        ((WebViewManager.WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).showComments("", "");
        // The idle gives any dialog the chance to appear before the test asserts that none did.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The talk article's own nid serves as the thread id.
        assertEquals("903", nextStarted().getStringExtra("thread_id"));
    }

    @Test
    public void unknownNidShowsNoArticleAndNoMenu() throws Exception {
        ArticlePagerActivity activity = open(999);
        View page = current(activity);
        // Runs the queued main-thread work; for nid 999 nothing reaches the WebView, and the
        // progress view stays up.
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = (WebView) page.findViewById(R.id.article_webview);
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals("", text(page, R.id.article_header_title));
        assertEquals(View.VISIBLE, visibility(page, R.id.article_progress));
        // With no article, the share item stays hidden, and no toast means no error is shown.
        assertFalse(menu(activity).findItem(R.id.action_article_share).isVisible());
        assertNull(ShadowToast.getLatestToast());
    }
}
