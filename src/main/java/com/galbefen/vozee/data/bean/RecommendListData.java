/*
 * Wraps one playlist reply: data gives the playlist's name and its songs as SongList entries, both
 * read through getters and null when absent.
 */
package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * A playlist's songs, as the backend gives them.
 */
public class RecommendListData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<SongList> songs_info;

        public String getName() {
            return name;
        }

        public List<SongList> getSongs_info() {
            return songs_info;
        }
    }
}
