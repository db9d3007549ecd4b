package com.aldanex.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.aldanex.app.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads inline HTML images and updates the TextView once an image has been retrieved.
 */
public class InlineImageGetter implements Html.ImageGetter {

    private Context context;

    //URL drawing, which updates it's position once image is retrieved
    private URLDrawable urlDrawable;
    // view to put the image inside of
    private TextView container;

    public InlineImageGetter(TextView view, Context context) {
        container = view;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Every call swaps in a new placeholder, so the field only ever tracks the latest image
        // requested.
        Bitmap placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_placeholder);
        urlDrawable = new URLDrawable(context.getResources(), placeholderBitmap);

        // Each task keeps the placeholder made for it, so with several images in flight every
        // finished task fills its own.
        new InlineImageGetter.ImageGetterAsyncTask().execute(source);

        // The placeholder is returned at once and filled in later on the main thread by
        // onPostExecute.
        return urlDrawable;

    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        private static final String TAG = "ImageGetterAsyncTask";
        // the placeholder this task fills, taken when the task is made
        private final URLDrawable urlDrawable = InlineImageGetter.this.urlDrawable;
        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            HttpURLConnection urlConnection = null;
            Drawable drawable = null;

            try {
                urlConnection = (HttpURLConnection) new URL(source).openConnection();
                InputStream input = new BufferedInputStream(urlConnection.getInputStream());
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                // Density 0 stops the bitmap from being rescaled by screen density, so the
                // drawable's size is the image's pixel size.
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                drawable = new BitmapDrawable(context.getResources(), bitmap);

                drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());


            } catch (Exception e) {
                // Any failure, including an image that won't decode, is logged and gives a null
                // drawable, which leaves the placeholder showing.
                Log.e(TAG, Log.getStackTraceString(e));
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();

                }
            }

            return drawable;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // A failed load keeps the placeholder as it is.
            if (result == null) {
                return;
            }

            // adjust this drawable
            urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());

            urlDrawable.drawable = result;

            // re-set the text so the TextView picks up the loaded image
            container.setText(container.getText());
            container.invalidate();
        }

    }
}
