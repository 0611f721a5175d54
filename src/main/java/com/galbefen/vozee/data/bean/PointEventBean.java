package com.galbefen.vozee.data.bean;

/**
 * Where a menu was opened from, for its analytics.
 */
public class PointEventBean {
    public int source;
    public int pagetype;
    public int cardtype;
    public String name;
}
