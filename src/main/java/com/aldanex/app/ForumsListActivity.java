package com.aldanex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.aldanex.app.data.ForumData;
import com.aldanex.app.data.ForumEntry;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the top-level forums of the board; a tap opens the forum's topic screen.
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
            return forumData.getForumsList(getParentForumId());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showForums, e -> {
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.conn_err, Toast.LENGTH_SHORT).show();
                });
    }

    /** The forum whose children are listed. */
    protected int getParentForumId() {
        return ROOT_FORUM_ID;
    }

    private void showForums(final List<ForumEntry> forums) {
        mProgress.setVisibility(View.GONE);
        mEmpty.setVisibility(forums.isEmpty() ? View.VISIBLE : View.GONE);

        List<String> names = new ArrayList<>();
        for (ForumEntry forum : forums) {
            names.add(forum.name);
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ForumEntry forum = forums.get(position);
                Intent intent = new Intent(ForumsListActivity.this, ForumTopicActivity.class);
                intent.putExtra("forum_id", forum.id);
                intent.putExtra("name", forum.name);
                startActivity(intent);
            }
        });
    }
}
