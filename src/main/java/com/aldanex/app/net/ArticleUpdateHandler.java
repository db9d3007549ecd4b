package com.aldanex.app.net;

import android.content.Context;

import com.aldanex.app.data.NewsDataSource;

/**
 * Writes article updates into the legacy store.
 */
public class ArticleUpdateHandler {

    private NewsDataSource mDataSource;

    public ArticleUpdateHandler(Context context) {
        mDataSource = NewsDataSource.getInstance(context);
    }
}
