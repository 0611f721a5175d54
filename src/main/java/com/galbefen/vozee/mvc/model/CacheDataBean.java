package com.galbefen.vozee.mvc.model;

/**
 * Where a song menu was opened from, for its analytics.
 */
public class CacheDataBean {
    public boolean isFromHome;
    public String youtubeId;
}
