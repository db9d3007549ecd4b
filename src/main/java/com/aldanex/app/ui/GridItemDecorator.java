package com.aldanex.app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldanex.app.util.UiUtils;

/**
 * Even spacing around list items: a full gap above the first item and after every item, half a
 * gap on each side.
 */
public class GridItemDecorator extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public GridItemDecorator(Context context) {
        // 8 dp, e.g. 16 px at density 2.
        mSpace = UiUtils.dpToPx(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Two half gaps add up to a full gap between neighbouring items side by side.
        outRect.left = mSpace / 2;
        outRect.right = mSpace / 2;
        outRect.bottom = mSpace;
        // Only adapter position 0 gets a top gap. Every later item is spaced by the bottom gap of
        // the one above.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }
}
