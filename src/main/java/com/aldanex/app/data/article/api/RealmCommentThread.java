/*
 * Realm model for a comment thread, filled from the JSON keys title, nid and comment_count. Its
 * realmGet$ and realmSet$ methods implement the proxy interface by reading and writing the plain
 * fields, and the other methods read the values only through those getters.
 */
package com.aldanex.app.data.article.api;

import com.aldanex.app.data.Article;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmCommentThreadRealmProxyInterface;
import io.realm.RealmObject;

public class RealmCommentThread extends RealmObject implements RealmCommentThreadRealmProxyInterface {
    @SerializedName("title")
    public String title;
    @SerializedName("nid")
    public long nid;
    @SerializedName("comment_count")
    public int commentCount;

    /**
     * Returns the title alone, which is null when no title was set.
     */
    public String toString(){
        return realmGet$title();
    }

    /**
     * The argument order is title, then comment count, then nid.
     */
    public Article.CommentThread toLegacy() {
        return new Article.CommentThread(realmGet$title(), realmGet$commentCount(), realmGet$nid());
    }

    @Override
    public int realmGet$commentCount() {
        return commentCount;
    }

    @Override
    public long realmGet$nid() {
        return nid;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$commentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void realmSet$nid(long nid) {
        this.nid = nid;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
