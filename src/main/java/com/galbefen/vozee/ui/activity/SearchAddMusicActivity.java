/*
 * Lets the user search songs by the text in the search box and lists the results through
 * SearchAddMusicFragmentAdapter. The adapter is set up from the intent extras before it is
 * attached to the list. Each tap on the search view runs the backend query on an IO thread and
 * replaces the list on the main thread.
 */
package com.galbefen.vozee.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.AppRepository;
import com.galbefen.vozee.ui.adapter.SearchAddMusicFragmentAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Searches songs on the backend to add them: to the playlist "playlist_id", to favourites or to
 * the downloads, by "open_type" (see SearchAddMusicFragmentAdapter).
 */
public class SearchAddMusicActivity extends BaseActivity {

    EditText etSearch;
    SearchAddMusicFragmentAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_add_music;
    }

    @Override
    protected String pageName() {
        return "SearchAddMusicActivity";
    }

    /**
     * Left empty; all view setup is done in onCreate.
     */
    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etSearch = findViewById(R.id.et_search);
        adapter = new SearchAddMusicFragmentAdapter(this);
        // A missing "open_type" or "source" extra falls back to 1, and a missing "playlist_id"
        // passes null.
        adapter.setType(getIntent().getIntExtra("open_type", 1));
        adapter.setPlaylistId(getIntent().getStringExtra("playlist_id"));
        adapter.setSource(getIntent().getIntExtra("source", 1));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Each tap starts a new search and does not cancel one still running, so the response that
        // arrives last fills the list. Errors are swallowed, which leaves the earlier results on
        // screen.
        findViewById(R.id.tv_search).setOnClickListener(v -> AppRepository.getInstance().searchSongs(etSearch.getText().toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The whole list is replaced by the response's songs and redrawn.
                    adapter.setDatas(data.getData().getSongs_info());
                    adapter.notifyDataSetChanged();
                }, e -> {
                }));
    }
}
