/*
 * TV series tab: takes only the non-movie watched titles and copies them into
 * MovieTVSeriesHistoryBean objects through seriesHistory. It wraps them in a type 1 history row
 * when any exist, appends the backend's series sections, and gives all rows to
 * MovieTVSeriesAdapter. seriesHistory is public and static, so callers outside this tab can use
 * the same conversion.
 */
package com.galbefen.vozee.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.data.bean.MovieTVSeriesHistoryBean;
import com.galbefen.vozee.data.bean.MovieTVSeriesTabBean;
import com.galbefen.vozee.ui.adapter.MovieTVSeriesAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV series tab (MovieTVSeriesAdapter): the watched series, then the backend's sections.
 */
public class MovieTVSeriesFragment extends HomeTabFragment {
    private MovieTVSeriesAdapter adapter;

    @Override
    protected String tab() {
        return "tv";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new MovieTVSeriesAdapter(mActivity);
        return adapter;
    }

    @Override
    protected int show(String data) {
        List<MovieTVSeriesTabBean> rows = new ArrayList<>();
        // history(false, true) keeps every entry whose videofrom is not 0; the result is then
        // converted to the series bean type.
        List<MovieTVSeriesHistoryBean> history = seriesHistory(history(false, true));
        if (!history.isEmpty()) {
            MovieTVSeriesTabBean historyRow = new MovieTVSeriesTabBean();
            historyRow.type = 1;
            historyRow.historyData = history;
            rows.add(historyRow);
        }
        // Backend sections always follow the history row, so the history row, when present, is row
        // 0.
        rows.addAll(HomeTabFragment.<MovieTVSeriesTabBean>fromJson(data, new TypeToken<List<MovieTVSeriesTabBean>>() {
        }.getType()));
        adapter.setDatas(rows);
        return rows.size();
    }

    /**
     * Copies five fields (movieId, title, postUrl, rate, videofrom) into new beans, keeping the
     * input order. An empty input gives an empty list, and any other fields of the new beans stay
     * at their defaults.
     */
    public static List<MovieTVSeriesHistoryBean> seriesHistory(List<MovieHistoryBean> history) {
        List<MovieTVSeriesHistoryBean> list = new ArrayList<>();
        for (MovieHistoryBean bean : history) {
            MovieTVSeriesHistoryBean series = new MovieTVSeriesHistoryBean();
            series.movieId = bean.movieId;
            series.title = bean.title;
            series.postUrl = bean.postUrl;
            series.rate = bean.rate;
            series.videofrom = bean.videofrom;
            list.add(series);
        }
        return list;
    }
}
