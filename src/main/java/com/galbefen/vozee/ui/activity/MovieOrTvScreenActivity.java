/*
 * Sets up three spinners whose current choices feed one movie_screen request together with the
 * type. Any selection change runs load. load copies the three choices into static fields of the
 * adapter class and sends the request. Each successful reply replaces the grid's data, and the
 * empty notice follows the adapter's item count after each reply.
 */
package com.galbefen.vozee.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.SearchMovieDetailBean;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.ui.adapter.MovieOrTVFilterScreenItemdapter;
import com.galbefen.vozee.util.LanguageStringUtils;

/**
 * Movies (type 1) or TV series (type 2) filtered by order, genre and release (movie_screen); each
 * choice reloads the grid.
 */
public class MovieOrTvScreenActivity extends BaseActivity {

    private MovieOrTVFilterScreenItemdapter adapter;
    private Spinner sp_orderby, sp_genres, sp_release;
    private TextView tv_empty;
    private int type;

    /**
     * Callers pass 1 for movies or 2 for TV series. The value is sent unchanged to movie_screen,
     * and any value other than 2 gets the movie title.
     */
    public static void startMyActivity(Activity activity, int type) {
        activity.startActivity(new Intent(activity, MovieOrTvScreenActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_movie_list;
    }

    @Nullable
    @Override
    protected String pageName() {
        return "MovieOrTvScreenActivity";
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the screen shows movies (type 1).
        type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.tv_title)).setText(LanguageStringUtils.newInstance().getMyString(type == 2 ? 6 : 31));
        findViewById(R.id.ll_filter).setVisibility(View.VISIBLE);
        tv_empty = findViewById(R.id.tv_empty);
        RecyclerView rcyv = findViewById(R.id.rcyv);
        rcyv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MovieOrTVFilterScreenItemdapter(this);
        rcyv.setAdapter(adapter);
        // spinner() attaches the selection listener, which calls load, before all three spinners
        // have been assigned to their fields.
        sp_orderby = spinner(R.id.sp_orderby, R.array.screen_orderby);
        sp_genres = spinner(R.id.sp_genres, R.array.screen_genres);
        sp_release = spinner(R.id.sp_release, R.array.screen_release);
    }

    private Spinner spinner(int id, int values) {
        Spinner spinner = findViewById(id);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(values)));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                load();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return spinner;
    }

    private void load() {
        // sp_release is assigned last in onCreate, so a non-null value means all three spinners
        // exist. Calls made before that point do nothing.
        if (sp_release == null) {
            return;
        }
        // These fields are static, so the choices are shared by every instance of the adapter
        // class and stay set after this screen closes.
        MovieOrTVFilterScreenItemdapter.ORDERBY = (String) sp_orderby.getSelectedItem();
        MovieOrTVFilterScreenItemdapter.GENRES = (String) sp_genres.getSelectedItem();
        MovieOrTVFilterScreenItemdapter.RELEASE = (String) sp_release.getSelectedItem();
        AppNetApi.movie_screen(type, MovieOrTVFilterScreenItemdapter.ORDERBY, MovieOrTVFilterScreenItemdapter.GENRES,
                MovieOrTVFilterScreenItemdapter.RELEASE, new ApiListener() {
                    @Override
                    public void onSuccess(int code, String json) {
                        SearchMovieDetailBean bean = GsonUtils.jsonToBean(json, SearchMovieDetailBean.class);
                        // A null parse result passes null to setDatas, so the empty check below
                        // depends only on getItemCount.
                        adapter.setDatas(bean == null ? null : bean.data);
                        adapter.notifyDataSetChanged();
                        tv_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailed(int code, String json) {
                        // On failure the previous results stay, and the notice shows only if there
                        // were none to begin with.
                        tv_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
