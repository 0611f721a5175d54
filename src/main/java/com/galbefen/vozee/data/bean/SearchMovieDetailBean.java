package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * The backend's filter results (movie_screen): data_type 1 is a movie, else a series.
 */
public class SearchMovieDetailBean {
    public List<SearchMovieDetailBean2> data;

    public static class SearchMovieDetailBean2 {
        public String id;
        public String title;
        public String rate;
        public String cover;
        public String new_flag;
        public String ss_eps;
        public String m_type_2;
        public int data_type;
    }
}
