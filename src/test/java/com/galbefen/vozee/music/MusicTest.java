/*
 * Robolectric tests of the music side of the app, run against a stub backend whose JSON comes from
 * data(): playlists grouped by kind and tag, saved podcasts, song search and adding a song to a
 * playlist, downloads, the local and background players with their notifications, and the
 * quick-search notification. Each test builds its own activities, fragments and services. It polls
 * with waitUntil until the backend's answers are shown, then drives the app through clicks, RxBus
 * events and the pending intents the app registered. A @Before step clears the NotificationUtils
 * singleton so each test builds its notifications afresh.
 */
package com.galbefen.vozee.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.event.PodcastSubUpdatedEvent;
import com.galbefen.vozee.data.DataSource;
import com.galbefen.vozee.downservice.DownloadFileService;
import com.galbefen.vozee.newplayer.player.BackgroundPlayer;
import com.galbefen.vozee.ui.activity.LocalPlayerActivity;
import com.galbefen.vozee.ui.activity.PlaylistActivity;
import com.galbefen.vozee.ui.activity.SearchAddMusicActivity;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.ui.activity.TagDetailActivity;
import com.galbefen.vozee.ui.activity.TopShowsActivity;
import com.galbefen.vozee.ui.fragment.MusicFragment;
import com.galbefen.vozee.ui.fragment.SavePodcastFragment;
import com.galbefen.vozee.ui.notifications.NotificationReceiver;
import com.galbefen.vozee.ui.notifications.NotificationUtils;
import com.google.gson.JsonParser;
import com.shapps.mintubeapp.utils.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MusicTest extends BackendTestBase {

    @Override
    protected String data() {
        // Playlists 1 and 3 are of kind mood and playlist 2 of kind recommend, so the moods list
        // expects 2 rows and recommend expects 1. Playlists 2 and 3 share tag_id 8, which gives
        // the tag page its 2 rows. Only song s3 has a name containing "thr", and s3.mp3 is the
        // only entry under media. Subscription 5 carries the two episodes the show page lists.
        return "{\"music_playlists\":["
                + "{\"id\":\"1\",\"name\":\"Calm\",\"tag\":\"Chill\",\"tag_id\":\"7\",\"play_cnts\":\"12\",\"kind\":\"mood\",\"songs\":[\"s1\",\"s2\"]},"
                + "{\"id\":\"2\",\"name\":\"Hits\",\"tag\":\"Pop\",\"tag_id\":\"8\",\"play_cnts\":\"40\",\"kind\":\"recommend\",\"songs\":[\"s1\"]},"
                + "{\"id\":\"3\",\"name\":\"More pop\",\"tag\":\"Pop\",\"tag_id\":\"8\",\"kind\":\"mood\"}],"
                + "\"songs\":[{\"youtube_id\":\"s1\",\"song_name\":\"One\",\"artist_name\":\"A\",\"file\":\"s1.mp3\"},"
                + "{\"youtube_id\":\"s2\",\"song_name\":\"Two\",\"artist_name\":\"B\",\"file\":\"s2.mp3\"},"
                + "{\"youtube_id\":\"s3\",\"song_name\":\"Three\",\"artist_name\":\"C\",\"file\":\"s3.mp3\"}],"
                + "\"media\":{\"s3.mp3\":\"tune\"},\"podcast_subs\":[{\"id\":5,\"name\":\"Talk\",\"authorname\":\"Ann\",\"episodes\":[\"Ep 1\",\"Ep 2\"]}]}";
    }

    @Before
    public void resetNotificationUtils() throws Exception {
        // NotificationUtils keeps its instance in a private static field; setting it to null by
        // reflection makes the next use create a new instance instead of reusing one an earlier
        // test made.
        Field instance = NotificationUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static MusicFragment musicTab() {
        // The music tab is looked for among the fragments MainActivity adds during setup; the
        // AssertionError fails the test if none of them is a MusicFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MusicFragment) {
                return (MusicFragment) fragment;
            }
        }
        throw new AssertionError("no music tab");
    }

    private static int count(RecyclerView view) {
        // Counting 0 while no adapter is set lets waitUntil poll a list before the backend's
        // answer has been bound.
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    private static View row(RecyclerView view, int position) {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at a fixed 480 by 800 first; without this, findViewHolderForAdapterPosition returns
        // null.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The music tab shows the backend's playlists by kind, and a tag opens that tag's playlists. */
    @Test
    public void musicTabShowsPlaylistsAndTagOpensItsPlaylists() {
        MusicFragment tab = musicTab();
        RecyclerView moods = tab.getView().findViewById(R.id.rv_moods);
        RecyclerView recommend = tab.getView().findViewById(R.id.rv_recommend);
        // Polls until both lists are filled from the backend: moods holds playlists 1 and 3, and
        // recommend holds playlist 2.
        waitUntil(() -> count(moods) == 2 && count(recommend) == 1);
        View hits = row(recommend, 0);
        assertEquals("Hits", ((TextView) hits.findViewById(R.id.home_title)).getText().toString());
        assertEquals("40", ((TextView) hits.findViewById(R.id.tv_play_count)).getText().toString());

        // The tag of Hits is Pop, with tag_id 8. Robolectric only records the TagDetailActivity
        // the tap starts, so the test builds that activity from the recorded intent.
        hits.findViewById(R.id.tv_tag).performClick();
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), intent.getComponent().getClassName());
        TagDetailActivity tag = Robolectric.buildActivity(TagDetailActivity.class, intent).setup().get();
        RecyclerView list = tag.findViewById(R.id.recycler_view);
        // Tag 8 holds Hits and More pop, so the second row must be More pop.
        waitUntil(() -> count(list) == 2);
        assertEquals("More pop", ((TextView) row(list, 1).findViewById(R.id.home_title)).getText().toString());
    }

    /** The saved podcasts reload when the event is posted, and a row opens its show's episodes. */
    @Test
    public void savedPodcastsReloadOnEventAndRowOpensShow() {
        SavePodcastFragment saved = null;
        // The loop leaves the last child fragment of the music tab in saved, cast as the
        // saved-podcast list.
        for (Fragment fragment : musicTab().getChildFragmentManager().getFragments()) {
            saved = (SavePodcastFragment) fragment;
        }
        ListView list = saved.getView().findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // Subscription 6 is added on the backend only. The list can show it only after the RxBus
        // event makes the fragment reload, so the count going from 1 to 2 proves the reload
        // happened.
        server.list("podcast_subs").add(JsonParser.parseString("{\"id\":6,\"name\":\"News\",\"authorname\":\"Bo\"}"));
        RxBus.getInstance().post(new PodcastSubUpdatedEvent());
        waitUntil(() -> list.getAdapter().getCount() == 2);

        // Row 0 is expected to be subscription 5, whose two episodes the show page lists in order,
        // with Ep 2 at position 1.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(TopShowsActivity.class.getName(), intent.getComponent().getClassName());
        TopShowsActivity show = Robolectric.buildActivity(TopShowsActivity.class, intent).setup().get();
        ListView episodes = show.findViewById(R.id.list_view);
        waitUntil(() -> episodes.getAdapter() != null);
        assertEquals(2, episodes.getAdapter().getCount());
        assertEquals("Ep 2", episodes.getAdapter().getItem(1));
    }

    /** A finished download posts its notification, and its tap opens the local player on the file. */
    @Test
    public void downloadDoneNotificationOpensLocalPlayer() {
        // With open_type 3, a tapped result is expected to start DownloadFileService; the search
        // for thr finds only Three.
        SearchAddMusicActivity search = Robolectric.buildActivity(SearchAddMusicActivity.class,
                new Intent(App.getContext(), SearchAddMusicActivity.class).putExtra("open_type", 3)).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("thr");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        waitUntil(() -> count(results) == 1);
        row(results, 0).findViewById(R.id.ll_root_item).performClick();
        // Robolectric records the started service without running it, so the service is built from
        // that intent and given one start command.
        Robolectric.buildService(DownloadFileService.class, shadowOf(App.getInstance()).getNextStartedService()).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for notification 123888, which the finished download is expected to post; its
        // channel must also be registered.
        waitUntil(() -> shadowOf(manager).getNotification(123888) != null);
        Notification done = shadowOf(manager).getNotification(123888);
        assertTrue(manager.getNotificationChannel(done.getChannelId()) != null);
        // The notification's content intent is a PendingIntent; its saved Intent shows which
        // screen a tap opens and with which file path.
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(LocalPlayerActivity.class.getName(), open.getComponent().getClassName());

        LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class, open).setup().get();
        File file = new File(open.getStringExtra("PATH_LOCAL"));
        assertEquals(file.getName(), ((TextView) player.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(file.exists());
        // The local player must be playing the very file named by PATH_LOCAL, compared through the
        // path of the media item's URI.
        assertEquals(file.getPath(), player.player.getCurrentMediaItem().playbackProperties.uri.getPath());
    }

    /**
     * Sends what the notification's button with this request code (1 to 4) sends: its broadcast,
     * with its tag (Robolectric keeps one Intent object for the four, so the tag is set here).
     */
    private static void press(int requestCode) {
        // FLAG_NO_CREATE returns the PendingIntent the notification already registered under this
        // request code, or null if none was registered; it never creates a new one.
        PendingIntent button = PendingIntent.getBroadcast(App.getContext(), requestCode, new Intent("com.galbefen.vozee.localmusic"), PendingIntent.FLAG_NO_CREATE);
        // A copy of the saved Intent is sent, so the tag extra is added without changing the
        // stored Intent.
        App.getContext().sendBroadcast(new Intent(shadowOf(button).getSavedIntent()).putExtra("intent_buttonid_tag", requestCode));
    }

    /**
     * The player notification's buttons reach the local player: play/pause toggles it, close ends
     * it; its tap brings back the playing screen (single top: the system hands it to that screen).
     */
    @Test
    public void playerNotificationTapAndButtonsReachThePlayer() throws Exception {
        File file = new File(App.getContext().getFilesDir(), "tune.mp3");
        // Only the file's path and name are checked, so its content is just three bytes.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ActivityController<LocalPlayerActivity> controller = Robolectric.buildActivity(LocalPlayerActivity.class,
                new Intent(App.getContext(), LocalPlayerActivity.class).putExtra("PATH_LOCAL", file.getPath()).putExtra("PATH_TYPE", 2)).setup();
        LocalPlayerActivity player = controller.get();
        // Setup alone starts playback, before any notification button is used.
        assertTrue(player.player.getPlayWhenReady());

        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 123 is the player notification posted while the local player runs.
        Intent tap = shadowOf(shadowOf(manager).getNotification(123).contentIntent).getSavedIntent();
        assertEquals(LocalPlayerActivity.class.getName(), tap.getComponent().getClassName());
        // With FLAG_ACTIVITY_SINGLE_TOP, the system hands the tap to the running player through
        // onNewIntent. controller.newIntent does the same here, and the shown name must still be
        // the file's.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        controller.newIntent(tap);
        assertEquals(file.getName(), ((TextView) player.findViewById(R.id.tv_name)).getText().toString());
        // Request code 2 is the play/pause button. Idling the main looper delivers the broadcast,
        // after which playback must be paused.
        press(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.player.getPlayWhenReady());

        // Request code 4 is the close button, which must finish the player.
        press(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }

    /** Opens the song menu of the playlist's row and taps Play next. */
    private static void playNext(PlaylistActivity playlist, int row) {
        // Tapping a song row opens the song menu dialog; entry 0 of its list is Play next.
        ListView songs = playlist.findViewById(R.id.list_view);
        songs.performItemClick(null, row, row);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.user_oper_list);
        menu.performItemClick(null, 0, 0);
    }

    /**
     * With nothing playing, Play next plays a new queue of the song; then, while it plays, the next
     * one goes after it in both the list and the player's queue, and the playing song goes on.
     */
    @Test
    public void playNextStartsNewQueueThenInsertsAfterPlayingSong() {
        // Clearing the shared play list makes the first Play next find nothing playing.
        DataSource.playList = null;
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class,
                new Intent(App.getContext(), PlaylistActivity.class).putExtra("id", "1")).setup().get();
        ListView songs = playlist.findViewById(R.id.list_view);
        waitUntil(() -> songs.getAdapter() != null && songs.getAdapter().getCount() == 2);

        // Row 1 is song s2, so the new queue starts with s2, fetched from the backend's media
        // path.
        playNext(playlist, 1);
        Intent start = shadowOf(App.getInstance()).getNextStartedService();
        // The service is built from the recorded start intent; startId 1 marks it as the first
        // start.
        BackgroundPlayer service = Robolectric.buildService(BackgroundPlayer.class, start).create().startCommand(0, 1).get();
        waitUntil(() -> service.player.getCurrentMediaItem() != null);
        assertEquals(server.url() + "media/s2.mp3", service.player.getCurrentMediaItem().playbackProperties.uri.toString());

        // The shadow ActivityManager reports BackgroundPlayer as running, so the second Play next
        // is expected to insert the song into the queue instead of starting a new one.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(App.getContext(), BackgroundPlayer.class);
        shadowOf((ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        playNext(playlist, 0);
        // Song s1 from row 0 goes right after the playing s2 in DataSource.playList.
        assertEquals("s2", DataSource.playList.songs.get(0).youtube_id);
        assertEquals("s1", DataSource.playList.songs.get(1).youtube_id);
        // The new start intent goes to the same service with startId 2, as a second start would;
        // the queue gains s1 after s2 while s2 stays current.
        service.onStartCommand(shadowOf(App.getInstance()).getNextStartedService(), 0, 2);
        assertEquals(2, service.playQueue.size());
        assertEquals("s2", service.playQueue.getItem().getUrl());
        // Stepping the index by one reaches s1 as the next item.
        service.playQueue.setIndex(service.playQueue.getIndex() + 1);
        assertEquals("s1", service.playQueue.getItem().getUrl());
    }

    /** A song menu closed without a choice starts no download on a later permission event. */
    @Test
    public void closedSongMenuIgnoresPermissionEvent() {
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class,
                new Intent(App.getContext(), PlaylistActivity.class).putExtra("id", "1")).setup().get();
        ListView songs = playlist.findViewById(R.id.list_view);
        waitUntil(() -> songs.getAdapter() != null && songs.getAdapter().getCount() == 2);
        // Tapping row 0 opens the song menu, which is then dismissed without a choice.
        songs.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().dismiss();
        // This RxBus event is posted as the app's permission flow would post it. With the menu
        // already closed, no download service may start.
        RxBus.getInstance().post("dialog_permission_download");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(App.getInstance()).getNextStartedService());
    }

    /** A search result tapped is added to the playlist on the backend; an unknown playlist reports failure. */
    @Test
    public void searchResultAddsSongToPlaylistOrReportsFailure() {
        // Playlist 1 exists on the backend and playlist 9 does not; each pass taps the single
        // result of a search for thr, which is song s3.
        for (String playlistId : new String[]{"1", "9"}) {
            SearchAddMusicActivity search = Robolectric.buildActivity(SearchAddMusicActivity.class,
                    new Intent(App.getContext(), SearchAddMusicActivity.class).putExtra("playlist_id", playlistId).putExtra("open_type", 1)).setup().get();
            ((EditText) search.findViewById(R.id.et_search)).setText("thr");
            search.findViewById(R.id.tv_search).performClick();
            RecyclerView results = search.findViewById(R.id.recycler_view);
            waitUntil(() -> count(results) == 1);
            row(results, 0).findViewById(R.id.ll_root_item).performClick();
            // The expected toast is the language string at index 67 for the known playlist and at
            // index 154 for the unknown one.
            String expected = LanguageStringUtils.newInstance().getMyString("1".equals(playlistId) ? 67 : 154);
            waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
        // Only playlist 1 changed: s3 is appended after its s1 and s2, and the failed add to
        // playlist 9 stored nothing.
        assertEquals("[\"s1\",\"s2\",\"s3\"]", server.list("music_playlists").get(0).getAsJsonObject().get("songs").toString());
    }

    /**
     * The main toolbar's switch shows the quick-search bar; its search opens the song search, its
     * more the app; the switch again removes it.
     */
    @Test
    public void quickSearchSwitchShowsBarThatOpensSearchAndApp() throws Exception {
        SharedPreferencesUtil.setBoolean(App.getContext(), "DOWNLOAD_MODE", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_quick_search).performClick();
        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first tap on the switch posts notification 321, the quick-search bar.
        assertTrue(shadowOf(manager).getNotification(321) != null);

        String[] opened = {SearchAddMusicActivity.class.getName(), MainActivity.class.getName()};
        // The bar's two buttons are broadcasts to NotificationReceiver under request codes 100 and
        // 101. FLAG_NO_CREATE finds the ones the notification registered, and idling the looper
        // lets the receiver start SearchAddMusicActivity, then MainActivity.
        for (int i = 0; i < 2; i++) {
            Intent tap = new Intent(App.getContext(), NotificationReceiver.class).setAction("com.galbefen.vozee.localmusic");
            PendingIntent.getBroadcast(App.getContext(), 100 + i, tap, PendingIntent.FLAG_NO_CREATE).send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(opened[i], shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.tv_quick_search).performClick();
        // The second tap stores 2 under NOTIFI_QUICK_SEARCH (an unset value would read as the
        // default 1) and must cancel notification 321.
        assertEquals(2, SPUtil.getData(App.getContext(), "NOTIFI_QUICK_SEARCH", 1));
        assertTrue(shadowOf(manager).getNotification(321) == null);
    }
}
