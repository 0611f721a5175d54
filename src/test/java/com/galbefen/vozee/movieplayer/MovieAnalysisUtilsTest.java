/*
 * Checks two stream-page parsers, MovieAnalysisUtils2 and MovieAnalysisUtils3, against pages the
 * test server serves, with their matching regexes taken from the remote switches under tab9. The
 * @Before step loads those switches and waits for them, and the @After step clears them again on
 * the instance that AdBrandTool.getInstance() returns. Each test starts a parser on a fresh
 * WebView and uses browse() to deliver the page end and the HTML. It reads the outcome from
 * result, which the listeners fill with "<type> <url>" or "failed <message>". Time-out cases then
 * advance the main looper with waitSeconds() until the parser's polling gives up.
 */
package com.galbefen.vozee.movieplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.downservice.movieservice.MovieAnalysisUtils2;
import com.galbefen.vozee.downservice.movieservice.MovieAnalysisUtils3;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The stream pages' parsers against pages the backend replacement serves. The test plays the
 * browser: it hands the page that the parser loaded to the parser's JavaScript bridge, as the
 * page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieAnalysisUtilsTest extends BackendTestBase {

    /**
     * Shared by both listener kinds and cleared with setLength(0) before a test's second case.
     */
    private final StringBuilder result = new StringBuilder();

    @Override
    protected String data() {
        // tab9 holds two regexes whose group 1 captures the src of a video tag and of an iframe
        // tag. Page m1 links to a watch page with a video tag, m2 to one with an iframe whose
        // embed page names an m3u8 file, and m3 to one with neither. The expected URLs show {host}
        // becoming server.url().
        return "{\"switches\":{\"tab9\":{\"resolution\":\"0\",\"resolution_tmp\":\"0\","
                + "\"mflx_v_link\":\"<video src=\\\"(http[^\\\"]+)\\\"\",\"mflx_vid_link\":\"<iframe src=\\\"(http[^\\\"]+)\\\"\"}},"
                + "\"pages\":{"
                + "\"m1\":\"<a href=\\\"/pages/watch-movie/m1\\\">Heat</a>\","
                + "\"watch-movie/m1\":\"<video src=\\\"{host}media/heat.mp4\\\"></video>\","
                + "\"m2\":\"<a href=\\\"/pages/watch-movie/m2\\\">Ronin</a>\","
                + "\"watch-movie/m2\":\"<iframe src=\\\"{host}pages/embed/m2\\\"></iframe>\","
                + "\"embed/m2\":\"<script>sources: [{file: '{host}media/ronin.m3u8'}]</script>\","
                + "\"m3\":\"<a href=\\\"/pages/watch-movie/m3\\\">Gone</a>\","
                + "\"watch-movie/m3\":\"<p>Nothing to watch</p>\"}}";
    }

    @Before
    public void remoteRegexes() {
        AdBrandTool.loadBusinessMode(App.getContext());
        // The switches load asynchronously, so this waits until getTab9() returns a value.
        waitUntil(() -> AdBrandTool.getInstance().getTab9() != null);
    }

    @After
    public void noRemoteRegexes() {
        AdBrandTool.getInstance().setTab9(null);
    }

    /** Waits for the parser to load the watch page in the WebView, then gives its HTML to the bridge. */
    public static ShadowWebView browse(WebView webView) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        // Both the load and the bridge registration must have happened before the page can be
        // handed over.
        waitUntil(() -> shadow.getLastLoadedUrl() != null && shadow.getJavascriptInterface("local_obj") != null);
        Object bridge = shadow.getJavascriptInterface("local_obj");
        // Fetches the last loaded page straight from the server with Jsoup, because the
        // Robolectric WebView renders nothing and runs no script.
        String html = Jsoup.connect(shadow.getLastLoadedUrl()).get().outerHtml();
        // Looked up by reflection because the bridge's type is not visible here; setAccessible
        // allows the call when its class is not public.
        Method showSource = bridge.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        // Reports the page end first and the source second, the order a page's script would report
        // them in.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        showSource.invoke(bridge, html);
        return shadow;
    }

    private MovieAnalysisUtils2.OnUrlCallBackLister listener2() {
        return new MovieAnalysisUtils2.OnUrlCallBackLister() {
            @Override
            public void onSuccess(String url, int type) {
                result.append(type).append(' ').append(url);
            }

            @Override
            public void onPageLoadTyoe(int state) {
            }

            @Override
            public void onFailed(String message) {
                result.append("failed ").append(message);
            }
        };
    }

    private MovieAnalysisUtils3.OnUrlCallBackLister listener3() {
        return new MovieAnalysisUtils3.OnUrlCallBackLister() {
            @Override
            public void onSuccess(String url, int tag) {
                result.append(tag).append(' ').append(url);
            }

            @Override
            public void onFailed(String error) {
                result.append("failed ").append(error);
            }
        };
    }

    private static void waitSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Moves the main looper's clock one second per step, running each delayed poll as its
            // time comes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void analysisUtils2FindsVideoLinkAndTimesOutWithout() throws Exception {
        WebView webView = new WebView(App.getContext());
        new MovieAnalysisUtils2().startAnalysMyFlixer(webView, "m1", "GET", server.url() + "pages/m1", "1", listener2());
        browse(webView);
        waitUntil(() -> result.length() > 0);
        // The direct video link is expected with type 1.
        assertEquals("1 " + server.url() + "media/heat.mp4", result.toString());

        result.setLength(0);
        WebView empty = new WebView(App.getContext());
        new MovieAnalysisUtils2().startAnalysMyFlixer(empty, "m3", "GET", server.url() + "pages/m3", "1", listener2());
        ShadowWebView shadow = browse(empty);
        // 10 polls 5 s apart, then a reload, whose page end starts 15 more polls: then the page is
        // given up.
        waitSeconds(5 * 11 + 1);
        assertEquals("", result.toString());
        // Reports the reloaded page's end by hand, which starts the 15 further polls that the 81 s
        // wait below covers.
        shadow.getWebViewClient().onPageFinished(empty, shadow.getLastLoadedUrl());
        waitSeconds(5 * 16 + 1);
        assertEquals("failed time out", result.toString());
    }

    @Test
    public void analysisUtils3FollowsEmbedToM3u8AndTimesOutWithout() throws Exception {
        WebView webView = new WebView(App.getContext());
        new MovieAnalysisUtils3().startAnalysMyFlixer(webView, "m2", "GET", server.url() + "pages/m2", "1", listener3());
        browse(webView);
        waitUntil(() -> result.length() > 0);
        // The m3u8 reached through the embed page is expected with tag 2.
        assertEquals("2 " + server.url() + "media/ronin.m3u8", result.toString());

        result.setLength(0);
        WebView empty = new WebView(App.getContext());
        new MovieAnalysisUtils3().startAnalysMyFlixer(empty, "m3", "GET", server.url() + "pages/m3", "1", listener3());
        browse(empty);
        // 35 polls 3 s apart, then the page is given up.
        waitSeconds(3 * 36 + 1);
        assertEquals("failed time out", result.toString());
    }

    /** Until the remote switches load, a page matches nothing: each parser polls on, then times out. */
    @Test
    public void parsersWithoutRemoteRegexesTimeOut() throws Exception {
        // Cleared by hand because @Before has already loaded the switches, and m1 has a link that
        // they would match.
        AdBrandTool.getInstance().setTab9(null);
        WebView webView = new WebView(App.getContext());
        new MovieAnalysisUtils3().startAnalysMyFlixer(webView, "m1", "GET", server.url() + "pages/m1", "1", listener3());
        browse(webView);
        waitSeconds(3 * 36 + 1);
        assertEquals("failed time out", result.toString());

        result.setLength(0);
        WebView webView2 = new WebView(App.getContext());
        new MovieAnalysisUtils2().startAnalysMyFlixer(webView2, "m1", "GET", server.url() + "pages/m1", "1", listener2());
        ShadowWebView shadow = browse(webView2);
        waitSeconds(5 * 11 + 1);
        // As in the first test, the reload's page end has to be delivered by hand before the last
        // 15 polls run.
        shadow.getWebViewClient().onPageFinished(webView2, shadow.getLastLoadedUrl());
        waitSeconds(5 * 16 + 1);
        assertEquals("failed time out", result.toString());
    }
}
