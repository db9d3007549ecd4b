package com.aldanex.app;

import com.aldanex.app.data.NewsSection;
import com.aldanex.app.data.NewsSection.Type;
import com.aldanex.app.data.VideoFeed;

import java.util.ArrayList;

/**
 * Static configuration: the sections the app shows and the video feeds.
 */
public class AppConfig {

    /** The home feed; "all" is every cached article. */
    public static final NewsSection HOME_SECTION = new NewsSection(Type.SECTION, "all", "Home", true);
    public static final NewsSection HUB_SECTION = new NewsSection(Type.TERMS, "device-hub", "Device Hub", false);
    public static final NewsSection SHOP_SECTION = new NewsSection(Type.CATEGORY, "shop", "Shop", false);
    public static final NewsSection SAVED_SECTION = new NewsSection(Type.SECTION, "saved", "Saved", false);

    /**
     * The news categories, one pager tab each.
     */
    public static ArrayList<NewsSection> getNewsSections() {
        ArrayList<NewsSection> sections = new ArrayList<>();
        sections.add(new NewsSection(Type.SECTION, "news", "News", true));
        sections.add(new NewsSection(Type.CATEGORY, "reviews", "Reviews", false));
        sections.add(new NewsSection(Type.TOPIC, "games", "Games", false));
        sections.add(new NewsSection(Type.TAG, "how-to", "How-to", false));
        return sections;
    }

    /**
     * The video feeds; a device's video feed is an index into this list.
     */
    public static ArrayList<VideoFeed> getVideoFeeds() {
        ArrayList<VideoFeed> feeds = new ArrayList<>();
        feeds.add(new VideoFeed("Latest videos", "https://www.youtube.com/channel/UCaldanexVideos",
                VideoFeed.Type.CHANNEL, android.R.drawable.ic_media_play));
        feeds.add(new VideoFeed("Device guides", "https://www.youtube.com/playlist?list=PLaldanexGuides",
                VideoFeed.Type.PLAYLIST, android.R.drawable.ic_media_play));
        feeds.add(new VideoFeed("Hands-on", "https://www.youtube.com/playlist?list=PLaldanexHandsOn",
                VideoFeed.Type.PLAYLIST, android.R.drawable.ic_media_play));
        feeds.add(new VideoFeed("Game reviews", "https://www.youtube.com/playlist?list=PLaldanexGameReviews",
                VideoFeed.Type.PLAYLIST, android.R.drawable.ic_media_play));
        return feeds;
    }
}
