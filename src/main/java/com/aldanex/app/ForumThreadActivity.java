package com.aldanex.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A forum thread, as the intent names it (extras "forum_id" int, "thread_title", "thread_id",
 * "post_id" Strings). There is no thread reader yet, so it shows what the intent carries.
 */
public class ForumThreadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_thread);

        Intent intent = getIntent();
        String title = intent.getStringExtra("thread_title");
        String threadId = intent.getStringExtra("thread_id");
        String postId = intent.getStringExtra("post_id");

        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            info.append(getString(R.string.forum_thread_title, title)).append('\n');
        }
        if (threadId != null) {
            info.append(getString(R.string.forum_thread_id, threadId)).append('\n');
        }
        if (postId != null) {
            info.append(getString(R.string.forum_thread_post, postId));
        }
        ((TextView) findViewById(R.id.forum_thread_info)).setText(info.toString().trim());
    }
}
