/*
 * Static helpers: one builds a TextViewFixTouchConsume for a context, the other loads an image URL
 * into an ImageView.
 */
package com.aldanex.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class FlavorUtil {

    public static TextViewFixTouchConsume geTextViewFixTouchConsume(Context context){
        return new TextViewFixTouchConsume(context);
    }

    public static void loadAvatarImage(Context context, String imageUrl, ImageView imageView){
        // fitCenter scales the whole image inside the view and keeps its aspect ratio.
        Glide.with(context)
                .load(imageUrl)
                .fitCenter()
                .into(imageView);
    }
}
