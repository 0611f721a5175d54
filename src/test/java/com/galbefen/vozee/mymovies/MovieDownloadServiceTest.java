/*
 * Runs DownloadMovieFileService under Robolectric against the backend replacement and checks two
 * outcomes. In the first, a download queued through MovieUtils ends in the done state, with the
 * file written and its database row updated. In the second, a download pointed at a missing file
 * reports failure, and reports it again after a retry. Both tests go through run(), which
 * registers a reply Messenger before it delivers the start intent. Both then wait on the what
 * codes collected in replies rather than on timing.
 */
package com.galbefen.vozee.mymovies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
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
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.google.gson.JsonObject;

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
        // The media entry is what server.url() + "media/m1.mp4" returns, so its text is exactly
        // what the first test reads back from the saved file. There is no entry for missing.mp4,
        // and the second test builds on that.
        return "{\"media\":{\"m1.mp4\":\"the movie's bytes\"}}";
    }

    /**
     * Every what that the service sends to the registered replyTo, in arrival order; the tests
     * poll this list for codes such as 8 and 17.
     */
    private final List<Integer> replies = new ArrayList<>();

    /** Binds as My movies does (what 2 with a replyTo) and hands the service the intent it was started with. */
    private void run(ServiceController<DownloadMovieFileService> service, Intent intent) throws Exception {
        Message hello = Message.obtain(null, 2);
        hello.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        });
        // The hello reaches the service's binder before the start command is delivered, so the
        // reply handler is already registered when status messages begin.
        new Messenger(service.get().onBind(new Intent())).send(hello);
        service.withIntent(intent).startCommand(0, 1);
    }

    /** The player's download queues the movie; the service fetches its link to done, file on disk. */
    @Test
    public void downloadReachesDoneWithTheFile() throws Exception {
        JsonObject movie = new JsonObject();
        movie.addProperty("id", "m1");
        movie.addProperty("v_720p", server.url() + "media/m1.mp4");
        server.list("movies").add(movie);
        DownMovieBean row = new DownMovieBean();
        row.setMovie_id("m1");
        row.setFileName("Heat");
        MovieUtils.getInstance().addMovieData(row, Robolectric.buildActivity(Activity.class).get());
        Application app = (Application) App.getContext();
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // addMovieData only asked the application to start the service, and Robolectric records
        // that request. The test creates the service itself and delivers that recorded intent.
        run(Robolectric.buildService(DownloadMovieFileService.class).create(), shadowOf(app).getNextStartedService());

        waitUntil(() -> replies.contains(8));
        File file = new File(Environment.getExternalStorageDirectory(), "Vozee/Movies/Heat.mp4");
        assertEquals("the movie's bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        DownMovieBean stored = LiteOrmHelper.getInstance().queryById("m1", DownMovieBean.class);
        // type 6 and STATUS_DONE are the values this test expects the stored row to hold once
        // reply 8 has arrived.
        assertEquals(6, stored.type);
        assertEquals(FileMovieInfo.STATUS_DONE, stored.getDownStatus());
        assertEquals(file.getPath(), stored.local_address);
    }

    /** A file the server doesn't have reports the error, and a retry asked on it fails again. */
    @Test
    public void failedDownloadReportsTheError() throws Exception {
        ServiceController<DownloadMovieFileService> service = Robolectric.buildService(DownloadMovieFileService.class).create();
        FileMovieInfo info = new FileMovieInfo();
        info.movieId = "m2";
        info.url = server.url() + "media/missing.mp4";
        info.filePath = new File(App.getContext().getFilesDir(), "missing.mp4").getPath();
        run(service, new Intent().setAction(DownloadMovieFileService.ACTION_START).putExtra("FileMovieInfo", info));

        // Waits for the first 17, the reply this test treats as the failure report, then checks
        // info.status.
        waitUntil(() -> replies.contains(17));
        assertEquals(FileMovieInfo.STATUS_FAILED, info.status);
        service.withIntent(new Intent().setAction(DownloadMovieFileService.ACTION_STOP_OR_START_TRY)
                .putExtra("FileMovieInfo", info)).startCommand(0, 2);
        // Polls for a second 17. While replies holds a single 17, indexOf and lastIndexOf are
        // equal; once the retry adds another 17, the last index is greater.
        waitUntil(() -> replies.lastIndexOf(17) > replies.indexOf(17));
    }
}
