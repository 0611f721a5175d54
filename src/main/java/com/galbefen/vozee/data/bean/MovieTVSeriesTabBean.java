package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * A row of the TV series tab: type 0 grid (dataList), 1 history (historyData), 2 ad, 3 title.
 */
public class MovieTVSeriesTabBean {
    public int type;
    public List<MovieTVSeriesHistoryBean> historyData;
    public List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> dataList;
}
