package com.galbefen.vozee.data.bean;

/**
 * A watched series in the TV tab's history; isSelect is the history screen's selection.
 */
public class MovieTVSeriesHistoryBean {
    public String movieId;
    public String title;
    public String postUrl;
    public String rate;
    public int videofrom;
    public boolean isSelect;
}
