/*
 * Shows a series' title, a row per season and the episode rows of one season, built from the
 * tv_detail reply for the "id" extra. onCreate shows the passed title at once, then replaces it
 * with the fetched one, fills the season rows and opens the first season. showSeason rebuilds the
 * episode rows. Tapping an episode records the series in the watch history and starts the
 * full-screen player with that episode, its season and a copy of the season's episode list. The
 * fetched series is kept in a field for the episode taps and setHistory.
 */
package com.galbefen.vozee.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.data.bean.MovieTVSeriesMyflixerDetailEPSBean;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.mvc.utils.ToastUtil;

import java.util.ArrayList;

/**
 * A TV series' page: its seasons and the episodes of the chosen one, from the backend
 * (tv_detail); a tapped episode plays in MovieTVSeriesPlayerFullScreenActivity with its season's
 * list, and the series goes into the watch history.
 */
public class MovieTVSeriesActivity extends BaseActivity {

    private TextView tv_series_title;
    private LinearLayout ll_seasons;
    private LinearLayout ll_episodes;
    /**
     * Detail from the successful reply; null until then. Episode taps and setHistory read it, and
     * they can only run after it is set because the rows are built from it.
     */
    private MovieTVSeriesMyflixerDetailEPSBean.DataBean series;

    /**
     * Starts the page. id keys the detail request and the history entry, source and ttsource go to
     * the player, videofrom goes to the history, and title shows until the detail arrives.
     */
    public static void startMyActivity(Context context, String id, int source, int videofrom, String title, int ttsource) {
        context.startActivity(new Intent(context, MovieTVSeriesActivity.class).putExtra("id", id)
                .putExtra("source", source).putExtra("videofrom", videofrom).putExtra("title", title)
                .putExtra("ttsource", ttsource));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_movie_tv_series;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_series_title = findViewById(R.id.tv_series_title);
        ll_seasons = findViewById(R.id.ll_seasons);
        ll_episodes = findViewById(R.id.ll_episodes);
        // Set before the request so the header is not blank while loading.
        tv_series_title.setText(getIntent().getStringExtra("title"));
        AppNetApi.tv_detail(getIntent().getStringExtra("id"), new ApiListener() {
            @Override
            public void onSuccess(int code, String body) {
                series = GsonUtils.jsonToBean(body, MovieTVSeriesMyflixerDetailEPSBean.class).data;
                tv_series_title.setText(series.title);
                // One row per season, in reply order; each row's listener keeps its own season.
                for (final MovieTVSeriesMyflixerDetailEPSBean.SeasonBean season : series.seasons) {
                    addRow(ll_seasons, season.title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSeason(season);
                        }
                    });
                }
                // With no seasons, no episode rows are shown.
                if (!series.seasons.isEmpty()) {
                    showSeason(series.seasons.get(0));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtil.showShortToast(message);
            }
        });
    }

    private void showSeason(final MovieTVSeriesMyflixerDetailEPSBean.SeasonBean season) {
        // Clears the previous season's episodes, so choosing a season replaces the rows instead of
        // appending to them.
        ll_episodes.removeAllViews();
        for (final MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2 eps : season.eps) {
            addRow(ll_episodes, eps.title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // History is saved on every tap, before the player starts.
                    setHistory();
                    // Passes a new ArrayList copy of the season's episodes, so the player's list
                    // is a separate list from season.eps. The false and 0 arguments are the same
                    // for every launch from here. ttsource is sent as a string, for example 2
                    // becomes "2", and a missing source or ttsource becomes 0.
                    MovieTVSeriesPlayerFullScreenActivity.startMyActivity(MovieTVSeriesActivity.this, series.title,
                            eps.title, series.cover, eps.slink, getIntent().getStringExtra("id"), eps.sid,
                            season.season_id, getIntent().getIntExtra("source", 0), new ArrayList<>(season.eps),
                            false, 0, String.valueOf(getIntent().getIntExtra("ttsource", 0)));
                }
            });
        }
    }

    /**
     * Builds a history entry from the launch id and videofrom plus the fetched cover and title,
     * then hands it to MovieUtils to save; the episode itself is not recorded.
     */
    private void setHistory() {
        MovieHistoryBean history = new MovieHistoryBean();
        history.movieId = getIntent().getStringExtra("id");
        history.postUrl = series.cover;
        history.title = series.title;
        history.videofrom = getIntent().getIntExtra("videofrom", 0);
        MovieUtils.getInstance().saveHistoryData(history);
    }

    /**
     * Adds a bold, padded TextView as a tap target; setPadding takes raw pixels, so the 24 is not
     * scaled for screen density.
     */
    private void addRow(LinearLayout parent, String text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setPadding(24, 24, 24, 24);
        row.setTypeface(Typeface.DEFAULT_BOLD);
        row.setOnClickListener(listener);
        parent.addView(row);
    }
}
