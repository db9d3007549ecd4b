package com.aldanex.app.data;

/**
 * One image of an article's media gallery: its URL and its caption (the img alt text).
 */
public class GalleryImage {
    private String imageUrl;
    private String caption;

    public GalleryImage(String imageUrl, String caption) {
        this.imageUrl = imageUrl;
        this.caption = caption;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCaption() {
        return caption;
    }
}
