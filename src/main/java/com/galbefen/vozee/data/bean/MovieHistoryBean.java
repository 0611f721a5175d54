package com.galbefen.vozee.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A watched movie, stored with LiteOrm by movieId; playProgress is the position in ms.
 */
@Table("movie_history")
public class MovieHistoryBean {

    @PrimaryKey(AssignType.BY_MYSELF)
    public String movieId;
    public String postUrl;
    public String title;
    public String rate;
    public int videofrom;
    public long playProgress;

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }
}
