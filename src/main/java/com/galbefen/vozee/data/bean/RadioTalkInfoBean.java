package com.galbefen.vozee.data.bean;

import java.io.Serializable;

/**
 * One radio station: its name, genres text, logos and stream address.
 */
public class RadioTalkInfoBean implements Serializable {
    public String id;
    public String radio_name;
    public String genres;
    public String logo100x100;
    public String logo300x300;
    /** The stream address. */
    public String url;
}
