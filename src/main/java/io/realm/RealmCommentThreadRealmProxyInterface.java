/*
 * Declares paired get and set accessors for a String title, a long nid and an int commentCount.
 */
package io.realm;

public interface RealmCommentThreadRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public long realmGet$nid();
    public void realmSet$nid(long value);
    public int realmGet$commentCount();
    public void realmSet$commentCount(int value);
}
