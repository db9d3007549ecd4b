/*
 * Shows one video feed page in a WebView, with a spinner listing every feed from AppConfig. The
 * feed passed to newInstance is found in that list by URL and preselected. The selection listener
 * is the only place the WebView is given a URL to load.
 */
package com.aldanex.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.aldanex.app.AppConfig;
import com.aldanex.app.R;
import com.aldanex.app.data.VideoFeed;
import com.aldanex.app.view.adapter.VideoSectionAdapter;

import java.util.ArrayList;

/**
 * The video feeds: a spinner to pick a feed, and the picked feed's page.
 */
public class VideosFragment extends Fragment {

    private static final String ARG_VIDEO_FEED = "video_feed";

    private WebView mWebView;

    /**
     * The feed is stored as a Parcelable argument, so it is still there when the fragment is
     * recreated from saved state.
     */
    public static VideosFragment newInstance(VideoFeed feed) {
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VIDEO_FEED, feed);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        mWebView = (WebView) view.findViewById(R.id.video_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links tapped in the page load inside this WebView
        // instead of going to another app.
        mWebView.setWebViewClient(new WebViewClient());

        ArrayList<VideoFeed> feeds = AppConfig.getVideoFeeds();
        VideoFeed feed = getArguments().getParcelable(ARG_VIDEO_FEED);
        final VideoSectionAdapter adapter = new VideoSectionAdapter(getActivity(), feeds);
        Spinner spinner = (Spinner) view.findViewById(R.id.video_feed_spinner);
        spinner.setAdapter(adapter);
        // The loop does not stop at a match, so when several feeds share the URL the last one is
        // selected. With no match, the spinner keeps its default position. Each listed feed needs
        // a non-null url for equals to be called on it.
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).url.equals(feed.url)) {
                spinner.setSelection(i);
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
                // The feed is read back from the adapter by position, and each selection replaces
                // the page with that feed's URL.
                mWebView.loadUrl(adapter.getItem(position).url);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }
}
