/*
 * Checks that the remote switches served by the backend take effect in the app. They are reached
 * in two ways: the movie player's retry button and MainActivity's own start. Besides the switch
 * values, the served JSON holds a movie whose pages lead to a video file, plus a playlist and a
 * song. This lets the later checks see each switch change what the app does: tab9's order and link
 * patterns, the rewarded-video prompt, and the song menu's download row. AdBrandTool is a shared
 * singleton, so tab9 is cleared before and after each test and one test's stored value can't end
 * another's wait.
 */
package com.galbefen.vozee.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.SongOperateBean;
import com.galbefen.vozee.movieplayer.MovieAnalysisUtilsTest;
import com.galbefen.vozee.movieplayer.MoviePlayerActivity2Test;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.ui.activity.MoviePlayerActivity2;
import com.galbefen.vozee.ui.activity.PlaylistActivity;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UIHelper;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SwitchesTest extends BackendTestBase {

    @Override
    protected String data() {
        // Each tab9 pattern is a regular expression whose first group is the media address, and
        // the patterns match the video and iframe tags in the served pages. The final assertion of
        // launcherPutsRemoteSwitchesInForce shows that {host} in a page ends up as the backend's
        // own address.
        return "{\"switches\":{\"prize_video_time\":0.5,\"tab5\":{\"resolution\":\"15712*174\"},\"tab7\":{\"resolution\":\"0\"},"
                + "\"tab9\":{\"resolution\":\"0\",\"resolution_tmp\":\"0\",\"morder\":\"2,1\","
                + "\"mflx_v_link\":\"<video src=\\\"(http[^\\\"]+)\\\"\",\"mflx_vid_link\":\"<iframe src=\\\"(http[^\\\"]+)\\\"\"},"
                + "\"tab1\":{\"data\":[{\"resolution\":\"15712*174\"}]}},"
                + "\"movies\":[{\"id\":\"m1\",\"title\":\"Heat\",\"mflx_rq\":\"GET\",\"source\":\"1\"}],"
                + "\"pages\":{\"m1\":\"<a href=\\\"/pages/watch-movie/m1\\\">Heat</a>\","
                + "\"watch-movie/m1\":\"<video src=\\\"{host}media/heat.mp4\\\"></video>\"},"
                + "\"music_playlists\":[{\"id\":\"1\",\"name\":\"Calm\",\"songs\":[\"s1\"]}],"
                + "\"songs\":[{\"youtube_id\":\"s1\",\"song_name\":\"One\",\"artist_name\":\"A\",\"file\":\"s1.mp3\"}]}";
    }

    @After
    public void noTab9() {
        AdBrandTool.getInstance().setTab9(null);
    }

    /** The player's retry fetches the switches: AdBrandTool and the settings hold what the backend gave. */
    @Test
    public void playerRetryStoresRemoteSwitches() {
        // Cleared first, so the wait below ends only when this test's fetch has stored a new
        // value.
        AdBrandTool.getInstance().setTab9(null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper only starts the player through an intent, so the intent is taken from the
        // shadow and the player is built from it.
        UIHelper.gotoPlayerMovieActivity(from, "m1", "Heat", 1, 1, "", "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        MoviePlayerActivity2 player = Robolectric.buildActivity(MoviePlayerActivity2.class, intent).setup().get();
        player.findViewById(R.id.btn_retry).performClick();
        // The fetch runs in the background, and a non-null tab9 shows that its reply has been
        // applied.
        waitUntil(() -> AdBrandTool.getInstance().getTab9() != null);
        assertEquals("2,1", AdBrandTool.getInstance().getTab9().morder);
        assertTrue(AdBrandTool.getInstance().getWebViewOpenOrOn());
        // The float stored under this key is the served prize_video_time of 0.5, and the delta of
        // 0 demands an exact match.
        assertEquals(0.5f, (float) SPUtil.getData(App.getContext(), "ADTIME_TIME_NEW4", 0f), 0f);
        assertTrue(SharedPreferencesUtil.getBoolean(App.getContext(), "DOWNLOAD_MODE", false));
    }

    /**
     * The launcher loads the switches with no retry: the player tries tab9's order and finds its
     * link with the served pattern, the song menu offers its download row, and the remove-ads
     * prompt gives the served minutes.
     */
    @Test
    public void launcherPutsRemoteSwitchesInForce() throws Exception {
        AdBrandTool.getInstance().setTab9(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> AdBrandTool.getInstance().getTab9() != null);

        // No public getter exposes the rewarded-video listener, so it is read by field name from
        // the manager's static instance and then called by hand as if a video had finished.
        MoPubRewardedVideoListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getStaticField(MoPubRewardedVideoManager.class, "sInstance"), "mVideoListener");
        listener.onRewardedVideoCompleted(Collections.singleton("id"), MoPubReward.success("", 1));
        // Completing the video stores an end time, and any positive value shows that it was
        // written.
        assertTrue((long) SPUtil.getData(App.getContext(), "ADTIME_REWARDED_VIDEOS_END_TIME", 0L) > 0);
        listener.onRewardedVideoClosed("id");
        // Closing the video opens the prompt, and its message must contain 30, which follows from
        // the served prize_video_time of 0.5.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("30"));

        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class,
                new Intent(main, PlaylistActivity.class).putExtra("id", "1")).setup().get();
        ListView songs = playlist.findViewById(R.id.list_view);
        // The playlist's songs load in the background, and the one served song fills the adapter
        // with a single row.
        waitUntil(() -> songs.getAdapter() != null && songs.getAdapter().getCount() == 1);
        songs.performItemClick(null, 0, 0);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.user_oper_list);
        // The download row is checked as the menu's last row, and its text is entry 142 of the
        // app's language strings.
        assertEquals(LanguageStringUtils.newInstance().getMyString(142),
                ((SongOperateBean) menu.getAdapter().getItem(menu.getAdapter().getCount() - 1)).getText());

        // The movie is pointed at its page on the backend. That page links to watch-movie/m1,
        // whose video tag holds the file.
        server.list("movies").get(0).getAsJsonObject().addProperty("mflx_url", server.url() + "pages/m1");
        UIHelper.gotoPlayerMovieActivity(main, "m1", "Heat", 1, 1, "", "");
        MoviePlayerActivity2 player = Robolectric.buildActivity(MoviePlayerActivity2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The web view is driven through MovieAnalysisUtilsTest's helper, so its pages load and
        // their content reaches the pattern matching.
        MovieAnalysisUtilsTest.browse(player.findViewById(R.id.webview));
        // The wait ends once the player is playing the video address that tab9's pattern found in
        // the second page.
        waitUntil(() -> (server.url() + "media/heat.mp4").equals(MoviePlayerActivity2Test.playing(player)));
    }
}
