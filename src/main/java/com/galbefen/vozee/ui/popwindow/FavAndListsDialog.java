/*
 * Dialog that lists "favourites" first, then the names of the user's playlists, which load
 * asynchronously and are appended on success. A tap goes to save: row 0 saves the song to
 * favourites, and row n saves it to the playlist at index n - 1 in playlists, which is kept in
 * step with the rows. A save that works dismisses the dialog and tells the listener whether it
 * went to a playlist. A failed save shows a toast and leaves the dialog open.
 */
package com.galbefen.vozee.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.AppRepository;
import com.galbefen.vozee.data.bean.PlayList;
import com.galbefen.vozee.data.bean.RecomdBean;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.util.ShareUtils;
import com.galbefen.vozee.util.ToastAUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Saves a song to the favourites (first row) or to one of the user's playlists (from the
 * backend); the listener hears of a save that worked.
 */
public class FavAndListsDialog extends Dialog {

    public interface IFavOptionListener {
        void onFavToPlayListSuccess(boolean isplaylists);
    }

    private final Activity context;
    private final SongList song;
    private IFavOptionListener listener;
    /**
     * Runs parallel to rows after the first: playlists.get(i) is the entry shown at row i + 1.
     */
    private final List<RecomdBean.RecommendPlaylistBean> playlists = new ArrayList<>();

    public FavAndListsDialog(Activity context, SongList song, String from) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.song = song;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.l8indicator_article);
        ((TextView) findViewById(R.id.tv_optitle)).setText(R.string.add_to_playlist);
        final ListView listView = findViewById(R.id.user_oper_list);
        // The same list backs both adapters. It holds only the favourites row until the playlists
        // arrive.
        final List<String> rows = new ArrayList<>();
        rows.add(context.getString(R.string.favourites));
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        // Before the playlists load, only row 0 exists, so a tap can only save to favourites.
        listView.setOnItemClickListener((parent, view, position, id) -> save(position));
        AppRepository.getInstance().getUserPlaylists().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Filled in the same callback as rows, so the two lists grow together. A
                    // failed request is ignored, and only favourites remain.
                    playlists.addAll(bean.data);
                    for (RecomdBean.RecommendPlaylistBean playlist : bean.data) {
                        rows.add(playlist.getName());
                    }
                    // Sets a new adapter over the grown list instead of notifying the old one.
                    listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
                }, e -> {
                });
    }

    public void setListener(IFavOptionListener listener) {
        this.listener = listener;
    }

    private void save(int position) {
        // Row 0 is favourites and any higher row is a playlist. For example, row 2 maps to
        // playlists.get(1).
        final boolean toPlaylist = position > 0;
        ShareUtils.OnCreatePlaylistCallback callback = new ShareUtils.OnCreatePlaylistCallback() {
            @Override
            public void saveSuccess() {
                dismiss();
                if (listener != null) {
                    listener.onFavToPlayListSuccess(toPlaylist);
                }
            }

            @Override
            public void saveFailed() {
                // The dialog stays open after a failure, so another row can be tried.
                ToastAUtil.showToast(context, context.getString(R.string.added_failed));
            }

            @Override
            public void creatFailed() {
            }

            @Override
            public void creatSucceass() {
            }
        };
        if (toPlaylist) {
            PlayList playList = new PlayList();
            playList.albumId = playlists.get(position - 1).getId();
            // Both the string and the numeric id are filled. Integer.valueOf throws
            // NumberFormatException if the id is not a decimal integer.
            playList.id = Integer.valueOf(playList.albumId);
            // The save helpers take a list, so the single song is wrapped in a one-item list.
            ShareUtils.saveSongInPlayList(playList, context, Collections.singletonList(song), callback);
        } else {
            ShareUtils.saveFavorite(context, Collections.singletonList(song), callback);
        }
    }
}
