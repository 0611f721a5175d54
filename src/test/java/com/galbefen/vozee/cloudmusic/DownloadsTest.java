/*
 * Exercises the download side against the backend's songs and media: searching songs online,
 * fetching a song's file through DownloadFileService, scanning the download folder, holding a
 * download until storage permission is granted, the edit modes that delete downloads, rebuilding
 * the cloud edit list, and download notices. Song s1 points at a media file the backend serves,
 * while s2 points at one it lacks. Downloads are kept as DownVideoBean records in the LiteOrm
 * database next to their files in the download folder. Several checks read DownLoadPresenter's
 * static lists to see those records.
 */
package com.galbefen.vozee.cloudmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.DownloadFileService;
import com.galbefen.vozee.downservice.FileInfo;
import com.galbefen.vozee.mvc.activity.DownLoadVideoSearchActivity;
import com.galbefen.vozee.mvc.presenter.DownLoadPresenter;
import com.galbefen.vozee.ui.activity.AlbumSearchActivity2;
import com.galbefen.vozee.ui.activity.CloudMusicEditActivity;
import com.galbefen.vozee.ui.activity.DownloadsActivity;
import com.galbefen.vozee.ui.notifications.NotificationUtils;
import com.galbefen.vozee.ui.widget.ClearEditText;
import com.galbefen.vozee.util.Config;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.AddDataUtils;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The song downloads: the online search, the service, the scan and search, the edit modes. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends BackendTestBase {

    @Override
    protected String data() {
        return "{\"media\":{\"s1.mp4\":\"the video's bytes\"},"
                + "\"songs\":[{\"youtube_id\":\"s1\",\"song_name\":\"Evening Rain\",\"artist_name\":\"B\",\"file\":\"s1.mp4\"},"
                + "{\"youtube_id\":\"s2\",\"song_name\":\"Morning Light\",\"artist_name\":\"A\",\"file\":\"none.mp4\"}]}";
    }

    /**
     * Laid out at a fixed size so that RecyclerView creates the holders the checks look up by
     * position.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Leaves a small file in the download folder and a finished record pointing at it, the way a
     * completed download would. The record's id is the name with mp4 appended.
     */
    private static DownVideoBean finishedVideo(String name) throws Exception {
        File file = new File(DownloadFileService.getDownloadDir(App.getContext()), name);
        Files.write(file.toPath(), name.getBytes());
        DownVideoBean bean = new DownVideoBean();
        bean.setYoutubeId(name + "mp4");
        bean.setFileName(name);
        bean.setAddress(file.getPath());
        bean.setDownStatus(DownloadFileService.STATUS_DONE);
        LiteOrmHelper.getInstance().save(bean);
        return bean;
    }

    /** The search shows the songs the backend finds, and the error view when it can't be reached. */
    @Test
    public void albumSearchShowsResultsAndErrorView() {
        // Among the served songs, rain matches only Evening Rain, hence one row.
        Intent intent = new Intent(App.getContext(), AlbumSearchActivity2.class).putExtra("search_string", "rain").putExtra("playlist_id", "0");
        AlbumSearchActivity2 activity = Robolectric.buildActivity(AlbumSearchActivity2.class, intent).setup().get();
        waitUntil(() -> list(activity, R.id.list_view).getAdapter().getItemCount() == 1);
        assertEquals("Evening Rain", ((TextView) list(activity, R.id.list_view).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_error).getVisibility());

        // Port 1 on the local machine is not the backend, so the next activity's search can't
        // connect. It ends with the error view shown and the loading view hidden.
        SharedPreferencesUtil.setString(App.getContext(), Config.BACKEND_URL, "http://127.0.0.1:1/");
        AlbumSearchActivity2 failed = Robolectric.buildActivity(AlbumSearchActivity2.class, intent).setup().get();
        waitUntil(() -> failed.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.layout_loading).getVisibility());
    }

    /** A download fetches the song's file from the backend, and DELETE removes file and record. */
    @Test
    public void downloadEndsWithTheFileAndDeleteRemovesIt() throws Exception {
        DownVideoBean bean = new DownVideoBean();
        bean.setYoutubeId("s1mp4");
        bean.setFileName("Evening Rain");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddDataUtils.newInstance().addDataVideo(bean, activity);
        // Robolectric does not start services by itself, so the service intent is taken from the
        // shadow and the service is then built by hand.
        Intent start = shadowOf(activity).getNextStartedService();
        ServiceController<DownloadFileService> service = Robolectric.buildService(DownloadFileService.class, start).create().startCommand(0, 1);
        // The transfer runs in the background, and the finished list gaining its entry marks the
        // transfer's end.
        waitUntil(() -> DownLoadPresenter.getVideoEndDatas().size() == 1);
        // The bean now carries the path where the service wrote the file. Its content must equal
        // what the backend serves for s1.mp4.
        File file = new File(bean.getAddress());
        assertEquals("the video's bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // The DELETE command needs the FileInfo that started the download, so it is read back from
        // the start intent.
        FileInfo info = (FileInfo) start.getSerializableExtra("fileInfo");
        service.withIntent(new Intent(start).setAction("DELETE").putExtra("fileInfo", info)).startCommand(0, 2);
        // These checks follow startCommand without waiting, so the delete has to complete inside
        // that call.
        assertFalse(file.exists());
        assertTrue(DownLoadPresenter.getDownFileAllDataList().isEmpty());
    }

    /** The first visit scans the folder and lists what it found; typing finds a video by part of its name. */
    @Test
    public void firstScanFillsTheDatabaseAndSearchFindsAVideo() throws Exception {
        File dir = DownloadFileService.getDownloadDir(App.getContext());
        // The two files are written into the folder with no database records, so only the scan can
        // list them.
        Files.write(new File(dir, "Sunny Day.mp4").toPath(), new byte[]{1});
        Files.write(new File(dir, "Night Drive.mp4").toPath(), new byte[]{2});
        // The scan needs storage permission, so it is granted before the activity starts.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownLoadVideoSearchActivity activity = Robolectric.buildActivity(DownLoadVideoSearchActivity.class).setup().get();
        waitUntil(() -> list(activity, R.id.rcyv).getAdapter().getItemCount() == 2);
        ((ClearEditText) activity.findViewById(R.id.et_search)).setText("sun");
        // The filter ignores case, so sun finds only Sunny Day.mp4.
        assertEquals(1, list(activity, R.id.rcyv).getAdapter().getItemCount());
        assertEquals("Sunny Day.mp4", ((TextView) list(activity, R.id.rcyv).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    /** A download asked for from the download dialog before storage is granted runs once the user grants it. */
    @Test
    public void downloadAskedBeforeTheGrantRunsOnceGranted() {
        // With download mode on, the song menu has a download row, which is tapped at position 1
        // below.
        SharedPreferencesUtil.setBoolean(App.getContext(), "DOWNLOAD_MODE", true);
        // Storage permission is denied first, so the download asked for below has to be held back.
        shadowOf(App.getInstance()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(App.getContext(), AlbumSearchActivity2.class).putExtra("search_string", "rain").putExtra("playlist_id", "0");
        AlbumSearchActivity2 activity = Robolectric.buildActivity(AlbumSearchActivity2.class, intent).setup().get();
        waitUntil(() -> list(activity, R.id.list_view).getAdapter().getItemCount() == 1);
        list(activity, R.id.list_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.user_oper_list)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is queued while the permission is denied.
        assertTrue(DownLoadPresenter.getDownFileAllDataList().isEmpty());

        // Robolectric does not deliver a permission result by itself. The permission is granted,
        // and the activity then receives the request code and permissions it asked with.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The held download now runs for s1 with mp4 appended, the song the search found.
        assertEquals("s1mp4", DownLoadPresenter.getDownFileAllDataList().get(0).getYoutubeId());
    }

    /** The finished videos' edit mode selects all and deletes them; so does the audio one. */
    @Test
    public void editModesSelectAllAndDelete() throws Exception {
        finishedVideo("a.mp4");
        finishedVideo("b.mp4");
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        waitUntil(() -> list(activity, R.id.rcyv).getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.ll_select_all).performClick();
        // Select all counts both finished videos.
        assertEquals("2 selected", ((TextView) activity.findViewById(R.id.tv_select_num)).getText().toString());
        activity.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty view shows once the deletion has emptied the list.
        waitUntil(() -> activity.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertTrue(DownLoadPresenter.getDownFileAllDataList().isEmpty());

        // This audio record never gets a done status, so it lands in the audio progress list and
        // gives the audio edit mode one row to delete.
        DownVideoBean running = new DownVideoBean();
        running.setYoutubeId("s9mp3");
        running.setAudio(true);
        running.setFileName("running");
        LiteOrmHelper.getInstance().save(running);
        activity.findViewById(R.id.tv_edit_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> list(activity, R.id.rcyv).getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.ll_select_all).performClick();
        activity.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The entry leaves the presenter's audio progress list once it is deleted.
        waitUntil(() -> DownLoadPresenter.getAudioProgressDatas().isEmpty());
    }

    /** The cloud edit list, its view made again (back from the back stack), lists each entry once. */
    @Test
    public void cloudEditListMadeAgainListsEachEntryOnce() {
        // Signs in as u1 and adds this user's entries to the backend one at a time, before the
        // list first loads and again while the view is gone.
        SharedPreferencesUtil.setString(App.getContext(), "PERSONAL_UID", "u1");
        server.list("mydl").add(JsonParser.parseString("{\"id\":1,\"uid\":\"u1\",\"title\":\"A\",\"ytbid\":\"s1\",\"video_type\":\"MP3\"}"));
        CloudMusicEditActivity activity = Robolectric.buildActivity(CloudMusicEditActivity.class).setup().get();
        waitUntil(() -> list(activity, R.id.rcyv).getAdapter().getItemCount() == 1);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching and then attaching the fragment destroys its view and creates it again while
        // the fragment object stays, as when it comes back from the back stack.
        Fragment edit = fragments.findFragmentById(R.id.container);
        fragments.beginTransaction().detach(edit).commitNow();
        // A second entry is added in between, so a correct reload after attach shows two rows.
        server.list("mydl").add(JsonParser.parseString("{\"id\":2,\"uid\":\"u1\",\"title\":\"B\",\"ytbid\":\"s2\",\"video_type\":\"MP3\"}"));
        fragments.beginTransaction().attach(edit).commitNow();
        // The wait ends on any change from one row, and the assertion then demands exactly two. A
        // list that appended the first entry again would show three.
        waitUntil(() -> list(activity, R.id.rcyv).getAdapter().getItemCount() != 1);
        assertEquals(2, list(activity, R.id.rcyv).getAdapter().getItemCount());
    }

    /** Of two download notices, the older one's tap still opens its own video. */
    @Test
    public void olderDownloadNoticeOpensItsOwnVideo() throws Exception {
        // NotificationUtils keeps a static instance, and clearing it through reflection gives this
        // test a fresh one whatever earlier tests left there.
        Field instance = NotificationUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Two notices are posted with ids 1 and 2, each carrying its own video named after its id.
        for (int id = 1; id <= 2; id++) {
            DownVideoBean video = new DownVideoBean();
            video.setFileName("v" + id);
            NotificationUtils.getInstance(App.getContext()).showComplateNotifyMain("v" + id, id, "", video);
        }
        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The pending intent behind notice 1 is unwrapped to the intent it would send. Its extra
        // must still be the first video after the second notice was posted.
        Intent tap = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals("v1", ((DownVideoBean) tap.getSerializableExtra("GO_MAIN_PLAY")).fileName);
    }
}
