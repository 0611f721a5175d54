/*
 * Makes a WebView cooperate with a nested-scrolling parent. Each vertical move is first offered to
 * the parent through dispatchNestedPreScroll, the WebView scrolls what remains, and the distance
 * consumed and left over is then reported through dispatchNestedScroll. When the parent scrolls,
 * this view moves on screen and touch coordinates shift under the finger. offsetY sums those
 * shifts and is added to a copy of every event, so the WebView sees a steady finger path. lastY,
 * offsetY and the scratch arrays carry state across the events of one gesture, which starts at
 * ACTION_DOWN.
 */
package com.galbefen.vozee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A WebView that takes part in nested scrolling: a vertical drag is offered to the scrolling
 * parent first (so a collapsing header above the page moves before the page does), and what the
 * parent leaves scrolls the page.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    /**
     * consumed[1] receives the pixels the parent took during pre-scroll.
     */
    private final int[] consumed = new int[2];
    /**
     * offset[1] receives how far this view moved in its window during a dispatch.
     */
    private final int[] offset = new int[2];
    /**
     * The previous event's y, corrected for this view's own movement, so the next move's dy counts
     * only the finger.
     */
    private int lastY;
    /**
     * The total window shift since the gesture's down; it is added to each copied event.
     */
    private int offsetY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A shifted copy goes to the WebView, while ev keeps the raw coordinates used for dy. The
        // copy must be recycled at the end.
        MotionEvent event = MotionEvent.obtain(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reset before the shift is applied, so a new gesture starts unshifted.
            offsetY = 0;
        }
        event.offsetLocation(0, offsetY);
        int y = (int) ev.getY();
        boolean handled;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                handled = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up. For example, lastY 300 and y 280 give
                // dy 20.
                int dy = lastY - y;
                int oldScrollY = getScrollY();
                // If the parent collapses its header by 15 of a 20 px drag, consumed[1] is 15 and
                // dy drops to 5. The copy is also shifted by however far this view moved.
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    dy -= consumed[1];
                    event.offsetLocation(0, offset[1]);
                    offsetY += offset[1];
                }
                // Subtracting the view's own movement keeps the next dy from counting the shift as
                // finger motion.
                lastY = y - offset[1];
                handled = super.onTouchEvent(event);
                // The scrolled amount is measured from the scroll position because the page may
                // stop at its edge. For example, dy 5 at the bottom of the page gives scrolled 0,
                // so 5 px goes to the parent as unconsumed.
                int scrolled = getScrollY() - oldScrollY;
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, offset)) {
                    offsetY += offset[1];
                    lastY -= offset[1];
                }
                break;
            // Every other action, including up and cancel, ends the nested scroll after the
            // WebView handles the event.
            default:
                handled = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        event.recycle();
        return handled;
    }

    /**
     * This and each method below forward to childHelper, which keeps the parent found by
     * startNestedScroll.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
