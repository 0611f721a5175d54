package com.galbefen.vozee.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A series' seasons and their episodes, as the backend's tv_detail gives them.
 */
public class MovieTVSeriesMyflixerDetailEPSBean {

    public DataBean data;

    public static class DataBean {
        public String title;
        public String cover;
        public List<SeasonBean> seasons;
    }

    public static class SeasonBean {
        public String season_id;
        public String title;
        public List<MovieTVSeriesMyflixerDetailEPSBean2> eps;
    }

    /** One episode: its watch id, title and page; the player marks the one it plays. */
    public static class MovieTVSeriesMyflixerDetailEPSBean2 implements Serializable {
        public String sid;
        public String title;
        public String slink;
        public boolean isPlaying;
    }
}
