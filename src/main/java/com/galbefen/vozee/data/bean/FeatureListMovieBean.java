/*
 * Gson shape for one page of movie tiles, reusing the home tile type Movies20Bean for each entry
 * of data.movies_info.
 */
package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * One page of a movie list (movie_show_movie_list).
 */
public class FeatureListMovieBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply lacks the field.
         */
        private List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> movies_info;

        public List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> getMovies_info() {
            return movies_info;
        }
    }
}
