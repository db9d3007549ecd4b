/*
 * Holds the SQL names for the articles table: the table name, each column's bare name, and the
 * same columns prefixed with "articles.". The prefixed forms let a query that spans more than one
 * table name a column without ambiguity.
 */
package com.aldanex.app.data.tables;

public class ArticlesTable {

    /**
     * Every prefixed constant below begins with this value followed by a dot, so renaming the
     * table means editing all of them as well.
     */
    public static final String TABLE = "articles";

    /**
     * Bare column names, valid wherever only this table is in scope; each has exactly one prefixed
     * partner below.
     */
    public static final String NID_COLUMN = "nid";
    public static final String APPID_COLUMN = "appId";
    public static final String TYPE_COLUMN = "type";
    public static final String ISPODCAST_COLUMN = "isPodcast";
    public static final String COMMENTCOUNT_COLUMN = "commentCount";
    public static final String ISCORE_COLUMN = "isCore";
    public static final String FEATURED_COLUMN = "featured";
    public static final String SAVED_COLUMN = "saved";
    public static final String TITLE_COLUMN = "title";
    public static final String SHORTTITLE_COLUMN = "shortTitle";
    public static final String AUTHOR_COLUMN = "author";
    public static final String CONTENT_COLUMN = "content";
    public static final String HEROIMG_COLUMN = "heroImage";
    public static final String TINTEDIMG_COLUMN = "tintedImage";
    public static final String PUBDATE_COLUMN = "publishedDate";
    public static final String MODDATE_COLUMN = "modifiedDate";
    public static final String AUDIO_COLUMN = "audio";
    public static final String BADGE_COLUMN = "badge";
    public static final String INTERNALLINK_COLUMN = "internalLink";
    public static final String PERMALINK_COLUMN = "permaLink";
    public static final String COMMENT_MODE_COLUMN = "commentMode";
    public static final String READSTATUS_COLUMN = "readStatus";
    public static final String FEATUREDBACKGROUND_COLUMN = "featuredbackground";

    /**
     * Prefixed forms pair one-to-one with the bare names above, so NID_COLUMN "nid" becomes NID
     * "articles.nid". They are separate literals, not built from TABLE, so a renamed column must
     * be changed in both places. Otherwise queries that use the prefixed form name a column that
     * no longer exists.
     */
    public static final String NID = "articles.nid";
    public static final String APPID = "articles.appId";
    public static final String TYPE = "articles.type";
    public static final String ISPODCAST = "articles.isPodcast";
    public static final String COMMENTCOUNT = "articles.commentCount";
    public static final String ISCORE = "articles.isCore";
    public static final String FEATURED = "articles.featured";
    public static final String SAVED = "articles.saved";
    public static final String TITLE = "articles.title";
    public static final String SHORTTITLE = "articles.shortTitle";
    public static final String AUTHOR = "articles.author";
    public static final String CONTENT = "articles.content";
    public static final String HEROIMG = "articles.heroImage";
    public static final String TINTEDIMG = "articles.tintedImage";
    public static final String PUBDATE = "articles.publishedDate";
    public static final String MODDATE = "articles.modifiedDate";
    public static final String AUDIO = "articles.audio";
    public static final String BADGE = "articles.badge";
    public static final String INTERNALLINK = "articles.internalLink";
    public static final String PERMALINK = "articles.permaLink";
    public static final String COMMENT_MODE = "articles.commentMode";
    public static final String READSTATUS = "articles.readStatus";
    public static final String FEATUREDBACKGROUND = "articles.featuredbackground";

}
