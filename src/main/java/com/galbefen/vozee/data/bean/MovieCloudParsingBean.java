package com.galbefen.vozee.data.bean;

/**
 * The links the backend found in a movie page (movie_src_link).
 */
public class MovieCloudParsingBean {

    public DataBean data;

    public static class DataBean {
        public String v_360p;
        public String v_720p;
        public String v_1080p;
        public String v_360p_2;
        public String v_720p_2;
        public String v_1080p_2;
        public String Hydrax;
        public String HLS;
        public String Uptobox;
    }
}
