/*
 * Keeps links in a TextView clickable without the view consuming every touch. The movement method
 * sets the view's linkHit flag when a down or up lands on a ClickableSpan, and the view returns
 * that flag instead of the default result, so touches on plain text stay unhandled for the parent.
 */
package com.aldanex.app.util;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose links stay clickable while touches outside a link are not consumed, so they
 * still reach the parent (e.g. a list row's click listener).
 */
public class TextViewFixTouchConsume extends TextView {
    boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
        setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before each event so that a flag left by an earlier touch does not make this one
        // look handled.
        linkHit = false;
        super.onTouchEvent(event);
        return linkHit;
    }

    /**
     * Handles taps on ClickableSpans and reports to the view whether a link was hit.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null)
                sInstance = new LocalLinkMovementMethod();
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Moves and cancels go to LinkMovementMethod unchanged; only down and up are checked
            // for a link.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return super.onTouchEvent(widget, buffer, event);
            }
            // Turns view coordinates into layout coordinates, e.g. a touch at x 50 with 10 px of
            // left padding and no scroll gives 40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = widget.getLayout().getLineForVertical(y);
            int off = widget.getLayout().getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            // With no link here, clearing the selection drops any highlight left by an earlier
            // down, and false leaves the touch unhandled.
            if (links.length == 0) {
                Selection.removeSelection(buffer);
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
            }
            if (widget instanceof TextViewFixTouchConsume) {
                ((TextViewFixTouchConsume) widget).linkHit = true;
            }
            return true;
        }
    }
}
