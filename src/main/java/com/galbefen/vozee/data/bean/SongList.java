/*
 * One song entry. It is Serializable so that it can be stored inside a PlayList, which is
 * Serializable too. The constructor sets every field.
 */
package com.galbefen.vozee.data.bean;

import java.io.Serializable;

/**
 * One song of a list: its name, artist and YouTube id.
 */
public class SongList implements Serializable {
    public String song_name;
    public String album_name;
    public String cover;
    public String artist_name;
    public String youtube_id;

    /**
     * Arguments come in field order. Nothing is checked, so any of them may be null.
     */
    public SongList(String song_name, String album_name, String cover, String artist_name, String youtube_id) {
        this.song_name = song_name;
        this.album_name = album_name;
        this.cover = cover;
        this.artist_name = artist_name;
        this.youtube_id = youtube_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getYoutube_id() {
        return youtube_id;
    }
}
