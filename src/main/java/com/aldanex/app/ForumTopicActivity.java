package com.aldanex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.aldanex.app.data.ForumData;
import com.aldanex.app.data.ForumPost;

import java.io.IOException;
import java.util.List;

/**
 * One forum (extras "forum_id" int, "name" String): its sub-forums and threads, and "Ask a question"
 * for it.
 */
public class ForumTopicActivity extends ForumsListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
    }

    @Override
    protected int getParentForumId() {
        return getIntent().getIntExtra("forum_id", ROOT_FORUM_ID);
    }

    @Override
    protected List<ForumPost> loadThreads() throws IOException {
        List<ForumPost> threads = ForumData.getInstance().loadTopicsSync(getApplicationContext(), getParentForumId());
        if (threads == null) {
            throw new IOException("get_topic failed");
        }
        return threads;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_forum_topic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ask_question) {
            Intent intent = new Intent(this, NewThreadActivity.class);
            intent.putExtra("forum_id", getParentForumId());
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
