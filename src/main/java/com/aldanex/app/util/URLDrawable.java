package com.aldanex.app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Shows its placeholder bitmap until the loaded image is put into drawable, then draws that.
 */
public class URLDrawable extends BitmapDrawable {
    /**
     * Drawn in place of the placeholder once set. The view shows it only after it is redrawn.
     */
    public Drawable drawable;

    public URLDrawable(Resources res, Bitmap placeholder) {
        super(res, placeholder);
        // Bounds match the placeholder, so space is reserved for it before the image arrives.
        setBounds(0, 0, placeholder.getWidth(), placeholder.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }
}
