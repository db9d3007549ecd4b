package com.aldanex.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.aldanex.app.data.ForumData;
import com.aldanex.app.data.ForumPost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A forum thread's posts (extras "forum_id" int, "thread_title", "thread_id", "post_id" Strings):
 * by thread id, or by post id alone; a given post is scrolled into view.
 */
public class ForumThreadActivity extends BaseActivity {

    private ListView mList;
    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_thread);

        Intent intent = getIntent();
        final String title = intent.getStringExtra("thread_title");
        final String threadId = intent.getStringExtra("thread_id");
        final String postId = intent.getStringExtra("post_id");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        mList = (ListView) findViewById(R.id.forum_thread_posts);
        mProgress = findViewById(R.id.forum_thread_progress);

        Observable.fromCallable(() -> ForumData.getInstance().loadThreadSync(getApplicationContext(), threadId, postId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(posts -> showPosts(posts, title, postId));
    }

    /** posts is null when the request failed, empty when the board does not know the thread. */
    private void showPosts(List<ForumPost> posts, String title, String postId) {
        mProgress.setVisibility(View.GONE);
        if (posts == null || posts.isEmpty()) {
            Toast.makeText(this, posts == null ? R.string.conn_err : R.string.could_not_open_thread, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(title)) {
            setTitle(posts.get(0).threadTitle);
        }

        List<Map<String, String>> rows = new ArrayList<>();
        int linked = 0;
        for (ForumPost post : posts) {
            if (post.postId.equals(postId)) {
                linked = rows.size();
            }
            rows.add(ForumsListActivity.row(post.authorName, post.shortContent));
        }
        mList.setAdapter(ForumsListActivity.rowsAdapter(this, rows));
        mList.setSelection(linked);
    }
}
