/*
 * Shows one video feed inside the drawer layout. launchActivity packs a feed index and a section
 * title into the intent, and onCreate reads them back to title the toolbar and place a
 * VideosFragment for that feed.
 */
package com.aldanex.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanex.app.AppConfig;
import com.aldanex.app.DrawerActivity;
import com.aldanex.app.R;
import com.aldanex.app.fragments.VideosFragment;

public class VideoActivity extends DrawerActivity {

    private static final String VIDEO_FEED_ID = "video_feed_id";
    private static final String VIDEO_SECTION_TITLE = "video_section_title";

    private int mVideoFeedId;
    private String mVideoSectionTitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static void launchActivity(Context context, int videoFeedId, String videoSectionTitle) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VIDEO_FEED_ID, videoFeedId);
        intent.putExtra(VIDEO_SECTION_TITLE, videoSectionTitle);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the shop layout, which must supply the toolbar and content_frame views that are
        // bound and replaced below.
        super.onCreate(savedInstanceState, R.layout.activity_shop);
        ButterKnife.bind(this);

        // Initialize required data
        mVideoFeedId = getIntent().getIntExtra(VIDEO_FEED_ID, 0);
        // The feed id falls back to 0 when the extra is missing.
        mVideoSectionTitle = getIntent().getStringExtra(VIDEO_SECTION_TITLE);

        // Setup action bar
        setSupportActionBar(toolbar);
        // The title extra must be present, since toUpperCase is called on it.
        getSupportActionBar().setTitle(mVideoSectionTitle.toUpperCase());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Setup fragment
        VideosFragment fragment = VideosFragment.newInstance(AppConfig.getVideoFeeds().get(mVideoFeedId));
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost that it may not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();

        // Set drawer highlight
        setMenuHighlight(0);
    }
}
