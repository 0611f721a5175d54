package com.galbefen.vozee.view.SrtView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.avery.subtitle.model.Subtitle;
import com.galbefen.vozee.newplayer.util.Localization;

import java.util.ArrayList;
import java.util.List;

/**
 * The cues of a subtitle file, one a row, the one at the current time checked. Tapping a cue asks
 * the player to show it now (onPlayClick with its start); scrolling the list pauses (onPause).
 */
public class SrtView extends ListView {

    private final List<Subtitle> subtitles = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnPlayClickListener listener;

    public SrtView(Context context) {
        this(context, null);
    }

    public SrtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice);
        setAdapter(adapter);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onPlayClick(subtitles.get(position).start);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && listener != null) {
                    listener.onPause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setSubtitles(List<Subtitle> list) {
        subtitles.clear();
        adapter.clear();
        if (list != null) {
            subtitles.addAll(list);
            for (Subtitle subtitle : list) {
                adapter.add(Localization.getDurationString(subtitle.start / 1000) + "  " + subtitle.content);
            }
        }
    }

    /** Checks the cue shown at this time (ms), if any, and scrolls to it. */
    public void setTime(long time) {
        for (int i = 0; i < subtitles.size(); i++) {
            if (time >= subtitles.get(i).start && time <= subtitles.get(i).end) {
                if (getCheckedItemPosition() != i) {
                    setItemChecked(i, true);
                    setSelection(i);
                }
                return;
            }
        }
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.listener = listener;
    }

    public interface OnPlayClickListener {
        /** The user picked the cue starting at time (ms); -100 only resumes. */
        boolean onPlayClick(long time);

        void onPause();
    }
}
