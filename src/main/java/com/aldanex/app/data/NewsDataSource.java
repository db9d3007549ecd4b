package com.aldanex.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aldanex.app.data.tables.ArticlesTable;

/**
 * Legacy SQLite store of articles, keeping the saved flag the saved list is built from.
 */
public class NewsDataSource extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "news.db";
    private static final int DATABASE_VERSION = 1;

    private static NewsDataSource instance;

    public static NewsDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new NewsDataSource(context.getApplicationContext());
        }
        return instance;
    }

    private NewsDataSource(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + ArticlesTable.TABLE + " ("
                + ArticlesTable.NID_COLUMN + " INTEGER PRIMARY KEY, "
                + ArticlesTable.APPID_COLUMN + " TEXT, "
                + ArticlesTable.TYPE_COLUMN + " TEXT, "
                + ArticlesTable.ISPODCAST_COLUMN + " INTEGER DEFAULT 0, "
                + ArticlesTable.COMMENTCOUNT_COLUMN + " INTEGER DEFAULT 0, "
                + ArticlesTable.ISCORE_COLUMN + " INTEGER DEFAULT 0, "
                + ArticlesTable.FEATURED_COLUMN + " INTEGER DEFAULT 0, "
                + ArticlesTable.SAVED_COLUMN + " INTEGER DEFAULT 0, "
                + ArticlesTable.TITLE_COLUMN + " TEXT, "
                + ArticlesTable.SHORTTITLE_COLUMN + " TEXT, "
                + ArticlesTable.AUTHOR_COLUMN + " TEXT, "
                + ArticlesTable.CONTENT_COLUMN + " TEXT, "
                + ArticlesTable.HEROIMG_COLUMN + " TEXT, "
                + ArticlesTable.TINTEDIMG_COLUMN + " TEXT, "
                + ArticlesTable.PUBDATE_COLUMN + " INTEGER, "
                + ArticlesTable.MODDATE_COLUMN + " INTEGER, "
                + ArticlesTable.AUDIO_COLUMN + " TEXT, "
                + ArticlesTable.BADGE_COLUMN + " TEXT, "
                + ArticlesTable.INTERNALLINK_COLUMN + " TEXT, "
                + ArticlesTable.PERMALINK_COLUMN + " TEXT, "
                + ArticlesTable.COMMENT_MODE_COLUMN + " TEXT, "
                + ArticlesTable.READSTATUS_COLUMN + " INTEGER DEFAULT 0, "
                + ArticlesTable.FEATUREDBACKGROUND_COLUMN + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ArticlesTable.TABLE);
        onCreate(db);
    }

    /**
     * Returns the stored article, or null when there is none.
     */
    public Article getArticle(long nid) {
        Cursor cursor = getReadableDatabase().query(ArticlesTable.TABLE, null,
                ArticlesTable.NID_COLUMN + " = ?", new String[]{String.valueOf(nid)}, null, null, null);
        try {
            return cursor.getCount() > 0 ? articleFromCursor(cursor, 0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the article with the saved state it carries (already toggled by the caller).
     */
    public void toggleArticleSave(Article article) {
        ContentValues values = new ContentValues();
        values.put(ArticlesTable.NID_COLUMN, article.nid);
        values.put(ArticlesTable.APPID_COLUMN, article.appId);
        values.put(ArticlesTable.TYPE_COLUMN, article.type);
        values.put(ArticlesTable.ISPODCAST_COLUMN, article.isPodcast);
        values.put(ArticlesTable.COMMENTCOUNT_COLUMN, article.commentCount);
        values.put(ArticlesTable.FEATURED_COLUMN, article.featured);
        values.put(ArticlesTable.SAVED_COLUMN, article.saved);
        values.put(ArticlesTable.TITLE_COLUMN, article.title);
        values.put(ArticlesTable.SHORTTITLE_COLUMN, article.shortTitle);
        values.put(ArticlesTable.AUTHOR_COLUMN, article.author);
        values.put(ArticlesTable.CONTENT_COLUMN, article.content);
        values.put(ArticlesTable.HEROIMG_COLUMN, article.heroImage);
        values.put(ArticlesTable.TINTEDIMG_COLUMN, article.tintedImage);
        values.put(ArticlesTable.PUBDATE_COLUMN, article.publishedDate);
        values.put(ArticlesTable.MODDATE_COLUMN, article.modifiedDate);
        values.put(ArticlesTable.AUDIO_COLUMN, article.audio);
        values.put(ArticlesTable.BADGE_COLUMN, article.badge);
        values.put(ArticlesTable.INTERNALLINK_COLUMN, article.internalLink);
        values.put(ArticlesTable.PERMALINK_COLUMN, article.permaLink);
        values.put(ArticlesTable.COMMENT_MODE_COLUMN, article.commentMode);
        values.put(ArticlesTable.READSTATUS_COLUMN, article.readStatus);
        values.put(ArticlesTable.FEATUREDBACKGROUND_COLUMN, article.featuredbackground);
        getWritableDatabase().insertWithOnConflict(ArticlesTable.TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Saved articles, newest first, one row per article as articleFromCursor reads them.
     */
    public Cursor getSavedArticles() {
        return getReadableDatabase().query(ArticlesTable.TABLE, null,
                ArticlesTable.SAVED_COLUMN + " = ?", new String[]{"1"}, null, null,
                ArticlesTable.PUBDATE_COLUMN + " DESC");
    }

    /**
     * Reads the article at the given row of a cursor over the articles table.
     */
    public Article articleFromCursor(Cursor cursor, int position) {
        cursor.moveToPosition(position);
        Article article = new Article();
        article.nid = cursor.getLong(cursor.getColumnIndex(ArticlesTable.NID_COLUMN));
        article.appId = cursor.getString(cursor.getColumnIndex(ArticlesTable.APPID_COLUMN));
        article.type = cursor.getString(cursor.getColumnIndex(ArticlesTable.TYPE_COLUMN));
        article.isPodcast = cursor.getInt(cursor.getColumnIndex(ArticlesTable.ISPODCAST_COLUMN)) != 0;
        article.commentCount = cursor.getInt(cursor.getColumnIndex(ArticlesTable.COMMENTCOUNT_COLUMN));
        article.featured = cursor.getInt(cursor.getColumnIndex(ArticlesTable.FEATURED_COLUMN)) != 0;
        article.saved = cursor.getInt(cursor.getColumnIndex(ArticlesTable.SAVED_COLUMN)) != 0;
        article.title = cursor.getString(cursor.getColumnIndex(ArticlesTable.TITLE_COLUMN));
        article.shortTitle = cursor.getString(cursor.getColumnIndex(ArticlesTable.SHORTTITLE_COLUMN));
        article.author = cursor.getString(cursor.getColumnIndex(ArticlesTable.AUTHOR_COLUMN));
        article.content = cursor.getString(cursor.getColumnIndex(ArticlesTable.CONTENT_COLUMN));
        article.heroImage = cursor.getString(cursor.getColumnIndex(ArticlesTable.HEROIMG_COLUMN));
        article.tintedImage = cursor.getString(cursor.getColumnIndex(ArticlesTable.TINTEDIMG_COLUMN));
        article.publishedDate = cursor.getLong(cursor.getColumnIndex(ArticlesTable.PUBDATE_COLUMN));
        article.modifiedDate = cursor.getLong(cursor.getColumnIndex(ArticlesTable.MODDATE_COLUMN));
        article.audio = cursor.getString(cursor.getColumnIndex(ArticlesTable.AUDIO_COLUMN));
        article.badge = cursor.getString(cursor.getColumnIndex(ArticlesTable.BADGE_COLUMN));
        article.internalLink = cursor.getString(cursor.getColumnIndex(ArticlesTable.INTERNALLINK_COLUMN));
        article.permaLink = cursor.getString(cursor.getColumnIndex(ArticlesTable.PERMALINK_COLUMN));
        article.commentMode = cursor.getString(cursor.getColumnIndex(ArticlesTable.COMMENT_MODE_COLUMN));
        article.readStatus = cursor.getInt(cursor.getColumnIndex(ArticlesTable.READSTATUS_COLUMN)) != 0;
        article.featuredbackground = cursor.getString(cursor.getColumnIndex(ArticlesTable.FEATUREDBACKGROUND_COLUMN));
        return article;
    }

    /**
     * Empties the store.
     */
    public void resetDatabase() {
        getWritableDatabase().delete(ArticlesTable.TABLE, null, null);
    }
}
