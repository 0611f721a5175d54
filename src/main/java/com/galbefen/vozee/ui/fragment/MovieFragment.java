/*
 * Movie tab: wraps the watched movies in one type 1 history row when there are any, appends the
 * backend's movie sections, and hands all rows to MovieAdapter with the movie video kind.
 */
package com.galbefen.vozee.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.data.bean.MovieTabBean;
import com.galbefen.vozee.ui.activity.MovieTVListActivity;
import com.galbefen.vozee.ui.adapter.MovieAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies tab (MovieAdapter): the watched movies, then the backend's sections.
 */
public class MovieFragment extends HomeTabFragment {
    private MovieAdapter adapter;

    @Override
    protected String tab() {
        return "movie";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // Kept in a field because show, called later from the network reply, fills this same
        // adapter.
        adapter = new MovieAdapter(mActivity);
        return adapter;
    }

    @Override
    protected int show(String data) {
        List<MovieTabBean> rows = new ArrayList<>();
        // Movies only, meaning entries with videofrom 0.
        List<MovieHistoryBean> history = history(true, false);
        if (!history.isEmpty()) {
            MovieTabBean historyRow = new MovieTabBean();
            historyRow.type = 1;
            historyRow.historyData = history;
            rows.add(historyRow);
        }
        rows.addAll(HomeTabFragment.<MovieTabBean>fromJson(data, new TypeToken<List<MovieTabBean>>() {
        }.getType()));
        // The returned size counts the history row too. With some history and two backend sections
        // it is 3, so the empty text stays hidden.
        adapter.setDatas(rows, MovieTVListActivity.VIDEO_MOVIE, "1", "");
        return rows.size();
    }
}
