package com.galbefen.vozee.newplayer.util;

import android.content.Context;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.List;

/**
 * Picks streams from an item's stream lists.
 */
public class ListHelper {

    /** The index of the audio stream to play: the first one, or -1 when there is none. */
    public static int getDefaultAudioFormat(Context context, List<AudioStream> audioStreams) {
        return audioStreams == null || audioStreams.isEmpty() ? -1 : 0;
    }

    /** The stream to play: the first video stream, else one over the first audio stream. */
    public static VideoStream getVideoStream(StreamInfo info) {
        if (!info.getVideoStreams().isEmpty()) {
            return info.getVideoStreams().get(0);
        }
        return new VideoStream(info.getAudioStreams().get(0).url);
    }
}
