/*
 * Turns an incoming forum link into the matching app screen, then closes itself. onCreate reads
 * the URI and branches on its path: an empty path opens the forum list, "forumdisplay.php"
 * resolves a forum by numeric id, "showthread.php" opens a thread by post id, and any other path
 * is split into a topic URL, an optional thread id and an optional post id. LaunchForumTask loads
 * the forum map off the main thread if needed and looks up the forum. It then builds a back stack
 * ending at the topic or thread screen.
 */
package com.aldanex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.aldanex.app.data.ForumData;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This activity receives intents carrying forum URLs and converts the received URLs to
 * the appropriate data elements for the application.
 */
public class ForumResolverActivity extends BaseActivity {

    private static final String TAG = "ForumResolverActivity";
    /**
     * Group 1 takes the shortest text before a "-f" plus digits suffix, or up to the end. For
     * example, "news-f4" gives "news".
     */
    private static final Pattern FORUM_TOPIC_PATTERN   = Pattern.compile("(.+?)(?:-f[0-9]+|$)");
    /**
     * Takes leading digits, or trailing digits if there are none at the start. For example,
     * "77-title" gives "77" and "title-77" gives "77".
     */
    private static final Pattern FORUM_THREAD_PATTERN  = Pattern.compile("^[0-9]+|[0-9]+$");
    /**
     * Group 1 is the number after "post". For example, "post901" gives "901".
     */
    private static final Pattern FORUM_POST_PATTERN    = Pattern.compile("post([0-9]+)");

    class LaunchForumTask extends AsyncTask<Void,Void,ForumData.ForumMapEntry> {
        private ForumData forumData = ForumData.getInstance();
        /**
         * -1 marks that the forum must be found through topicUrl instead.
         */
        private int forumId;
        private String topicUrl;
        private String threadId;
        private String postId;

        public LaunchForumTask(int forumId) {
            this(forumId, null, null , null);
        }

        public LaunchForumTask(String topicUrl, String threadId, String postId) {
            this(-1, topicUrl, threadId, postId);
        }

        public LaunchForumTask(int forumId, String topicUrl, String threadId, String postId) {
            this.forumId = forumId;
            this.topicUrl = topicUrl;
            this.threadId = threadId;
            this.postId = postId;
        }

        @Override
        protected ForumData.ForumMapEntry doInBackground(Void... params) {
            // The map may load synchronously here because this runs on the background thread.
            if(!forumData.isForumsMapLoaded()) {
                forumData.loadForumMapSync();
            }

            if(forumId != -1) {
                return forumData.getForumForId(forumId);
            } else {
                return forumData.getForumForUrl(topicUrl);
            }
        }

        @Override
        protected void onPostExecute(ForumData.ForumMapEntry forum) {
            Intent topicIntent;
            if(forum != null) {
                // Without a thread id the link points at a forum, so its topic list opens.
                if(threadId == null) {
                    topicIntent = new Intent(ForumResolverActivity.this, ForumTopicActivity.class);
                    topicIntent.putExtra("forum_id", forum.id);
                    topicIntent.putExtra("name", forum.title);
                } else {
                    topicIntent = new Intent(ForumResolverActivity.this, ForumThreadActivity.class);
                    topicIntent.putExtra("forum_id", forum.id);
                    // The link carries no thread title, so an empty one is passed.
                    topicIntent.putExtra("thread_title", "");
                    topicIntent.putExtra("thread_id", threadId);
                    topicIntent.putExtra("post_id", postId);
                }

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(ForumResolverActivity.this);
                stackBuilder.addNextIntentWithParentStack(topicIntent);

                // The parent topic screen needs the forum details too
                if(threadId != null) {
                    // Index 1 is taken as the parent topic screen's position in the stack built
                    // from the thread screen's parent chain.
                    Intent intent = stackBuilder.editIntentAt(1);
                    intent.putExtra("forum_id", forum.id);
                    intent.putExtra("name", forum.title);
                }

                stackBuilder.startActivities();
            }
            else {
                Toast.makeText(ForumResolverActivity.this, R.string.could_not_open_thread, Toast.LENGTH_LONG).show();
            }

            // Finishes on both success and failure so this activity never stays in the back stack;
            // the failure's message is a toast, which outlives it.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading layout stays visible while LaunchForumTask resolves the forum.
        setContentView(R.layout.frame_loading);

        Intent appLinkIntent = getIntent();
        Uri appLinkData = appLinkIntent.getData();

        // A launch with no URI has nothing to resolve.
        if(appLinkData == null) {
            Log.d(TAG, "There was no content in the intent, so shutting down");
            finish();
            return;
        }

        Log.d(TAG, "Content is available from the intent");

        List<String> path = appLinkData.getPathSegments();
        String fragment = appLinkData.getFragment();
        final int pathSize = path.size();

        // A bare site link opens the forum list, with its parents below it.
        if(pathSize == 0) {
            Intent forumListIntent = new Intent(this, ForumsListActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(forumListIntent);
            stackBuilder.startActivities();
            finish();

            return;
        }

        if(path.get(0).equals("forumdisplay.php")) {
            String forumIdStr = appLinkData.getQueryParameter("f");
            // Allowing at most nine digits keeps parseInt from overflowing, since 999,999,999 is
            // below 2,147,483,647. Any other value, including a missing one, shows the error.
            if(forumIdStr != null && forumIdStr.matches("\\d{1,9}")) {
                int forumId = Integer.parseInt(forumIdStr);
                new LaunchForumTask(forumId).execute();
            } else {
                Toast.makeText(this, R.string.could_not_open_thread, Toast.LENGTH_LONG).show();
                finish();
            }

            return;
        }
        else if(path.get(0).equals("showthread.php")) {
            String postId = appLinkData.getQueryParameter("p");

            // This branch skips the forum lookup, so the thread screen gets only the post id and
            // no forum id.
            if(postId != null) {
                Intent intent = new Intent(this, ForumThreadActivity.class);
                intent.putExtra("post_id", postId);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.could_not_open_thread, Toast.LENGTH_LONG).show();
            }

            finish();
            return;
        }

        Matcher topicMatcher = FORUM_TOPIC_PATTERN.matcher(path.get(0));
        String topicUrl = topicMatcher.find() ? topicMatcher.group(1) : null;
        String threadId = null;
        String postId = null;

        // The thread id is read only when there are exactly two segments. Any other count leaves
        // it null, and the topic screen opens.
        if(pathSize == 2) {
            Matcher threadMatcher = FORUM_THREAD_PATTERN.matcher(path.get(1));

            if(threadMatcher.find()) {
                threadId = threadMatcher.group(0);
            }
        }

        if(fragment != null) {
            Matcher postMatcher = FORUM_POST_PATTERN.matcher(fragment);

            if(postMatcher.find()) {
                postId = postMatcher.group(1);
            }
        }

        // For example, "/news-f4/77-title#post901" gives topicUrl "news", threadId "77" and postId
        // "901". The task finishes the activity once it has a result.
        new LaunchForumTask(topicUrl, threadId, postId).execute();
    }
}
