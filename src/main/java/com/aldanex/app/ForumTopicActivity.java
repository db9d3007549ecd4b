package com.aldanex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * One forum (extras "forum_id" int, "name" String): its sub-forums, and "Ask a question" for it.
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
