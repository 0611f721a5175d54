package com.galbefen.vozee.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * A trailer the user subscribed to (My movies' trailer section). videofrom 0 is a movie. The new
 * flag and ss_eps are the same badge texts the favourites carry. Stored with LiteOrm by movieId.
 */
@Table("movie_trailer")
public class MovieTrailerBean implements Serializable {
    public int videofrom;
    @PrimaryKey(AssignType.BY_MYSELF)
    public String movieId;
    public String postUrl;
    public String title;
    private String new_flag;
    private String ss_eps;

    public String getNew_flag() {
        return new_flag;
    }

    public String getSs_eps() {
        return ss_eps;
    }
}
