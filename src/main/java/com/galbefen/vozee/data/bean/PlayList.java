package com.galbefen.vozee.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of songs to play, with the index of the one playing (-1 while none is).
 */
public class PlayList implements Serializable {
    public int id;
    public String albumId;
    public String name;
    public List<SongList> songs = new ArrayList<>();
    public int playingIndex = -1;

    public PlayList() {
    }

    public PlayList(SongList song) {
        songs.add(song);
    }

    /** Inserts the song at index (0 to the list's size). */
    public void addSong(SongList song, int index) {
        songs.add(index, song);
    }

    /** Readies the list to play from its first song. */
    public void prepare() {
        playingIndex = songs.isEmpty() ? -1 : 0;
    }
}
