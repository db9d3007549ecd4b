/*
 * Declares get/set accessor pairs for a second article shape. It holds the same fields as
 * RealmArticleRealmProxyInterface, minus categories and plus summary and isAdvertising, in a
 * different order. It carries 27 fields, one more than the other interface, including content,
 * images and comment threads.
 */
package io.realm;

import com.aldanex.app.data.article.api.RealmCommentThread;
import com.aldanex.app.util.RealmString;

public interface RealmArticleSlimRealmProxyInterface {
    public long realmGet$nid();
    public void realmSet$nid(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$shortTitle();
    public void realmSet$shortTitle(String value);
    /**
     * summary exists only in this accessor set.
     */
    public String realmGet$summary();
    public void realmSet$summary(String value);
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
    /**
     * Here too, commentCount stands apart from the commentThreads list declared further down.
     */
    public int realmGet$commentCount();
    public void realmSet$commentCount(int value);
    public String realmGet$commentServer();
    public void realmSet$commentServer(String value);
    public String realmGet$appId();
    public void realmSet$appId(String value);
    /**
     * sections and images are the only String lists here, and there is no categories accessor.
     */
    public RealmList<RealmString> realmGet$sections();
    public void realmSet$sections(RealmList<RealmString> value);
    public boolean realmGet$saved();
    public void realmSet$saved(boolean value);
    public String realmGet$featuredbackground();
    public void realmSet$featuredbackground(String value);
    public String realmGet$tintedImage();
    public void realmSet$tintedImage(String value);
    public RealmList<RealmString> realmGet$images();
    public void realmSet$images(RealmList<RealmString> value);
    /**
     * content, images and richFormat are held here just as in the other interface.
     */
    public String realmGet$content();
    public void realmSet$content(String value);
    public boolean realmGet$richFormat();
    public void realmSet$richFormat(boolean value);
    public String realmGet$commentMode();
    public void realmSet$commentMode(String value);
    public RealmList<RealmCommentThread> realmGet$commentThreads();
    public void realmSet$commentThreads(RealmList<RealmCommentThread> value);
    public boolean realmGet$readStatus();
    public void realmSet$readStatus(boolean value);
    public String realmGet$internalLink();
    public void realmSet$internalLink(String value);
    /**
     * isAdvertising is declared only here, as the last pair; RealmArticleRealmProxyInterface has
     * no such flag.
     */
    public boolean realmGet$isAdvertising();
    public void realmSet$isAdvertising(boolean value);
}
