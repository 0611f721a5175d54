/*
 * Lists a playlist's songs as "song - artist" rows, loaded through AppRepository on an io thread
 * and shown on the main thread. The songs list is the shared state: load replaces its contents,
 * and a row tap opens a PlayListsNewDialog for songs.get(position). The play button copies all
 * songs into a new PlayList for UIHelper.gotoDetail. The add button opens SearchAddMusicActivity
 * for this playlist, and onRestart reloads, so songs added there appear on return.
 */
package com.galbefen.vozee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.AppRepository;
import com.galbefen.vozee.data.bean.PlayList;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.ui.popwindow.PlayListsNewDialog;
import com.galbefen.vozee.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A playlist's songs (extras "id" and "name"), from the backend: play all, a song's menu, and
 * adding songs by a search.
 */
public class PlaylistActivity extends BaseActivity {

    ListView listView;
    final List<SongList> songs = new ArrayList<>();
    /**
     * Created once per activity and given to every song dialog it opens.
     */
    final CallbackManager callbackManager = CallbackManager.Factory.create();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlist;
    }

    @Override
    protected String pageName() {
        return "PlaylistActivity";
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
        listView = findViewById(R.id.list_view);
        // The row position indexes songs directly, which holds because rows is built from songs in
        // the same order.
        listView.setOnItemClickListener((parent, view, position, rowId) ->
                new PlayListsNewDialog(this, callbackManager, songs.get(position), 1, 1).show());
        findViewById(R.id.tv_play).setOnClickListener(v -> {
            // With no songs loaded, the play button does nothing.
            if (!songs.isEmpty()) {
                PlayList playList = new PlayList();
                playList.albumId = id;
                playList.name = getIntent().getStringExtra("name");
                // The current songs are added into the PlayList's own list, so a later reload that
                // clears songs does not empty it.
                playList.songs.addAll(songs);
                UIHelper.gotoDetail(this, playList, 0, 1, 1, null);
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(v -> startActivity(new Intent(this, SearchAddMusicActivity.class)
                .putExtra("playlist_id", id).putExtra("open_type", 1)));
        load(id);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back from being stopped, for example back from
        // the search screen, so the songs are fetched again.
        load(getIntent().getStringExtra("id"));
    }

    private void load(String id) {
        AppRepository.getInstance().getPlaylistSongs(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Clears before adding, so a reload replaces the rows instead of duplicating
                    // them.
                    songs.clear();
                    songs.addAll(data.getData().getSongs_info());
                    List<String> rows = new ArrayList<>();
                    for (SongList song : songs) {
                        rows.add(song.getSong_name() + " - " + song.artist_name);
                    }
                    // A new adapter is made on each load, built from the fresh rows.
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
                }, e -> {
                });
    }
}
