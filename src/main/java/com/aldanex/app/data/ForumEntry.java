package com.aldanex.app.data;

/**
 * One forum of the board tree; subOnly forums are containers that hold other forums.
 */
public class ForumEntry implements Comparable<ForumEntry> {
    public int id;
    public int parentId;
    public String name;
    public String url;
    public boolean canSubscribe;
    public boolean subOnly;

    /**
     * Orders by name, ignoring case.
     */
    @Override
    public int compareTo(ForumEntry other) {
        return name.compareToIgnoreCase(other.name);
    }
}
