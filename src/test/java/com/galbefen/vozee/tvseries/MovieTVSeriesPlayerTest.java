/*
 * Covers the TV-series screens: the series page with its episode list, and the full-screen episode
 * player. The backend holds series s1 with two episodes, along with stored links. Most tests start
 * the player through play(), which launches it with UIHelper from a plain activity holding both
 * episodes. They then wait through playing() until the ExoPlayer's current media URI is the
 * expected link. Other tests store a downloaded file with LiteOrmHelper, change the served data
 * mid-test, drive the episode picker popup, or call the player's state and gesture callbacks
 * directly.
 */
package com.galbefen.vozee.tvseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.bean.DownMovieTVBean;
import com.galbefen.vozee.data.bean.MovieTVSeriesMyflixerDetailEPSBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.movieservice.FileMovieInfo;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.ui.activity.MovieTVSeriesActivity;
import com.galbefen.vozee.ui.activity.MovieTVSeriesPlayerFullScreenActivity;
import com.galbefen.vozee.util.UIHelper;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MovieTVSeriesPlayerTest extends BackendTestBase {

    /**
     * Both episodes have an empty slink; the links the tests expect come from the tv_links entries
     * in data().
     */
    private static final String E1 = "{\"sid\":\"e1\",\"title\":\"Secrets\",\"slink\":\"\"}";
    private static final String E2 = "{\"sid\":\"e2\",\"title\":\"Lies\",\"slink\":\"\"}";

    @Override
    protected String data() {
        // tv_links gives e1 a v_720p link and e2 an mflx_fast link. e3 has only an entry under
        // pages, whose HTML holds no link, and the retry test builds on that.
        return "{\"series\":[{\"id\":\"s1\",\"title\":\"Dark\",\"cover\":\"\",\"seasons\":[{\"season_id\":\"1\","
                + "\"title\":\"Season 1\",\"eps\":[" + E1 + "," + E2 + "]}]}],"
                + "\"tv_links\":{\"e1\":{\"v_720p\":\"http://cdn.example/e1.mp4\"},\"e2\":{\"mflx_fast\":\"http://cdn.example/e2.mp4\"}},"
                + "\"pages\":{\"e3\":\"<p>No episode here</p>\"}}";
    }

    private static MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2 episode(String json) {
        // Parses the JSON into the episode bean type that the player's episode list holds.
        return GsonUtils.jsonToBean(json, MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2.class);
    }

    private MovieTVSeriesPlayerFullScreenActivity play(String watchId, String title, String link) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Launches with series s1, the given episode id, title and link, and both E1 and E2 as the
        // list. A plain Activity does the launch so that its recorded intent can be built into the
        // player.
        UIHelper.gotoPlayTvSeriesFullScreenActivity2(from, "Dark", title, "", link, "s1", watchId, "1", 1,
                new ArrayList<>(Arrays.asList(episode(E1), episode(E2))), true, 0, "3");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MovieTVSeriesPlayerFullScreenActivity.class, intent).setup().get();
    }

    static String playing(Activity activity) {
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        // Returns null when the view has no player or no media item yet, so waits built on it
        // simply keep polling. Otherwise it returns the URI as text, either a URL or a local path.
        return player == null || player.getCurrentMediaItem() == null ? null
                : player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** The series page lists the episodes from the backend; a tapped one plays its shared link. */
    @Test
    public void seriesPageEpisodePlaysSharedLink() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.gotoPlayerMovieTVSeriesActivity(from, "s1", 1, 2, "Dark", 3, "", "");
        MovieTVSeriesActivity page = Robolectric.buildActivity(MovieTVSeriesActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ViewGroup episodes = page.findViewById(R.id.ll_episodes);
        // Both season 1 episodes must be listed before the first one, Secrets, is tapped.
        waitUntil(() -> episodes.getChildCount() == 2);
        episodes.getChildAt(0).performClick();

        MovieTVSeriesPlayerFullScreenActivity player = Robolectric.buildActivity(MovieTVSeriesPlayerFullScreenActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitUntil(() -> "http://cdn.example/e1.mp4".equals(playing(player)));
        assertEquals("Secrets", ((TextView) player.findViewById(R.id.tv_title2)).getText().toString());
    }

    /** With no shared link and no link on the episode page, retry shows; retry then plays a link shared since. */
    @Test
    public void failureShowsRetry() {
        // e3 gets its page URL as the link. Neither tv_links nor that page offers a video link, so
        // the retry button must appear.
        MovieTVSeriesPlayerFullScreenActivity player = play("e3", "Gone", server.url() + "pages/e3");
        View retry = player.findViewById(R.id.btn_retry);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);

        // Adds a link for e3 to the served data object, and the retry that follows must play it.
        server.data().getAsJsonObject("tv_links").add("e3", JsonParser.parseString("{\"v_360p\":\"http://cdn.example/e3.mp4\"}"));
        retry.performClick();
        waitUntil(() -> "http://cdn.example/e3.mp4".equals(playing(player)));
    }

    /** At the end of an episode the next one of the list plays. */
    @Test
    public void endOfEpisodePlaysNext() {
        MovieTVSeriesPlayerFullScreenActivity player = play("e1", "Secrets", "");
        waitUntil(() -> "http://cdn.example/e1.mp4".equals(playing(player)));
        // Reports the end of playback straight to the activity's player callback instead of
        // playing the stream to its end.
        player.onPlayerStateChanged(false, Player.STATE_ENDED);
        // e2 follows e1 in the list, and its link comes from its mflx_fast entry.
        waitUntil(() -> "http://cdn.example/e2.mp4".equals(playing(player)));
        assertEquals("Lies", ((TextView) player.findViewById(R.id.tv_title2)).getText().toString());
    }

    /** The episode picker lists the episodes, the playing one marked; a tapped one plays. */
    @Test
    public void pickerPlaysTappedEpisode() {
        MovieTVSeriesPlayerFullScreenActivity player = play("e2", "Lies", "");
        waitUntil(() -> "http://cdn.example/e2.mp4".equals(playing(player)));
        player.findViewById(R.id.ly_screen_da).performClick();
        RecyclerView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rcyv);
        // Measuring and laying out the popup's grid by hand at 1000 by 1000 px gives it the two
        // row views the asserts inspect.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        assertEquals(2, grid.getChildCount());
        TextView second = grid.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals("Lies", second.getText().toString());
        // e2 is playing, so its row's text colour must differ from e1's.
        assertNotEquals(((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getCurrentTextColor(), second.getCurrentTextColor());
        grid.getChildAt(0).performClick();
        waitUntil(() -> "http://cdn.example/e1.mp4".equals(playing(player)));
    }

    /** A downloaded episode plays from its file, with the backend gone. */
    @Test
    public void downloadedEpisodePlaysWithoutNetwork() throws Exception {
        File file = File.createTempFile("episode", ".mp4");
        DownMovieTVBean download = new DownMovieTVBean();
        // This id is the same one the download test expects the player to use for e1 of s1.
        download.setTvId("e1@@s1@@TV@@mp4");
        download.local_address = file.getAbsolutePath();
        LiteOrmHelper.getInstance().save(download);
        // With the server stopped, only the stored file can supply the player's media.
        server.stop();

        MovieTVSeriesPlayerFullScreenActivity player = play("e1", "Secrets", "");
        // Checked right after setup, without a wait.
        assertEquals(file.getAbsolutePath(), playing(player));
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_already_down).getVisibility());
    }

    /** The download button stores the series and the episode and has the service fetch the episode's link. */
    @Test
    public void downloadStoresEpisodeAndStartsService() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        MovieTVSeriesPlayerFullScreenActivity player = play("e1", "Secrets", "");
        waitUntil(() -> "http://cdn.example/e1.mp4".equals(playing(player)));
        player.findViewById(R.id.tv_down).performClick();
        // The tap must store the series row under s1@@TV1 with the series title. It must then
        // start the download service with a FileMovieInfo carrying the episode's id, its link and
        // a stored episode row titled Secrets.
        assertEquals("Dark", LiteOrmHelper.getInstance().queryById("s1@@TV1", DownMovieBean.class).title);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        FileMovieInfo info = (FileMovieInfo) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                .getSerializableExtra("FileMovieInfo");
        assertEquals("e1@@s1@@TV@@mp4", info.movieId);
        assertEquals("http://cdn.example/e1.mp4", info.url);
        assertEquals("Secrets", LiteOrmHelper.getInstance().queryById(info.movieId, DownMovieTVBean.class).getFileName());
    }

    /** A tap on pause while the stream still buffers pauses it. */
    @Test
    public void pauseWhileBuffering() {
        MovieTVSeriesPlayerFullScreenActivity player = play("e1", "Secrets", "");
        waitUntil(() -> "http://cdn.example/e1.mp4".equals(playing(player)));
        Player exo = ((PlayerView) player.findViewById(R.id.player_view)).getPlayer();
        // The sandbox clock stands still, so the stream stays in buffering, the state this test
        // needs before the tap.
        assertEquals(Player.STATE_BUFFERING, exo.getPlaybackState());
        player.findViewById(R.id.notificationPlayPause).performClick();
        // playWhenReady false shows the pause took effect even though the player never became
        // ready.
        assertFalse(exo.getPlayWhenReady());
    }

    /** A seek drag still within 50 px leaves the position where it was. */
    @Test
    public void shortSeekDragKeepsPosition() {
        MovieTVSeriesPlayerFullScreenActivity player = play("e1", "Secrets", "");
        waitUntil(() -> "http://cdn.example/e1.mp4".equals(playing(player)));
        Player exo = ((PlayerView) player.findViewById(R.id.player_view)).getPlayer();
        // Sets a known position of 100000 ms to compare against after the drag.
        exo.seekTo(100000);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0);
        player.onDown(down);
        // The drag moves from x 500 to x 520, which is 20 px and within 50 px, so the position
        // must stay at 100000.
        player.onFF_REWGesture(down, MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 520, 300, 0), -20, 0);
        assertEquals(100000, exo.getCurrentPosition());
    }
}
