/*
 * A singleton drives a hidden WebView to find a playable video link for one movie at a time.
 * startAnalysMyFlixer resets state and builds the WebView, and loadwebviewurl fetches the
 * mflx_fast page with Jsoup on a worker thread, posts it to mflx_ss3 and loads the returned
 * watch_link. Each finished load and each tick of a 10-second Handler chain capture the page HTML,
 * which showSource searches with regexes from AdBrandTool's tab9. claim lets one capture go on to
 * getPlayingUrl, whose reply reaches the listener. Async replies compare their captured WebView
 * with the current one and drop themselves if it was replaced or destroyed, and startNumb -1 marks
 * a finished run.
 */
package com.galbefen.vozee.downservice.movieservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.galbefen.vozee.data.bean.StringBean;
import com.galbefen.vozee.data.bean.SwitchBean;
import com.galbefen.vozee.data.bean.mflx_ssBean;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.util.AddDataUtils;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class TVSeriesAnalysisUtils2 {
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private static TVSeriesAnalysisUtils2 instance;
    private Context context = UiUtils.getContext();
    private WebView webview;
    private String mflx_rq;
    private String mflx_fast;
    private OnUrlCallBackLister lister;
    private int nowPosition = 0;
    private String mflx_title = "title=\"(.*?)\"";
    private String mflx_w_link = "href=\"(/watch-movie/.*?)\"";
    private String mflx_v_link = "src=\"(https://redirector.googlevideo.com/.*?)\"";
    private String mflx_vid_link = "src=\"(https://vidcloud.pro/.*?)\"";
    /**
     * Group 1 runs from the first "sources" on a line through that line's last "m3u8", plus up to
     * 1000 more characters of the line, because .* is greedy and . stops at line breaks.
     */
    private String mflx_vid_m3u8_link = "sources(.*m3u8.{0,1000})";
    /**
     * Evaluated inside the page, this yields the html element's inner markup wrapped in head tags;
     * evaluateJavascript hands it back JSON-encoded, and decodeJsString unwraps it.
     */
    private static final String HTML_SCRIPT = "'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>'";
    private String MovieId;
    /**
     * Retry budget for mflx_rsrc_link failures, restored to 5 per run. With 5, the first request
     * plus five retries are made, and the sixth failure goes to the listener.
     */
    private int tryNum = 5;
    private String source;
    /**
     * Remaining timer ticks before "time out"; -1 means a result was claimed or close was called.
     * Both the UI-thread timer and the parse threads (through claim) touch it.
     */
    private volatile int startNumb = 10;
    private boolean reload = false;
    private boolean timerStarted = false;

    public static TVSeriesAnalysisUtils2 getInstance() {
        if (instance == null) {
            synchronized (AddDataUtils.class) {
                if (instance == null) {
                    instance = new TVSeriesAnalysisUtils2();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the counters and makes a new WebView on every call, destroying the previous one, whose
     * page, polls and replies are then ignored. An empty mflx_rq or mflx_fast fails at once with
     * "no url".
     */
    public synchronized void startAnalysMyFlixer(String MovieId, String mflx_rq, String mflx_fast, String source, OnUrlCallBackLister lister) {
        startNumb = 10;
        tryNum = 5;
        this.MovieId = MovieId;
        reload = false;
        timerStarted = false;
        this.mflx_rq = mflx_rq;
        this.mflx_fast = mflx_fast;
        if (webview != null) {
            webview.destroy();
        }
        this.webview = new WebView(context);
        this.lister = lister;
        this.source = source;

        if (mflx_rq.isEmpty() || mflx_fast.isEmpty()) {
            lister.onFailed("no url");
        } else
            setWebview();

    }

    /**
     * Fetches url with Jsoup: a type of exactly "POST" posts, and anything else, including "get",
     * is a GET. maxBodySize(0) lifts the body size limit and the timeout is 10 s; any exception,
     * such as a network error or an HTTP error status, yields "".
     */
    public String getWebString(String type, String url) {
        try {
            Document document = null;
            if (type.equals("POST")) {
                document = Jsoup.connect(url).maxBodySize(0)
                        .timeout(10000)
                        .post();
            } else {
                document = Jsoup.connect(url).maxBodySize(0)
                        .timeout(10000)
                        .get();
            }

            // The result is Jsoup's re-serialized document rather than the raw response, so the
            // regexes run against that normalized markup.
            return document.outerHtml();
        } catch (Exception e) {
            return "";
        }

    }


    @SuppressLint("JavascriptInterface")
    private void setWebview() {
        if (webview == null) {
            return;
        }
        // Any exception while configuring is swallowed, and then no load starts and the listener
        // is not called.
        try {
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);  //设置js可用
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            webSettings.setAllowFileAccess(false); // 禁止访问文件
            webSettings.setBuiltInZoomControls(true); // 设置支持缩放
            webSettings.setDomStorageEnabled(true); // 设置DOM Storage
            webSettings.supportMultipleWindows();
            webSettings.setAllowContentAccess(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true); // 保存表单数据
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setLoadsImagesAutomatically(true); // 自动加载图片
            webSettings.setSupportZoom(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDatabaseEnabled(true);

            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // This fires on every full load, including after reload, and the timer also
                    // captures the page, so showSource can run several times. Its claim keeps only
                    // the first match.
                    if (newProgress == 100 && view == webview) {
                        getHtml();
                    }
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }
            });
            webview.setWebViewClient(new MyWebViewClient());
            // The clients are installed before the load starts, so the first load's progress and
            // finish events are seen.
            loadwebviewurl();

        } catch (Exception e) {
            System.out.println();
        }
    }

    /**
     * Runs only from WebView callbacks and the timer, both on the WebView's own thread, as
     * evaluateJavascript requires. The WebView is captured so the HTML stays tied to the page that
     * produced it.
     */
    public void getHtml() {
        if (webview == null) {
            return;
        }
        final WebView view = webview;
        webview.evaluateJavascript(HTML_SCRIPT, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                deliverSource(value, view);
            }
        });
    }

    /**
     * Parsing moves to a worker thread because showSource can block on a network fetch.
     */
    private void deliverSource(String value, final WebView view) {
        final String html = decodeJsString(value);
        if (html == null) {
            return;
        }
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                new InJavaScriptLocalObj().showSource(html, view);
            }
        });
    }

    /**
     * evaluateJavascript returns its result as JSON text, and wrapping it in brackets lets
     * JSONArray unescape a bare string literal. For example the JSON text "a\nb", quotes included,
     * becomes a, newline, b. A JS null result or malformed text gives null, and deliverSource then
     * stops.
     */
    private static String decodeJsString(String value) {
        if (value == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray("[" + value + "]");
            if (array.isNull(0)) {
                return null;
            }
            return array.getString(0);
        } catch (JSONException e) {
            return null;
        }
    }

    final class InJavaScriptLocalObj {
        /**
         * Runs on a worker thread for one captured page. A null or empty tab9 pattern makes
         * getString return null, which skips that branch.
         */
        @JavascriptInterface
        public void showSource(String html, WebView view) {
            SwitchBean.DataBean.Tab9Bean tab9 = AdBrandTool.getInstance().getTab9();
            List<String> googleLinks = getString(tab9.mflx_v_link, html);
            List<String> vidLinks = getString(tab9.mflx_vid_link, html);

            Log.d("HTML_1", (googleLinks == null ? 0 : googleLinks.size()) + "----google");
            Log.d("HTML_1", (vidLinks == null ? 0 : vidLinks.size()) + "-----m3u8");
            // claim sets -1 to take the result. When both patterns match, the redirector link wins
            // because the second claim then sees -1.
            if (googleLinks != null && googleLinks.size() > 0 && claim(view)) {
                Log.d("HTML_1", googleLinks.get(0) + "----google");
                getPlayingUrl(googleLinks.get(0), 1, view);
            }
            if (vidLinks != null && vidLinks.size() > 0 && claim(view)) {
                Log.d("HTML_1", vidLinks.get(0) + "-----m3u8");
                // Blocking fetch of the embed page through the GET branch. A failed fetch gives
                // "", so no m3u8 match is found and the run fails with "time out".
                String embedPage = getWebString("get", vidLinks.get(0));
                List<String> m3u8Links = getString(mflx_vid_m3u8_link, embedPage);
                if (m3u8Links != null && m3u8Links.size() > 0) {
                    getPlayingUrl(m3u8Links.get(0), 2, view);
                    Log.d("HTML_1", m3u8Links.get(0) + "-----m3u8");
                } else {
                    Log.d("HTML_1", "string1==null" + "-----m3u8");
                    // The failure is posted to the UI thread and sent only for the current
                    // WebView; because claim already set -1, the timer will not report a second
                    // time.
                    ThreadUtil.runUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view == webview) {
                                lister.onFailed("time out");
                            }
                        }
                    });
                }

            }

        }
    }

    /**
     * Only the first finish starts anything here. Load errors are just logged, so a failed load is
     * reported only when the timer runs out.
     */
    final class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            // The first finished load starts the one 10 s timer chain; the reload in startTimer
            // finishes a load again and starts none.
            if (!timerStarted && view == webview) {
                timerStarted = true;
                startTimer();
            }
            Log.d("HTML_1", "onPageFinished");
            super.onPageFinished(view, url);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("HTML_1", error.getDescription().toString());

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("HTML_1", description);
        }

        /**
         * Returning true cancels each navigation the page itself starts, such as link clicks and
         * script redirects, so the WebView stays on watch_link. loadUrl and reload calls from this
         * class do not pass through here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;

        }

    }

    /**
     * The mflx_fast page is fetched off the main thread and posted to mflx_ss3. The watch_link
     * from the reply is then loaded into the WebView; a reply without one fails with "no url".
     */
    private void loadwebviewurl() {
        final WebView view = webview;
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                String page = getWebString("GET", mflx_fast);

                AppNetApi.mflx_ss3(page, 2, source, new ApiListener() {
                    @Override
                    public void onSuccess(int code, String json) {
                        if (view != webview) {
                            return;
                        }
                        mflx_ssBean ssBean = GsonUtils.jsonToBean(json, mflx_ssBean.class);
                        if (ssBean == null || ssBean.data == null || TextUtils.isEmpty(ssBean.data.watch_link)) {
                            lister.onFailed("no url");
                            return;
                        }
                        try {
                            webview.loadUrl(ssBean.data.watch_link);
                        } catch (Exception e) {
                            System.out.println();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (view != webview) {
                            return;
                        }
                        lister.onFailed(message);
                        System.out.println();
                    }
                });
            }

        });

    }

    /**
     * Asks mflx_rsrc_link for the final link; type is 1 for a redirector match and 2 for an m3u8
     * match. Success reads data.v_link and passes it on, and a failure resends the same request
     * while tryNum allows.
     */
    private void getPlayingUrl(String url, int type, WebView view) {
        AppNetApi.mflx_rsrc_link(MovieId, url, type, new ApiListener() {
            @Override
            public void onSuccess(int code, String json) {
                if (view != webview) {
                    return;
                }
                StringBean bean = GsonUtils.jsonToBean(json, StringBean.class);
                Log.d("HTML_1", bean.data.v_link + "vvvvvvvv");
                lister.onSuccess(bean.data.v_link);

            }

            @Override
            public void onFailed(int code, String message) {
                if (view != webview) {
                    return;
                }
                // The retry is sent before tryNum drops, so the counter reads 5, 4, 3, 2, 1 on the
                // retries and 0 on the failure that is reported.
                if (tryNum > 0)
                    getPlayingUrl(url, type, view);
                else
                    lister.onFailed(message);
                tryNum--;
            }
        });
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper. Its callers are onPageFinished
     * and the runnable itself, so ticks run on the UI thread. Traced from 10: tick 1 captures,
     * reschedules, reloads and resets to 10; ticks 2 to 11 count 10 down to 0, each rescheduling;
     * tick 12, 120 s after the first finish, reports "time out". A -1 ends the chain silently.
     */
    private void startTimer() {
        final WebView view = webview;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (view != webview) {
                    return;
                }
                if (startNumb > 0) {
                    startNumb--;
                    getHtml();
                    startTimer();
                    // The -1 check keeps a claim that a parse thread made in between from being
                    // overwritten with 10, which would restart polling.
                    if (!reload && startNumb != -1) {
                        reload = true;
                        webview.reload();
                        startNumb = 10;
                    }

                } else if (startNumb != -1) {
                    lister.onFailed("time out");
                }

            }
        }, 10000);

    }

    /**
     * Collects group 1 of each match in order. No match gives an empty list, and only a null or
     * empty regex gives null. The pattern is compiled on every call.
     */
    private List<String> getString(String regex, String target) {
        if (regex == null || regex.isEmpty()) return null;
        List<String> result = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(target);
        while (matcher.find()) {
            result.add(matcher.toMatchResult().group(1));
            System.out.println();
        }
        return result;
    }


    /**
     * Stops polling and further parsing and destroys the WebView; replies still pending are
     * ignored.
     */
    public synchronized void close() {
        startNumb = -1;
        if (webview != null) {
            webview.destroy();
            // Nulling the field makes every pending view != webview check fail and makes getHtml
            // and setWebview return early.
            webview = null;
        }
    }

    /**
     * Takes the result for a capture of the current WebView, once: parse threads may get here at
     * the same moment.
     */
    private synchronized boolean claim(WebView view) {
        if (startNumb == -1 || view != webview) {
            return false;
        }
        startNumb = -1;
        return true;
    }

    /**
     * onFailed gets either a fixed text, "no url" or "time out", or a message passed through from
     * a failed API call.
     */
    public interface OnUrlCallBackLister {
        void onSuccess(String url);

        void onFailed(String message);
    }
}
