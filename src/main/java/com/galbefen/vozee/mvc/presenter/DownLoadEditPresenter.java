/*
 * Confirms and then deletes the downloads chosen on either of two edit screens. Each constructor
 * stores that screen's setClickDelete_updateUi as a Runnable, so one dialog serves both fragment
 * types. On confirm, each chosen bean is removed from the running-task map and handed to
 * DownloadFileService for deletion, and its record is deleted. The screen is then refreshed once.
 */
package com.galbefen.vozee.mvc.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.DataHolder;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.DownloadFileService;
import com.galbefen.vozee.mvc.fragment.DownLoadAudioEditTaskFragment;
import com.galbefen.vozee.mvc.fragment.DownLoadVideoEditEndFragment;

import java.util.List;

/**
 * Deletes the downloads chosen in an edit list, then has the list reload.
 */
public class DownLoadEditPresenter {
    private final Activity activity;
    private final Runnable updateUi;

    public DownLoadEditPresenter(Activity activity, DownLoadAudioEditTaskFragment fragment) {
        this.activity = activity;
        // A method reference bound to this fragment; the presenter calls it only after a confirmed
        // delete.
        this.updateUi = fragment::setClickDelete_updateUi;
    }

    public DownLoadEditPresenter(Activity activity, DownLoadVideoEditEndFragment fragment) {
        this.activity = activity;
        this.updateUi = fragment::setClickDelete_updateUi;
    }

    /** Asks first; isTask tells running downloads (true) from finished files. */
    public void showDeleteDialog(final List<DownVideoBean> list, boolean isTask) {
        // Cancel has no listener and only closes the dialog, so nothing is touched unless the user
        // confirms.
        new AlertDialog.Builder(activity).setTitle(R.string.warning)
                .setMessage(R.string.sure_to_delete_msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (DownVideoBean bean : list) {
                            // For each bean, the task-map entry, the service-side delete and the
                            // database record are all removed, so the reload below no longer lists
                            // it.
                            DataHolder.getInstance().removeTaskDownMap(bean.getYoutubeId());
                            DownloadFileService.startDelete(activity, bean);
                            LiteOrmHelper.getInstance().delete(bean);
                        }
                        // Runs once after the whole loop, so the list reloads a single time
                        // however many beans were deleted.
                        updateUi.run();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }
}
