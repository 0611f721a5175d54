package com.galbefen.vozee.data.bean;

/**
 * The shared links of one episode (backend tv_own_link); an empty one is missing.
 */
public class MovieTVSeriesMyflixerDetailShareBean {

    public DataBean data;

    public static class DataBean {
        public String v_1080p;
        public String v_720p;
        public String v_360p;
        public String mflx_fast;
        public String mflx_vid;
    }
}
