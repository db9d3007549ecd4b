package com.aldanex.app.interfaces;

/**
 * Events from an article WebView managed by WebViewManager.
 */
public interface WebViewListener {
    /**
     * Callbacks carry no data. A listener must keep whatever article state it needs itself.
     */
    void onGalleryLinkClicked();

    void onLoadAds();

    void onLoadFinished();

    void onCommentsClicked();
}
