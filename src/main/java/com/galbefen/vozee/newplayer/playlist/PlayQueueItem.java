package com.galbefen.vozee.newplayer.playlist;

import com.galbefen.vozee.data.bean.RadioTalkInfoBean;

import java.io.Serializable;

/**
 * One item of a play queue: what to play (url), how to show it, and the station it came from.
 */
public class PlayQueueItem implements Serializable {
    public String url;
    private final String title;
    private final String uploader;
    private final String thumbnailUrl;
    private final RadioTalkInfoBean radio;

    public PlayQueueItem(RadioTalkInfoBean radio) {
        this.radio = radio;
        this.url = radio.url == null ? "" : radio.url;
        this.title = radio.radio_name;
        this.uploader = radio.genres;
        this.thumbnailUrl = radio.logo300x300 != null && !radio.logo300x300.isEmpty() ? radio.logo300x300 : radio.logo100x100;
    }

    public PlayQueueItem(String url, String title, String uploader, String thumbnailUrl) {
        this.radio = null;
        this.url = url;
        this.title = title;
        this.uploader = uploader;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getUploader() {
        return uploader;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** The station this item plays. */
    public RadioTalkInfoBean getRadio() {
        return radio;
    }

    /** A radio stream is never a podcast episode. */
    public boolean isPodcast() {
        return false;
    }
}
