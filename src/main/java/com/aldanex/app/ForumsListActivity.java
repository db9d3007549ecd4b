package com.aldanex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.aldanex.app.data.ForumData;
import com.aldanex.app.data.ForumEntry;
import com.aldanex.app.data.ForumPost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the top-level forums of the board, then the threads of the forum (none at the top); a tap
 * opens the forum's topic screen or the thread.
 */
public class ForumsListActivity extends BaseActivity {
    /** parent_id the board gives to top-level forums. */
    public static final int ROOT_FORUM_ID = -1;

    private ListView mList;
    private View mEmpty;
    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forums_list);
        setTitle(R.string.forums_title);

        mList = (ListView) findViewById(R.id.forums_list);
        mEmpty = findViewById(R.id.forums_empty);
        mProgress = findViewById(R.id.forums_progress);

        final ForumData forumData = ForumData.getInstance();
        Observable.fromCallable(() -> {
            if (!forumData.isForumsListLoaded()) {
                forumData.loadForumListSync(getApplicationContext());
            }
            return Pair.create(forumData.getForumsList(getParentForumId()), loadThreads());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lists -> showForums(lists.first, lists.second), e -> {
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.conn_err, Toast.LENGTH_SHORT).show();
                });
    }

    /** The forum whose children are listed. */
    protected int getParentForumId() {
        return ROOT_FORUM_ID;
    }

    /** The threads listed after the sub-forums, loaded off the main thread. */
    protected List<ForumPost> loadThreads() throws IOException {
        return Collections.emptyList();
    }

    private void showForums(final List<ForumEntry> forums, final List<ForumPost> threads) {
        mProgress.setVisibility(View.GONE);
        mEmpty.setVisibility(forums.isEmpty() && threads.isEmpty() ? View.VISIBLE : View.GONE);

        List<Map<String, String>> rows = new ArrayList<>();
        for (ForumEntry forum : forums) {
            rows.add(row(forum.name, null));
        }
        for (ForumPost thread : threads) {
            rows.add(row(thread.threadTitle, thread.authorName));
        }
        mList.setAdapter(rowsAdapter(this, rows));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if (position < forums.size()) {
                    ForumEntry forum = forums.get(position);
                    intent = new Intent(ForumsListActivity.this, ForumTopicActivity.class);
                    intent.putExtra("forum_id", forum.id);
                    intent.putExtra("name", forum.name);
                } else {
                    ForumPost thread = threads.get(position - forums.size());
                    intent = new Intent(ForumsListActivity.this, ForumThreadActivity.class);
                    intent.putExtra("forum_id", getParentForumId());
                    intent.putExtra("thread_title", thread.threadTitle);
                    intent.putExtra("thread_id", thread.threadId);
                }
                startActivity(intent);
            }
        });
    }

    /** A list row: title, and a smaller second line (may be null). */
    static Map<String, String> row(String title, String subtitle) {
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("subtitle", subtitle);
        return row;
    }

    static SimpleAdapter rowsAdapter(Context context, List<Map<String, String>> rows) {
        return new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "subtitle"}, new int[]{android.R.id.text1, android.R.id.text2});
    }
}
