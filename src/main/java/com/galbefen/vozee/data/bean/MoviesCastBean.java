/*
 * Holds an actor's filmography reply. data wraps four lists, two of MovieDetailBean2 (the _20
 * keys) and two of Movies20Bean rows, all private and read only through getters.
 */
package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * An actor's movies and TV shows (show_cast_movielist): the modules and their items.
 */
public class MoviesCastBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each getter hands back the list itself, not a copy, and returns null when the reply had no
     * such key, so callers check before iterating.
     */
    public static class DataBean {
        private List<MovieDetailBean2> cast_movie_20;
        private List<MovieDetailBean2> cast_tvshow_20;
        private List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> cast_movie;
        private List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> cast_tvshow;

        public List<MovieDetailBean2> getCast_movie_20() {
            return cast_movie_20;
        }

        public List<MovieDetailBean2> getCast_tvshow_20() {
            return cast_tvshow_20;
        }

        public List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> getCast_movie() {
            return cast_movie;
        }

        public List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> getCast_tvshow() {
            return cast_tvshow;
        }
    }
}
