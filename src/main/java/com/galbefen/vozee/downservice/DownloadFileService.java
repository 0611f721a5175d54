/*
 * Runs as a foreground service: onCreate posts its notification before any command is handled.
 * onStartCommand either registers a task in DataHolder's task map and queues it on a single worker
 * thread, or, for DELETE, drops the map entry, deletes the file and the row and broadcasts a
 * refresh. The worker checks the task map before writing each chunk, so removing the entry is how
 * a running or queued download is cancelled. Every state change goes through update, which writes
 * only while the row still exists, so a delete that races the worker is not undone.
 */
package com.galbefen.vozee.downservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.galbefen.vozee.data.DataHolder;
import com.galbefen.vozee.data.DataSource;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.mvc.apptools.BroadcastUtil;
import com.galbefen.vozee.mvc.utils.LogUtils;
import com.galbefen.vozee.ui.notifications.NotificationUtils;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads songs (audio or video) over HTTP into the app's download folder, one after another,
 * and keeps each one's state on its DownVideoBean row (2 downloading, 8 done, 17 failed).
 * Actions: START and DELETE, each with the extra "fileInfo" (FileInfo). DELETE stops the file's
 * download and removes the file and its row.
 */
public class DownloadFileService extends Service {
    public static final String ACTION_START = "START";
    public static final String ACTION_DELETE = "DELETE";
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_DONE = 8;
    public static final int STATUS_FAILED = 17;

    /**
     * A single thread, so queued downloads run strictly one at a time, in the order they were
     * started.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** The folder the downloads are written to. */
    public static File getDownloadDir(Context context) {
        // When external storage is unavailable, getExternalFilesDir returns null and File then
        // treats "download" as a relative path.
        File dir = new File(context.getExternalFilesDir(null), "download");
        // The result of mkdirs is ignored. It is false when the folder already exists as well as
        // when creation fails.
        dir.mkdirs();
        return dir;
    }

    /** Has the service stop the download's task and remove its file and record. */
    public static void startDelete(Context context, DownVideoBean bean) {
        // Copies the row into a FileInfo so the service can clean up without reading the row
        // again. address becomes path, the file to remove.
        FileInfo info = new FileInfo();
        info.status = bean.downStatus;
        info.name = bean.fileName;
        info.url = bean.downUrl;
        info.youtubeId = bean.youtubeId;
        info.path = bean.address;
        Intent intent = new Intent(context, DownloadFileService.class).setAction(ACTION_DELETE).putExtra("fileInfo", info);
        // From Android 8, a background start needs startForegroundService, and onCreate's
        // startForeground answers it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String channel = "song_download";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(android.R.drawable.stat_sys_download).build();
        // The system expects startForeground soon after startForegroundService, so it is called at
        // creation and not per command.
        startForeground(2, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent, extra or unknown action falls through both branches and does nothing.
        final FileInfo info = intent == null ? null : (FileInfo) intent.getSerializableExtra("fileInfo");
        if (info != null && ACTION_START.equals(intent.getAction())) {
            // Registering before queueing lets a DELETE cancel a task that is still waiting behind
            // another download.
            DataHolder.getInstance().putTaskDownMap(info.youtubeId, info);
            executor.execute(() -> download(info));
        } else if (info != null && ACTION_DELETE.equals(intent.getAction())) {
            // Removing the entry makes the worker's next chunk check return and delete its partial
            // file.
            DataHolder.getInstance().removeTaskDownMap(info.youtubeId);
            if (!TextUtils.isEmpty(info.path)) {
                new File(info.path).delete();
            }
            LiteOrmHelper.getInstance().delete(WhereBuilder.create(DownVideoBean.class).equals("youtubeId", info.youtubeId));
            BroadcastUtil.send("DownloadPageFra_Refresh");
        }
        return START_NOT_STICKY;
    }

    private void download(FileInfo info) {
        DownVideoBean bean = find(info.youtubeId);
        // Skips a task whose row is gone, or one that was deleted while it waited in the queue.
        if (bean == null || !DataHolder.getInstance().hasTaskDownMap(info.youtubeId)) {
            return;
        }
        File file = new File(info.path);
        try {
            // With no url, the address comes from the id minus its last three characters; for
            // example "abcdefXYZ" asks for "abcdef". An id shorter than three characters throws
            // here and ends as failed.
            String url = TextUtils.isEmpty(info.url) ? DataSource.songUrl(info.youtubeId.substring(0, info.youtubeId.length() - 3)) : info.url;
            bean.downUrl = url;
            update(bean, STATUS_DOWNLOADING);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length.
            bean.totalSize = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (!DataHolder.getInstance().hasTaskDownMap(info.youtubeId)) {
                        out.close();
                        file.delete();
                        return;
                    }
                    out.write(buffer, 0, n);
                    // loadingLength only counts in memory; it reaches the database with the final
                    // update.
                    bean.loadingLength += n;
                }
            }
            bean.progress = 100;
            bean.address = file.getAbsolutePath();
            update(bean, STATUS_DONE);
            NotificationUtils.getInstance(this).showComplateNotify(bean.fileName, 0, bean.address);
        } catch (Exception e) {
            LogUtils.e("DownloadFileService", info.youtubeId + " failed: " + e);
            file.delete();
            update(bean, STATUS_FAILED);
        } finally {
            // The entry is removed on success, failure and cancel alike, so the same id can be
            // started again.
            DataHolder.getInstance().removeTaskDownMap(info.youtubeId);
        }
        // The cancel return inside the loop skips this broadcast; DELETE sends its own.
        BroadcastUtil.send("DownloadPageFra_Refresh");
    }

    private static DownVideoBean find(String youtubeId) {
        List<DownVideoBean> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class).whereEquals("youtubeId", youtubeId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Stores the state unless the row was deleted meanwhile. */
    private static void update(DownVideoBean bean, int status) {
        // Without this lookup, save would re-create a row that DELETE removed while the download
        // was running.
        if (find(bean.youtubeId) != null) {
            bean.downStatus = status;
            LiteOrmHelper.getInstance().save(bean);
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }
}
