/*
 * Carries the playlist cards. data is a public list, while each card keeps its fields private
 * behind getters, so nothing outside can change a card once it is filled.
 */
package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * The recommended playlists (and the playlists of a tag), as the backend gives them.
 */
public class RecomdBean {

    public List<RecommendPlaylistBean> data;

    /**
     * play_cnts is held as text, so any counting or sorting on it must parse it first, and an
     * empty or missing value has to be handled there.
     */
    public static class RecommendPlaylistBean {
        private String id;
        private String name;
        private String tag;
        private String tag_id;
        private String cover;
        private String play_cnts;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public String getTag_id() {
            return tag_id;
        }

        public String getCover() {
            return cover;
        }

        public String getPlay_cnts() {
            return play_cnts;
        }
    }
}
