/*
 * Stand-in for the NewPipe extractor's StreamInfo (org.schabi.newpipe.extractor, not served by a
 * registry): the id, address and streams of one item, with only the members the app calls.
 */
package org.schabi.newpipe.extractor.stream;

import java.util.ArrayList;
import java.util.List;

public class StreamInfo {
    private final String id;
    private final String url;
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();

    public StreamInfo(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }
}
