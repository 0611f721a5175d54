/*
 * Replacement of the subtitle engine com.avery.subtitle, which no registry serves: what a
 * subtitle engine does and tells.
 */
package com.avery.subtitle;

import androidx.annotation.Nullable;

import com.avery.subtitle.model.Subtitle;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

public interface SubtitleEngine {

    void bindToMediaPlayer(SimpleExoPlayer player);

    void setSubtitlePath(String path);

    void start();

    /** Shifts the cues against the player's position by this many milliseconds. */
    void setCurrentTime(long offset);

    void destroy();

    void setOnSubtitlePreparedListener(OnSubtitlePreparedListener listener);

    void setOnSubtitleChangeListener(OnSubtitleChangeListener listener);

    interface OnSubtitlePreparedListener {
        void onSubtitlePrepared(@Nullable List<Subtitle> subtitles);
    }

    interface OnSubtitleChangeListener {
        void onSubtitleChanged(@Nullable Subtitle subtitle);
    }
}
