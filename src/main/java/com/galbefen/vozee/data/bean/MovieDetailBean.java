/*
 * Gson shape of the movie detail reply: data holds the header and the stream links as public
 * strings, data_2 the related modules.
 */
package com.galbefen.vozee.data.bean;

import java.util.HashMap;
import java.util.List;

/**
 * The detail of one movie (movie_date_detail): its header, its stream sources, and the related
 * modules in data_2.
 */
public class MovieDetailBean {

    public DataBean data;
    public List<MovieDetailBean2> data_2;

    public static class DataBean {
        public String title;
        public String cover;
        public String rate;
        public String pub_date;
        public String country;
        public String tags;
        /**
         * Gson fills a field only when its name matches the JSON key exactly, spelling included.
         */
        public String drirector;
        public String writer;
        public String stars;
        public String description;
        public String source;
        public String v_1080p;
        public String v_720p;
        public String v_360p;
        public String mflx_fast;
        public String mflx_vid;
        public String tb;
        public String mflx_url;
        public String mflx_rq;
        public String api_url;
        public String rq;
        /**
         * The only map field: Gson fills it with whatever keys the reply's object has.
         */
        public HashMap<String, String> m123_params;
        public String tbapi;
        public String cflink;
        public String afd_link;
    }
}
