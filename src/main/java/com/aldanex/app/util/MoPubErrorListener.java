package com.aldanex.app.util;

/**
 * Common listener for Ad Loading errors when using MoPub.
 */
public interface MoPubErrorListener {

    /**
     * Called when an ad fails to load.
     */
    void onError();
}
