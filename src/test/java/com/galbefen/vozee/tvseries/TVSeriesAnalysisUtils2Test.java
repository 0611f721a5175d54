package com.galbefen.vozee.tvseries;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.downservice.movieservice.TVSeriesAnalysisUtils2;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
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

/**
 * The episode link extractor on pages the backend replacement serves. The test plays the browser:
 * it gives the page that the extractor loaded in its WebView back as the page's script result.
 */
@RunWith(RobolectricTestRunner.class)
public class TVSeriesAnalysisUtils2Test extends BackendTestBase {

    private final StringBuilder result = new StringBuilder();

    @Override
    protected String data() {
        return "{\"switches\":{\"tab9\":{\"resolution\":\"0\",\"resolution_tmp\":\"0\","
                + "\"mflx_v_link\":\"<video src=\\\"(http[^\\\"]+)\\\"\",\"mflx_vid_link\":\"<iframe src=\\\"(http[^\\\"]+)\\\"\"}},"
                + "\"pages\":{"
                + "\"e4\":\"<a href=\\\"/pages/watch-movie/e4\\\">Lies</a>\","
                + "\"watch-movie/e4\":\"<video src=\\\"{host}media/e4.mp4\\\"></video>\","
                + "\"e5\":\"<a href=\\\"/pages/watch-movie/e5\\\">Gone</a>\","
                + "\"watch-movie/e5\":\"<p>Nothing to watch</p>\"}}";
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

    /** Waits for the extractor to load the watch page, then hands its HTML back as the script result. */
    private static ShadowWebView browse(TVSeriesAnalysisUtils2 utils) throws Exception {
        Field field = TVSeriesAnalysisUtils2.class.getDeclaredField("webview");
        field.setAccessible(true);
        waitUntil(() -> {
            try {
                return field.get(utils) != null && shadowOf((WebView) field.get(utils)).getLastLoadedUrl() != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        WebView webView = (WebView) field.get(utils);
        ShadowWebView shadow = shadowOf(webView);
        String html = Jsoup.connect(shadow.getLastLoadedUrl()).get().outerHtml();
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(new Gson().toJson(html));
        return shadow;
    }

    /** With no shared link, the player plays the link the extractor finds on the watch page, and reports it. */
    @Test
    public void extractorLinkPlaysWhenNoSharedLink() throws Exception {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UIHelper.gotoPlayTvSeriesFullScreenActivity2(from, "Dark", "Lies", "", server.url() + "pages/e4", "s1", "e4", "1",
                1, null, true, 0, "3");
        MovieTVSeriesPlayerFullScreenActivity player = Robolectric.buildActivity(MovieTVSeriesPlayerFullScreenActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        Field field = MovieTVSeriesPlayerFullScreenActivity.class.getDeclaredField("tvSeriesAnalysisUtils2");
        field.setAccessible(true);
        waitUntil(() -> {
            try {
                return field.get(player) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        browse((TVSeriesAnalysisUtils2) field.get(player));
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
        TVSeriesAnalysisUtils2.OnUrlCallBackLister listener = new TVSeriesAnalysisUtils2.OnUrlCallBackLister() {
            @Override
            public void onSuccess(String url) {
                result.append(url);
            }

            @Override
            public void onFailed(String message) {
                result.append(message);
            }
        };
        new TVSeriesAnalysisUtils2().startAnalysMyFlixer("e6", "GET", "", "3", listener);
        assertEquals("no url", result.toString());

        result.setLength(0);
        TVSeriesAnalysisUtils2 utils = new TVSeriesAnalysisUtils2();
        utils.startAnalysMyFlixer("e5", "GET", server.url() + "pages/e5", "3", listener);
        ShadowWebView shadow = browse(utils);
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
}
