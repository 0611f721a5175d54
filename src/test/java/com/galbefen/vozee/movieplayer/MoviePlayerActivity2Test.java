package com.galbefen.vozee.movieplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.ui.activity.MoviePlayerActivity2;
import com.galbefen.vozee.ui.dialogs.MovieSpareUrlDialog;
import com.galbefen.vozee.util.UIHelper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerActivity2Test extends BackendTestBase {

    @Override
    protected String data() {
        return "{\"movies\":[{\"id\":\"m1\",\"title\":\"Heat\",\"rate\":\"8.3\",\"pub_date\":\"1995\",\"country\":\"US\","
                + "\"tags\":\"Crime\",\"drirector\":\"Michael Mann\",\"writer\":\"Michael Mann\",\"description\":\"A heist.\","
                + "\"tbapi\":\"tb-gone\",\"cflink\":\"http://cdn.example/heat.mp4\"}],"
                + "\"subtitles\":[{\"id\":\"m1\",\"lang\":\"en\",\"l_short\":\"en\",\"l_display\":\"English\","
                + "\"srt\":\"1\\n00:00:00,000 --> 00:00:02,000\\nfirst\\n\\n2\\n00:00:05,000 --> 00:00:07,000\\nsecond\\n\"}],"
                + "\"pages\":{\"m6\":\"{\\\"t\\\":\\\"Uptobox\\\",\\\"u\\\":\\\"" + base64("http://uptobox.example/spare-m6-file") + "\\\"},"
                + "{\\\"t\\\":\\\"HLS\\\",\\\"u\\\":\\\"" + base64("/media/spare-m6-stream.m3u8") + "\\\"}\","
                // m7: an Uptobox link and a broken (not Base64) 720p link, no HLS link
                + "\"m7\":\"{\\\"t\\\":\\\"Uptobox\\\",\\\"u\\\":\\\"" + base64("http://uptobox.example/spare-m7-file") + "\\\"},"
                + "{\\\"t\\\":\\\"Picasaweb 720p\\\",\\\"u\\\":\\\"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA\\\"}\"}}";
    }

    private static String base64(String link) {
        return java.util.Base64.getEncoder().encodeToString(link.getBytes());
    }

    private MoviePlayerActivity2 open(String id, String title) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.gotoPlayerMovieActivity(from, id, title, 1, 1, "", "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MoviePlayerActivity2.class, intent).setup().get();
    }

    /** A view's text, or "" while the view isn't laid out yet (the header sits in the list). */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    public static String playing(Activity activity) {
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        return player == null || player.getCurrentMediaItem() == null ? null
                : player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** The detail fills the header; the chain skips the sources that fail and plays the CDN link. */
    @Test
    public void detailFillsHeaderAndChainPlaysFirstWorkingSource() {
        MoviePlayerActivity2 activity = open("m1", "Heat");
        waitUntil(() -> "http://cdn.example/heat.mp4".equals(playing(activity)));
        waitUntil(() -> "Heat".equals(text(activity, R.id.tv_title)));
        assertEquals("8.3", text(activity, R.id.tv_stars_num));
        assertEquals("1995  US  Crime", text(activity, R.id.tv_movie_info1));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_server1).getVisibility());
    }

    /** A failing share link steps down to the next link, then the chain goes on to the CDN link. */
    @Test
    public void failingShareLinksFallBackThenChainGoesOn() {
        JsonObject movie = new JsonObject();
        movie.addProperty("id", "m5");
        movie.addProperty("title", "Ronin");
        movie.addProperty("mflx_fast", server.url() + "gone/fast.mp4");
        movie.addProperty("mflx_vid", server.url() + "gone/vid.mp4");
        movie.addProperty("cflink", server.url() + "gone/cdn.mp4");
        server.list("movies").add(movie);

        MoviePlayerActivity2 activity = open("m5", "Ronin");
        // The player's errors are handed on as the player would give them.
        waitUntil(() -> (server.url() + "gone/fast.mp4").equals(playing(activity)));
        activity.onPlayerError(ExoPlaybackException.createForSource(new IOException("404")));
        assertEquals(server.url() + "gone/vid.mp4", playing(activity));
        activity.onPlayerError(ExoPlaybackException.createForSource(new IOException("404")));
        waitUntil(() -> (server.url() + "gone/cdn.mp4").equals(playing(activity)));
    }

    /** A finished download plays from its file, with the backend gone. */
    @Test
    public void downloadedCopyPlaysWithoutNetwork() throws Exception {
        File file = File.createTempFile("heat", ".mp4");
        DownMovieBean download = new DownMovieBean();
        download.setMovie_id("m9");
        download.title = "Heat";
        download.type = 6;
        download.local_address = file.getAbsolutePath();
        LiteOrmHelper.getInstance().save(download);
        server.stop();

        MoviePlayerActivity2 activity = open("m9", "Heat");
        assertEquals(file.getAbsolutePath(), playing(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_already_down).getVisibility());
        assertEquals("Heat", MovieUtils.getInstance().getOneHistoryData("m9").title);
    }

    /** Once the stream plays, the subtitle of the device language loads; the offset moves the cue. */
    @Test
    public void subtitlesLoadAndOffsetMovesCue() {
        MoviePlayerActivity2 activity = open("m1", "Heat");
        waitUntil(() -> "http://cdn.example/heat.mp4".equals(playing(activity)));
        // The stream can't be decoded here: the player's READY is handed on as the player would.
        activity.onPlayerStateChanged(true, Player.STATE_READY);
        TextView subtitle = activity.findViewById(R.id.tv_subtitle);
        waitUntil(() -> "first".contentEquals(subtitle.getText()));

        activity.findViewById(R.id.iv_movie_subtitle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 10; i++) {
            dialog.findViewById(R.id.tv_subtitle_delay).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("second", subtitle.getText().toString());
    }

    /** The star saves the movie to the favourites and, tapped again, removes it; the screen shows it. */
    @Test
    public void favouriteTogglesAndPersists() {
        MoviePlayerActivity2 activity = open("m1", "Heat");
        View star = activity.findViewById(R.id.ib_save_favorite);
        waitUntil(() -> "Heat".equals(text(activity, R.id.tv_title)));
        star.performClick();
        assertTrue(star.isSelected());
        assertEquals("Heat", MovieUtils.getInstance().getFavoriteData().get(0).title);

        MoviePlayerActivity2 again = open("m1", "Heat");
        View star2 = again.findViewById(R.id.ib_save_favorite);
        waitUntil(() -> "Heat".equals(text(again, R.id.tv_title)));
        assertTrue(star2.isSelected());
        star2.performClick();
        assertFalse(star2.isSelected());
        assertFalse(MovieUtils.getInstance().isSaveFavorite("m1"));
    }

    /** With only web-player links, the spare server is offered: it opens the web player on the first link in order; close opens nothing. */
    @Test
    public void webPlayerLinksOfferSpareServer() {
        JsonObject movie = new JsonObject();
        movie.addProperty("id", "m6");
        movie.addProperty("title", "Spare");
        movie.addProperty("rq", "GET");
        movie.addProperty("api_url", server.url() + "pages/m6");
        server.list("movies").add(movie);
        for (int button : new int[]{R.id.tv_close, R.id.tv_Hydrax}) {
            ShadowDialog.reset();
            MoviePlayerActivity2 activity = open("m6", "Spare");
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MovieSpareUrlDialog);
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            // ButterKnife takes taps again once its posted re-enable has run.
            shadowOf(Looper.getMainLooper()).idle();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(button == R.id.tv_close ? null : server.url() + "media/spare-m6-stream.m3u8",
                    web == null ? null : web.getStringExtra("url"));
        }
    }

    /** A detail body that doesn't parse fails the load: the retry button is offered. */
    @Test
    public void unparsableDetailOffersRetry() {
        JsonObject movie = new JsonObject();
        movie.addProperty("id", "m8");
        movie.addProperty("title", "Ronin");
        movie.addProperty("m123_params", "");
        server.list("movies").add(movie);

        MoviePlayerActivity2 activity = open("m8", "Ronin");
        waitUntil(() -> activity.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
    }

    /**
     * Server 3 on a page whose 720p link is broken goes on to the spare server on the UI thread; a
     * page without an HLS link offers none, so the spare server opens the Uptobox link.
     */
    @Test
    public void serverThreeWithBrokenLinkOffersPageSpareLink() {
        JsonObject movie = new JsonObject();
        movie.addProperty("id", "m7");
        movie.addProperty("title", "Seven");
        movie.addProperty("rq", "GET");
        movie.addProperty("api_url", server.url() + "pages/m7");
        movie.addProperty("cflink", "http://cdn.example/seven.mp4");
        server.list("movies").add(movie);

        MoviePlayerActivity2 activity = open("m7", "Seven");
        waitUntil(() -> "http://cdn.example/seven.mp4".equals(playing(activity)));
        waitUntil(() -> "Seven".equals(text(activity, R.id.tv_title)));
        activity.findViewById(R.id.tv_server3).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MovieSpareUrlDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Hydrax).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://uptobox.example/spare-m7-file", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    /** A short sideways drag on the player leaves playback where it was. */
    @Test
    public void shortDragKeepsPosition() {
        MoviePlayerActivity2 activity = open("m1", "Heat");
        waitUntil(() -> "http://cdn.example/heat.mp4".equals(playing(activity)));
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        player.seekTo(60000);
        View gestures = activity.findViewById(R.id.ly_VG);
        gestures.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        gestures.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 130, 100, 0));
        assertEquals(60000, player.getCurrentPosition());
    }
}
