/*
 * Holds a fixed set of per-device values: numeric ids for a guide article and a where-to-buy
 * article, forum topic and support ids with matching title ints, a shop section string with its
 * title int, and a video feed id with its title int, plus a Type. The fields are assigned only in
 * the constructors and read through getters, and there are no setters. The shorter constructor
 * forwards to the full one, so both paths fill every field the same way.
 */
package com.aldanex.app.data;

public class Device {
    private long guideArticle;
    private int forumTopic;
    private int forumTopicTitle;
    private int forumSupport;
    private int forumSupportTitle;
    private String shopSection;
    private int shopTitleRes;
    private int videoFeed;
    private int videoTitleRes;
    private Type type;
    /**
     * Stays 0 when the ten-argument constructor is used, so callers must handle 0 as the value for
     * devices built without it.
     */
    private long whereToBuyArticle;

    /**
     * Lists three device kinds, stored per instance and returned by getType.
     */
    public enum Type {
        BB_KEYONE,
        BB_MOTION,
        BB_KEY2
    }

    public Device(long guideArticle, int forumTopic, int forumTopicTitle,
                  int forumSupport, int forumSupportTitle, String shopCat, int shopTitle,
                  int videoFeed, int videoTitle, Type type) {
        // Delegates with 0 as the last argument so field assignment lives only in the full
        // constructor.
        this(guideArticle, forumTopic, forumTopicTitle, forumSupport, forumSupportTitle, shopCat, shopTitle, videoFeed, videoTitle, type, 0);
    }

    public Device(long guideArticle, int forumTopic, int forumTopicTitle,
                  int forumSupport, int forumSupportTitle, String shopCat, int shopTitle,
                  int videoFeed, int videoTitle, Type type, long whereToBuyArticle) {
        this.guideArticle = guideArticle;
        this.forumTopic = forumTopic;
        this.forumTopicTitle = forumTopicTitle;
        this.forumSupport = forumSupport;
        this.forumSupportTitle = forumSupportTitle;
        // Parameter names differ from the fields here: shopCat fills shopSection and shopTitle
        // fills shopTitleRes, so match by position when adding arguments.
        this.shopSection = shopCat;
        this.shopTitleRes = shopTitle;
        this.videoFeed = videoFeed;
        this.videoTitleRes = videoTitle;
        this.type = type;
        this.whereToBuyArticle = whereToBuyArticle;
    }

    public long getGuideArticle() {
        return guideArticle;
    }

    public int getForumTopic() {
        return forumTopic;
    }

    public int getForumTopicTitle() {
        return forumTopicTitle;
    }

    public int getForumSupport() {
        return forumSupport;
    }

    public int getForumSupportTitle() {
        return forumSupportTitle;
    }

    public String getShopSection() {
        return shopSection;
    }

    public int getVideoFeed() {
        return videoFeed;
    }

    public Type getType() {
        return type;
    }

    public int getShopTitleRes() {
        return shopTitleRes;
    }

    public int getVideoTitleRes() {
        return videoTitleRes;
    }

    public long getWhereToBuyArticle() {
        return whereToBuyArticle;
    }
}
