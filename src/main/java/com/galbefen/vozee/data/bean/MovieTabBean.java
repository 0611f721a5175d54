package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * One row of a sectioned movie list; type picks the row's layout and one of the lists holds its
 * items.
 */
public class MovieTabBean {

    public int type;
    public String data_type;
    public String secname;
    public String secdisplayname;
    public String mlist_id;
    public String videoType;
    public String moreTitle;
    public String display_type;
    public List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> featureData;
    public List<FeatureMovieBean.DataBeanX.DataBean> bannerData;
    public List<MovieHistoryBean> historyData;
    public List<MovieHomeBean.MovieHomeBean2> dataList;
    public List<SearchMovieDetailBean.SearchMovieDetailBean2> SearchData;
}
