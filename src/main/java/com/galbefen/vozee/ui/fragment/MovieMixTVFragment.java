/*
 * Mix tab: follows the movie tab's pattern, but its history takes both movies and series. When the
 * CLOSE_18_MOVIE preference is true, every backend section whose data_type is "4" is dropped
 * before the rows go to MovieMixTVAdapter.
 */
package com.galbefen.vozee.ui.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.data.bean.MovieTabBean;
import com.galbefen.vozee.ui.adapter.MovieMixTVAdapter;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The mix tab (MovieMixTVAdapter): the watched titles, then the backend's sections. Once the
 * data_type "4" section is hidden (CLOSE_18_MOVIE), its rows are left out.
 */
public class MovieMixTVFragment extends HomeTabFragment {
    private MovieMixTVAdapter adapter;

    @Override
    protected String tab() {
        return "mix";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new MovieMixTVAdapter(mActivity);
        return adapter;
    }

    @Override
    protected int show(String data) {
        List<MovieTabBean> rows = new ArrayList<>();
        List<MovieHistoryBean> history = history(true, true);
        if (!history.isEmpty()) {
            MovieTabBean historyRow = new MovieTabBean();
            historyRow.type = 1;
            historyRow.historyData = history;
            rows.add(historyRow);
        }
        // Read on each call to show, so a change to the preference takes effect the next time the
        // tab loads. It defaults to false, which keeps every section.
        boolean closed = SharedPreferencesUtil.getBoolean(mActivity, "CLOSE_18_MOVIE", false);
        for (MovieTabBean bean : HomeTabFragment.<MovieTabBean>fromJson(data, new TypeToken<List<MovieTabBean>>() {
        }.getType())) {
            // Keeps a section unless the preference is on and its data_type equals "4".
            // TextUtils.equals treats a null data_type as unequal, so such a section is kept.
            if (!closed || !TextUtils.equals(bean.data_type, "4")) {
                rows.add(bean);
            }
        }
        adapter.setDatas(rows);
        // Counts only the history row and the kept sections. If every section was dropped and
        // nothing was watched, the result is 0 and the empty text appears.
        return rows.size();
    }
}
