/*
 * Keeps the download records, saved through LiteOrmHelper and read through DownLoadPresenter, in
 * step with new downloads and with the download folder. addDataVideo records a new download with
 * its target path and starts DownloadFileService on it. The two refresh methods drop finished
 * records whose file is gone; the song one also records untracked .mp3 and .mp4 files, and each
 * then calls its listener. getYoutubeId turns a download id back into a song id.
 */
package com.galbefen.vozee.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.DownloadFileService;
import com.galbefen.vozee.downservice.FileInfo;
import com.galbefen.vozee.mvc.presenter.DownLoadPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds downloads and brings the download records in line with the files on the device.
 */
public class AddDataUtils {

    public interface OnCallbackListener {
        void onSuccess();
    }

    private static AddDataUtils instance;

    public static synchronized AddDataUtils newInstance() {
        if (instance == null) {
            instance = new AddDataUtils();
        }
        return instance;
    }

    /** The song id of a download id, which ends in its 3-letter format ("abcmp4" gives "abc"). */
    public String getYoutubeId(String youtubeId) {
        // Ids shorter than three characters, and null, come back unchanged: "ab" gives "ab".
        if (youtubeId == null || youtubeId.length() < 3) {
            return youtubeId;
        }
        return youtubeId.substring(0, youtubeId.length() - 3);
    }

    /** Records the download (unless it is there already) and has DownloadFileService fetch it. */
    public void addDataVideo(DownVideoBean bean, Activity activity) {
        if (bean == null) {
            return;
        }
        // A download id already in the records, in any state, ends the call with nothing saved or
        // started.
        for (DownVideoBean had : DownLoadPresenter.getDownFileAllDataList()) {
            if (bean.youtubeId.equals(had.youtubeId)) {
                return;
            }
        }
        // With fileName "song", youtubeId "abcmp4" and audio false, the path is the download
        // folder plus "song_abcmp4.mp4".
        File file = new File(DownloadFileService.getDownloadDir(activity),
                bean.fileName + "_" + bean.youtubeId + (bean.audio ? ".mp3" : ".mp4"));
        bean.address = file.getAbsolutePath();
        bean.downTime = System.currentTimeMillis();
        bean.read = true;
        LiteOrmHelper.getInstance().save(bean);

        FileInfo info = new FileInfo();
        info.name = bean.fileName;
        info.youtubeId = bean.youtubeId;
        info.url = bean.downUrl;
        info.path = bean.address;
        Intent intent = new Intent(activity, DownloadFileService.class);
        intent.setAction(DownloadFileService.ACTION_START);
        intent.putExtra("fileInfo", info);
        // From Android 8 on, a service started this way must run in the foreground, so
        // startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    /**
     * Scans the download folder: each audio or video file without a record gets one (finished),
     * and each finished record whose file is gone is dropped.
     */
    public void refershDownVideoBeanDb(Context context, OnCallbackListener listener) {
        List<DownVideoBean> rows = DownLoadPresenter.getDownFileAllDataList();
        List<String> known = new ArrayList<>();
        for (DownVideoBean row : rows) {
            // Only finished records are dropped. Unfinished records, and those whose file exists,
            // are kept, and their paths mark files the scan below must skip.
            if (row.downStatus == DownloadFileService.STATUS_DONE && (row.address == null || !new File(row.address).exists())) {
                LiteOrmHelper.getInstance().delete(row);
            } else {
                known.add(row.address);
            }
        }
        // listFiles gives null when the folder is missing or unreadable, and then the scan is
        // skipped.
        File[] files = DownloadFileService.getDownloadDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                boolean audio = name.endsWith(".mp3");
                if (known.contains(file.getAbsolutePath()) || !(audio || name.endsWith(".mp4"))) {
                    continue;
                }
                DownVideoBean bean = new DownVideoBean();
                bean.fileName = name;
                // The id is built from the file name: "a.mp3" gives "/a.mp3".
                bean.youtubeId = "/" + name;
                bean.address = file.getAbsolutePath();
                bean.audio = audio;
                bean.videoFormat = audio ? 0 : 3;
                bean.downStatus = DownloadFileService.STATUS_DONE;
                bean.totalSize = file.length();
                bean.downTime = file.lastModified();
                LiteOrmHelper.getInstance().save(bean);
            }
        }
        // The listener is called on the caller's thread once both passes are done, and it must not
        // be null.
        listener.onSuccess();
    }

    /** Drops each finished movie record whose file is gone. */
    public void refershDownMoviesBeanDb(Context context, OnCallbackListener listener) {
        // Movie records are only pruned; no folder is scanned for them.
        for (DownMovieBean row : DownLoadPresenter.getDownFileMoviesAllDataList()) {
            if (row.getDownStatus() == DownloadFileService.STATUS_DONE
                    && (row.local_address == null || !new File(row.local_address).exists())) {
                LiteOrmHelper.getInstance().delete(row);
            }
        }
        listener.onSuccess();
    }
}
