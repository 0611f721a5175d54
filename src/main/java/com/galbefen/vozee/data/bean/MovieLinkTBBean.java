package com.galbefen.vozee.data.bean;

/**
 * The TB source's stream (tbsource): its manifest link.
 */
public class MovieLinkTBBean {

    public DataBean data;

    public static class DataBean {
        public String manifest;
    }
}
