/*
 * Resolves a playable video link for a movie by loading a page in a WebView and reading its HTML.
 * startAnalysMyFlixer fetches the first page off the UI thread and sends it to the app server,
 * which returns the link to open. setWebview sets up the WebView and a JavaScript bridge, and the
 * page's own JavaScript sends its HTML back to showSource. showSource pulls candidate links out
 * with regex patterns from the remote switches, and getPlayingUrl asks the server to turn the
 * first one into the final URL. The fields are shared state between these callbacks: startNumb
 * counts down the 5-second polls and is set to -1 once a link is found or close() is called.
 * reload, isHaveShare and tryNum allow one recovery step each, or a limited number of retries, and
 * are reset at the start of each run.
 */
package com.galbefen.vozee.downservice.movieservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.galbefen.vozee.base.App;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MovieAnalysisUtils2 {

    //单例获取
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private static MovieAnalysisUtils2 instance;

    /**
     * Lazily creates the one shared instance, so the state of a run stays in that object until the
     * next startAnalysMyFlixer call resets it.
     */
    public static MovieAnalysisUtils2 getInstance() {
        if (instance == null) {
            synchronized (AddDataUtils.class) {
                if (instance == null) {
                    instance = new MovieAnalysisUtils2();
                }
            }
        }

        return instance;
    }

    /**
     * Taken from UiUtils when the singleton is built.
     */
    private Context context = UiUtils.getContext();

    private int nowPosition = 0;
    private String source;
    private String mflx_title = "title=\"(.*?)\"";
    private String mflx_w_link = "href=\"(/watch-movie/.*?)\"";
    private String mflx_v_link = "src=\"(https://redirector.googlevideo.com/.*?)\"";
    private String mflx_vid_link = "src=\"(https://vidcloud.pro/.*?)\"";
    /**
     * Applied to the second fetched page. Group 1 takes everything after the word "sources", up to
     * the last "m3u8" on the line plus as many as 1000 more characters. It therefore holds more
     * than the bare URL, and the server is left to pull the URL out of it.
     */
    private String mflx_vid_m3u8_link = "sources(.*m3u8.{0,1000})";
    private String MovieId;
    private String mflx_fast;
    private String mflxBaseUrl = "";
    private String pStr = "Vidcloud";
    private int tryNum = 2;
    private boolean reload = true;
    /**
     * Polls left in the current timer chain. A value of -1 means a link was found or close() was
     * called, and it stops both polling and matching in showSource.
     */
    private int startNumb = 10;
    private WebView webview;
    private OnUrlCallBackLister lister;
    /**
     * Lets the share-text reload in showSource happen once per run.
     */
    private boolean isHaveShare = true;
    /**
     * Stops each onPageFinished from starting a second poll chain alongside one that is already
     * running.
     */
    private boolean timerRunning;
    private String mflx_rq;
    private String share_text = "Follow us on Twitter or join our Facebook Group and stay updated with latest news";

    /**
     * Sets every counter and flag to its starting value first, because the singleton keeps the
     * values left by the previous run.
     */
    public void startAnalysMyFlixer(WebView webView, String MovieId_, String mflx_rq_, String mflx_fast_, String source_, OnUrlCallBackLister lister_) {
        startNumb = 10;
        tryNum = 5;
        pStr = "Vidcloud";
        reload = true;
        isHaveShare = true;
        MovieId = MovieId_;
        mflx_rq = mflx_rq_;
        mflx_fast = mflx_fast_;
        webview = webView;
        lister = lister_;
        source = source_;

        // Both the request method and the page URL are needed. Without them, state 2 and "no_url"
        // are reported and the WebView is never touched.
        if (TextUtils.isEmpty(mflx_rq) || TextUtils.isEmpty(mflx_fast)) {
            lister.onPageLoadTyoe(2);
            lister.onFailed("no_url");
            return;
        }
        Uri uri = Uri.parse(mflx_fast);
        mflxBaseUrl = uri.getScheme() + "://" + uri.getHost();

        // The fetch blocks for up to 10 seconds, so it runs on a worker thread instead of the
        // caller's.
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                String page = getWebString(mflx_rq_, mflx_fast_);
                SwitchBean.DataBean.Tab9Bean tab9 = AdBrandTool.getInstance().getTab9();
                // If the fetch failed, page is "", and the server decides what that gives back.
                AppNetApi.mflx_ss3(page, 1, source_, new ApiListener() {
                    @Override
                    public void onSuccess(int dataCode, String dataJson) {
                        mflx_ssBean ssBean = GsonUtils.jsonToBean(dataJson, mflx_ssBean.class);
                        setWebview();
                        webview.loadUrl(ssBean.data.watch_link);
                    }

                    @Override
                    public void onFailed(int dataCode, String message) {
                        lister.onPageLoadTyoe(2);
                        lister.onFailed(message);
                        System.out.println();
                    }
                });


            }
        });


    }

    /**
     * The method check is case-sensitive: only "POST" posts, and anything else, including the
     * lowercase "get" used in showSource, makes a GET request. maxBodySize(0) lifts Jsoup's body
     * size limit. Any failure, such as a timeout or an HTTP error, returns "". Callers' patterns
     * then match nothing.
     */
    public String getWebString(String method, String url_) {

        try {
//          网页超时10s
            Document doc1 = null;
            if (method.equals("POST")) {
                doc1 = Jsoup.connect(url_)
                        .header("Accept-Encoding", "gzip, deflate")
                        .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0")
                        .maxBodySize(0)
                        .timeout(10000)
                        .post();

            } else {
                doc1 = Jsoup.connect(url_)
                        .header("Accept-Encoding", "gzip, deflate")
                        .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0")
                        .maxBodySize(0)
                        .timeout(10000)
                        .get();
            }
            return doc1.outerHtml();
        } catch (Exception e) {

            return "";

        }

    }


    /**
     * The tab9 lookup here isn't used, and a null WebView skips the whole setup.
     */
    private void setWebview() {

        SwitchBean.DataBean.Tab9Bean tab9 = AdBrandTool.getInstance().getTab9();

        if (webview == null) {
            return;
        }
        try {
            // WebView objects have to be used on the UI thread, so the settings and clients are
            // applied there.
            ThreadUtil.runUIThread(new Runnable() {
                @SuppressLint("JavascriptInterface")
                @Override
                public void run() {
                    WebSettings webSettings = webview.getSettings();
                    webSettings.setJavaScriptEnabled(true);//设置JS
                    webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
                    webSettings.setAllowFileAccess(true);//设置可以访问文件
                    webSettings.setDomStorageEnabled(true);
                    // 开启内容访问
                    webSettings.setAllowContentAccess(true);

                    //设置不加载图片
                    webSettings.setLoadsImagesAutomatically(false);

                    // 开启缓存
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    webSettings.setAppCacheEnabled(true);
                    webSettings.setAppCachePath(App.getContext().getCacheDir().getAbsolutePath() + File.separator + "ExoCache");
                    webSettings.setDatabaseEnabled(true);

                    // Exposes InJavaScriptLocalObj to page scripts as window.local_obj; the
                    // injected script below calls its showSource.
                    webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

                    webview.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // Once loading reaches 100%, the whole document is sent to showSource
                            // right away, before the first 5-second poll.
                            if (newProgress == 100) {
                                webview.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                            }
                            super.onProgressChanged(view, newProgress);
                        }

                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            super.onReceivedTitle(view, title);
                        }

                    });


                    webview.setWebViewClient(new MyWebViewClient());
                }
            });
        } catch (Exception e) {

            System.out.println();
        }

    }

    //对webview 进行操作
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            SwitchBean.DataBean.Tab9Bean tab9 = AdBrandTool.getInstance().getTab9();
            if (tab9 != null && !TextUtils.isEmpty(tab9.mflx_refresh)) {
                share_text = tab9.mflx_refresh;
            }
            // If the page shows the share text, which the remote switch can replace, it is
            // reloaded once with a fresh count of 10 polls. Matching still goes on for this copy.
            if (html.contains(share_text) && isHaveShare) {
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        isHaveShare = false;
                        startNumb = 10;
                        webview.reload();
                        Log.d("HTML_1", "reload = 1");
                    }
                });

            }
            SwitchBean.DataBean.Tab9Bean tab91 = AdBrandTool.getInstance().getTab9();

            // Until the remote switches load there is no bean: the page matches nothing yet.
            List<String> googleLinks = tab91 == null ? null : getString(tab91.mflx_v_link, html);

            List<String> vidLinks = tab91 == null ? null : getString(tab91.mflx_vid_link, html);

            Log.d("HTML_1", (googleLinks == null ? 0 : googleLinks.size()) + "----google");
            Log.d("HTML_1", (vidLinks == null ? 0 : vidLinks.size()) + "-----m3u8");

            // The first match wins: setting startNumb to -1 skips the second block below and makes
            // the poll chain stop at its next tick.
            if (googleLinks != null && googleLinks.size() > 0 && startNumb != -1) {
                startNumb = -1;
                Log.d("HTML_1", googleLinks.get(0) + "----google");
                getPlayingUrl(googleLinks.get(0), 1);
            }

            //跳转m3u8 地址

            if (vidLinks != null && vidLinks.size() > 0 && startNumb != -1) {

                Log.d("HTML_1", "startNumb=-1");
                Log.d("HTML_1", vidLinks.get(0) + "-----m3u8");
                // A second page is fetched in full for the m3u8 pattern. startNumb is only set to
                // -1 when that fetch gives a match, so later polls try again otherwise.
                String html_m3u8 = getWebString("get", vidLinks.get(0));
                List<String> m3u8Links = getString(mflx_vid_m3u8_link, html_m3u8);


                if (m3u8Links != null && m3u8Links.size() > 0) {
                    startNumb = -1;
                    getPlayingUrl(m3u8Links.get(0), 2);
                    Log.d("HTML_1", m3u8Links.get(0) + "-----m3u8");
                } else {
                    Log.d("HTML_1", "string1==0-----m3u8");
                }
            }

        }

    }


    //调用服务器，提取页面解析地址
    private void getPlayingUrl(String url_, int type) {
        AppNetApi.mflx_rsrc_link(MovieId, url_, type, new ApiListener() {
            @Override
            public void onSuccess(int dataCode, String dataJson) {
                StringBean stringBean = GsonUtils.jsonToBean(dataJson, StringBean.class);
                Log.d("HTML_1", stringBean.data.v_link + "vvvvvvvv");
                lister.onSuccess(stringBean.data.v_link, type);
            }
            @Override
            public void onFailed(int dataCode, String message) {

                // tryNum is shared by the whole run and reset to 5 at its start. A retry is sent
                // while it is positive, and it is decremented after the check. If calls keep
                // failing, state 3 and the server message are reported once the counter has run
                // down from 5 through 0.
                if (tryNum > 0) {
                    getPlayingUrl(url_, type);
                } else {
                    lister.onPageLoadTyoe(3);
                    lister.onFailed(message);
                }
                tryNum--;
            }
        });
    }


    /**
     * Handler() binds to the calling thread's looper, which is the UI thread when called from
     * onPageFinished. Each tick takes one poll and schedules the next. Starting from 10, that
     * gives up to 10 polls over about 50 seconds.
     */
    private void startTimer() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (startNumb > 0) {
                    startNumb--;
                    getHtml();
                    startTimer();
                } else {
                    // The chain ends here; the next page end may start another.
                    timerRunning = false;
                    // A found link or close() ends the chain quietly, with no failure reported.
                    if (startNumb == -1) {
                        return;
                    }
                    // The first timeout reloads the page and allows 15 more polls, about 75
                    // seconds, which start when that load finishes. A second timeout reports state
                    // 3 and "time out".
                    if (reload) {
                        reload = false;
                        webview.reload();
                        startNumb = 15;
                        Log.d("HTML_1", "reload=2");
                    } else {
                        //网页加载获取失败
                        lister.onPageLoadTyoe(3);
                        lister.onFailed("time out");
                    }

                }
            }
        };
        handler.postDelayed(runnable, 5000);// 打开定时器，5秒后执行
    }


    public void getHtml() {
        if (webview == null) {
            return;
        }
        // The pause and resume come before the same script used on load, so the current HTML is
        // sent again to showSource.
        webview.onPause();
        webview.onResume();
        webview.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

    }


    final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView never follows links or redirects started by the
            // page, so it stays on the URL given to loadUrl.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            Log.d("WebView", "onPageFinished ");
            //网页加载成功
            if (lister != null) {
                lister.onPageLoadTyoe(1);
            }
            // One poll chain at a time: a reload while one runs (the share text) starts none.
            if (!timerRunning) {
                // A reload made while the chain is still running does not start a second one; it
                // reuses the running chain's count.
                timerRunning = true;
                startTimer();
            }


            Log.d("HTML_1", "onPageFinished");

            super.onPageFinished(view, url);
        }


        @RequiresApi(api = 23)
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

    }


    //从html中获取我们所需的资源
    private List<String> getString(String pattern_s, String html) {
        // A missing or empty pattern returns null, which is different from an empty list for "no
        // matches". Callers check for both.
        if (pattern_s == null || pattern_s.isEmpty()) {
            return null;
        }
        List<String> strs = new ArrayList<>();
        Pattern r = Pattern.compile(pattern_s);
        Matcher m = r.matcher(html);
        while (m.find()) {
            // Keeps capture group 1 of each match, in page order, so every pattern used must
            // define at least one group.
            strs.add(m.toMatchResult().group(1));
            System.out.println();
        }

        return strs;
    }

    //    网页加载状态描述
    //网页加载成功;网页加载失败；网页解析确认失败
    public interface OnUrlCallBackLister {
        /**
         * type is 1 or 2, as given to getPlayingUrl.
         */
        void onSuccess(String url, int type);

        /**
         * In this class, 1 is sent when a page finishes loading. 2 is sent for a missing URL or a
         * failed first server call, and 3 after the retries or the polls run out.
         */
        void onPageLoadTyoe(int state);//网页加载成功;网页加载失败；网页解析确认失败

        void onFailed(String message);
    }

    /**
     * Only marks the run as finished: later polls stop and showSource skips matching, but the
     * WebView and any pending server call are left alone.
     */
    public void close() {
        startNumb = -1;
    }

}
