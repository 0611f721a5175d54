package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * A section of the radio home: stations (info) or tiles (genres_data). type: 0 category,
 * 1 recently played, 2 genres, 3 topics, 11 local stations.
 */
public class RadioTalkBean {
    public String title;
    public int type;
    public List<RadioTalkInfoBean> info;
    public List<RadioBean2> genres_data;
}
