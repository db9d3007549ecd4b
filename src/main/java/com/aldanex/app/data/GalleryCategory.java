/*
 * Plain holder for a named gallery category, its count and its images.
 */
package com.aldanex.app.data;

public class GalleryCategory {
    public int count;
    public String name;
    public GalleryImage[] wallpapers;
}
