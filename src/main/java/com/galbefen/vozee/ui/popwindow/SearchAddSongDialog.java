/*
 * Dialog titled with the song's name that offers two rows. Row 0 opens a FavAndListsDialog for the
 * same song. Any other row shares the song by its YouTube id and then calls onShare. A save that
 * works in the nested dialog is reported as onToPlayListSuccess(true), whether it went to
 * favourites or to a playlist.
 */
package com.galbefen.vozee.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.mvc.model.CacheDataBean;
import com.galbefen.vozee.util.ShareUtils;

import java.util.Arrays;

/**
 * The menu of a song in the add-songs search: add it to a playlist or the favourites, or share
 * it. The listener hears of each.
 */
public class SearchAddSongDialog extends Dialog {

    public interface OptionListener {
        void onToPlayListSuccess(boolean success);

        void onAddPlayNext();

        void onShare();
    }

    private final Activity context;
    private final SongList song;
    private OptionListener listener;
    private CacheDataBean pointSourse;

    public SearchAddSongDialog(Activity context, SongList song, int source, int type) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.song = song;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.l8indicator_article);
        ((TextView) findViewById(R.id.tv_optitle)).setText(String.format(context.getString(R.string.play_list_song), song.getSong_name()));
        ListView listView = findViewById(R.id.user_oper_list);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                Arrays.asList(context.getString(R.string.add_to_playlist), context.getString(R.string.share_it))));
        // Position 0 is "add to playlist" and 1 is "share", matching the order of the two strings
        // above.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                FavAndListsDialog dialog = new FavAndListsDialog(context, song, null);
                // isplaylists is not passed on, so favourites and playlists both report true.
                dialog.setListener(isplaylists -> {
                    if (listener != null) {
                        listener.onToPlayListSuccess(true);
                    }
                });
                dialog.show();
            } else {
                // This dialog is not dismissed after either choice. The nested dialog shows on top
                // of it.
                ShareUtils.shareAllNew(context, "song", song.getYoutube_id(), 1);
                if (listener != null) {
                    listener.onShare();
                }
            }
        });
    }

    public void setPointSourse(CacheDataBean pointSourse) {
        this.pointSourse = pointSourse;
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }
}
