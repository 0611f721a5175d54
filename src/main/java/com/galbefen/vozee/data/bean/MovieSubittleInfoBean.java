package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * A movie's subtitles (video_subtitle): one entry per language, with its zip (sub) and the
 * server's offsets in seconds for the mflx and m123 sources.
 */
public class MovieSubittleInfoBean {

    public DataBean data;

    public static class DataBean {
        public List<MovieSubittleInfoBean2> subtitle;
    }

    public static class MovieSubittleInfoBean2 {
        public String l_display;
        public String l_short;
        public String lang;
        public String sub;
        public double mflx_forward;
        public double mflx_delay;
        public double m123_forward;
        public double m123_delay;
        public boolean isSclect;
    }
}
