/*
 * Reads the data of the server started by TestSupport through the app's own clients. It covers
 * ArticleService lookups by nid, by permalink and by lists of nids, and the section, topic, tag,
 * category and terms feeds. It also covers the search call made through RetrofitFactory, and
 * ForumData with ForumService for the forum tree and guest questions. setUp resets singletons and
 * starts the server before building a service on the Robolectric application, so every test reads
 * the same data. The package-visible nids helper is also used by ArticleCacheTest to compare
 * results as lists of ids.
 */
package com.aldanex.app.data;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aldanex.app.TestSupport;
import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.data.article.api.ArticleService_Factory;
import com.aldanex.app.data.article.api.ArticleService_MembersInjector;
import com.aldanex.app.data.forum.api.ForumService;
import com.aldanex.app.data.forum.model.ForumAnonymousPost;
import com.aldanex.app.data.v2.NewsSearchItem;
import com.aldanex.app.net.v2.RetrofitFactory;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The stand-in server's answers, read through the app's own services. */
@RunWith(RobolectricTestRunner.class)
public class StubServerApiTest {

    private ArticleService mService;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
        mService = ArticleService_Factory.create(
                ArticleService_MembersInjector.create(RuntimeEnvironment::getApplication)).get();
    }

    /**
     * Takes full and slim articles, even mixed in one list. Any item that is not a RealmArticle is
     * cast to RealmArticleSlim, so any other type throws ClassCastException.
     */
    static List<Long> nids(List<? extends Object> articles) {
        List<Long> nids = new ArrayList<>();
        for (Object a : articles) {
            nids.add(a instanceof RealmArticle ? ((RealmArticle) a).realmGet$nid() : ((RealmArticleSlim) a).nid);
        }
        return nids;
    }

    @Test
    public void articleByNidPermalinkAndNidsWithUnknownOnesFilteredOut() {
        // A lookup by nid also returns the permalink and the full content.
        RealmArticle byNid = mService.getArticle(101L).toBlocking().single();
        assertEquals("nebula-arcade-price-cut", byNid.realmGet$permaLink());
        assertTrue(byNid.realmGet$content().contains("512 GB"));
        RealmArticle byLink = mService.getArticle("lumen-game-studio-photo-tour").toBlocking().single();
        assertEquals(102L, byLink.realmGet$nid());
        assertTrue(byLink.hasMediaGallery());

        // An unknown nid or permalink completes with no item instead of an error, so toList gives
        // an empty list.
        assertTrue(mService.getArticle(999L).toList().toBlocking().single().isEmpty());
        assertTrue(mService.getArticle("no-such-article").toList().toBlocking().single().isEmpty());

        // The unknown 999 is dropped and the other ids keep the order they were asked in, 108
        // before 101, rather than being sorted.
        List<RealmArticle> list = mService.fetchArticles(new ArrayList<>(asList(108L, 999L, 101L))).toBlocking().single();
        assertEquals(asList(108L, 101L), nids(list));
        assertFalse(list.get(0).realmGet$content().isEmpty());
    }

    @Test
    public void feedsFilterBySectionTopicTagCategoryTermsNewestFirstWithFeatured() {
        // Feed items are slim: content is null. The news featured list is the first three of its
        // articles.
        ArticleService.ArticleResponseSlim news = mService.getArticlesBySection("news").toBlocking().single();
        assertEquals(asList(101L, 107L, 102L, 105L, 103L), nids(news.getArticles()));
        assertEquals(asList(101L, 107L, 102L), nids(news.getFeatured()));
        assertNull(news.getArticles().get(0).content);
        // all is the unfiltered feed, 13 articles across every section.
        assertEquals(13, mService.getArticlesBySection("all").toBlocking().single().getArticles().size());

        assertEquals(asList(101L, 102L, 105L, 103L, 106L),
                nids(mService.getArticlesByTopic("games").toBlocking().single().getArticles()));
        assertEquals(asList(101L, 103L), nids(mService.getArticlesByTag("handheld").toBlocking().single().getArticles()));
        ArticleService.ArticleResponseSlim reviews = mService.getArticlesByCategory("reviews").toBlocking().single();
        assertEquals(asList(104L, 106L), nids(reviews.getArticles()));
        assertEquals(asList(104L), nids(reviews.getFeatured()));
        // The terms feed mixes 107 with the hub articles 281501 to 281504, in the order the feed
        // returns them.
        assertEquals(asList(107L, 281504L, 281503L, 281502L, 281501L),
                nids(mService.getArticlesByTerms("device-hub").toBlocking().single().getArticles()));
    }

    @Test
    public void newsSearchThroughRetrofitFactory() throws Exception {
        // execute runs the call synchronously on the test thread, so no waiting is needed.
        List<NewsSearchItem> items = RetrofitFactory.getInstance().getSearchItems("handheld").execute().body().getItems();
        assertEquals(2, items.size());
        assertEquals(101L, items.get(0).getProductId());
        assertEquals(103L, items.get(1).getProductId());
        assertTrue(items.get(0).getUrl().endsWith("/nebula-arcade-price-cut"));
        // The comment count arrives as a string, "48" for the first hit.
        assertEquals("48", items.get(0).getCommentCount());

        // A query with no match returns an empty item list, not a null body.
        assertTrue(RetrofitFactory.getInstance().getSearchItems("zeppelin").execute().body().getItems().isEmpty());
    }

    @Test
    public void forumTreeMapAndGuestQuestions() {
        ForumData forums = ForumData.getInstance();
        forums.loadForumListSync(RuntimeEnvironment.getApplication());
        // Parent id -1 gives the top-level forums; 1601 and 1608 are sub-only containers and 1600
        // is not.
        List<ForumEntry> top = forums.getForumsList(-1);
        assertEquals(asList(1600, 1601, 1608, 1699), forumIds(top));
        assertTrue(top.get(1).subOnly && top.get(2).subOnly && !top.get(0).subOnly);
        List<ForumEntry> gaming = forums.getForumsList(1608);
        // a container with children is listed under itself as a subscribable copy
        assertEquals(asList(1608, 1653, 1654), forumIds(gaming));
        assertEquals("Consoles & Handhelds", gaming.get(2).name);
        assertEquals(asList(1610, 1620, 1630), forumIds(forums.getForumsList(1601)));

        // The URL map is loaded on its own, after the list, before the lookups by URL slug and by
        // id below.
        forums.loadForumMapSync();
        assertEquals(1653, forums.getForumForUrl("gaming-support").id);
        assertEquals("Corvo Two Questions", forums.getForumForId(1631).title);

        ForumService forumService = new ForumService();
        // One question with a forum id and one without. The server records each question in
        // arrival order, so the last two recorded are these two.
        ForumAnonymousPost post = forumService.askGuest("Battery life?", "How long does it last?", 1631).toBlocking().single();
        ForumAnonymousPost plain = forumService.askGuest("Hello", "Any news?").toBlocking().single();
        List<JsonObject> questions = StubServer.getQuestions();
        JsonObject first = questions.get(questions.size() - 2);
        JsonObject second = questions.get(questions.size() - 1);
        // Code 0 and the returned id match what the server stored.
        assertEquals(0, post.code);
        assertEquals(post.id, first.get("id").getAsLong());
        assertEquals("Battery life?", first.get("title").getAsString());
        assertEquals("How long does it last?", first.get("message").getAsString());
        assertEquals(1631, first.get("forumid").getAsInt());
        assertEquals(plain.id, second.get("id").getAsLong());
        // The overload without a forum id sends no forumid field at all, rather than a zero.
        assertFalse(second.has("forumid"));
    }

    /**
     * Keeps list order, so the tree order can be compared as plain ids.
     */
    private static List<Integer> forumIds(List<ForumEntry> forums) {
        List<Integer> ids = new ArrayList<>();
        for (ForumEntry forum : forums) {
            ids.add(forum.id);
        }
        return ids;
    }
}
