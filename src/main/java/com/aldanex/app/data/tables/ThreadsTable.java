/*
 * Holds SQL names for the threads table, bare and prefixed with "threads."; OLDTHREADID_COLUMN has
 * the same value as THREADID_COLUMN and has no prefixed form.
 */
package com.aldanex.app.data.tables;

public class ThreadsTable {

    public static final String TABLE = "threads";

    public static final String THREADID_COLUMN = "thread_id";
    public static final String LASTPOSTID_COLUMN = "last_post_id";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String OLDTHREADID_COLUMN = "thread_id";

    public static final String THREADID = "threads.thread_id";
    public static final String LASTPOSTID = "threads.last_post_id";
    public static final String TIMESTAMP = "threads.timestamp";

}
