/*
 * LiteOrm row for a favourite movie or series, keyed by a movieId the caller assigns.
 */
package com.galbefen.vozee.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A favourite movie or series, stored with LiteOrm by movieId.
 */
@Table("movie_favorite")
public class MovieFavoriteBean {

    @PrimaryKey(AssignType.BY_MYSELF)
    public String movieId;
    public String postUrl;
    public String title;
    public int videofrom;
    /**
     * new_flag and ss_eps are the only fields with setters, so these two can be updated on a row
     * already loaded.
     */
    private String new_flag;
    private String ss_eps;

    public String getNew_flag() {
        return new_flag;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

    public String getSs_eps() {
        return ss_eps;
    }

    public void setSs_eps(String ss_eps) {
        this.ss_eps = ss_eps;
    }
}
