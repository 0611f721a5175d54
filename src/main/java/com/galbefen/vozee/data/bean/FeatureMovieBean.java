/*
 * Gson shape for the home feature lists, with DataBean and Movies20Bean nested inside DataBeanX so
 * other replies (list pages, detail modules) reuse Movies20Bean by its full nested name. All
 * fields are strings except new_conf_type, so numbers such as rate reach the UI as text. Only id
 * and rate have setters; Gson fills everything else.
 */
package com.galbefen.vozee.data.bean;

/**
 * The home feature lists: DataBean is a banner or artist entry, Movies20Bean a movie or series
 * tile.
 */
public class FeatureMovieBean {

    /**
     * Only a namespace for the nested types; it declares no fields of its own.
     */
    public static class DataBeanX {

        public static class DataBean {
            private String id;
            private String cover;
            private String star_name;
            private String new_img;
            /**
             * The only int field here; a missing value reads as 0.
             */
            private int new_conf_type;
            private String new_conf_name;
            private String new_conf_value;
            private String new_conf_desc;
            /**
             * Rating, duration and publish values are kept as the backend's text, not parsed.
             */
            private String new_conf_rate;
            private String new_conf_duration;
            private String new_conf_pub;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCover() {
                return cover;
            }

            public String getStar_name() {
                return star_name;
            }

            public String getNew_img() {
                return new_img;
            }

            public int getNew_conf_type() {
                return new_conf_type;
            }

            public String getNew_conf_name() {
                return new_conf_name;
            }

            public String getNew_conf_value() {
                return new_conf_value;
            }

            public String getNew_conf_desc() {
                return new_conf_desc;
            }

            public String getNew_conf_rate() {
                return new_conf_rate;
            }

            public String getNew_conf_duration() {
                return new_conf_duration;
            }

            public String getNew_conf_pub() {
                return new_conf_pub;
            }

            public static class Movies20Bean {
                private String id;
                private String title;
                private String cover;
                private String rate;
                private String m_type;
                /**
                 * new_flag and ss_eps share their names with MovieFavoriteBean's fields of the
                 * same meaning.
                 */
                private String new_flag;
                private String ss_eps;
                private String star_name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public String getCover() {
                    return cover;
                }

                public String getRate() {
                    return rate;
                }

                public void setRate(String rate) {
                    this.rate = rate;
                }

                public String getM_type() {
                    return m_type;
                }

                public String getNew_flag() {
                    return new_flag;
                }

                public String getSs_eps() {
                    return ss_eps;
                }

                public String getStar_name() {
                    return star_name;
                }
            }
        }
    }
}
