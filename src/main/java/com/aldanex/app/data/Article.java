package com.aldanex.app.data;

import com.aldanex.app.util.TextUtils;

/**
 * Plain article model of the legacy store and of the older screens.
 */
public class Article {

    /**
     * Summary of a comment thread attached to an article.
     */
    public static class CommentThread {
        public String title;
        public int count;
        public long nid;

        public CommentThread(String title, int count, long nid) {
            this.title = title;
            this.count = count;
            this.nid = nid;
        }
    }

    public long nid;
    public String permaLink;
    public String internalLink;
    public String title;
    public String author;
    public long publishedDate;
    public long modifiedDate;
    public int commentCount;
    public String commentMode;
    public String type;
    public String[] images;
    public String content;
    public String[] sections;
    public String audio;
    public String appId;
    public String shortTitle;
    public String featuredbackground;
    public String badge;
    public String tintedImage;
    public String commentServer;
    public CommentThread[] commentThreads;
    public String heroImage;
    public boolean readStatus;
    public boolean featured;
    public boolean saved;
    public boolean isPodcast;

    public Article() {
    }

    public Article(long nid) {
        this.nid = nid;
    }

    public String getPublishedAgo() {
        return TextUtils.getPublishedAgo(publishedDate);
    }

    public boolean isShopArticle() {
        return author.contains("Shop") || title.contains("Deal of the Day");
    }
}
