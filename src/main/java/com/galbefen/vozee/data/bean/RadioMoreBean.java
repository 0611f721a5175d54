package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * A page of stations (getRadioPlaylist).
 */
public class RadioMoreBean {
    public DataBean data;

    public static class DataBean {
        public List<RadioTalkInfoBean> radiolist;
    }
}
