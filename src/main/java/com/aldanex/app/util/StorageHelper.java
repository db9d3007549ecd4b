package com.aldanex.app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;

import com.aldanex.app.data.NewsDataSource;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Clears the app's web, image and article caches.
 */
public class StorageHelper {
    private static final String TAG = "StorageHelper";

    private Context context;
    private NewsDataSource newsDataSource;

    public StorageHelper(Context context) {
        this.context = context;
        this.newsDataSource = NewsDataSource.getInstance(context);
    }


    public void clearCache() {
        // The WebView cache is shared across the app, so clearing it through a throwaway instance
        // empties it for every WebView. Constructing a WebView requires the UI thread.
        WebView webView = new WebView(context);
        webView.clearCache(true);

        // Glide's disk cache must be cleared off the main thread, so this runs in a background
        // task.
        GlideClearCacheTask task = new GlideClearCacheTask();
        task.execute();

        // This runs right away and does not wait for the Glide task to finish.
        newsDataSource.resetDatabase();
    }

    /**
     * Glide cache clearing utility.
     */
    private class GlideClearCacheTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            Glide.get(context).clearDiskCache();
            return "";
        }

        @Override
        protected void onPostExecute(String value) {
            Log.d("", "Cache clear complete");
        }
    }

    /**
     * Calculates the total size of a directory in bytes.
     *
     * @param directory The File representation of a directory.
     * @return The total size of a given directory or <code>0</code> if directory doesn't exists or is not a directory.
     */
    private long dirSize(File directory) {
        // Files are summed recursively through subdirectories. For example, a 10-byte file plus a
        // subfolder holding 5 bytes gives 15.
        long result = 0;
        if (directory.exists() && directory.isDirectory()) {
            File[] fileList = directory.listFiles();

            for (int i = 0; i < fileList.length; i++) {
                // Recursive call if it's a directory
                if (fileList[i].isDirectory()) {
                    result += dirSize(fileList[i]);
                } else {
                    // Sum the file size in bytes
                    result += fileList[i].length();
                }
            }

            return result;

        } else {
            return 0;
        }
    }

    /**
     * The image cache size is not available.
     *
     * @return Always "UNAVAILABLE".
     */
    public String getCacheSize() {
        return "UNAVAILABLE";
    }
}
