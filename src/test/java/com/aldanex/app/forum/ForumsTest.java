/*
 * Drives the forum screens under Robolectric against the server from TestSupport. It covers the
 * forum list, topic and thread activities, the resolver that turns deep links and forum web
 * addresses into activity starts, the guest question form, and ForumData's tree and sorted list.
 * Navigation is checked by reading the next started intent from the shadow activity and then
 * building the target activity from that same intent, so extras such as forum_id and thread_id
 * pass from one screen into the next. Lists fill in after setup returns, so the helpers wait for
 * adapters, toasts or finishing instead of reading straight away.
 */
package com.aldanex.app.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.aldanex.app.ForumResolverActivity;
import com.aldanex.app.ForumThreadActivity;
import com.aldanex.app.ForumTopicActivity;
import com.aldanex.app.ForumsListActivity;
import com.aldanex.app.NewThreadActivity;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.aldanex.app.data.ForumData;
import com.aldanex.app.data.ForumEntry;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForumsTest {
    /**
     * Base of the forum web addresses given to the resolver; the tests add query, slug and
     * trailing-slash forms to it.
     */
    private static final String HOST = "https://forums.newsportal.example/";

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
        // Drops the tree held by the ForumData singleton, so each screen loads it again from the
        // server.
        ForumData.getInstance().clearList();
    }

    @Test
    public void forumTreeOpensTopicWithChildrenThreadsAndQuestion() throws Exception {
        ForumsListActivity forums = Robolectric.buildActivity(ForumsListActivity.class).setup().get();
        // The top level shows the four root forums in the order the server lists them.
        assertEquals(Arrays.asList("Announcements", "Devices", "Gaming", "Off Topic"), names(forums));

        ListView list = (ListView) forums.findViewById(R.id.forums_list);
        // Position 2 is Gaming, id 1608.
        list.performItemClick(null, 2, 2);
        Intent topic = shadowOf(forums).getNextStartedActivity();
        assertEquals(ForumTopicActivity.class.getName(), topic.getComponent().getClassName());

        ForumTopicActivity gaming = Robolectric.buildActivity(ForumTopicActivity.class, topic).setup().get();
        assertEquals("Gaming", gaming.getSupportActionBar().getTitle().toString());
        // Topic rows: the container copy, its two child forums, then its two threads.
        assertEquals(Arrays.asList("Gaming", "Gaming Support", "Consoles & Handhelds",
                "Best handheld for long trips?", "Co-op games for the holidays"), names(gaming));
        // Forum rows have no subtitle, which rows() turns into empty strings; thread rows show who
        // started the thread.
        assertEquals(Arrays.asList("", "", "", "tripgamer", "couchking"), rows(gaming, R.id.forums_list, "subtitle"));

        // The ask-question menu item passes the current forum id, 1608, on to the form.
        assertTrue(TestSupport.actionBarMenu(gaming).performIdentifierAction(R.id.action_ask_question, 0));
        Intent ask = shadowOf(gaming).getNextStartedActivity();
        assertEquals(NewThreadActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(1608, ask.getIntExtra("forum_id", 0));

        ((ListView) gaming.findViewById(R.id.forums_list)).performItemClick(null, 3, 3);
        // Row 3 is the first thread; its intent carries the forum id as an int and the thread id
        // as a string.
        Intent open = shadowOf(gaming).getNextStartedActivity();
        assertEquals(ForumThreadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1608, open.getIntExtra("forum_id", 0));
        assertEquals("12345", open.getStringExtra("thread_id"));
        ForumThreadActivity thread = Robolectric.buildActivity(ForumThreadActivity.class, open).setup().get();
        assertEquals("Best handheld for long trips?", thread.getSupportActionBar().getTitle().toString());
        // Six posts in thread order; the text of the sixth is checked next.
        assertEquals(Arrays.asList("tripgamer", "pixelmoth", "tripgamer", "quietcoder", "pixelmoth", "tripgamer"),
                rows(thread, R.id.forum_thread_posts, "title"));
        assertEquals("Ordered both. Thanks, everyone!", rows(thread, R.id.forum_thread_posts, "subtitle").get(5));
    }

    @Test
    public void unknownThreadAndFailedRequestShowTheirMessages() throws Exception {
        // Thread 999 does not exist; the screen reports this with a toast instead of showing a
        // list.
        Robolectric.buildActivity(ForumThreadActivity.class, new Intent().putExtra("thread_id", "999")).setup();
        TestSupport.waitFor(() -> "Could not open this thread".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, the same screen shows the connection message instead. finally
        // restarts the server so later tests still have one.
        TestSupport.stopServer();
        try {
            Robolectric.buildActivity(ForumThreadActivity.class, new Intent().putExtra("thread_id", "12345")).setup();
            TestSupport.waitFor(() -> "Connection error. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void mobiquoTreeKeepsContainerCopiesAndSortsByName() throws Exception {
        ForumData data = ForumData.getInstance();
        // Loading twice must not duplicate entries; the counts below, 3 under 1601 and 16 in the
        // sorted list, would grow if it did.
        data.loadForumListSync(RuntimeEnvironment.getApplication());
        data.loadForumListSync(RuntimeEnvironment.getApplication());

        List<ForumEntry> top = data.getForumsList(ForumsListActivity.ROOT_FORUM_ID);
        // Index 1 at the root is Devices, a sub-only forum that cannot be subscribed to.
        ForumEntry devices = top.get(1);
        assertTrue(devices.subOnly);
        assertFalse(devices.canSubscribe);
        // a sub-only container gets no copy; a forum with children becomes one and lists its copy first
        List<ForumEntry> corvo = data.getForumsList(1601);
        // Three entries, 1610, 1620 and 1630, with no copy of 1601. The first is sub-only because
        // it has children of its own.
        assertEquals(3, corvo.size());
        assertTrue(corvo.get(0).subOnly);
        // Inside 1610 the first entry is the subscribable copy with the same id, while the entry
        // one level up stays sub-only.
        List<ForumEntry> corvoOne = data.getForumsList(1610);
        assertEquals("Corvo One", corvoOne.get(0).name);
        assertEquals(1610, corvoOne.get(0).id);
        assertTrue(corvoOne.get(0).canSubscribe);
        assertFalse(corvoOne.get(0).subOnly);
        assertEquals("Corvo One Questions", corvoOne.get(1).name);

        // The sorted list is flat over the whole tree and ordered by name, copies included, so a
        // name can appear twice: once for the container and once for its copy.
        List<ForumEntry> sorted = data.getSortedForumsList();
        assertEquals(16, sorted.size());
        assertEquals(Arrays.asList("Announcements", "Consoles & Handhelds", "Corvo Motion", "Corvo Motion",
                "Corvo Motion Questions", "Corvo One"), names(sorted.subList(0, 6)));
        assertEquals("Off Topic", sorted.get(15).name);
        // Sorting leaves the tree itself untouched, so the root still starts with Announcements
        // and Devices.
        assertEquals("Announcements", data.getForumsList(ForumsListActivity.ROOT_FORUM_ID).get(0).name);
        assertEquals("Devices", data.getForumsList(ForumsListActivity.ROOT_FORUM_ID).get(1).name);
    }

    @Test
    public void threadLinkOpensThreadOverItsTopic() throws Exception {
        Activity resolver = resolve("androidcentralforums://deeplink/gaming-f1608/12345-best-handheld#post678");
        // The next-started intents come back as thread, topic and forum list. The forum id 1608
        // comes from the f1608 segment of the link.
        Intent thread = shadowOf(resolver).getNextStartedActivity();
        Intent topic = shadowOf(resolver).getNextStartedActivity();
        assertEquals(ForumThreadActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(1608, thread.getIntExtra("forum_id", 0));
        assertTopic(topic, 1608, "Gaming");
        assertEquals(ForumsListActivity.class.getName(),
                shadowOf(resolver).getNextStartedActivity().getComponent().getClassName());

        ForumThreadActivity screen = Robolectric.buildActivity(ForumThreadActivity.class, thread).setup().get();
        assertEquals(6, rows(screen, R.id.forum_thread_posts, "title").size());
        assertEquals("Best handheld for long trips?", screen.getSupportActionBar().getTitle().toString());
        ListView posts = (ListView) screen.findViewById(R.id.forum_thread_posts);
        // the linked post (#post678, the fifth) is scrolled into view
        assertTrue(posts.getFirstVisiblePosition() > 0);
        assertTrue(posts.getLastVisiblePosition() >= 4);
    }

    @Test
    public void eachForumUrlFormResolves() throws Exception {
        // The query form f=1654 and the slug form ending in f1610/ both open a topic carrying the
        // forum's id and name.
        assertTopic(shadowOf(resolve(HOST + "forumdisplay.php?f=1654")).getNextStartedActivity(), 1654, "Consoles & Handhelds");
        assertTopic(shadowOf(resolve(HOST + "corvo-one-f1610/")).getNextStartedActivity(), 1610, "Corvo One");

        // A post link carries only post_id. The thread screen then loads just that post and takes
        // its title from the post's thread.
        Intent post = shadowOf(resolve(HOST + "showthread.php?p=722")).getNextStartedActivity();
        assertEquals(ForumThreadActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("722", post.getStringExtra("post_id"));
        assertNull(post.getStringExtra("thread_id"));
        ForumThreadActivity byPost = Robolectric.buildActivity(ForumThreadActivity.class, post).setup().get();
        assertEquals(Arrays.asList("tabletfan"), rows(byPost, R.id.forum_thread_posts, "title"));
        assertEquals("Orbit X2 tablet review: a big screen on a small budget", byPost.getSupportActionBar().getTitle().toString());

        // The bare host starts only the forum list and nothing after it.
        Activity bare = resolve(HOST);
        assertEquals(ForumsListActivity.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(bare).getNextStartedActivity());

        // An unknown forum slug starts no activity.
        Activity unknown = resolve(HOST + "no-such-forum-f9/");
        assertNull(shadowOf(unknown).getNextStartedActivity());
        // the message outlives the resolver, which finishes at once
        TestSupport.waitFor(() -> "Could not open this thread".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void guestQuestionIsPostedToTheForum() throws Exception {
        // The forum_id in the intent is sent with the question as forumid.
        NewThreadActivity form = Robolectric.buildActivity(NewThreadActivity.class,
                new Intent().putExtra("forum_id", 1608)).setup().get();
        send(form, "Which handheld?", "Looking for one with a long battery life.");
        // Sending finishes after the click has returned, so the test polls until the form closes.
        TestSupport.waitFor(form::isFinishing);

        assertEquals("Question sent", ShadowToast.getTextOfLatestToast());
        JsonObject question = lastQuestion();
        assertEquals("Which handheld?", question.get("title").getAsString());
        assertEquals("Looking for one with a long battery life.", question.get("message").getAsString());
        assertEquals(1608, question.get("forumid").getAsInt());
    }

    @Test
    public void questionFormRefusesBlanksSendsNoForumIdAndShowsFailure() throws Exception {
        NewThreadActivity form = Robolectric.buildActivity(NewThreadActivity.class).setup().get();
        // A title of only spaces counts as blank. Neither blank case reaches the server, as the
        // unchanged question count shows.
        int before = StubServer.getQuestions().size();
        send(form, "  ", "Body");
        assertEquals("Required", ((EditText) form.findViewById(R.id.new_thread_title)).getError().toString());
        send(form, "Title", "");
        assertEquals("Required", ((EditText) form.findViewById(R.id.new_thread_body)).getError().toString());
        assertFalse(form.isFinishing());
        assertEquals(before, StubServer.getQuestions().size());

        // With no forum_id in the intent, the question goes out without a forumid field.
        send(form, "No forum", "Where does this go?");
        TestSupport.waitFor(form::isFinishing);
        assertEquals("No forum", lastQuestion().get("title").getAsString());
        assertFalse(lastQuestion().has("forumid"));

        // Built before the server stops, so setup succeeds and only the send fails; the form stays
        // open after the failure toast.
        NewThreadActivity offline = Robolectric.buildActivity(NewThreadActivity.class).setup().get();
        TestSupport.stopServer();
        try {
            send(offline, "Down", "The server is down.");
            TestSupport.waitFor(() -> "Could not send the question".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(offline.isFinishing());
        } finally {
            TestSupport.startServer();
        }
    }

    private static Activity resolve(String url) throws Exception {
        // Clears intents started earlier, so the caller's getNextStartedActivity sees only what
        // this address starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity activity = Robolectric.buildActivity(ForumResolverActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        // The resolver finishes once it has dispatched, so waiting for that means every start it
        // makes is recorded.
        TestSupport.waitFor(activity::isFinishing);
        return activity;
    }

    private static void assertTopic(Intent intent, int id, String name) {
        assertEquals(ForumTopicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("forum_id", 0));
        assertEquals(name, intent.getStringExtra("name"));
    }

    private static void send(NewThreadActivity form, String title, String body) {
        ((EditText) form.findViewById(R.id.new_thread_title)).setText(title);
        ((EditText) form.findViewById(R.id.new_thread_body)).setText(body);
        // Fills both fields before clicking, because send validates each of them.
        form.findViewById(R.id.new_thread_send).performClick();
        // Runs pending main-looper work, so validation errors and started requests are in place
        // before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static JsonObject lastQuestion() {
        List<JsonObject> questions = StubServer.getQuestions();
        return questions.get(questions.size() - 1);
    }

    private static List<String> names(Activity activity) throws Exception {
        return rows(activity, R.id.forums_list, "title");
    }

    /** One line ("title" or "subtitle") of each row of the list, once it is shown. */
    private static List<String> rows(Activity activity, int listId, String line) throws Exception {
        final ListView list = (ListView) activity.findViewById(listId);
        // The adapter is set only once the data has loaded, so its presence marks the list as
        // ready.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is a map from line name to text; a missing line reads as an empty string,
            // as it does for forum rows with no subtitle.
            Object text = ((Map<?, ?>) adapter.getItem(i)).get(line);
            rows.add(text == null ? "" : text.toString());
        }
        return rows;
    }

    private static List<String> names(List<ForumEntry> forums) {
        List<String> names = new ArrayList<>();
        for (ForumEntry forum : forums) {
            names.add(forum.name);
        }
        return names;
    }
}
