/*
 * Holds one article both as a Gson-mapped JSON record and as a Realm object keyed by nid, plus
 * local flags that no JSON key names. Helpers derive display values from stored fields: the first
 * image as hero, an HTML-stripped short title, and article HTML with a tappable placeholder
 * inserted before any media gallery. On the gallery path, getDisplayableContent calls
 * hasMediaGallery, then getMediaGalleryImages, which scans the gallery with GALLERY_PATTERN and
 * rewrites thumbnail URLs. toLegacy copies the fields into an Article, and getMocked builds filler
 * instances from a list position.
 */
package com.aldanex.app.data;

import android.text.Html;

import com.aldanex.app.data.article.api.RealmCommentThread;
import com.aldanex.app.util.RealmString;
import com.aldanex.app.util.TextUtils;
import com.aldanex.app.util.Utils;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmArticleSlimRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealmArticleSlim extends RealmObject implements RealmArticleSlimRealmProxyInterface {

    /**
     * These strings name Java fields rather than JSON keys: PUBLISHED_DATE is "publishedDate", not
     * "published_date", and SECTIONS is a path from the sections list to each element's value
     * field.
     */
    public static String NID = "nid";
    public static String PUBLISHED_DATE = "publishedDate";
    public static String PERMALINK = "permaLink";
    public static String FEATURED = "db_featured_article";
    public static String SECTIONS = "sections.value";

    //********* Regex Patterns *********
    private static final Pattern GALLERY_PATTERN =
            Pattern.compile("\\<img alt\\=\\\"(.+?)\\\" src=\\\"(.+?)\\\"", Pattern.CASE_INSENSITIVE
                    | Pattern.DOTALL);

    /**
     * nid is both the JSON "nid" key and the Realm primary key, so it must be unique among stored
     * articles.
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

    @SerializedName("rich_format")
    private boolean richFormat;

    @SerializedName("content")
    public String content;

    /**
     * Each RealmString wraps one value string, and the first entry serves as the hero image.
     */
    @SerializedName("images")
    public RealmList<RealmString> images;

    @SerializedName("summary")
    public String summary;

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

    public boolean readStatus;
    public boolean featured;
    public boolean isAdvertising;
    public boolean saved;

    /**
     * When images is null or empty this returns an empty string rather than null, so toLegacy's
     * heroImage is "" in those cases.
     */
    public String getHeroImage() {
        if (images != null && images.size() > 0) {
            return images.get(0).value;
        } else {
            return "";
        }
    }

    /**
     * Falls back to the raw title when shortTitle is null or empty. Otherwise Html.fromHtml strips
     * tags and decodes entities, so "Tom &amp; Jerry" becomes "Tom & Jerry". The title fallback is
     * not decoded.
     */
    public String getShortTitle() {
        if (shortTitle == null || shortTitle.isEmpty()) {
            return title;
        } else {
            return Html.fromHtml(shortTitle).toString();
        }
    }

    public boolean isPodcast() {
        return type.equals("podcast");
    }

    public boolean isTalkMobile() {
        return type.equals("talk_mobile");
    }

    /**
     * Returns null, not an empty array, when commentThreads is null. Otherwise the array has the
     * same length and order, with each element converted by RealmCommentThread.toLegacy.
     */
    public Article.CommentThread[] getLegacyCommentThread() {
        Article.CommentThread[] threads;
        if (commentThreads != null) {
            threads = new Article.CommentThread[commentThreads.size()];
            for (int i = 0; i < commentThreads.size(); i++) {
                threads[i] = commentThreads.get(i).toLegacy();
            }
            return threads;
        } else
            return null;
    }

    /**
     * Realm requires a public no-argument constructor to create instances; every field keeps its
     * default.
     */
    public RealmArticleSlim() {
        super();
    }

    public RealmArticleSlim(boolean isAdvertising) {
        super();
        this.isAdvertising = isAdvertising;
    }

    public String getPublishedAgo() {
        return TextUtils.getPublishedAgo(this.publishedDate);
    }

    /**
     * Needs the exact marker text, double quotes included, so a div with single quotes or extra
     * attributes is not detected. Null content gives false.
     */
    public boolean hasMediaGallery() {
        return this.content != null && this.content.contains("<div class=\"media-gallery\">");
    }

    /**
     * Both checks are case-sensitive substring matches, and either one is enough.
     */
    public boolean isShopArticle() {
        return (this.author.contains("Shop") || this.title.contains("Deal of the Day"));
    }

    public String getCommentMode() {
        return commentMode;
    }

    /**
     * Matching is limited to the span from the gallery div's start to the first "</div>" after it,
     * so only img tags there are collected, in document order. getDisplayableContent calls this
     * only after hasMediaGallery has found the marker. The result may be empty.
     */
    public ArrayList<GalleryImage> getMediaGalleryImages() {
        int galleryIdx = this.content.indexOf("<div class=\"media-gallery\">");
        int galleryEndIdx = this.content.indexOf("</div>", galleryIdx);

        final ArrayList<GalleryImage> galleryImages = new ArrayList<>();
        Matcher m = GALLERY_PATTERN.matcher(this.content).region(galleryIdx, galleryEndIdx);
        while (m.find()) {
            galleryImages.add(new GalleryImage(m.group(2), m.group(1)));
        }

        // We have to rewrite the image urls b/c the gallery xml image url points to thumbnail images not the content images.
        rewriteImageUrls(galleryImages);

        return galleryImages;

    }

    /**
     * String.replace swaps every "/thumbnail/" segment, so "/files/thumbnail/a.jpg" becomes
     * "/files/xlarge/a.jpg", while URLs without that segment stay as they are. Images are changed
     * in place.
     */
    private static void rewriteImageUrls(ArrayList<GalleryImage> images) {
        for (GalleryImage img : images) {
            String url = img.getImageUrl();
            url = url.replace("/thumbnail/", "/xlarge/");
            img.setImageUrl(url);
        }
    }

    /**
     * Content is returned untouched when it is null, has no gallery marker, or its gallery yields
     * no matching img tags. Otherwise an anchor wrapping the first gallery image is placed just
     * before the gallery div, which stays in the output.
     */
    public String getDisplayableContent() {
        if (this.content == null)
            return null;
        else if (!hasMediaGallery())
            return this.content;

        // modify the displayable content to display an image placeholder for the gallery
        final ArrayList<GalleryImage> galleryImages = getMediaGalleryImages();
        if (galleryImages.isEmpty()) return this.content;

        // get first image from media gallery and insert it before the media gallery content.
        int galleryIdx = this.content.indexOf("<div class=\"media-gallery\">");
        String firstHalf = this.content.substring(0, galleryIdx);
        String secondHalf = this.content.substring(galleryIdx);

        String gallery = "<img src=\"" + galleryImages.get(0).getImageUrl() + "\" />";

        // The image URL was already rewritten to xlarge. For example, "<p>A</p><div
        // class=\"media-gallery\">…" becomes "<p>A</p><a class='gallery'
        // href='_fullscreen'><span></span><img src=\"/files/xlarge/a.jpg\" /></a><div
        // class=\"media-gallery\">…".
        return firstHalf + "<a class='gallery' href='_fullscreen'><span></span>" + gallery + "</a>" + secondHalf;

    }

    public String toString() {
        return title;
    }

    public boolean isRichFormat() {
        return richFormat;
    }

    /**
     * Copies field by field into a new Article. summary, richFormat and isAdvertising are not
     * carried over, heroImage comes from getHeroImage, and null lists leave the matching Article
     * array unassigned.
     */
    public Article toLegacy(){
        Article article = new Article();

        article.nid = this.nid;
        article.permaLink = this.permaLink;
        article.internalLink = this.internalLink;
        article.title = this.title;
        article.author = this.author;
        article.publishedDate = this.publishedDate;
        article.modifiedDate = this.modifiedDate;
        article.commentCount = this.commentCount;
        article.commentMode = this.commentMode;
        article.type = this.type;

        if (this.images != null) {
            // Sizing the array to the list lets toArray fill and return that same array.
            article.images = new String[this.images.size()];
            article.images = Utils.realmStringListToList(this.images).toArray(article.images);
        }

        article.content = this.content;

        if (this.sections != null) {
            article.sections = new String[this.sections.size()];
            article.sections = Utils.realmStringListToList(this.sections).toArray(article.sections);
        }

        article.audio = this.audio;
        article.appId = this.appId;
        article.shortTitle = this.shortTitle;
        article.featuredbackground = this.featuredbackground;
        article.badge = this.badge;
        article.tintedImage = this.tintedImage;
        article.commentServer = this.commentServer;

        // Converts each thread in list order, giving the same result as getLegacyCommentThread.
        if (this.commentThreads != null) {
            List<Article.CommentThread> legacyCommentThreadList = new ArrayList<>();
            for (RealmCommentThread commentThread : this.commentThreads) {
                legacyCommentThreadList.add(commentThread.toLegacy());
            }
            article.commentThreads = new Article.CommentThread[this.commentThreads.size()];
            article.commentThreads = legacyCommentThreadList.toArray(article.commentThreads);
        }

        article.heroImage = getHeroImage();
        article.readStatus = this.readStatus;
        article.featured = this.featured;
        article.saved = this.saved;

        return article;
    }

    /**
     * Builds an in-memory instance that is not stored in any Realm. position becomes nid, both
     * dates and commentCount, and is appended to the text fields, so position 3 gives title "title
     * 3". Lists are empty rather than null, so getHeroImage returns "" and toLegacy yields
     * zero-length arrays, and an empty type makes isPodcast false.
     */
    public static RealmArticleSlim getMocked(int position){
        RealmArticleSlim mockedRealmArticleSlim = new RealmArticleSlim();

        mockedRealmArticleSlim.nid = position;
        mockedRealmArticleSlim.permaLink = "permalink-"+position;
        mockedRealmArticleSlim.internalLink = "internal-link-"+position;
        mockedRealmArticleSlim.title = "title "+position;
        mockedRealmArticleSlim.author  = "author "+position;
        mockedRealmArticleSlim.publishedDate = position;
        mockedRealmArticleSlim.modifiedDate = position;
        mockedRealmArticleSlim.commentCount = position;
        mockedRealmArticleSlim.commentMode = "" ;
        mockedRealmArticleSlim.type =  "";
        mockedRealmArticleSlim.content = "content "+position;
        mockedRealmArticleSlim.images = new RealmList<RealmString>();
        mockedRealmArticleSlim.sections = new RealmList<RealmString>();
        mockedRealmArticleSlim.audio = "";
        mockedRealmArticleSlim.appId = "";
        mockedRealmArticleSlim.shortTitle = "shor title "+position;
        mockedRealmArticleSlim.featuredbackground = "";
        mockedRealmArticleSlim.badge = "badge "+position;
        mockedRealmArticleSlim.tintedImage = "";
        mockedRealmArticleSlim.commentServer = "";
        mockedRealmArticleSlim.commentThreads = new RealmList<RealmCommentThread>();
        mockedRealmArticleSlim.readStatus =  false;
        mockedRealmArticleSlim.featured = false;
        mockedRealmArticleSlim.saved = false;

        return mockedRealmArticleSlim;
    }

    /**
     * These accessors satisfy RealmArticleSlimRealmProxyInterface by reading and writing the
     * fields directly. Each of the 27 instance fields, including private richFormat and the four
     * unmapped flags, has one getter and one setter.
     */
    @Override public long realmGet$nid() { return nid; }
    @Override public void realmSet$nid(long value) { nid = value; }
    @Override public String realmGet$title() { return title; }
    @Override public void realmSet$title(String value) { title = value; }
    @Override public String realmGet$shortTitle() { return shortTitle; }
    @Override public void realmSet$shortTitle(String value) { shortTitle = value; }
    @Override public String realmGet$summary() { return summary; }
    @Override public void realmSet$summary(String value) { summary = value; }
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
    @Override public int realmGet$commentCount() { return commentCount; }
    @Override public void realmSet$commentCount(int value) { commentCount = value; }
    @Override public String realmGet$commentServer() { return commentServer; }
    @Override public void realmSet$commentServer(String value) { commentServer = value; }
    @Override public String realmGet$appId() { return appId; }
    @Override public void realmSet$appId(String value) { appId = value; }
    @Override public RealmList<RealmString> realmGet$sections() { return sections; }
    @Override public void realmSet$sections(RealmList<RealmString> value) { sections = value; }
    @Override public boolean realmGet$saved() { return saved; }
    @Override public void realmSet$saved(boolean value) { saved = value; }
    @Override public String realmGet$featuredbackground() { return featuredbackground; }
    @Override public void realmSet$featuredbackground(String value) { featuredbackground = value; }
    @Override public String realmGet$tintedImage() { return tintedImage; }
    @Override public void realmSet$tintedImage(String value) { tintedImage = value; }
    @Override public RealmList<RealmString> realmGet$images() { return images; }
    @Override public void realmSet$images(RealmList<RealmString> value) { images = value; }
    @Override public String realmGet$content() { return content; }
    @Override public void realmSet$content(String value) { content = value; }
    @Override public boolean realmGet$richFormat() { return richFormat; }
    @Override public void realmSet$richFormat(boolean value) { richFormat = value; }
    @Override public String realmGet$commentMode() { return commentMode; }
    @Override public void realmSet$commentMode(String value) { commentMode = value; }
    @Override public RealmList<RealmCommentThread> realmGet$commentThreads() { return commentThreads; }
    @Override public void realmSet$commentThreads(RealmList<RealmCommentThread> value) { commentThreads = value; }
    @Override public boolean realmGet$readStatus() { return readStatus; }
    @Override public void realmSet$readStatus(boolean value) { readStatus = value; }
    @Override public String realmGet$internalLink() { return internalLink; }
    @Override public void realmSet$internalLink(String value) { internalLink = value; }
    @Override public boolean realmGet$isAdvertising() { return isAdvertising; }
    @Override public void realmSet$isAdvertising(boolean value) { isAdvertising = value; }
}
