/*
 * Once a listener is set, every touch goes to a GestureDetector. Each drag is classified by its
 * first scroll step, and that choice stays in scrollMode until the next down resets it. Scroll
 * deltas go to the chosen listener method unchanged, and the listener applies the effect. A
 * horizontal drag also gets onEndFF_REW when the finger lifts. Without a listener, touches get
 * RelativeLayout's default handling.
 */
package com.galbefen.vozee.view.videogesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The player's touch area. A drag is read once, when it starts: sideways seeks, up or down on the
 * left half sets the brightness, on the right half the volume. Taps and the drag's end are passed
 * on too.
 */
public class VideoGestureRelativeLayout extends RelativeLayout {

    /**
     * Values of scrollMode; NONE means this gesture's drag is not yet classified.
     */
    private static final int NONE = 0, VOLUME = 1, BRIGHTNESS = 2, FF_REW = 3;

    private VideoGestureListener listener;
    private final GestureDetector gestureDetector;
    private int scrollMode = NONE;

    public VideoGestureRelativeLayout(Context context) {
        this(context, null);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Reset at each down so the next drag is classified afresh.
                scrollMode = NONE;
                if (listener != null) {
                    listener.onDown(e);
                }
                // Returning true keeps GestureDetector reporting this gesture's scrolls, taps and
                // double taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Without the starting event there is no start position to classify the drag, so
                // the step is ignored.
                if (listener == null || e1 == null) {
                    return false;
                }
                if (scrollMode == NONE) {
                    // A tie goes to seeking. For example, a first step of distanceX -8 and
                    // distanceY 5 gives FF_REW.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        scrollMode = FF_REW;
                    } else {
                        // The split uses the down position, not the current one. On a 1080 px wide
                        // view, a drag starting at x 400 sets brightness and one starting at x 700
                        // sets volume.
                        scrollMode = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                    }
                }
                if (scrollMode == FF_REW) {
                    listener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                } else if (scrollMode == BRIGHTNESS) {
                    listener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                } else {
                    listener.onVolumeGesture(e1, e2, distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTapGesture(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTapGesture(e);
                }
                return true;
            }
        });
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Only a lift after a horizontal drag ends the seek; cancel does not call onEndFF_REW.
        if (event.getAction() == MotionEvent.ACTION_UP && scrollMode == FF_REW) {
            listener.onEndFF_REW(event);
        }
        // Consuming every event while a listener is set keeps the whole gesture coming to this
        // layout.
        return true;
    }

    public interface VideoGestureListener {
        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onSingleTapGesture(MotionEvent e);

        void onDoubleTapGesture(MotionEvent e);

        void onDown(MotionEvent e);

        void onEndFF_REW(MotionEvent e);
    }
}
