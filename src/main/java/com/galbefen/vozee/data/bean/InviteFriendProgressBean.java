/*
 * Gson shape of the invite progress reply, with cnts and cur_cnts as ints under data; a field
 * missing from the reply reads as 0.
 */
package com.galbefen.vozee.data.bean;

/**
 * Invite progress (AppNetApi.verify_sharelink): friends needed and friends who joined.
 */
public class InviteFriendProgressBean {
    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int cnts;
        private int cur_cnts;

        public int getCnts() {
            return cnts;
        }

        public int getCur_cnts() {
            return cur_cnts;
        }
    }
}
