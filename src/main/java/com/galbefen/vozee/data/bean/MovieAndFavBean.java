package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * One section of My movies: type 0 downloads, 1 favourites, 2 ad slot, 3 trailers.
 */
public class MovieAndFavBean {
    public int type;
    public List<DownMovieBean> downloadData;
    public List<MovieFavoriteBean> favoriteData;
    public List<MovieTrailerBean> trailerData;
}
