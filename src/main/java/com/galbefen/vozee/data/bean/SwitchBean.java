package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * The backend's remote switches (AppNetApi.getBussinessDownLoad). A tab is on when its resolution
 * is "15712*174"; tab9 also carries the movie sources' order and link patterns.
 */
public class SwitchBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** Ad-free hours a completed rewarded video gives. */
        public float prize_video_time;
        private Tab1Bean tab1;
        private TabBean tab5;
        private TabBean tab7;
        private Tab9Bean tab9;

        public Tab1Bean getTab1() {
            return tab1;
        }

        public TabBean getTab5() {
            return tab5;
        }

        public TabBean getTab7() {
            return tab7;
        }

        public Tab9Bean getTab9() {
            return tab9;
        }

        public static class TabBean {
            public String resolution;
        }

        public static class Tab1Bean {
            private List<ItemBean> data;

            public List<ItemBean> getData() {
                return data;
            }

            public static class ItemBean {
                private String resolution;

                public String getResolution() {
                    return resolution;
                }
            }
        }

        public static class Tab9Bean {
            public String resolution;
            public String resolution_tmp;
            /** The movie sources to try, in order, as a comma list. */
            public String morder;
            public String m720p;
            public String m360p;
            public String m1080p;
            public String movie_720p_2;
            public String movie_360p_2;
            public String movie_1080p_2;
            public String mflx_refresh;
            public String mflx_v_link;
            public String mflx_vid_link;
        }
    }
}
