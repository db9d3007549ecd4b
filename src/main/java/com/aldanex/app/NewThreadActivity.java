package com.aldanex.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.aldanex.app.domain.forum.AnonymousPostingCase;

import javax.inject.Inject;

/**
 * Guest question form (title and body) posted to the forum given by the "forum_id" int extra, or
 * to the default forum without it.
 */
public class NewThreadActivity extends BaseActivity {

    @Inject AnonymousPostingCase mAnonymousPostingCase;

    private EditText mTitle;
    private EditText mBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getAppComponent().inject(this);
        setContentView(R.layout.activity_new_thread);
        setTitle(R.string.forum_ask_question);

        mTitle = (EditText) findViewById(R.id.new_thread_title);
        mBody = (EditText) findViewById(R.id.new_thread_body);
        findViewById(R.id.new_thread_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String title = mTitle.getText().toString().trim();
        String body = mBody.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            mTitle.setError(getString(R.string.new_thread_required));
            return;
        }
        if (TextUtils.isEmpty(body)) {
            mBody.setError(getString(R.string.new_thread_required));
            return;
        }

        if (getIntent().hasExtra("forum_id")) {
            mAnonymousPostingCase.with(title, body, getIntent().getIntExtra("forum_id", 0));
        } else {
            mAnonymousPostingCase.with(title, body);
        }

        mAnonymousPostingCase.execute(post -> {
            if (post.code == 0) {
                Toast.makeText(this, R.string.new_thread_sent, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, R.string.new_thread_failed, Toast.LENGTH_SHORT).show();
            }
        }, e -> {
            e.printStackTrace();
            Toast.makeText(this, R.string.new_thread_failed, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAnonymousPostingCase.unsubscribe();
    }
}
