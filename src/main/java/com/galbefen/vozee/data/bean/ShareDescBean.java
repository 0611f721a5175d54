/*
 * Wraps the share reply. data carries the link to send, the text that goes with it and a client_ip
 * string, all private and read only through getters.
 */
package com.galbefen.vozee.data.bean;

/**
 * The invite link to share (AppNetApi.take_part_info).
 */
public class ShareDescBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String invite_link;
        private String invite_text;
        private String client_ip;

        public String getInvite_link() {
            return invite_link;
        }

        public String getInvite_text() {
            return invite_text;
        }

        public String getClient_ip() {
            return client_ip;
        }
    }
}
