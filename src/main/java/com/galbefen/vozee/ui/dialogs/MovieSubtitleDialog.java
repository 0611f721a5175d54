/*
 * Builds the subtitle panel from values fixed at construction, and takes the subtitle list, the
 * cue time and the button handlers through setters. Each setter stores its value in a field and,
 * once onCreate has made srtView, also pushes it there, so a setter may be called before or after
 * show. Button handlers are read at tap time, while the callback receives switch, language and
 * cancel events directly. onCreate ends by sizing and placing the window according to orientation.
 */
package com.galbefen.vozee.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.avery.subtitle.model.Subtitle;
import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.MovieSubittleInfoBean;
import com.galbefen.vozee.view.SrtView.SrtView;

import java.util.List;

/**
 * The subtitle settings of the movie player: captions on or off, the language, the timing
 * (earlier, later, reset, or a tap on a cue of the list), and a report of a bad subtitle. In
 * portrait it covers the screen below the player (playerHeight), in landscape its right half.
 */
public class MovieSubtitleDialog extends Dialog {

    private final Activity activity;
    private final boolean ccOn;
    private final String title;
    private final int orientationType;
    private final List<MovieSubittleInfoBean.MovieSubittleInfoBean2> languages;
    private final int playerHeight;
    private final OnCallBack callBack;

    /**
     * Null until onCreate runs. The setters check for this and otherwise only store their values.
     */
    private SrtView srtView;
    private View.OnClickListener forwardListener, delayListener, resetListener, reportListener;
    private SrtView.OnPlayClickListener playClickListener;
    private List<Subtitle> subtitles;
    /**
     * The last time given to the setters, applied to srtView when it is created.
     */
    private long startTime;

    public MovieSubtitleDialog(Activity activity, boolean ccOn, String movieId, String title, int orientationType,
                               List<MovieSubittleInfoBean.MovieSubittleInfoBean2> languages, int playerHeight, OnCallBack callBack) {
        super(activity);
        this.activity = activity;
        this.ccOn = ccOn;
        this.title = title;
        this.orientationType = orientationType;
        this.languages = languages;
        this.playerHeight = playerHeight;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_movie_subtitle);
        ((TextView) findViewById(R.id.tv_subtitle_title)).setText(title);
        CompoundButton ccSwitch = findViewById(R.id.sw_subtitle);
        ccSwitch.setChecked(ccOn);
        // Every switch change goes straight to the callback; the dialog keeps no state of its own
        // for it.
        ccSwitch.setOnCheckedChangeListener((button, checked) -> callBack.onSelect(checked));

        RadioGroup group = findViewById(R.id.rg_subtitle_lang);
        for (int i = 0; i < languages.size(); i++) {
            MovieSubittleInfoBean.MovieSubittleInfoBean2 language = languages.get(i);
            RadioButton button = new RadioButton(getContext());
            // Each button needs its own id so the RadioGroup can keep only one button checked.
            button.setId(View.generateViewId());
            button.setText(language.l_display);
            group.addView(button);
            // The button is checked after it joins the group, so the group registers the check.
            // The bean whose isSclect is true starts selected.
            button.setChecked(language.isSclect);
            button.setOnClickListener(v -> {
                // Marks the tapped language as the only selected one in the shared list before
                // telling the callback, so the flags stay in step with the tap.
                for (MovieSubittleInfoBean.MovieSubittleInfoBean2 other : languages) {
                    other.isSclect = other == language;
                }
                callBack.onSure(language);
            });
        }
        // Handlers are looked up through click when tapped. A setter called after show still takes
        // effect, and a handler that was never set is skipped.
        findViewById(R.id.tv_subtitle_forward).setOnClickListener(v -> click(forwardListener, v));
        findViewById(R.id.tv_subtitle_delay).setOnClickListener(v -> click(delayListener, v));
        findViewById(R.id.tv_subtitle_reset).setOnClickListener(v -> click(resetListener, v));
        findViewById(R.id.tv_subtitle_report).setOnClickListener(v -> click(reportListener, v));
        // Close goes through cancel rather than dismiss, so the cancel listener below runs and
        // calls callBack.onCancel.
        findViewById(R.id.tv_subtitle_close).setOnClickListener(v -> cancel());
        setOnCancelListener(dialog -> callBack.onCancel());

        srtView = findViewById(R.id.srt_view);
        // Applies what the setters stored before the view existed.
        srtView.setOnPlayClickListener(playClickListener);
        srtView.setSubtitles(subtitles);
        srtView.setTime(startTime);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Type 2 gives a side panel at the end edge; any other value gives a panel at the bottom.
        if (orientationType == 2) {
            // Half the screen width: for example, a 2400 px wide screen gives 1200 px.
            lp.width = activity.getResources().getDisplayMetrics().widthPixels / 2;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.END);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The screen height less the player height: for example, 2400 - 700 = 1700 px.
            lp.height = activity.getResources().getDisplayMetrics().heightPixels - playerHeight;
            window.setGravity(Gravity.BOTTOM);
        }
        window.setAttributes(lp);
    }

    /**
     * Runs the handler only when one has been set.
     */
    private static void click(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /** Checks the cue at this time (ms) in the list. */
    public void setUpdateTime(long time) {
        // Also stored, so a dialog not yet created starts at this time.
        startTime = time;
        if (srtView != null) {
            srtView.setTime(time);
        }
    }

    /**
     * Replaces the cue list and the time. Before onCreate, both are only stored.
     */
    public void setSubtitleData(List<Subtitle> subtitles, long time) {
        this.subtitles = subtitles;
        startTime = time;
        if (srtView != null) {
            srtView.setSubtitles(subtitles);
            srtView.setTime(time);
        }
    }

    /**
     * Sets the handler for taps on a cue in the list, stored for a view that is created later.
     */
    public void setSrtViewDraggable(SrtView.OnPlayClickListener listener) {
        playClickListener = listener;
        if (srtView != null) {
            srtView.setOnPlayClickListener(listener);
        }
    }

    /** Shows the subtitles earlier. */
    public void setFrowardTime(View.OnClickListener listener) {
        forwardListener = listener;
    }

    /** Shows the subtitles later. */
    public void setDelayTime(View.OnClickListener listener) {
        delayListener = listener;
    }

    /**
     * Handler of the reset button, read when the button is tapped.
     */
    public void setResetTime(View.OnClickListener listener) {
        resetListener = listener;
    }

    /**
     * Handler of the report button, read when the button is tapped.
     */
    public void setReportSubError(View.OnClickListener listener) {
        reportListener = listener;
    }

    public interface OnCallBack {
        void onSure(MovieSubittleInfoBean.MovieSubittleInfoBean2 subittleInfoBean2);

        void onSelect(boolean isSubOpen);

        void onCancel();
    }
}
