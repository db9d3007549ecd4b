/*
 * Wraps an image content Uri together with a public attachmentId and carries both through a
 * Parcel. Image data is read through the ContentResolver. getThumbnail and getBitmap both measure
 * the image first and then decode it at a reduced sample size through the private decode helper.
 * They differ in how desiredPx is treated and in which UiUtils sample-size helper they call.
 * getFilename builds a .jpg name from the MediaStore DATA column, or from the Uri's last path
 * segment when that column gives nothing. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.aldanex.app.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import com.aldanex.app.util.UiUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ForumAttachment implements Parcelable {
    private static final String TAG = "ForumAttachment";

    /**
     * Null after the Uri constructor; it is only filled from a Parcel or by callers assigning it
     * directly.
     */
    public String attachmentId;
    private Uri imageUri;

    public ForumAttachment(Uri uri) {
        imageUri = uri;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, attachmentId first and then the
     * Uri, so the two must be changed together.
     */
    public ForumAttachment(Parcel in) {
        attachmentId = in.readString();
        imageUri = in.readParcelable(null);
    }

    /**
     * Returns null when the Uri cannot be opened. Otherwise the caller owns the stream and must
     * close it.
     */
    public InputStream getInputStream(Context context) {
        try {
            return context.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Decodes from a freshly opened stream and closes it.
     */
    private Bitmap decode(Context context, BitmapFactory.Options options) {
        try (InputStream in = getInputStream(context)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Decodes twice: the first pass reads only the bounds, the second decodes at a sample size
     * chosen from them. A fresh stream is opened (and closed) each time since the first one is consumed.
     */
    public Bitmap getThumbnail(Context context, int desiredPx) {
        // desiredPx is treated as dp here and converted to pixels, whereas getBitmap uses it as a
        // raw pixel size.
        final int MAX_SIZE = UiUtils.dpToPx(context, desiredPx);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode returns no bitmap but fills outWidth and
        // outHeight, which the sample-size helper reads.
        options.inJustDecodeBounds = true;
        decode(context, options);
        // Must be cleared before the second pass, or that pass would also return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = UiUtils.minInSampleSize(options, MAX_SIZE, MAX_SIZE);
        return decode(context, options);
    }

    public Bitmap getBitmap(Context context, int desiredPx) {
        final int MAX_SIZE = desiredPx;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, options);
        options.inJustDecodeBounds = false;
        // Uses maxInSampleSize where getThumbnail uses minInSampleSize, with the same square limit
        // for width and height.
        options.inSampleSize = UiUtils.maxInSampleSize(options, MAX_SIZE, MAX_SIZE);
        return decode(context, options);
    }

    public String getFilename(Context context) {
        Cursor returnCursor =
                context.getContentResolver().query(imageUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        String name = null;
        if (returnCursor != null) {
            if (returnCursor.moveToFirst()) {
                name = returnCursor.getString(0);
            }
            // Closed whether or not a row was found.
            returnCursor.close();
        }
        if (name != null) {
            int slash = name.lastIndexOf('/');
            if (slash != -1) {
                name = name.substring(slash + 1);
            }
        } else {
            name = imageUri.getLastPathSegment();
        }
        // Everything after the last dot becomes .jpg, and names without a dot get .jpg appended.
        // For example, /sdcard/DCIM/a.png becomes a.jpg, and a segment such as image:42 becomes
        // 42.jpg once the following replace strips every "image:" occurrence.
        int dot = name.lastIndexOf('.');
        if (dot != -1) {
            name = name.substring(0, dot) + ".jpg";
        } else {
            name += ".jpg";
        }
        // just in case
        name = name.replace("image:", "");
        return name;
    }

    public Uri getImageUri() {
        return imageUri;
    }


    /**
     * Required by Parcelable so the framework can rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ForumAttachment> CREATOR
            = new Parcelable.Creator<ForumAttachment>() {
        public ForumAttachment createFromParcel(Parcel in) {
            return new ForumAttachment(in);
        }

        public ForumAttachment[] newArray(int size) {
            return new ForumAttachment[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor's reads.
        dest.writeString(attachmentId);
        dest.writeParcelable(imageUri, flags);
    }
}
