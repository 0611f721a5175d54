package com.galbefen.vozee.data.bean;

/**
 * A saved (subscribed) podcast show; url is the address of its feed.
 */
public class PodcastSubList {
    public int id;
    public String name;
    public String url;
    public String authorname;
    public String cover;
}
