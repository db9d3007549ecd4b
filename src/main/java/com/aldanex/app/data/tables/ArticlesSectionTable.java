/*
 * Holds the SQL names of the articlesSection table and its two columns, both bare and prefixed
 * with the table name for joined queries.
 */
package com.aldanex.app.data.tables;

public class ArticlesSectionTable {

    public static final String TABLE = "articlesSection";

    public static final String SECTION_COLUMN = "section";
    public static final String NIDREL_COLUMN = "nid_rel";

    public static final String SECTION = "articlesSection.section";
    public static final String NIDREL = "articlesSection.nid_rel";

}
