/*
 * Declares a get/set accessor pair for each stored field of a full article record, including its
 * image, category and section lists of RealmString and its list of RealmCommentThread.
 */
package io.realm;

import com.aldanex.app.data.article.api.RealmCommentThread;
import com.aldanex.app.util.RealmString;

public interface RealmArticleRealmProxyInterface {
    /**
     * Each getter is followed by a setter of the same type, and list fields take a whole
     * RealmList.
     */
    public long realmGet$nid();
    public void realmSet$nid(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$shortTitle();
    public void realmSet$shortTitle(String value);
    /**
     * Dates are held as plain long values, not Date objects.
     */
    public long realmGet$publishedDate();
    public void realmSet$publishedDate(long value);
    public long realmGet$modifiedDate();
    public void realmSet$modifiedDate(long value);
    public String realmGet$author();
    public void realmSet$author(String value);
    public boolean realmGet$featured();
    public void realmSet$featured(boolean value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$audio();
    public void realmSet$audio(String value);
    public String realmGet$permaLink();
    public void realmSet$permaLink(String value);
    public String realmGet$badge();
    public void realmSet$badge(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public RealmList<RealmString> realmGet$images();
    public void realmSet$images(RealmList<RealmString> value);
    public boolean realmGet$richFormat();
    public void realmSet$richFormat(boolean value);
    public RealmList<RealmCommentThread> realmGet$commentThreads();
    public void realmSet$commentThreads(RealmList<RealmCommentThread> value);
    /**
     * commentCount is stored apart from commentThreads, so nothing here keeps the count equal to
     * the list size.
     */
    public int realmGet$commentCount();
    public void realmSet$commentCount(int value);
    public String realmGet$commentServer();
    public void realmSet$commentServer(String value);
    public String realmGet$appId();
    public void realmSet$appId(String value);
    /**
     * categories appears only in this interface; RealmArticleSlimRealmProxyInterface has no
     * categories accessor but adds summary and isAdvertising.
     */
    public RealmList<RealmString> realmGet$categories();
    public void realmSet$categories(RealmList<RealmString> value);
    public RealmList<RealmString> realmGet$sections();
    public void realmSet$sections(RealmList<RealmString> value);
    public boolean realmGet$saved();
    public void realmSet$saved(boolean value);
    public boolean realmGet$readStatus();
    public void realmSet$readStatus(boolean value);
    public String realmGet$featuredbackground();
    public void realmSet$featuredbackground(String value);
    public String realmGet$tintedImage();
    public void realmSet$tintedImage(String value);
    public String realmGet$commentMode();
    public void realmSet$commentMode(String value);
    /**
     * internalLink is held apart from permaLink, so the two link fields are independent Strings.
     */
    public String realmGet$internalLink();
    public void realmSet$internalLink(String value);
}
