/*
 * TextView that reveals a string one character every 80 ms by posting typeNext on a main-thread
 * handler. start resets the state and schedules the first step. Each run shows one more character
 * and reposts itself until the whole string is visible, then calls the listener once. Detaching
 * from the window cancels any pending step.
 */
package com.galbefen.vozee.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that types its text out one character at a time, then tells its listener.
 */
public class MyTypeTextView extends AppCompatTextView {

    /**
     * Milliseconds between characters, so a 10-character text finishes about 800 ms after start.
     */
    private static final long TYPE_INTERVAL = 80;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTypeViewListener onTypeViewListener;
    private String text = "";
    private int typed;

    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            // The first check adds a character, and the second decides whether to post again or
            // finish. With an empty text nothing is added, and the listener fires on the first
            // run.
            if (typed < text.length()) {
                typed++;
                setText(text.substring(0, typed));
            }
            if (typed < text.length()) {
                handler.postDelayed(this, TYPE_INTERVAL);
            } else if (onTypeViewListener != null) {
                onTypeViewListener.onTypeOver();
            }
        }
    };

    public MyTypeTextView(Context context) {
        super(context);
    }

    public MyTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts typing text from its first character. */
    public void start(String text) {
        // Cancels a typing in progress, so two typings never interleave.
        handler.removeCallbacks(typeNext);
        this.text = text == null ? "" : text;
        typed = 0;
        setText("");
        handler.postDelayed(typeNext, TYPE_INTERVAL);
    }

    public void setOnTypeViewListener(OnTypeViewListener onTypeViewListener) {
        this.onTypeViewListener = onTypeViewListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted step so it does not keep running for a detached view. The listener is
        // then not called for that typing.
        handler.removeCallbacks(typeNext);
        super.onDetachedFromWindow();
    }

    public interface OnTypeViewListener {
        void onTypeOver();
    }
}
