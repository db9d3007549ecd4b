/*
 * Stores one article as a Realm object whose fields are also filled by Gson through the
 * @SerializedName keys. It derives display values from those fields: the hero image, a plain-text
 * short title, type checks, and article HTML in which a gallery link is spliced in front of the
 * media-gallery block. toLegacy copies the record into a plain Article, including legacy comment
 * threads and a podcast flag taken from categories. The realmGet$/realmSet$ methods implement the
 * proxy interface by reading and writing the same public fields directly.
 */
package com.aldanex.app.data;

import android.text.Html;

import com.aldanex.app.data.Article.CommentThread;
import com.aldanex.app.data.article.api.RealmCommentThread;
import com.aldanex.app.util.RealmString;
import com.aldanex.app.util.TextUtils;
import com.aldanex.app.util.Utils;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmArticleRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealmArticle extends RealmObject implements RealmArticleRealmProxyInterface {

    /**
     * These hold Java field names, not JSON keys: MODIFIED is "modifiedDate" while the JSON key is
     * modified_date.
     */
    public static String NID = "nid";
    public static String PERMALINK = "permaLink";
    public static String MODIFIED = "modifiedDate";

    /**
     * As the Realm primary key, nid identifies one stored row.
     */
    @PrimaryKey
    @SerializedName("nid")
    public long nid;

    @SerializedName("permaLink")
    public String permaLink;

    @SerializedName("internalLink")
    public String internalLink;

    @SerializedName("title")
    public String title;

    @SerializedName("author")
    public String author;

    @SerializedName("published_date")
    public long publishedDate;

    @SerializedName("modified_date")
    public long modifiedDate;

    @SerializedName("comment_count")
    public int commentCount;

    @SerializedName("comment_mode")
    public String commentMode;

    @SerializedName("type")
    public String type;

    @SerializedName("images")
    public RealmList<RealmString> images;

    @SerializedName("content")
    public String content;

    public boolean featured;
    public boolean saved;
    public boolean readStatus;

    /**
     * Private, unlike the other fields; read through isRichFormat. toLegacy does not copy it.
     */
    @SerializedName("rich_format")
    private boolean richFormat;

    @SerializedName("section")
    public RealmList<RealmString> sections;

    @SerializedName("audio")
    public String audio;

    @SerializedName("app_id")
    public String appId;

    @SerializedName("short_title")
    public String shortTitle;

    @SerializedName("featured_background")
    public String featuredbackground;

    @SerializedName("badge")
    public String badge;

    @SerializedName("tinted_image")
    public String tintedImage;

    @SerializedName("comment_server")
    public String commentServer;

    @SerializedName("comment_threads")
    public RealmList<RealmCommentThread> commentThreads;

    /**
     * Has no JSON key; toLegacy reads it only to set the legacy podcast flag.
     */
    public RealmList<RealmString> categories;

    public String getHeroImage() {
        // Returns the value of the first entry, or "" when the list is null or empty, never null.
        return images != null && images.size() > 0 ? images.get(0).value : "";
    }

    public String getShortTitle() {
        // Html.fromHtml strips markup from shortTitle, but the title fallback is returned raw and
        // may itself be null.
        return shortTitle == null || shortTitle.isEmpty() ? title : Html.fromHtml(shortTitle).toString();
    }

    /**
     * Returns null, not an empty array, when commentThreads is null; otherwise entries keep their
     * list order.
     */
    public CommentThread[] getLegacyCommentThread() {
        CommentThread[] legacyThreads = null;
        if (commentThreads != null) {
            legacyThreads = new CommentThread[commentThreads.size()];
            for (int i = 0; i < commentThreads.size(); i++) {
                legacyThreads[i] = commentThreads.get(i).toLegacy();
            }
        }

        return legacyThreads;
    }

    public boolean isTalkMobile() {
        // Requires a non-null type; the match is exact and case-sensitive.
        return type.equals("talk_mobile");
    }

    public boolean isPodcast() {
        // Tests type only, while toLegacy sets legacy.isPodcast from categories, so the two can
        // differ.
        return type.equals("podcast");
    }
    public String getPublishedAgo() { return TextUtils.getPublishedAgo(publishedDate); }

    public boolean hasMediaGallery() {
        // Needs this exact marker text, including attribute quoting; a null content gives false.
        return content != null && content.contains("<div class=\"media-gallery\">");
    }

    public boolean isShopArticle() {
        // Both author and title must be non-null; the matches are case-sensitive substrings.
        return author.contains("Shop") || title.contains("Deal of the Day");
    }

    public String getCommentMode() {
        return commentMode;
    }

    public ArrayList<GalleryImage> getMediaGalleryImages() {

        // Callers must check hasMediaGallery first, as getDisplayableContent does. Without the
        // marker, mediaStart is -1 and region() throws.
        int mediaStart = content.indexOf("<div class=\"media-gallery\">");
        // The search ends at the first closing div after the marker, so a nested div cuts the
        // region short.
        int mediaEnd = content.indexOf("</div>", mediaStart);

        ArrayList<GalleryImage> images = new ArrayList<>();

        // region() limits matching to the gallery block, so images elsewhere in content are
        // ignored.
        Matcher matcher = GALLERY_PATTERN.matcher(content).region(mediaStart, mediaEnd);

        while (matcher.find()) {
            // Group 2 is the src value and group 1 the alt value; they are passed to GalleryImage
            // in that order.
            images.add(new GalleryImage(matcher.group(2), matcher.group(1)));
        }

        // URLs are rewritten after all matches are collected, mutating each GalleryImage in place.
        rewriteImageUrls(images);

        return images;
    }

    // Swap thumbnail renditions for the larger size
    private static void rewriteImageUrls(ArrayList<GalleryImage> images) {
        for (GalleryImage image : images) {
            // For example, ".../thumbnail/a.jpg" becomes ".../xlarge/a.jpg". replace() changes
            // every occurrence, and URLs without the segment stay unchanged.
            image.setImageUrl(image.getImageUrl().replace("/thumbnail/", "/xlarge/"));
        }
    }

    /**
     * Inserts a link wrapping the first gallery image just before the gallery div and leaves the
     * original gallery markup in place after it.
     */
    public String getDisplayableContent(){
        if (content == null) {
            return null;
        } else if (!hasMediaGallery()) {
            return content;
        }

        ArrayList<GalleryImage> images = getMediaGalleryImages();

        // When the gallery block has no alt-then-src img tags, there is nothing to link, so
        // content is returned unchanged.
        if (images.isEmpty()) {
            return content;
        }

        // Uses the same marker search as getMediaGalleryImages, so the insertion point matches the
        // region scanned there.
        int mediaStart = content.indexOf("<div class=\"media-gallery\">");

        String beforeGallery = content.substring(0, mediaStart);
        String replacementImage = "<img src=\"" + images.get(0).getImageUrl() + "\" />";
        String galleryLink = "<a class='gallery' href='_fullscreen'><span></span>"+replacementImage+"</a>";

        String afterGallery = content.substring(mediaStart);

        // For example, "<p>Hi</p><div class=\"media-gallery\">…" becomes "<p>Hi</p><a
        // class='gallery' href='_fullscreen'><span></span><img src=\"URL\" /></a><div
        // class=\"media-gallery\">…", where URL is the first image's xlarge URL.
        return  beforeGallery + galleryLink + afterGallery;

    }

    /**
     * Matches only img tags whose alt attribute comes first, directly after "<img ", with src
     * next. Lazy groups stop at the first closing quote, DOTALL lets values span lines, and
     * CASE_INSENSITIVE also accepts "IMG" or "ALT".
     */
    private static final Pattern GALLERY_PATTERN = Pattern.compile(
            "\\<img alt\\=\\\"(.+?)\\\" src=\\\"(.+?)\\\"", Pattern.CASE_INSENSITIVE
                    | Pattern.DOTALL);

    public String toString(){
        // Returns the title, which may be null.
        return title;
    }

    public boolean isRichFormat() {
        return richFormat;
    }

    /**
     * Builds a new Article on each call; later changes on either side do not flow to the other
     * through this method.
     */
    public Article toLegacy() {

        Article legacy = new Article();

        legacy.nid = nid;
        legacy.permaLink = permaLink;
        legacy.internalLink = internalLink;
        legacy.title = title;
        legacy.author = author;
        legacy.publishedDate = publishedDate;
        legacy.modifiedDate = modifiedDate;
        legacy.commentCount = commentCount;
        legacy.commentMode = commentMode;
        legacy.type = type;

        // When a list is null, the matching legacy array is not assigned at all.
        if (images != null) {
            legacy.images = new String[images.size()];
            legacy.images = Utils.realmStringListToList(images).toArray(legacy.images);
        }

        legacy.content = content;

        if (sections != null) {
            legacy.sections = new String[sections.size()];
            legacy.sections = Utils.realmStringListToList(sections).toArray(legacy.sections);
        }

        legacy.audio = audio;
        legacy.appId = appId;
        legacy.shortTitle = shortTitle;
        legacy.featuredbackground = featuredbackground;
        legacy.badge = badge;
        legacy.tintedImage = tintedImage;
        legacy.commentServer = commentServer;

        // Converts threads in list order, so legacy.commentThreads lines up index for index with
        // commentThreads.
        if (commentThreads != null) {
            List<CommentThread> legacyThreads = new ArrayList<>();
            for (RealmCommentThread commentThread : commentThreads) {
                legacyThreads.add(commentThread.toLegacy());
            }
            legacy.commentThreads = new CommentThread[commentThreads.size()];
            legacy.commentThreads = legacyThreads.toArray(legacy.commentThreads);
        }

        // Stores the derived first image URL, or "" when there are no images.
        legacy.heroImage = getHeroImage();
        legacy.readStatus = readStatus;
        legacy.featured = featured;
        legacy.saved = saved;

        // Sets the flag on the first category exactly equal to "Podcast" (case-sensitive) and
        // stops. With no match, legacy.isPodcast is not assigned.
        if (categories != null && categories.size() > 0) {
            for (RealmString category : categories) {
                if (category.value.equals("Podcast")) {
                    legacy.isPodcast = true;
                    break;
                }
            }
        }

        return legacy;
    }

    /**
     * Each accessor reads or writes the field of the same name with no conversion, so proxy access
     * and direct field access see the same values.
     */
    @Override public long realmGet$nid() { return nid; }
    @Override public void realmSet$nid(long value) { nid = value; }
    @Override public String realmGet$title() { return title; }
    @Override public void realmSet$title(String value) { title = value; }
    @Override public String realmGet$shortTitle() { return shortTitle; }
    @Override public void realmSet$shortTitle(String value) { shortTitle = value; }
    @Override public long realmGet$publishedDate() { return publishedDate; }
    @Override public void realmSet$publishedDate(long value) { publishedDate = value; }
    @Override public long realmGet$modifiedDate() { return modifiedDate; }
    @Override public void realmSet$modifiedDate(long value) { modifiedDate = value; }
    @Override public String realmGet$author() { return author; }
    @Override public void realmSet$author(String value) { author = value; }
    @Override public boolean realmGet$featured() { return featured; }
    @Override public void realmSet$featured(boolean value) { featured = value; }
    @Override public String realmGet$type() { return type; }
    @Override public void realmSet$type(String value) { type = value; }
    @Override public String realmGet$audio() { return audio; }
    @Override public void realmSet$audio(String value) { audio = value; }
    @Override public String realmGet$permaLink() { return permaLink; }
    @Override public void realmSet$permaLink(String value) { permaLink = value; }
    @Override public String realmGet$badge() { return badge; }
    @Override public void realmSet$badge(String value) { badge = value; }
    @Override public String realmGet$content() { return content; }
    @Override public void realmSet$content(String value) { content = value; }
    @Override public RealmList<RealmString> realmGet$images() { return images; }
    @Override public void realmSet$images(RealmList<RealmString> value) { images = value; }
    @Override public boolean realmGet$richFormat() { return richFormat; }
    @Override public void realmSet$richFormat(boolean value) { richFormat = value; }
    @Override public RealmList<RealmCommentThread> realmGet$commentThreads() { return commentThreads; }
    @Override public void realmSet$commentThreads(RealmList<RealmCommentThread> value) { commentThreads = value; }
    @Override public int realmGet$commentCount() { return commentCount; }
    @Override public void realmSet$commentCount(int value) { commentCount = value; }
    @Override public String realmGet$commentServer() { return commentServer; }
    @Override public void realmSet$commentServer(String value) { commentServer = value; }
    @Override public String realmGet$appId() { return appId; }
    @Override public void realmSet$appId(String value) { appId = value; }
    @Override public RealmList<RealmString> realmGet$categories() { return categories; }
    @Override public void realmSet$categories(RealmList<RealmString> value) { categories = value; }
    @Override public RealmList<RealmString> realmGet$sections() { return sections; }
    @Override public void realmSet$sections(RealmList<RealmString> value) { sections = value; }
    @Override public boolean realmGet$saved() { return saved; }
    @Override public void realmSet$saved(boolean value) { saved = value; }
    @Override public boolean realmGet$readStatus() { return readStatus; }
    @Override public void realmSet$readStatus(boolean value) { readStatus = value; }
    @Override public String realmGet$featuredbackground() { return featuredbackground; }
    @Override public void realmSet$featuredbackground(String value) { featuredbackground = value; }
    @Override public String realmGet$tintedImage() { return tintedImage; }
    @Override public void realmSet$tintedImage(String value) { tintedImage = value; }
    @Override public String realmGet$commentMode() { return commentMode; }
    @Override public void realmSet$commentMode(String value) { commentMode = value; }
    @Override public String realmGet$internalLink() { return internalLink; }
    @Override public void realmSet$internalLink(String value) { internalLink = value; }
}
