package com.galbefen.vozee.newplayer;

import com.galbefen.vozee.data.bean.PlayList;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.newplayer.playlist.PlayQueue;
import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the app's song lists into the players' queues: each song is an item whose url is the
 * song's id (the player asks the backend for its stream address).
 */
public class SyncBeans {

    public static PlayQueue initPlayList(PlayList playList) {
        List<PlayQueueItem> items = new ArrayList<>();
        for (SongList song : playList.songs) {
            items.add(new PlayQueueItem(song.getYoutube_id(), song.getSong_name(), song.artist_name, ""));
        }
        return new PlayQueue(Math.max(0, playList.playingIndex), items);
    }
}
