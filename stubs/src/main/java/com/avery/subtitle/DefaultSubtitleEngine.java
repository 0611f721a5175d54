/*
 * Replacement of the subtitle engine com.avery.subtitle, which no registry serves: reads an .srt
 * file on a worker thread, then, once started, hands the cue at the bound player's position (plus
 * the offset) to the change listener whenever it changes. Listeners are called on the main thread.
 */
package com.avery.subtitle;

import android.os.Handler;
import android.os.Looper;

import com.avery.subtitle.model.Subtitle;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultSubtitleEngine implements SubtitleEngine {

    private static final long REFRESH_INTERVAL = 100;
    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer player;
    private List<Subtitle> subtitles = new ArrayList<>();
    private Subtitle current;
    private long offset;
    private OnSubtitlePreparedListener preparedListener;
    private OnSubtitleChangeListener changeListener;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                Subtitle subtitle = find(player.getCurrentPosition() + offset);
                if (subtitle != current) {
                    current = subtitle;
                    if (changeListener != null) {
                        changeListener.onSubtitleChanged(subtitle);
                    }
                }
            }
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    public void bindToMediaPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    @Override
    public void setSubtitlePath(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Subtitle> parsed = parse(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        subtitles = parsed;
                        current = null;
                        if (preparedListener != null) {
                            preparedListener.onSubtitlePrepared(parsed);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void start() {
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    @Override
    public void setCurrentTime(long offset) {
        this.offset = offset;
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(refresh);
        player = null;
        subtitles = new ArrayList<>();
        current = null;
    }

    @Override
    public void setOnSubtitlePreparedListener(OnSubtitlePreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnSubtitleChangeListener(OnSubtitleChangeListener listener) {
        changeListener = listener;
    }

    private Subtitle find(long position) {
        for (Subtitle subtitle : subtitles) {
            if (position >= subtitle.start && position <= subtitle.end) {
                return subtitle;
            }
        }
        return null;
    }

    /** The cues of an .srt file in their order; an unreadable file gives none. */
    static List<Subtitle> parse(String path) {
        List<Subtitle> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            Subtitle cue = null;
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TIMING.matcher(line);
                if (m.find()) {
                    cue = new Subtitle();
                    cue.start = millis(m, 1);
                    cue.end = millis(m, 5);
                    text.setLength(0);
                } else if (line.trim().isEmpty()) {
                    if (cue != null) {
                        cue.content = text.toString();
                        list.add(cue);
                        cue = null;
                    }
                } else if (cue != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line.trim());
                }
            }
            if (cue != null) {
                cue.content = text.toString();
                list.add(cue);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static long millis(Matcher m, int group) {
        return Long.parseLong(m.group(group)) * 3600000 + Long.parseLong(m.group(group + 1)) * 60000
                + Long.parseLong(m.group(group + 2)) * 1000 + Long.parseLong(m.group(group + 3));
    }
}
