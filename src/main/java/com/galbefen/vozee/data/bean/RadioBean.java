/*
 * Wraps a country's radio home. data holds the country name, a location flag, five station
 * sections as RadioTalkBean and two tile lists of RadioBean2.
 */
package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * The radio home of a country (getRadioHomeInfo).
 */
public class RadioBean {
    public DataBean data;

    public static class DataBean {
        public int by_location_flag;
        public String countryname;
        public RadioTalkBean top_data;
        public RadioTalkBean talk_data;
        public RadioTalkBean news_data;
        public RadioTalkBean comedy_data;
        public RadioTalkBean sports_data;
        public List<RadioBean2> topic_data;
        public List<RadioBean2> genres_data;
    }
}
