package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * Reply of is_my_tt_update: for each favourite series (ttid), whether it has new episodes
 * (new_flag) and its season/episode text (ss_eps).
 */
public class FavouriteTvStatusBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String ttid;
        private String new_flag;
        private String ss_eps;

        public String getTtid() {
            return ttid;
        }

        public String getNew_flag() {
            return new_flag;
        }

        public String getSs_eps() {
            return ss_eps;
        }
    }
}
