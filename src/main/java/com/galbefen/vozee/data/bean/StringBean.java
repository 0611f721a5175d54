package com.galbefen.vozee.data.bean;

/**
 * A reply whose data holds one resolved stream link (mflx_rsrc_link).
 */
public class StringBean {

    public DataBean data;

    public static class DataBean {
        public String v_link;
    }
}
