/*
 * Holds one news search hit as Gson fills it from JSON. Only title and username can be changed
 * after parsing; every other field is read through its getter. compareTo parses the timestamp
 * strings to order hits, so sorting a list of hits puts the newest first.
 */
package com.aldanex.app.data.v2;

import com.google.gson.annotations.SerializedName;

/**
 * One news search hit. Counts and timestamps (seconds) arrive as strings; the natural order is
 * newest first.
 */
public class NewsSearchItem implements Comparable<NewsSearchItem> {
    @SerializedName("title")
    private String title;
    @SerializedName("username")
    private String username;
    @SerializedName("url")
    private String url;
    @SerializedName("comment_count")
    private String commentCount;
    @SerializedName("creation_timestamp")
    private String creationTimestamp;
    @SerializedName("product_id")
    private long productId;
    @SerializedName("snippet")
    private String snippet;
    @SerializedName("image_url")
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUrl() {
        return url;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getCreationTimestamp() {
        return creationTimestamp;
    }

    public long getProductId() {
        return productId;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int compareTo(NewsSearchItem other) {
        // The arguments are swapped so that larger timestamps sort first: with other at 200 and
        // this at 100, compare(200, 100) gives 1, which places this after other. A null or
        // non-numeric timestamp on either side throws NumberFormatException.
        return Long.compare(Long.parseLong(other.creationTimestamp), Long.parseLong(creationTimestamp));
    }
}
