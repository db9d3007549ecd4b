/*
 * A WebView that reports its scroll position to an optional OnScrollChangedCallback and shares
 * vertical drags with an enclosing NestedScrollView, which it finds by the id scrollView in the
 * root view. onScrollChanged decides whether the view is at the top or near the content end. It
 * calls onBottomScrollReached on every change inside that end zone, then calls onFirstScrollUp
 * once after leaving it. onTouchEvent first offers a drag to the parent scroll view when this view
 * is partly off screen or at a content edge, and shifts the event by what the parent took. The
 * nested-scrolling methods all delegate to mChildHelper, so the constructor creates the helper
 * before enabling nested scrolling.
 */
package com.aldanex.app.util;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.aldanex.app.R;

public class ObservableWebView extends WebView {

    private static final String TAG = "ObservableWebView";

    /**
     * Stays null until setOnScrollChangedCallback is called; every use checks for null first.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    private NestedScrollingChildHelper mChildHelper;
    /**
     * Output arrays reused by every dispatch call, so their values hold only until the next
     * dispatch; index 1 is the vertical component.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    /**
     * Total offset applied by the parent since the last ACTION_DOWN, which resets it to zero.
     */
    private int mNestedOffsetY;
    /**
     * Finger Y from the previous event, corrected for the parent's movement, so the next
     * ACTION_MOVE can compute its delta.
     */
    private int mLastY;

    private boolean topReached = false;
    private boolean bottomReached = false;
    /**
     * Armed when the bottom zone is entered, so that onFirstScrollUp fires once on the first
     * change outside the zone.
     */
    private boolean firstScrollUp = false;

    private boolean atTop = false;
    private boolean atBottom = false;

    public ObservableWebView(final Context context) {
        this(context, null);
    }

    public ObservableWebView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public ObservableWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {

        // Both reached flags are cleared on each change and set again only by the checks below.
        topReached = false;
        bottomReached = false;
        // Need to add device density
        float density = getContext().getResources().getDisplayMetrics().density;
        // Measured height in pixels, used to size the prefetch buffer.
        int viewHeight = this.getMeasuredHeight();

        // Get contents height returns dpi that needs to be multiplied by density
        int contentHeight = (int) (getContentHeight() * density);

        // Initial Video banner view + status bar height
        float topBanner = getResources().getDimension(R.dimen.article_banner_height);

        atBottom = false;
        atTop = false;
        // Top of the web view.
        if(t == 0) {
            topReached = true;
            atTop = true;
        }

        // Extra pixels to load new content (Prefetch new content)
        double buffer = (double)viewHeight*1.25;
        
        // Content extends to the bottom of the web View
        if (t+buffer >= contentHeight) {
            // Reached when t is within 1.25 view heights of the content end. With viewHeight 1000
            // and contentHeight 2000 px, buffer is 1250, so any t of 750 or more lands here, and
            // onBottomScrollReached is called again on every scroll change in that zone.
            atBottom = true;
            bottomReached = true;
            firstScrollUp = true;
            if(mOnScrollChangedCallback != null){
                mOnScrollChangedCallback.onBottomScrollReached();
            }
        }
        // Fire scrolling up
        else if ( firstScrollUp && t+buffer < contentHeight ){
            // Cleared so that onFirstScrollUp fires only once for each visit to the bottom zone.
            firstScrollUp = false;
            if(mOnScrollChangedCallback != null){
                mOnScrollChangedCallback.onFirstScrollUp();
            }
        }

        // onScroll runs on every change, after any edge callback.
        if (mOnScrollChangedCallback != null) mOnScrollChangedCallback.onScroll(l, t);

        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected int computeVerticalScrollRange() {

        // With a callback set, content no taller than the view counts as both top and bottom
        // reached; the range returned is the same as super's in both branches.
        if(mOnScrollChangedCallback != null) {
            int scrollViewHeight = this.getMeasuredHeight();
            int scrollWebViewHeight = super.computeVerticalScrollRange();
            if(scrollViewHeight >= scrollWebViewHeight) {
                topReached = true;
                bottomReached = true;
            }
            return scrollWebViewHeight;
        }else{
            return super.computeVerticalScrollRange();
        }
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Receives scroll position changes of the web view.
     *
     */
    public static interface OnScrollChangedCallback {
        public void onScroll(int l, int t);
        public void onBottomScrollReached();
        public void onFirstScrollUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent eventDown) {

        // Given a scroll view layout of
        // ScrollView
        //   LinearLayout
        //     WebView
        //

        NestedScrollView scrollView = (NestedScrollView) getRootView().findViewById(R.id.scrollView);

        // Without the scroll view in the layout, the view falls back to plain WebView touch
        // handling.
        if (scrollView == null)
            return super.onTouchEvent(eventDown);

        boolean returnValue = false;
        // Works on a copy so that the offsetLocation calls below never move the caller's event.
        MotionEvent event = MotionEvent.obtain(eventDown);
        final int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsetY = 0;
        }
        int eventY = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(event);

                // Anchors the first ACTION_MOVE delta at the touch-down position.
                mLastY = eventY;
                // start NestedScroll
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                int[] loc = new int[2];
                getLocationInWindow(loc);

                int[] scrollLoc = new int[2];
                scrollView.getLocationInWindow(scrollLoc);

                // Distance in window pixels from the scroll view's top to this view's top; a
                // positive value means the top of this view is still below the top of the
                // viewport.
                int scrollDiff = loc[1] - scrollLoc[1];

                // Pixels between this view's bottom and the scroll view's bottom; a positive value
                // means there is room below this view inside the viewport.
                int parentSpaceBelow = scrollView.getHeight() - (getHeight() + scrollDiff);

                // Need to add device density
                float density = getContext().getResources().getDisplayMetrics().density;

                // Get contents height returns dpi that needs to be divided by density
                float contentBelow = (getContentHeight()) - ((getScrollY() + getMeasuredHeight()) / density);


                // A positive value means the finger moved up. For example, mLastY 500 and eventY
                // 460 give deltaY 40.
                int deltaY = mLastY - eventY;
                // offset applied by the nested scrolling parent during this move
                int offsetY = 0;
                // a dispatch NestedPreScroll
                if ((scrollDiff > 0 && deltaY > 0) || (this.getScrollY() == 0 && deltaY < 0) || (contentBelow < 10 && deltaY > 0) || (parentSpaceBelow > 0 && deltaY < 0) ){
                    // The parent gets the drag first in four cases: moving up while this view's
                    // top is below the viewport top, moving down while the page is at scrollY 0,
                    // moving up with under 10 content units left below, or moving down while there
                    // is space under this view.
                    if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                        offsetY += mScrollOffset[1];
                        // Only the part the parent did not consume stays in deltaY for the web
                        // content.
                        deltaY -= (mScrollConsumed[1]);
                        // Moves the event against the parent's shift so the touch position stays
                        // consistent with the view's new place on screen.
                        event.offsetLocation(0, -mScrollOffset[1]);
                        mNestedOffsetY += mScrollOffset[1];
                    }

                    // a dispatch NestedScroll
                    if (dispatchNestedScroll(0, mScrollOffset[1], 0, deltaY, mScrollOffset)) {
                        // if the parent ScrollView scrolls
                        // adjust the MotionEvent.
                        offsetY += mScrollOffset[1];
                        deltaY -= mScrollConsumed[1];
                        mNestedOffsetY += mScrollOffset[1];
                        mLastY -= mScrollOffset[1];
                    }
                }
                // Shifts the copied event by the remaining deltaY before the WebView handles it.
                event.offsetLocation(0, deltaY);

                returnValue = super.onTouchEvent(event);
                // Subtracting the parent offset makes the next delta measure only the finger's own
                // movement and not the view being carried by the parent.
                mLastY = eventY - offsetY;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                returnValue = super.onTouchEvent(event);
                // Ends the nested scroll started on ACTION_DOWN, for both lift and cancel.
                stopNestedScroll();
                break;
        }
        return returnValue;
    }


    /**
     * Enable or disable nested scrolling.
     * @param enabled
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    /**
     * Each nested-scrolling method from here on passes straight to mChildHelper, which tracks the
     * parent found when startNestedScroll runs.
     */
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
