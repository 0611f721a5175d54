/*
 * Shows the playlists of one tag. The title comes from the "tag" extra, and the playlists are
 * fetched from the backend by the "tag_id" extra on an IO thread. The adapter is built only when
 * the response arrives on the main thread, so until then, or after an error, the list has no
 * adapter and shows nothing.
 */
package com.galbefen.vozee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.AppRepository;
import com.galbefen.vozee.ui.adapter.RecommendAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The playlists of a tag (extras "tag" and "tag_id"), from the backend. A card opens its playlist.
 */
public class TagDetailActivity extends BaseActivity {

    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_detail;
    }

    @Override
    protected String pageName() {
        return "TagDetailActivity";
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("tag"));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Errors are swallowed, leaving the list empty.
        AppRepository.getInstance().getPlaylists(getIntent().getStringExtra("tag_id"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(playlists -> {
                    // Each response builds a new RecommendAdapter over the playlists' data.
                    RecommendAdapter adapter = new RecommendAdapter(this, playlists.data);
                    // A tapped card opens PlaylistActivity with that playlist's id and name.
                    adapter.setListener((position, item, v) -> startActivity(new Intent(this, PlaylistActivity.class)
                            .putExtra("id", item.getId()).putExtra("name", item.getName())));
                    recyclerView.setAdapter(adapter);
                }, e -> {
                });
    }
}
