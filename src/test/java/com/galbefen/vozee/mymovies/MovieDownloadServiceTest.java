package com.galbefen.vozee.mymovies;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.movieservice.DownloadMovieFileService;
import com.galbefen.vozee.downservice.movieservice.FileMovieInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieDownloadServiceTest extends BackendTestBase {

    @Override
    protected String data() {
        return "{\"media\":{\"m1.mp4\":\"the movie's bytes\"}}";
    }

    private final List<Integer> replies = new ArrayList<>();

    /** Binds as My movies does (what 2 with a replyTo) and starts a download of the given file. */
    private FileMovieInfo start(ServiceController<DownloadMovieFileService> service, String movieId, String file) throws Exception {
        Message hello = Message.obtain(null, 2);
        hello.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        });
        new Messenger(service.get().onBind(new Intent())).send(hello);
        FileMovieInfo info = new FileMovieInfo();
        info.movieId = movieId;
        info.url = server.url() + "media/" + file;
        info.filePath = new File(App.getContext().getFilesDir(), "movies/" + file).getPath();
        service.withIntent(new Intent(App.getContext(), DownloadMovieFileService.class)
                .setAction(DownloadMovieFileService.ACTION_START).putExtra("FileMovieInfo", info)).startCommand(0, 1);
        return info;
    }

    /** A download reaches done with its file on disk and its row marked finished. */
    @Test
    public void downloadReachesDoneWithTheFile() throws Exception {
        DownMovieBean row = new DownMovieBean();
        row.setMovie_id("m1");
        LiteOrmHelper.getInstance().save(row);
        FileMovieInfo info = start(Robolectric.buildService(DownloadMovieFileService.class).create(), "m1", "m1.mp4");

        waitUntil(() -> replies.contains(8));
        assertEquals("the movie's bytes", new String(Files.readAllBytes(new File(info.filePath).toPath()), "UTF-8"));
        DownMovieBean stored = LiteOrmHelper.getInstance().queryById("m1", DownMovieBean.class);
        assertEquals(6, stored.type);
        assertEquals(FileMovieInfo.STATUS_DONE, stored.getDownStatus());
        assertEquals(info.filePath, stored.local_address);
    }

    /** A file the server doesn't have reports the error, and a retry asked on it fails again. */
    @Test
    public void failedDownloadReportsTheError() throws Exception {
        ServiceController<DownloadMovieFileService> service = Robolectric.buildService(DownloadMovieFileService.class).create();
        FileMovieInfo info = start(service, "m2", "missing.mp4");

        waitUntil(() -> replies.contains(17));
        assertEquals(FileMovieInfo.STATUS_FAILED, info.status);
        service.withIntent(new Intent().setAction(DownloadMovieFileService.ACTION_STOP_OR_START_TRY)
                .putExtra("FileMovieInfo", info)).startCommand(0, 2);
        waitUntil(() -> replies.lastIndexOf(17) > replies.indexOf(17));
    }
}
