/*
 * Fetches and caches the forum tree and a forum id/title/URL map from the board, and fetches topic
 * and post lists on demand. loadForumListSync posts a get_forum XML-RPC call and walks the
 * answer's member names into the flat forumsList, which getForumsList and getSortedForumsList then
 * read. loadForumMapSync reads a JSON forum list into forumsMapping for the URL and id lookups.
 * Topic and thread loads parse their answers into fresh ForumPost lists and store nothing. The
 * shared instance holds both lists, so lookups only find data after the matching load has run.
 */
package com.aldanex.app.data;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.aldanex.app.BuildConfig;
import com.aldanex.app.net.MobiquoHelper;
import com.aldanex.app.net.NetUtils;
import com.aldanex.app.net.SessionCookieStore;
import com.aldanex.app.net.XmlRpcUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ForumData {
    /**
     * One element of the JSON "forums" array, filled by Gson through the SerializedName keys
     * forumid, title and url.
     */
    public static class ForumMapEntry {
        @SerializedName("forumid")
        public int id;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
    }

    private static final String TAG = "ForumData";
    /**
     * Forums in the order they appear in the answer; the tree is kept only through each entry's
     * parentId.
     */
    private List<ForumEntry> forumsList;
    /**
     * Starts empty and is replaced as a whole by each successful loadForumMapSync.
     */
    private List<ForumMapEntry> forumsMapping;
    private static ForumData instance;

    /**
     * Created on first call; every later call returns the same object, so both cached lists are
     * shared app-wide.
     */
    public static ForumData getInstance() {
        if (instance == null) {
            instance = new ForumData();
        }
        return instance;
    }

    private ForumData() {
        forumsList = new ArrayList<>();
        forumsMapping = new ArrayList<>();
    }

    /**
     * The old list is cleared only when a response arrives, so a failed request keeps the previous
     * forums; a parse error midway leaves the entries read so far.
     */
    public void loadForumListSync(Context context) {
        String response = NetUtils.post(new SessionCookieStore(context),
                BuildConfig.BOARD_URL + "mobiquo/mobiquo.php", MobiquoHelper.buildPostMethod("get_forum", null), "text/xml");

        if (response != null) {
            forumsList.clear();
            updateIndex(response);
        }
    }

    /**
     * Each "forum_id" member starts a new entry and flushes the previous one; the members after it
     * fill that entry until the next forum_id. A member other than forum_id arriving first meets a
     * null entry, and the catch ends parsing.
     */
    private void updateIndex(String response) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(response));
            // Moves onto the root element before the loop scans every following event.
            parser.nextTag();

            ForumEntry entry = null;

            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG || !parser.getName().equals("name")) {
                    continue;
                }

                // Reads the member's name; the matching get*Value call below then reads that
                // member's value.
                String key = XmlRpcUtils.readText(parser);

                if (key.equals("forum_id")) {
                    if (entry != null) forumsList.add(entry);
                    entry = new ForumEntry();
                    entry.id = Integer.parseInt(XmlRpcUtils.getStringValue(parser));
                } else if (key.equals("forum_name")) {
                    entry.name = XmlRpcUtils.getBase64Value(parser);
                } else if (key.equals("parent_id")) {
                    entry.parentId = Integer.parseInt(XmlRpcUtils.getStringValue(parser));
                } else if (key.equals("can_subscribe")) {
                    entry.canSubscribe = XmlRpcUtils.getBooleanValue(parser);
                } else if (key.equals("sub_only")) {
                    entry.subOnly = XmlRpcUtils.getBooleanValue(parser);
                } else if (key.equals("url")) {
                    entry.url = XmlRpcUtils.getStringValue(parser);
                } else if (key.equals("child") && !entry.subOnly) {
                    // A forum with children becomes a container; a subscribable copy of it is listed as its own child
                    entry.subOnly = true;
                    ForumEntry copy = new ForumEntry();
                    copy.id = entry.id;
                    copy.parentId = entry.id;
                    copy.name = entry.name;
                    copy.canSubscribe = true;
                    copy.subOnly = false;
                    copy.url = entry.url;
                    forumsList.add(copy);
                }
            }

            // Flushes the last forum, which no following forum_id would add.
            if (entry != null) forumsList.add(entry);
        } catch (Exception ex) {
            Log.e(TAG, Log.getStackTraceString(ex));
        }
    }

    /**
     * The threads of a forum (mobiquo get_topic): threadId, threadTitle, authorName and forumId of
     * each. Returns null when the request fails; a fault (unknown forum) gives an empty list.
     */
    public List<ForumPost> loadTopicsSync(Context context, int forumId) {
        return loadPostsSync(context, "get_topic", String.valueOf(forumId), "topic_id");
    }

    /**
     * The posts of a thread, in order (mobiquo get_thread), or of the thread holding postId
     * (get_thread_by_post) when threadId is null. Returns null when the request fails; a fault
     * (unknown thread or post) gives an empty list.
     */
    public List<ForumPost> loadThreadSync(Context context, String threadId, String postId) {
        return threadId != null
                ? loadPostsSync(context, "get_thread", threadId, "post_id")
                : loadPostsSync(context, "get_thread_by_post", postId, "post_id");
    }

    /**
     * Each struct whose first member is entryKey becomes one ForumPost; members read before the
     * first such struct belong to the whole answer (its forum or thread) and are copied into each.
     */
    private List<ForumPost> loadPostsSync(Context context, String method, String id, String entryKey) {
        String response = NetUtils.post(new SessionCookieStore(context),
                BuildConfig.BOARD_URL + "mobiquo/mobiquo.php", MobiquoHelper.buildPostMethod(method, new Object[]{id}), "text/xml");
        if (response == null) {
            return null;
        }

        List<ForumPost> posts = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(response));
            parser.nextTag();

            // Collects the members before the first entryKey struct, such as the topic_id and
            // topic_title at the top of a get_thread answer.
            ForumPost head = new ForumPost();
            ForumPost entry = null;

            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG || !parser.getName().equals("name")) {
                    continue;
                }

                String key = XmlRpcUtils.readText(parser);

                // Checked before the member switch so the entryKey member itself, such as post_id,
                // is stored in the new entry rather than the old one.
                if (key.equals(entryKey)) {
                    if (entry != null) posts.add(entry);
                    entry = new ForumPost();
                    // Seeds the entry from head; members inside the struct overwrite these.
                    // Example: head threadId "T" and a post struct without topic_id gives that
                    // post threadId "T".
                    entry.forumId = head.forumId;
                    entry.forumName = head.forumName;
                    entry.threadId = head.threadId;
                    entry.threadTitle = head.threadTitle;
                }
                // Until the first entryKey is seen, members go into head.
                ForumPost target = entry != null ? entry : head;

                if (key.equals("forum_id")) {
                    target.forumId = XmlRpcUtils.getStringValue(parser);
                } else if (key.equals("forum_name")) {
                    target.forumName = XmlRpcUtils.getBase64Value(parser);
                } else if (key.equals("topic_id")) {
                    target.threadId = XmlRpcUtils.getStringValue(parser);
                } else if (key.equals("topic_title")) {
                    target.threadTitle = XmlRpcUtils.getBase64Value(parser);
                } else if (key.equals("post_id")) {
                    target.postId = XmlRpcUtils.getStringValue(parser);
                } else if (key.equals("topic_author_name") || key.equals("post_author_name")) {
                    target.authorName = XmlRpcUtils.getBase64Value(parser);
                } else if (key.equals("post_content")) {
                    target.shortContent = XmlRpcUtils.getBase64Value(parser);
                }
            }

            // Flushes the last entry; with no entryKey struct at all, as in a fault answer, the
            // list stays empty.
            if (entry != null) posts.add(entry);
        } catch (Exception ex) {
            Log.e(TAG, Log.getStackTraceString(ex));
        }
        return posts;
    }

    public void loadForumMapSync() {
        String data = NetUtils.get(BuildConfig.BOARD_URL + "spe/spe_rpc.php?q=forum_list");

        // A failed request or invalid JSON returns early and keeps the previous mapping.
        if (data == null) {
            return;
        }

        Gson gson = new Gson();
        JsonElement root;
        JsonParser parser = new JsonParser();

        try {
            root = parser.parse(data);
        } catch (JsonSyntaxException e) {
            return;
        }

        JsonElement forums = root.getAsJsonObject().get("forums");
        Type listType = new TypeToken<List<ForumMapEntry>>() {
        }.getType();
        // Replaces the mapping wholesale with the "forums" array.
        forumsMapping = gson.fromJson(forums, listType);
    }

    public void clearList() {
        forumsList.clear();
    }

    /**
     * True once at least one forum entry has been parsed.
     */
    public boolean isForumsListLoaded() {
        return !forumsList.isEmpty();
    }

    public boolean isForumsMapLoaded() {
        return !forumsMapping.isEmpty();
    }

    /**
     * Linear scan returning the first entry whose url equals the argument exactly, or null.
     */
    public ForumMapEntry getForumForUrl(String url) {
        for (ForumMapEntry entry : forumsMapping) {
            if (entry.url.equals(url)) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Linear scan returning the first entry with this id, or null.
     */
    public ForumMapEntry getForumForId(int id) {
        for (ForumMapEntry entry : forumsMapping) {
            if (entry.id == id) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Sorts a copy, so forumsList keeps answer order for getForumsList. ForumEntry's natural
     * ordering decides the order; if sorting throws, the copy is returned as it stands.
     */
    public List<ForumEntry> getSortedForumsList() {
        List<ForumEntry> list = new ArrayList<>(forumsList);

        try {
            Collections.sort(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns the direct children of parentId in answer order, skipping null entries; an unknown
     * parentId gives an empty list.
     */
    public List<ForumEntry> getForumsList(int parentId) {
        List<ForumEntry> filteredList = new ArrayList<>(forumsList.size());
        List<ForumEntry> forums = new ArrayList<>(forumsList.size());

        for (int i = 0; i < forumsList.size(); i++) {
            ForumEntry forum = forumsList.get(i);

            if (forum != null && forum.parentId == parentId) {
                forums.add(forum);
            }
        }

        filteredList.addAll(forums);

        return filteredList;
    }
}
