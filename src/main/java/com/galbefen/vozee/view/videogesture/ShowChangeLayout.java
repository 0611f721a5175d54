/*
 * Builds its three children in code, stacked and centered on a translucent black background, and
 * starts hidden. Callers set the icon, the bar value and the text, then call show. The shared hide
 * runnable sets the view to GONE one second after the most recent show.
 */
package com.galbefen.vozee.view.videogesture;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The overlay that shows a gesture's effect (brightness, volume, seek): an icon, a bar and a
 * text. show() makes it visible for a moment.
 */
public class ShowChangeLayout extends LinearLayout {

    /**
     * The delay in milliseconds before the overlay hides after the latest show.
     */
    private static final long SHOW_TIME = 1000;

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * A single instance is kept so that removeCallbacks can cancel a pending hide.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public ShowChangeLayout(Context context) {
        this(context, null);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Black at alpha 0x99, about 60% opaque.
        setBackgroundColor(0x99000000);
        imageView = new ImageView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 matches the 0 to 100 range taken by setProgress.
        progressBar.setMax(100);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(imageView);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textView);
        setVisibility(GONE);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /** The bar's value, 0 to 100; it makes the bar visible again. */
    public void setProgress(int progress) {
        progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(progress);
    }

    /**
     * Lets a caller hide the bar and show text only; the next setProgress makes it visible again.
     */
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setTvProgress(String text) {
        textView.setText(text);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Cancelling first means repeated calls restart the timer instead of stacking hides. For
        // example, show at 0 ms and again at 700 ms hides at 1700 ms.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_TIME);
    }
}
