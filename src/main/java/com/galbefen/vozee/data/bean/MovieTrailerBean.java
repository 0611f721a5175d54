package com.galbefen.vozee.data.bean;

import java.io.Serializable;

/**
 * A trailer the user subscribed to (My movies' trailer section). videofrom 0 is a movie. The new
 * flag and ss_eps are the same badge texts the favourites carry.
 */
public class MovieTrailerBean implements Serializable {
    public int videofrom;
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
