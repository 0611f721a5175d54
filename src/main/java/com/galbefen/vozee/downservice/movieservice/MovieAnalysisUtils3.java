/*
 * Finds a playable stream for a movie by combining a server API with a hidden WebView.
 * startAnalysMyFlixer fetches the search page with Jsoup on a worker thread and sends it to
 * AppNetApi.mflx_ss3, and the WebView then loads the returned watch link. After each page
 * finishes, a 3-second timer keeps injecting JavaScript that passes the rendered HTML to
 * showSource, which looks for a direct video link or an embed page holding an m3u8 source. The
 * first link found goes to AppNetApi.mflx_rsrc_link, and the answer reaches the caller's listener,
 * while the shared counter startNumb stops polling and blocks later matches.
 */
package com.galbefen.vozee.downservice.movieservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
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

/**
 * One shared instance holds the state of a single run, so starting a new run overwrites the
 * WebView, listener, movie id and counters of the previous one.
 */
public class MovieAnalysisUtils3 {
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private static MovieAnalysisUtils3 instance;
    private String   MovieId;
    private   Context context = UiUtils.getContext();
    private   OnUrlCallBackLister lister;
    private   String mflx_rq;
    private   String mflx_fast;
    private   String mflx_baseUrl;
    private   String source;
    private   WebView webview;
    private   int nowPosition=0;
    private   String mflx_title="title=\"(.*?)\"";
    private   String mflx_w_link="href=\"(/watch-movie/.*?)\"";
    private   String mflx_v_link="src=\"(https://redirector.googlevideo.com/.*?)\"";
    private   String mflx_vid_link="src=\"(https://vidcloud.pro/.*?)\"";
    /**
     * The pattern has no DOTALL flag, so it stays on one line: in a line reading
     * sources:[{"file":"a.m3u8"}] the greedy group captures everything after the word sources up
     * to the last m3u8 on that line, plus up to 1000 more characters.
     */
    private   String mflx_vid_m3u8_link="sources(.*m3u8.{0,1000})";
    private   String pStr="Vidcloud";
    /**
     * Shared retry budget for getPlayingUrl, reset to 5 on each start and counted down across
     * every failed server call of the run.
     */
    private   int tryNum=2;
    private   boolean reload=false;
    /**
     * Poll counter with three states: above 0 means ticks left, 0 means time expired, and -1 means
     * a link was found or close was called.
     */
    private   int startNumb=35;
    /**
     * Lazily creates the singleton with a double-checked lock on AddDataUtils.class.
     */
    public static MovieAnalysisUtils3 getInstance(){
        if(instance==null){
            synchronized (AddDataUtils.class){
                if(instance==null){
                    instance=new MovieAnalysisUtils3();
                }
            }
        }
        return instance;
    }
    /**
     * Resets the per-run state before anything else, so a retry budget, poll count or reload flag
     * left over from an earlier run cannot leak in.
     */
    public void startAnalysMyFlixer(WebView webView,  String movieId,  String method,  String url,  String sourceName, OnUrlCallBackLister listener){
        tryNum=5;
        pStr="Vidcloud";
        reload =false;
        MovieId =movieId;
        mflx_rq =method;
        startNumb=35;
        mflx_fast =url;
        webview= webView;
        lister =listener;
        source=sourceName;
        // Both the method and the URL must be non-empty; otherwise the listener gets "no url" and
        // nothing is fetched. The base URL is just scheme plus "://" plus host, so any path and
        // query are dropped.
        if(!mflx_rq.isEmpty()&&!mflx_fast.isEmpty()){
            mflx_baseUrl=Uri.parse(mflx_fast).getScheme()+"://"+Uri.parse(mflx_fast).getHost();
        }else {
            listener.onFailed("no url");
            return;
        }
        // The Jsoup fetch blocks, so it runs off the UI thread; the WebView setup that follows is
        // posted back to the UI thread by setWebview.
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                String webString = getWebString(method,url);
                AdBrandTool.getInstance().getTab9();
                // The server turns the raw search HTML into a watch_link. Its failure goes
                // straight to the caller with no retry.
                AppNetApi.mflx_ss3(webString, 1, sourceName, new ApiListener() {
                    @Override
                    public void onSuccess(int code, String result) {
                        mflx_ssBean mflx_ssBean = GsonUtils.jsonToBean(result, mflx_ssBean.class);
                        setWebview();
                        webView.loadUrl(mflx_ssBean.data.watch_link);

                    }
                    @Override
                    public void onFailed(int code, String error) {
                        listener.onFailed(error);
                        System.out.println();
                    }
                });
            }
        });
    }
    /**
     * Fetches a page with a desktop Firefox user agent and returns its full HTML.
     */
    public String getWebString(String method,String url){
        Document document= null;

        try {
            // Only the exact string "POST" sends a POST; any other value, including the lowercase
            // "get" used in showSource, sends a GET.
            if(method.equals("POST")){
                // maxBodySize(0) lets Jsoup read a body of any size, and the timeout is 10000 ms.
                document = Jsoup.connect(url).header("Accept-Encoding", "gzip, deflate").userAgent
                        ("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0").maxBodySize(0).timeout(10000).post();
            }else {
                document = Jsoup.connect(url).header("Accept-Encoding", "gzip, deflate").userAgent
                        ("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0").maxBodySize(0).timeout(10000).get();
            }
            return document.outerHtml();

        }catch (Exception e){

        }
        // Every failure, whether network, timeout or HTTP status, ends here as an empty string, so
        // callers simply find no matches.
        return "";
    }
    /**
     * Prepares the WebView on the UI thread so that every fully loaded page reports its HTML back
     * to Java through the bridge object.
     */
    private   void setWebview(){
        AdBrandTool.getInstance().getTab9();
        if(webview==null){
            return;
        }
        try {
            ThreadUtil.runUIThread(new Runnable() {
                @SuppressLint("JavascriptInterface")
                @Override
                public void run() {
                    WebSettings webSettings = webview.getSettings();
                    //设置js可用
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setAllowFileAccess(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setAllowContentAccess(true);
                    // Images are not loaded, since only the markup is scanned for links.
                    webSettings.setLoadsImagesAutomatically(false);
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    webSettings.setAppCacheEnabled(true);
                    String cacheDirPath = App.getContext().getCacheDir().getAbsolutePath() + File.separator   + "ExoCache";
                    webSettings.setAppCachePath(cacheDirPath);
                    webSettings.setDatabaseEnabled(true);
                    // The name local_obj must match the window.local_obj calls in the injected
                    // scripts.
                    webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
                    webview.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // Sends the page HTML once as soon as loading reaches 100%; the timer
                            // then repeats this for content that scripts add later.
                            if (newProgress == 100) {
                                webview.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                            }
                            super.onProgressChanged(view, newProgress);

                        }

                        //获取webpage的标题
                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            super.onReceivedTitle(view, title);
                        }
                    });
                    webview.setWebViewClient(new MyWebViewClient());
                }
            });

        }catch (Exception e){
            System.out.println();
        }
    }
    /**
     * Pausing and resuming before the injection nudges the WebView to run timers again, then the
     * HTML is sent to showSource.
     */
    public void getHtml(){
        if(webview==null){
            return;
        }
        webview.onPause();
        webview.onResume();
        webview.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }
    /**
     * Asks the server to resolve a scraped link into the final video URL; tag 1 marks a direct
     * video link and tag 2 an m3u8 source.
     */
    private   void getPlayingUrl( String url,int tag){
        AppNetApi.mflx_rsrc_link(MovieId, url, tag, new ApiListener() {
            @Override
            public void onSuccess(int code, String result) {
                StringBean bean = GsonUtils.jsonToBean(result, StringBean.class);
                Log.d("HTML_1",bean.data.v_link+"vvvvvvvv");
                lister.onSuccess(bean.data.v_link,tag);
            }
            @Override
            public void onFailed(int code, String error) {
                // The retry is sent before the counter is lowered, so with a budget of 5 the call
                // fails on attempt 1 at 5, then 4, 3, 2 and 1, each time retrying, and only the
                // sixth failure, at 0, reaches the listener.
                if(tryNum>0){
                    getPlayingUrl(url,tag);
                }else {
                    lister.onFailed(error);
                }
                tryNum--;
            }
        });
    }
    /**
     * Each onPageFinished starts its own chain of 3-second ticks, and all chains share startNumb.
     * A budget of 35 therefore gives at most 35 HTML polls, about 105 seconds, from one chain.
     */
    private void startTimer(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A value of -1 falls past this branch and the chain stops silently.
                if(startNumb>0){
                    startNumb--;
                    getHtml();
                    startTimer();
                }else if(startNumb==-1){
                  //成功、界面已关闭
                }
                else{
                    // When the counter runs out with reload set, the page reloads once with a
                    // fresh budget of 15 ticks instead of failing.
                    if(reload){
                        reload=false;
                        webview.reload();
                        startNumb=15;
                        Log.d("HTML_1","reload=2");
                    }else {
                        lister.onFailed("time out");

                    }
                }
            }
        },3000);
    }
    /**
     * Returns capture group 1 of every match in order, an empty list when nothing matches, and
     * null when no pattern is given; each pattern therefore needs at least one group.
     */
    private List<String> getString(String regex,String str){
        if(regex==null||regex.isEmpty()){
            return null;
        }
        List<String> list=new ArrayList<String>();
        Pattern p2 = Pattern.compile(regex);
        Matcher m2 = p2.matcher(str);
        while (m2.find()) {
            list.add(m2.toMatchResult().group(1));
            System.out.println();
        }
        return list;
    }
    /**
     * Setting -1 stops the timer at its next tick and makes showSource ignore any later HTML.
     */
    public void close( ){
        startNumb=-1;
    }
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // This runs on the WebView's JavaScript bridge thread, not the UI thread, so the
            // blocking Jsoup fetch below is allowed here. The patterns come from remote switches,
            // not from the fields of this class.
            SwitchBean.DataBean.Tab9Bean tab9 = AdBrandTool.getInstance().getTab9();
            // Until the remote switches load there is no bean: the page matches nothing yet.
            List<String> googleLinks = tab9 == null ? null : getString(tab9.mflx_v_link,html);
            List<String> vidLinks = tab9 == null ? null : getString(tab9.mflx_vid_link,html);
            Log.d("HTML_1",  (googleLinks==null?0:googleLinks.size())+"----google");
            Log.d("HTML_1",(vidLinks==null?0:vidLinks.size())+"-----m3u8");
            // A direct video link wins: setting -1 first also skips the embed branch below for the
            // same HTML.
            if(googleLinks!=null&&googleLinks.size()>0&&startNumb!=-1){
                startNumb=-1;
                Log.d("HTML_1",  googleLinks.get(0)+"----google");
                getPlayingUrl(googleLinks.get(0),1);
            }
            // The embed page is fetched and scanned right away; polling continues when no m3u8
            // source is found in it.
            if(vidLinks!=null&&vidLinks.size()>0&&startNumb!=-1){
                Log.d("HTML_1","startNumb=-1");
                Log.d("HTML_1",  vidLinks.get(0)+"-----m3u8");
                String webString = getWebString("get", vidLinks.get(0));
                List<String> m3u8Links = getString(mflx_vid_m3u8_link, webString);
                if(m3u8Links!=null&&m3u8Links.size()>0){
                    startNumb=-1;
                    getPlayingUrl(m3u8Links.get(0),2);
                    Log.d("HTML_1",m3u8Links.get(0)+"-----m3u8");
                }else {
                    Log.d("HTML_1","string1==0-----m3u8");
                }

            }

        }
    }
    /**
     * Loads pages only through loadUrl and reload from this class; each finished page starts the
     * polling timer.
     */
    final class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished " );
            startTimer();
            Log.d("HTML_1", "onPageFinished");
            super.onPageFinished(view, url);
        }
        @RequiresApi(api = Build.VERSION_CODES.M)

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("HTML_1",  error.getDescription().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("HTML_1",  description);

        }

        /**
         * Returning true cancels any navigation the page starts itself, such as redirects or link
         * clicks, so the WebView stays on the loaded watch page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }
    /**
     * Gets the resolved video URL with its tag (1 direct, 2 m3u8), or an error text such as "no
     * url", "time out" or a server error.
     */
    public interface OnUrlCallBackLister{
        void onSuccess(String  result,int tag);
        void onFailed(String  error);
    }
}
