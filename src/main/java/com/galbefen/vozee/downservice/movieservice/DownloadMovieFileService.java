/*
 * Keeps three maps keyed by movieId, all touched only on the main thread: tasks (every known task
 * in the order added), running (the thread of each active download) and tries (retries of failed
 * tasks). onStartCommand drives start and pause. Worker threads change only their FileMovieInfo
 * and report back through handler, where finish and post drop anything from a thread that is no
 * longer the registered one, so a paused or replaced download cannot overwrite newer state. record
 * mirrors each state onto the database rows, and reply sends it to the last screen that
 * registered.
 */
package com.galbefen.vozee.downservice.movieservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.bean.DownMovieTVBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads movies over HTTP into their files, one thread per movie, resuming a paused one where
 * its file ends. Each change is stored on the movie's DownMovieBean row and reported to the screen
 * that bound the service and sent what 2 with its replyTo: 5 a task was added, 6 started, 7
 * paused, 8 done, 16 progress, 17 failed (obj: the FileMovieInfo), 769 all started, 1793 all
 * paused. Started with ACTION_START or ACTION_STOP_OR_START_TRY (extra "FileMovieInfo"),
 * ALL_START or ALL_STOP.
 */
public class DownloadMovieFileService extends Service {
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_STOP_OR_START_TRY = "ACTION_STOP_OR_START_TRY";
    public static final String ALL_START = "ALL_START";
    public static final String ALL_STOP = "ALL_STOP";
    /** A failed download is tried again this many times before it stays failed. */
    private static final int MAX_TRIES = 3;
    /**
     * This is the minimum gap between progress replies and also the window over which speed is
     * measured.
     */
    private static final long PROGRESS_EVERY_MS = 500;

    /**
     * Insertion order makes ALL_START and ALL_STOP walk the tasks in the order they were added.
     */
    private final Map<String, FileMovieInfo> tasks = new LinkedHashMap<>();
    private final Map<String, Thread> running = new LinkedHashMap<>();
    private final Map<String, Integer> tries = new LinkedHashMap<>();
    /**
     * This is null until a screen sends what 2, and while it is null, reply does nothing.
     */
    private Messenger replyTo;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                replyTo = msg.replyTo;
            }
        }
    };
    private final Messenger messenger = new Messenger(handler);

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String channel = "movie_download";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channel, getString(R.string.my_movies), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.my_movies))
                .build();
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        // The extra is read only when there is an action, so a null intent leaves info null.
        FileMovieInfo info = action == null ? null : (FileMovieInfo) intent.getSerializableExtra("FileMovieInfo");
        if (ACTION_START.equals(action) && info != null) {
            // A repeated start replaces the stored task and clears its retry count. start then
            // overwrites the running entry, so later results from an earlier thread are dropped.
            tasks.put(info.movieId, info);
            tries.remove(info.movieId);
            reply(5, info);
            start(info);
        } else if (ACTION_STOP_OR_START_TRY.equals(action) && info != null) {
            // The stored task is preferred so its status and counters carry on; an unknown movie
            // is adopted as a new task.
            FileMovieInfo task = tasks.containsKey(info.movieId) ? tasks.get(info.movieId) : info;
            tasks.put(task.movieId, task);
            if (running.containsKey(task.movieId)) {
                pause(task);
                reply(7, task);
            } else if (task.status != FileMovieInfo.STATUS_FAILED) {
                start(task);
            } else {
                // A failed task restarts at most MAX_TRIES times. After three retries, tried is 3
                // and further requests are ignored until ACTION_START or a completed download
                // clears the count.
                int tried = tries.containsKey(task.movieId) ? tries.get(task.movieId) : 0;
                if (tried < MAX_TRIES) {
                    tries.put(task.movieId, tried + 1);
                    start(task);
                }
            }
        } else if (ALL_START.equals(action) || ALL_STOP.equals(action)) {
            // The reply goes only when some task changed, so a screen that answers "all started"
            // by asking to start all again ends there.
            boolean changed = false;
            for (FileMovieInfo task : tasks.values()) {
                if (ALL_STOP.equals(action) && running.containsKey(task.movieId)) {
                    pause(task);
                    changed = true;
                } else if (ALL_START.equals(action) && task.status != FileMovieInfo.STATUS_DONE && !running.containsKey(task.movieId)) {
                    start(task);
                    changed = true;
                }
            }
            if (changed) {
                reply(ALL_START.equals(action) ? 769 : 1793, null);
            }
        }
        return START_NOT_STICKY;
    }

    private void start(final FileMovieInfo info) {
        // The state is stored and what 6 is sent before the thread exists, so the screen sees the
        // start before any progress.
        info.status = FileMovieInfo.STATUS_DOWNLOADING;
        record(info);
        reply(6, info);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
        // Put after thread creation but before any of its posts can run, since those run on this
        // same main thread; finish and post compare against this entry.
        running.put(info.movieId, thread);
        thread.start();
    }

    private void pause(FileMovieInfo info) {
        // Removing the entry first means late posts from this thread are dropped. interrupt only
        // sets the flag that the read loop checks.
        Thread thread = running.remove(info.movieId);
        if (thread != null) {
            thread.interrupt();
        }
        info.status = FileMovieInfo.STATUS_PAUSED;
        info.speed = 0;
        record(info);
    }

    /** Runs on the task's thread; an interrupt (pause) ends it quietly. */
    private void download(final FileMovieInfo info) {
        Thread self = Thread.currentThread();
        HttpURLConnection connection = null;
        try {
            File file = new File(info.filePath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The bytes already on disk are the resume point.
            long have = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(info.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + code);
            }
            // A 200 means the server ignored the range and is sending the whole file, so writing
            // restarts at 0.
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
            }
            long length = connection.getContentLengthLong();
            // For example, 4,000 bytes on disk and a 206 announcing 6,000 gives 10,000. An unknown
            // length gives -1.
            info.totalSize = length < 0 ? -1 : have + length;
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Cuts off anything past the resume point, such as an older partial file after a
                // 200 resets it to 0.
                out.setLength(have);
                out.seek(have);
                byte[] buffer = new byte[8192];
                long lastReport = System.currentTimeMillis();
                long lastLength = have;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Returns without finish, so the paused state that pause stored stands.
                    if (self.isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    have += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_EVERY_MS) {
                        // Bytes per second over the last window; for example, 600,000 bytes in 500
                        // ms gives 1,200,000.
                        info.speed = (have - lastLength) * 1000 / (now - lastReport);
                        lastReport = now;
                        lastLength = have;
                        info.loadingLength = have;
                        // For example, 2,500 of 10,000 gives 25; an unknown total keeps it at 0.
                        info.progress = info.totalSize > 0 ? (int) (have * 100 / info.totalSize) : 0;
                        // Progress only goes to the screen; the row is written on start, pause and
                        // finish.
                        post(16, info, self);
                    }
                }
            }
            info.loadingLength = have;
            // The total becomes the bytes received, so a download of unknown length ends with its
            // real size.
            info.totalSize = have;
            info.progress = 100;
            info.speed = 0;
            finish(info, FileMovieInfo.STATUS_DONE, 8, self);
        } catch (Exception e) {
            // An exception after a pause, such as an interrupted read, is not reported as a
            // failure.
            if (!self.isInterrupted()) {
                info.speed = 0;
                finish(info, FileMovieInfo.STATUS_FAILED, 17, self);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** On the main thread: ends the task with its status, stores it and reports it. */
    private void finish(final FileMovieInfo info, final int status, final int what, final Thread thread) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A result from a thread that was paused or replaced is ignored.
                if (running.get(info.movieId) != thread) {
                    return;
                }
                running.remove(info.movieId);
                info.status = status;
                if (status == FileMovieInfo.STATUS_DONE) {
                    // Only success clears the retry count; a failure keeps it for the next retry
                    // check.
                    tries.remove(info.movieId);
                }
                record(info);
                reply(what, info);
            }
        });
    }

    private void post(final int what, final FileMovieInfo info, final Thread thread) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running.get(info.movieId) == thread) {
                    reply(what, info);
                }
            }
        });
    }

    /** Stores the task's state on its download row, when the movie has one. */
    private void record(FileMovieInfo info) {
        // An episode row gets only its local path, and only once the download is done.
        DownMovieTVBean episode = LiteOrmHelper.getInstance().queryById(info.movieId, DownMovieTVBean.class);
        if (episode != null && info.status == FileMovieInfo.STATUS_DONE) {
            episode.local_address = info.filePath;
            LiteOrmHelper.getInstance().save(episode);
        }
        DownMovieBean bean = LiteOrmHelper.getInstance().queryById(info.movieId, DownMovieBean.class);
        if (bean == null) {
            return;
        }
        bean.setDownStatus(info.status);
        bean.setTotalSize(info.totalSize);
        bean.setLoadingLength(info.loadingLength);
        bean.setProgress(info.progress);
        bean.setSpeed(info.speed);
        if (info.status == FileMovieInfo.STATUS_DONE) {
            // On completion, the row's type becomes 6 and it gets the file path.
            bean.type = 6;
            bean.local_address = info.filePath;
        }
        LiteOrmHelper.getInstance().update(bean, ConflictAlgorithm.Replace);
    }

    private void reply(int what, FileMovieInfo info) {
        if (replyTo == null) {
            return;
        }
        Message msg = Message.obtain(null, what);
        msg.obj = info;
        try {
            replyTo.send(msg);
        } catch (RemoteException e) {
            // A dead receiver is dropped until a screen registers again with what 2.
            replyTo = null;
        }
    }
}
