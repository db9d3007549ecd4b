package com.aldanex.app.net;

import android.content.Context;

/**
 * Writes article updates into the legacy store.
 */
public class ArticleUpdateHandler {

    public ArticleUpdateHandler(Context context) {
    }
}
