/*
 * Gson shape of one module of a detail reply: its names and flags as strings, and its tiles as
 * Movies20Bean, the home feature tile type.
 */
package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * One module of a detail reply (related movies, cast...), with its tiles in data.
 */
public class MovieDetailBean2 {

    private String module_key;
    private String data_type;
    private String secname;
    private String playlist_key;
    private String info_type;
    private String name;
    /**
     * seeall and seeall_value are kept as text; this class does not decide what they lead to.
     */
    private String seeall;
    private String seeall_value;
    private String display_type;
    /**
     * Null, not an empty list, when the module has no data key.
     */
    private List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> data;

    public String getModule_key() {
        return module_key;
    }

    public String getData_type() {
        return data_type;
    }

    public String getSecname() {
        return secname;
    }

    public String getPlaylist_key() {
        return playlist_key;
    }

    public String getInfo_type() {
        return info_type;
    }

    public String getName() {
        return name;
    }

    public String getSeeall() {
        return seeall;
    }

    public String getSeeall_value() {
        return seeall_value;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> getData() {
        return data;
    }
}
