/*
 * Text view whose only constructor, the XML one, sets its typeface to a bold font loaded from the
 * assets.
 */
package com.aldanex.app.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitleImoreTextView extends TextView {

    public TitleImoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeface(Typeface.createFromAsset(context.getAssets(), "robotoslab-bold.ttf"));
    }

}
