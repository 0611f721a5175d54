/*
 * Reads the artist's id, name and cover from the intent, then shows the name and the cover. It
 * next requests the artist's titles by id and fills a three-column grid when the reply arrives.
 * The adapter also receives the id and name. Movies and TV shows are merged into one list, and the
 * empty notice shows when that list is empty or the request fails.
 */
package com.galbefen.vozee.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.FeatureMovieBean;
import com.galbefen.vozee.data.bean.MoviesCastBean;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.ui.adapter.MovieArtistdapter;
import com.galbefen.vozee.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist's page: the artist's movies and TV shows (show_cast_movielist) in one grid.
 */
public class MovieArtistActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_movie_list;
    }

    @Nullable
    @Override
    protected String pageName() {
        return "MovieArtistActivity";
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tv_title)).setText(name);
        ImageView iv_cover = findViewById(R.id.iv_cover);
        iv_cover.setVisibility(View.VISIBLE);
        GlideUtil.setImageDefault(this, iv_cover, getIntent().getStringExtra("cover"), R.mipmap.w9playable_logged);
        TextView tv_empty = findViewById(R.id.tv_empty);
        RecyclerView rcyv = findViewById(R.id.rcyv);
        rcyv.setLayoutManager(new GridLayoutManager(this, 3));
        MovieArtistdapter adapter = new MovieArtistdapter(this, id, name);
        rcyv.setAdapter(adapter);
        AppNetApi.show_cast_movielist(id, new ApiListener() {
            @Override
            public void onSuccess(int code, String json) {
                // Parsing may return null. The null checks below then leave the list empty, so the
                // empty notice shows.
                MoviesCastBean bean = GsonUtils.jsonToBean(json, MoviesCastBean.class);
                List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> titles = new ArrayList<>();
                if (bean != null && bean.getData() != null) {
                    // Movies are added before TV shows, so all movies come first in the grid.
                    // Either part may be absent on its own.
                    if (bean.getData().getCast_movie() != null) titles.addAll(bean.getData().getCast_movie());
                    if (bean.getData().getCast_tvshow() != null) titles.addAll(bean.getData().getCast_tvshow());
                }
                // Each reply sets a fresh list, replacing the adapter's data rather than appending
                // to it.
                adapter.setDatas(titles);
                adapter.notifyDataSetChanged();
                tv_empty.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code, String json) {
                // On failure the adapter's data is left untouched and only the notice is shown.
                tv_empty.setVisibility(View.VISIBLE);
            }
        });
    }
}
