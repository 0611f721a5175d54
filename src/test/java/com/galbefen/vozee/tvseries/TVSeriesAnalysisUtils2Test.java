package com.galbefen.vozee.tvseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.MovieTVSeriesMyflixerDetailEPSBean;
import com.galbefen.vozee.downservice.movieservice.TVSeriesAnalysisUtils2;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.ui.activity.MovieTVSeriesPlayerFullScreenActivity;
import com.galbefen.vozee.util.UIHelper;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The episode link extractor on pages the backend replacement serves. The test plays the browser:
 * it gives the page that the extractor loaded in its WebView back as the page's script result.
 */
@RunWith(RobolectricTestRunner.class)
public class TVSeriesAnalysisUtils2Test extends BackendTestBase {

    private final StringBuilder result = new StringBuilder();
    private final TVSeriesAnalysisUtils2.OnUrlCallBackLister listener = new TVSeriesAnalysisUtils2.OnUrlCallBackLister() {
        @Override
        public void onSuccess(String url) {
            result.append(url);
        }

        @Override
        public void onFailed(String message) {
            result.append(message);
        }
    };

    @Override
    protected String data() {
        return "{\"switches\":{\"tab9\":{\"resolution\":\"0\",\"resolution_tmp\":\"0\","
                + "\"mflx_v_link\":\"<video src=\\\"(http[^\\\"]+)\\\"\",\"mflx_vid_link\":\"<iframe src=\\\"(http[^\\\"]+)\\\"\"}},"
                + "\"pages\":{"
                + "\"e4\":\"<a href=\\\"/pages/watch-movie/e4\\\">Lies</a>\","
                + "\"watch-movie/e4\":\"<video src=\\\"{host}media/e4.mp4\\\"></video>\","
                + "\"e5\":\"<a href=\\\"/pages/watch-movie/e5\\\">Gone</a>\","
                + "\"watch-movie/e5\":\"<p>Nothing to watch</p>\","
                + "\"e7\":\"<a href=\\\"/pages/watch-movie/e7\\\">Found</a>\","
                + "\"watch-movie/e7\":\"<video src=\\\"{host}media/e7.mp4\\\"></video>\"},"
                + "\"tv_links\":{\"e1\":{\"v_720p\":\"http://cdn.example/e1.mp4\"}}}";
    }

    @Before
    public void remoteRegexes() {
        AdBrandTool.loadBusinessMode(App.getContext());
        waitUntil(() -> AdBrandTool.getInstance().getTab9() != null);
    }

    @After
    public void noRemoteRegexes() {
        AdBrandTool.getInstance().setTab9(null);
    }

    /** Waits for the extractor to load the watch page in its WebView. */
    private static WebView loaded(TVSeriesAnalysisUtils2 utils) throws Exception {
        Field field = TVSeriesAnalysisUtils2.class.getDeclaredField("webview");
        field.setAccessible(true);
        waitUntil(() -> {
            try {
                return field.get(utils) != null && shadowOf((WebView) field.get(utils)).getLastLoadedUrl() != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return (WebView) field.get(utils);
    }

    /** Finishes the loaded page, then hands its HTML back as the script result. */
    private static ShadowWebView browse(WebView webView) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        answer(shadow);
        return shadow;
    }

    private static void answer(ShadowWebView shadow) throws Exception {
        String html = Jsoup.connect(shadow.getLastLoadedUrl()).get().outerHtml();
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(new Gson().toJson(html));
    }

    /** Plays episode e4 of the given list from its page. */
    private MovieTVSeriesPlayerFullScreenActivity play(ArrayList<MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2> episodes) {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UIHelper.gotoPlayTvSeriesFullScreenActivity2(from, "Dark", "Lies", "", server.url() + "pages/e4", "s1", "e4", "1",
                1, episodes, true, 0, "3");
        return Robolectric.buildActivity(MovieTVSeriesPlayerFullScreenActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Waits for the player to start its link extractor. */
    private static TVSeriesAnalysisUtils2 parser(MovieTVSeriesPlayerFullScreenActivity player) throws Exception {
        Field field = MovieTVSeriesPlayerFullScreenActivity.class.getDeclaredField("tvSeriesAnalysisUtils2");
        field.setAccessible(true);
        waitUntil(() -> {
            try {
                return field.get(player) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return (TVSeriesAnalysisUtils2) field.get(player);
    }

    /** With no shared link, the player plays the link the extractor finds on the watch page, and reports it. */
    @Test
    public void extractorLinkPlaysWhenNoSharedLink() throws Exception {
        MovieTVSeriesPlayerFullScreenActivity player = play(null);
        browse(loaded(parser(player)));
        waitUntil(() -> (server.url() + "media/e4.mp4").equals(MovieTVSeriesPlayerTest.playing(player)));

        // once it plays, the working link is reported to the backend, which then shares it
        player.onPlayerStateChanged(true, Player.STATE_READY);
        waitUntil(() -> server.data().has("tv_links") && server.data().getAsJsonObject("tv_links").has("e4"));
        assertEquals(server.url() + "media/e4.mp4",
                server.data().getAsJsonObject("tv_links").getAsJsonObject("e4").get("mflx_fast").getAsString());
    }

    /** An episode without a page is "no url"; a watch page without a video times out after the polls. */
    @Test
    public void reportsNoUrlAndTimeOut() throws Exception {
        new TVSeriesAnalysisUtils2().startAnalysMyFlixer("e6", "GET", "", "3", listener);
        assertEquals("no url", result.toString());

        result.setLength(0);
        TVSeriesAnalysisUtils2 utils = new TVSeriesAnalysisUtils2();
        utils.startAnalysMyFlixer("e5", "GET", server.url() + "pages/e5", "3", listener);
        ShadowWebView shadow = browse(loaded(utils));
        // a poll every 10 s: the first reloads the page and starts the count of 10 again
        for (int i = 0; i < 11; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            if (i == 0) {
                shadow.getWebViewClient().onPageFinished(null, shadow.getLastLoadedUrl());
            }
            assertEquals("", result.toString());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("time out", result.toString());
    }

    /** A page still loading when the extractor starts again gives nothing to the new start, and its WebView is let go. */
    @Test
    public void restartDropsEarlierPage() throws Exception {
        TVSeriesAnalysisUtils2 utils = new TVSeriesAnalysisUtils2();
        utils.startAnalysMyFlixer("e4", "GET", server.url() + "pages/e4", "3", listener);
        WebView first = loaded(utils);
        shadowOf(first).getWebChromeClient().onProgressChanged(first, 100);
        utils.startAnalysMyFlixer("e7", "GET", server.url() + "pages/e7", "3", listener);
        assertTrue(shadowOf(first).wasDestroyCalled());
        answer(shadowOf(first));
        browse(loaded(utils));
        waitUntil(() -> result.length() > 0);
        assertEquals(server.url() + "media/e7.mp4", result.toString());
    }

    /** Switching episodes while the page is parsed: the earlier episode's link does not replace the new one. */
    @Test
    public void switchedEpisodeKeepsPlaying() throws Exception {
        ArrayList<MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2> episodes = new ArrayList<>();
        for (String sid : new String[]{"e4", "e1"}) {
            episodes.add(GsonUtils.jsonToBean("{\"sid\":\"" + sid + "\"}", MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2.class));
        }
        MovieTVSeriesPlayerFullScreenActivity player = play(episodes);
        WebView page = loaded(parser(player));
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        player.onPlayerStateChanged(false, Player.STATE_ENDED);
        waitUntil(() -> "http://cdn.example/e1.mp4".equals(MovieTVSeriesPlayerTest.playing(player)));

        assertTrue(shadowOf(page).wasDestroyCalled());
        answer(shadowOf(page));
        long end = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("http://cdn.example/e1.mp4", MovieTVSeriesPlayerTest.playing(player));
    }
}
