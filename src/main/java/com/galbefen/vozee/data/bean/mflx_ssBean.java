package com.galbefen.vozee.data.bean;

/**
 * A reply whose data holds the watch page to load (mflx_ss3).
 */
public class mflx_ssBean {

    public DataBean data;

    public static class DataBean {
        public String watch_link;
    }
}
