package com.galbefen.vozee.data.bean;

/**
 * One entry of a cloud list delete request.
 */
public class SyncMydlOperDelRequestBean {
    public int id;
    public String video_type;
    public String ytbid;
}
