/*
 * Loads the watch history once, in onCreate, into a three-column grid, using the type extra to
 * decide which kinds to include. When the list is empty it shows an empty notice in place of the
 * select action. The selectMode flag links the action's click handler and the adapter. Each click
 * flips the flag, clears the selections when leaving select mode, relabels the action, passes the
 * flag to the adapter and redraws every cell.
 */
package com.galbefen.vozee.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.MovieTVSeriesHistoryBean;
import com.galbefen.vozee.ui.adapter.MovieTVSeriesHistoryDetaildapter;
import com.galbefen.vozee.ui.fragment.HomeTabFragment;
import com.galbefen.vozee.ui.fragment.MovieTVSeriesFragment;
import com.galbefen.vozee.util.LanguageStringUtils;

import java.util.List;

/**
 * The whole watch history (type 0 movies, 1 TV series, 2 both), newest first. The action in the
 * title bar turns select mode on; turning it off clears the selection.
 */
public class HistoryMovieActivity extends BaseActivity {

    public static final int TYPE_MOVIE = 0, TYPE_TV = 1, TYPE_MIX = 2;

    private MovieTVSeriesHistoryDetaildapter adapter;
    private TextView tv_action;
    private boolean selectMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_movie_list;
    }

    @Nullable
    @Override
    protected String pageName() {
        return "HistoryMovieActivity";
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to TYPE_MIX, which shows both kinds.
        int type = getIntent().getIntExtra("type", TYPE_MIX);
        ((TextView) findViewById(R.id.tv_title)).setText(LanguageStringUtils.newInstance().getMyString(101));
        RecyclerView rcyv = findViewById(R.id.rcyv);
        rcyv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MovieTVSeriesHistoryDetaildapter(this);
        rcyv.setAdapter(adapter);
        // Movies are included for every type except TYPE_TV, and series for every type except
        // TYPE_MOVIE. For example, TYPE_MIX (2) passes true, true. The combined list then goes
        // through seriesHistory before it is shown.
        List<MovieTVSeriesHistoryBean> history = MovieTVSeriesFragment.seriesHistory(
                HomeTabFragment.history(type != TYPE_TV, type != TYPE_MOVIE));
        adapter.setDatas(history);
        // The empty notice and the select action are never both visible. With no items there is
        // nothing to select.
        findViewById(R.id.tv_empty).setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
        tv_action = findViewById(R.id.tv_action);
        tv_action.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        tv_action.setText(R.string.history_select);
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode = !selectMode;
                // Leaving select mode clears every item's isSelect flag, so the next select mode
                // starts with nothing chosen.
                if (!selectMode) {
                    for (MovieTVSeriesHistoryBean bean : adapter.getDatas()) {
                        bean.isSelect = false;
                    }
                }
                tv_action.setText(selectMode ? R.string.history_cancel : R.string.history_select);
                adapter.setSelectType(selectMode);
                // A full refresh is needed because every cell's selection display may change.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
