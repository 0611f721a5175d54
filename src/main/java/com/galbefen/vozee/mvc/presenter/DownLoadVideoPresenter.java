/*
 * Backs the downloaded-video list of DownLoadVideoSearchActivity. getLocalSongs turns records into
 * the LocalSong list the player takes. showVideoDialog shows a play/delete menu for one row and
 * reports the pick through PointEvent. It then either opens the player with that single file, or
 * removes the download and has the activity reload through initData. removeOneDownTask deletes
 * only the database record.
 */
package com.galbefen.vozee.mvc.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.DataHolder;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.data.bean.LocalSong;
import com.galbefen.vozee.data.bean.PointEventBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.DownloadFileService;
import com.galbefen.vozee.mvc.activity.DownLoadVideoSearchActivity;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The downloaded videos of DownLoadVideoSearchActivity: what the local player plays, the row menu
 * (play, delete) and the removal of a record.
 */
public class DownLoadVideoPresenter {
    private final Activity activity;
    private final DownLoadVideoSearchActivity view;

    public DownLoadVideoPresenter(Activity activity, DownLoadVideoSearchActivity view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Builds one LocalSong per record, in the same order, copying the id, the file name as the
     * title and the stored address as the path.
     */
    public List<LocalSong> getLocalSongs(List<DownVideoBean> list) {
        List<LocalSong> songs = new ArrayList<>();
        for (DownVideoBean bean : list) {
            LocalSong song = new LocalSong();
            song.id = bean.getId();
            song.title = bean.fileName;
            song.path = bean.getAddress();
            songs.add(song);
        }
        return songs;
    }

    public void showVideoDialog(final PointEventBean point, final DownVideoBean bean, final int source, final int pageType) {
        // Item order matters: index 0 is play and index 1 is delete, and onClick branches on
        // which.
        String[] items = {activity.getString(R.string.play), activity.getString(R.string.delete)};
        new AlertDialog.Builder(activity).setTitle(bean.fileName).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen index is reported with the page data from point before the action
                // runs.
                PointEvent.show_local_music_cl(point.source, point.pagetype, point.cardtype, which, point.name);
                if (which == 0) {
                    // Opens the player with a one-item list holding only this file; 3 and 0 are
                    // passed to gotoPlayerActivity as they stand.
                    UIHelper.gotoPlayerActivity(activity, bean.getAddress(), 3, bean.getId(), 0, source, pageType,
                            getLocalSongs(Collections.singletonList(bean)));
                } else {
                    // Delete removes the task-map entry, has the service delete the download,
                    // drops the record, then reloads the screen so the row disappears.
                    DataHolder.getInstance().removeTaskDownMap(bean.getYoutubeId());
                    DownloadFileService.startDelete(activity, bean);
                    removeOneDownTask(bean);
                    view.initData();
                }
            }
        }).show();
    }

    public void removeOneDownTask(DownVideoBean bean) {
        LiteOrmHelper.getInstance().delete(bean);
    }
}
