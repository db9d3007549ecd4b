/*
 * Plain holder filled by ForumData's post parsing; ids stay strings, and any member absent from
 * the answer stays null.
 */
package com.aldanex.app.data;

public class ForumPost {
    public String authorName;
    public String forumId;
    public String forumName;
    public String postId;
    public String shortContent;
    public String threadId;
    public String threadTitle;
}
