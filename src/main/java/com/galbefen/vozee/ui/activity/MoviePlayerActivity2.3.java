package com.galbefen.vozee.ui.activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.google.android.exoplayer2.Player;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.MovieDetailBean;
import com.galbefen.vozee.data.bean.MovieLinkTBBean;
import com.galbefen.vozee.data.bean.SwitchBean;
import com.galbefen.vozee.downservice.movieservice.MovieAnalysisUtils2;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.ui.adapter.MovieDetailtemCastAdapter;
import com.galbefen.vozee.ui.adapter.MoviePlayDetailAdapter;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.view.videogesture.VideoGestureRelativeLayout;
import java.util.Date;
import java.util.HashMap;

/**
 * Playback screen that resolves a movie's stream URL from several sources in turn and hands the
 * result to the player or to an HTML player in the WebView.
 */
public class MoviePlayerActivity2 extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener, MovieDetailtemCastAdapter.OnCastClickListener, MoviePlayDetailAdapter.OnTitleClickListener
{
    @BindView(R.id.control_progress_bar)
    ProgressBar control_progress_bar;

    MovieAnalysisUtils2 movieAnalysisUtils2;

    @BindView(R.id.tv_progress_message)
    TextView tv_progress_message;

    @BindView(R.id.webview)
    WebView webview;

    private String movie_id;
    private MovieDetailBean movieHomeBean;
    private String[] split;
    /**
     * Each pattern matches a "label","u":"..." pair and captures 30 to 1000 characters lazily, so
     * the capture stops at the first closing quote after the 30th character. The captured text is
     * Base64, decoded after matching.
     */
    private String movie_720p = "\"Picasaweb 720p\",\"u\":\"(.{30,1000}?)\"";
    private String movie_720p_2 = "\"Picasaweb 720p #2\",\"u\":\"(.{30,1000}?)\"";
    private String movie_360p = "\"Picasaweb 360p\",\"u\":\"(.{30,1000}?)\"";
    private String movie_360p_2 = "\"Picasaweb 360p #2\",\"u\":\"(.{30,1000}?)\"";
    private String movie_1080p = "\"Picasaweb 1080p\",\"u\":\"(.{30,1000}?)\"";
    private String movie_1080p_2 = "\"Picasaweb 1080p #2\",\"u\":\"(.{30,1000}?)\"";
    private String Hydrax = "\"Hydrax\",\"u\":\"(.{30,1000}?)\"";
    private String HLS = "\"HLS\",\"u\":\"(.{30,1000}?)\"";
    private String Uptobox = "\"Uptobox\",\"u\":\"(.{30,1000}?)\"";
    private int selectPosition = 0;
    /**
     * Retry budget for localParsing. It is decremented before the test, so the first two failures
     * retry and the third gives up.
     */
    private int trynum = 3;
    /**
     * Gates the UI-thread result of localParsing. When false, a finished background parse is
     * dropped instead of starting playback.
     */
    private boolean localParsingIsOpen = true;
    private String nowPlay720p = "";
    private String nowPlay360p = "";
    private String nowPlay1080p = "";
    private String nowPlay720p_2 = "";
    private String nowPlay360p_2 = "";
    private String nowPlay1080p_2 = "";
    private String nowPlaymflx = "";
    private String nowPlaymtb = "";
    private String nowPlayHydrax = "";
    private String nowPlayHLS = "";
    private String nowPlayUptobox = "";
    private String afd_link = "";
    /**
     * Holds the start time in milliseconds while parsing, then is overwritten with elapsed whole
     * seconds. For example, 4500 ms becomes 4, because integer division truncates.
     */
    private long m123_len = 0L;
    private long flixer_len = 0L;
    private int playUrlType;
    private int showHtmlSource;
    private int localParsingmSource;
    private int page_type;
    private int page_load;
    private int process;

    /**
     * Resolves a stream through MovieAnalysisUtils2 in the WebView. With no mflx_url it goes
     * straight to the next source through ParsingControl.
     */
    private void clickLocalParsing2(final String mID, String myFlixer_rq, String myFlixer_url) {

        page_load = 2;
        localParsingmSource = 5;

        setServerLink(2);

        if (TextUtils.isEmpty(movieHomeBean.data.mflx_url)) {
            ParsingControl(mID, selectPosition);
        } else {
        flixer_len = new Date().getTime();

        // Closes the previous analyser before creating a new one, so two analyses do not drive the
        // same WebView at once.
        if (movieAnalysisUtils2 != null) {
            movieAnalysisUtils2.close();
            movieAnalysisUtils2 = null;
        }

        movieAnalysisUtils2 = new MovieAnalysisUtils2();
        movieAnalysisUtils2.startAnalysMyFlixer(webview, mID, myFlixer_rq, myFlixer_url, movieHomeBean.data.source, new MovieAnalysisUtils2.OnUrlCallBackLister() {
            @Override
            public void onSuccess(String url, int isSSL) {
                localParsingIsOpen = true;
                // Turns the start timestamp into elapsed seconds, the same way as m123_len.
                flixer_len = (new Date().getTime() - flixer_len) / 1000;
                // isSSL == 1 selects type 7. Any other value, including 0, selects type 8.
                if (isSSL == 1) {
                    playUrlType = 7;
                } else {
                    playUrlType = 8;
                }
                nowPlaymflx = url;
                initPlayer(url, mID);
            }

            @Override
            public void onFailed(String message) {
                localParsingIsOpen = true;
                flixer_len = (new Date().getTime() - flixer_len) / 1000;
                PointEvent.youngtunes_play_finished(mID, page_type + "", "3", "no_url", "5", "", 0, "", "", process, page_load);
                ParsingControl(mID, selectPosition);
            }

            // Only records the page type reported by the analyser. It does not affect which source
            // is tried.
            @Override
            public void onPageLoadTyoe(int pageType) {

                page_load = pageType;

            }
        });

        }
    }

    /**
     * Opens the HTML player only if at least one of the four WebView-playable links is set. The
     * progress views are hidden either way.
     */
    private void startWebviewPlayer() {

        if (!TextUtils.isEmpty(afd_link) || !TextUtils.isEmpty(nowPlayHydrax) || !TextUtils.isEmpty(nowPlayHLS) || !TextUtils.isEmpty(nowPlayUptobox)) {

            showHtmlSource = 1;
            openHtmlPlayer();

        }

        control_progress_bar.setVisibility(View.GONE);
        tv_progress_message.setVisibility(View.GONE);

    }

    /**
     * Background parse of the api_url page, used on the automatic path. It clears the previous
     * quality URLs first, so stale links from an earlier run are not replayed.
     */
    private void localParsing(final MovieDetailBean movieHomeBean, final String mID) {

        m123_len = new Date().getTime();
        localParsingmSource = 4;
        final HashMap<String, String> movie_123_params = movieHomeBean.data.m123_params;
        nowPlay720p = "";
        nowPlay360p = "";
        nowPlay1080p = "";
        nowPlay720p_2 = "";
        nowPlay360p_2 = "";
        nowPlay1080p_2 = "";
        nowPlaymflx = "";

        // With no api_url nothing can be fetched, so control passes to the next source on the UI
        // thread.
        if (TextUtils.isEmpty(movieHomeBean.data.api_url)) {

            ThreadUtil.runUIThread(new Runnable() {
                @Override
                public void run() {
                    ParsingControl(mID, selectPosition);
                }
            });

        } else {

            setServerLink(3);

            ThreadUtil.runSubThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        String codes = getWebHtml(movieHomeBean.data.rq, movieHomeBean.data.api_url, movie_123_params);
                        SwitchBean.DataBean.Tab9Bean tab9 = AdBrandTool.getInstance().getTab9();

                        String url720;
                        String url720_2;
                        String url360;
                        String url360_2;
                        String url1080;
                        String url1080_2;

                        // Patterns from remote config replace the built-in ones only when its 720p
                        // or 360p pattern is non-empty. Otherwise all six built-in patterns are
                        // used.
                        if (tab9 != null && (!tab9.m720p.isEmpty() || !tab9.m360p.isEmpty())) {

                            url720 = getString(tab9.m720p, codes);
                            url720_2 = getString(tab9.movie_720p_2, codes);
                            url360 = getString(tab9.m360p, codes);
                            url360_2 = getString(tab9.movie_360p_2, codes);
                            url1080 = getString(tab9.m1080p, codes);
                            url1080_2 = getString(tab9.movie_1080p_2, codes);

                        } else {

                            url720 = getString(movie_720p, codes);
                            url720_2 = getString(movie_720p_2, codes);
                            url360 = getString(movie_360p, codes);
                            url360_2 = getString(movie_360p_2, codes);
                            url1080 = getString(movie_1080p, codes);
                            url1080_2 = getString(movie_1080p_2, codes);

                        }

                        // Base64.decode throws IllegalArgumentException on malformed input. That
                        // lands in the catch block below and counts as a failed attempt.
                        nowPlayHydrax = new String(Base64.decode(getString(Hydrax, codes).getBytes(), Base64.DEFAULT));
                        nowPlayHLS = new String(Base64.decode(getString(HLS, codes).getBytes(), Base64.DEFAULT));
                        nowPlayUptobox = new String(Base64.decode(getString(Uptobox, codes).getBytes(), Base64.DEFAULT));

                        String s_api_url = movieHomeBean.data.api_url;
                        String xx1 = s_api_url.substring(0, s_api_url.indexOf("//") + 2);
                        String xx2 = s_api_url.substring(s_api_url.indexOf("//") + 2, s_api_url.length() - 1);
                        String xx3 = xx2.substring(0, xx2.indexOf("/"));
                        String hlsPrevUrl = xx1 + xx3;
                        nowPlayHLS = hlsPrevUrl + nowPlayHLS;

                        final String url_720_code = new String(Base64.decode(url720.getBytes(), Base64.DEFAULT));
                        final String url_360_code = new String(Base64.decode(url360.getBytes(), Base64.DEFAULT));
                        final String url_1080_code = new String(Base64.decode(url1080.getBytes(), Base64.DEFAULT));
                        final String url_720_code2 = new String(Base64.decode(url720_2.getBytes(), Base64.DEFAULT));
                        final String url_360_code2 = new String(Base64.decode(url360_2.getBytes(), Base64.DEFAULT));
                        final String url_1080_code2 = new String(Base64.decode(url1080_2.getBytes(), Base64.DEFAULT));

                        ThreadUtil.runUIThread(new Runnable() {
                            @Override
                            public void run() {

                                // Playback starts only while localParsingIsOpen is true, so a
                                // result that arrives after parsing was switched off does nothing.
                                if (localParsingIsOpen) {

                                m123_len = (new Date().getTime() - m123_len) / 1000;

                                // Only the three primary qualities decide here. If all are empty,
                                // the raw page is passed to cloudGetMovieUrl even when a #2 link
                                // was found.
                                if (url_720_code.isEmpty() && url_360_code.isEmpty() && url_1080_code.isEmpty()) {
                                    PointEvent.youngtunes_play_finished(mID, page_type + "", "3", "no_url", "4", "", 0, "", "", process, page_load);
                                    cloudGetMovieUrl(codes, mID);
                                } else {
                                    playMovie(url_720_code, url_360_code, url_1080_code, url_720_code2, url_360_code2, url_1080_code2, "", "", "", mID);
                                }

                                }

                            }
                        });

                        System.out.println();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (localParsingIsOpen){
                        // Each retry calls localParsing again, which restarts the timer and runs a
                        // fresh background thread.
                        trynum--;
                            if (trynum > 0) {

                                localParsing(movieHomeBean, mID);

                            } else {

                                m123_len = (new Date().getTime() - m123_len) / 1000;
                                // After the last retry, split[0] picks the fallback: "1" goes to
                                // the WebView player, "2" goes to localParsing2. Any other value
                                // stops here.
                                if (split[0].equals("1")) {

                                    ThreadUtil.runUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startWebviewPlayer();

                                        }
                                    });

                                } else if (split[0].equals("2")) {

                                    localParsing2(mID, movieHomeBean.data.mflx_rq, movieHomeBean.data.mflx_url);

                                }

                            }

                        }

                    }
                }
            });


        }

    }

    /**
     * Same parse as localParsing, for the user-chosen source. It always reopens localParsingIsOpen
     * and never retries.
     */
    private void clickLocalParsing(final MovieDetailBean movieHomeBean, final String mID) {

        m123_len = new Date().getTime();
        localParsingmSource = 4;
        final HashMap<String, String> movie_123_params = movieHomeBean.data.m123_params;
        nowPlay720p = "";
        nowPlay360p = "";
        nowPlay1080p = "";
        nowPlay720p_2 = "";
        nowPlay360p_2 = "";
        nowPlay1080p_2 = "";
        nowPlaymflx = "";

        if (TextUtils.isEmpty(movieHomeBean.data.api_url)) {

            ThreadUtil.runUIThread(new Runnable() {
                @Override
                public void run() {
                    ParsingControl(mID, selectPosition);
                }
            });

        } else {

            ThreadUtil.runSubThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        String codes = getWebHtml(movieHomeBean.data.rq, movieHomeBean.data.api_url, movie_123_params);
                        SwitchBean.DataBean.Tab9Bean tab9 = AdBrandTool.getInstance().getTab9();

                        String url720;
                        String url720_2;
                        String url360;
                        String url360_2;
                        String url1080;
                        String url1080_2;

                        if (tab9 != null && (!tab9.m720p.isEmpty() || !tab9.m360p.isEmpty())) {

                            url720 = getString(tab9.m720p, codes);
                            url720_2 = getString(tab9.movie_720p_2, codes);
                            url360 = getString(tab9.m360p, codes);
                            url360_2 = getString(tab9.movie_360p_2, codes);
                            url1080 = getString(tab9.m1080p, codes);
                            url1080_2 = getString(tab9.movie_1080p_2, codes);

                        } else {

                            url720 = getString(movie_720p, codes);
                            url720_2 = getString(movie_720p_2, codes);
                            url360 = getString(movie_360p, codes);
                            url360_2 = getString(movie_360p_2, codes);
                            url1080 = getString(movie_1080p, codes);
                            url1080_2 = getString(movie_1080p_2, codes);

                        }

                        nowPlayHydrax = new String(Base64.decode(getString(Hydrax, codes).getBytes(), Base64.DEFAULT));
                        nowPlayHLS = new String(Base64.decode(getString(HLS, codes).getBytes(), Base64.DEFAULT));
                        nowPlayUptobox = new String(Base64.decode(getString(Uptobox, codes).getBytes(), Base64.DEFAULT));

                        String s_api_url = movieHomeBean.data.api_url;
                        String xx1 = s_api_url.substring(0, s_api_url.indexOf("//") + 2);
                        String xx2 = s_api_url.substring(s_api_url.indexOf("//") + 2, s_api_url.length() - 1);
                        String xx3 = xx2.substring(0, xx2.indexOf("/"));
                        String hlsPrevUrl = xx1 + xx3;
                        nowPlayHLS = hlsPrevUrl + nowPlayHLS;

                        final String url_720_code = new String(Base64.decode(url720.getBytes(), Base64.DEFAULT));
                        final String url_360_code = new String(Base64.decode(url360.getBytes(), Base64.DEFAULT));
                        final String url_1080_code = new String(Base64.decode(url1080.getBytes(), Base64.DEFAULT));
                        final String url_720_code2 = new String(Base64.decode(url720_2.getBytes(), Base64.DEFAULT));
                        final String url_360_code2 = new String(Base64.decode(url360_2.getBytes(), Base64.DEFAULT));
                        final String url_1080_code2 = new String(Base64.decode(url1080_2.getBytes(), Base64.DEFAULT));

                        ThreadUtil.runUIThread(new Runnable() {
                            @Override
                            public void run() {

                                // Reopened before playback so the automatic path can act again.
                                localParsingIsOpen = true;
                                m123_len = (new Date().getTime() - m123_len) / 1000;

                                // All six links must be empty before falling through to the next
                                // source, unlike localParsing, which checks only three.
                                if (TextUtils.isEmpty(url_720_code) && TextUtils.isEmpty(url_360_code) && TextUtils.isEmpty(url_1080_code) && TextUtils.isEmpty(url_720_code2) && TextUtils.isEmpty(url_360_code2) && TextUtils.isEmpty(url_1080_code2)) {
                                    ParsingControl(mID, selectPosition);
                                } else {
                                    playMovie(url_720_code, url_360_code, url_1080_code, url_720_code2, url_360_code2, url_1080_code2, "", "", "", mID);
                                }

                            }
                        });

                        System.out.println();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, including a fetch error or bad Base64, moves straight on to
                        // the next source with no retry.
                        localParsingIsOpen = true;
                        ParsingControl(mID, selectPosition);
                    }
                }
            });


        }

    }

    /**
     * Two-step lookup: sendurl turns tbapi into a URL, then tbsource returns JSON whose manifest
     * is played. Each failure is reported through PointEvent and then moves on to the next source.
     */
    private void localParsingTB(final String mID) {

        String tbapi = movieHomeBean.data.tbapi;

        if (TextUtils.isEmpty(tbapi)) {
            ParsingControl(mID, selectPosition);
        } else {

            setServerLink(5);

            localParsingmSource = 7;

            AppNetApi.sendurl(tbapi, new ApiListener() {
                @Override
                public void onSuccess(int code, String url) {

                    AppNetApi.tbsource(url, new ApiListener() {
                        @Override
                        public void onSuccess(int code, String data) {

                            MovieLinkTBBean movieLinkTBBean = GsonUtils.jsonToBean(data, MovieLinkTBBean.class);
                            // A body that does not parse, or has no data, is treated like a
                            // failure but is not reported.
                            if (movieLinkTBBean != null && movieLinkTBBean.data != null) {

                                playUrlType = 9;

                                nowPlaymtb = movieLinkTBBean.data.manifest;
                                initPlayer(movieLinkTBBean.data.manifest, mID);

                            } else {
                                ParsingControl(mID, selectPosition);
                            }

                            System.out.println();
                        }

                        @Override
                        public void onFailed(int code, String message) {

                            PointEvent.youngtunes_play_finished(movie_id, page_type + "", "3", message, localParsingmSource + "", "", 0, "", "", process, page_load, "");

                            ParsingControl(mID, selectPosition);


                            System.out.println();

                        }
                    });

                }

                @Override
                public void onFailed(int code, String message) {

                    PointEvent.youngtunes_play_finished(movie_id, page_type + "", "3", message, localParsingmSource + "", "", 0, "", "", process, page_load, "");

                    ParsingControl(mID, selectPosition);

                    System.out.println();


                }
            });
        }
    }

    /**
     * User-chosen variant of localParsingTB. setServerLink runs before the empty check, so the
     * selected server is shown even when tbapi is missing.
     */
    private void ClicklocalParsingTB(final String mID) {

        String tbapi = movieHomeBean.data.tbapi;

        setServerLink(5);

        if (TextUtils.isEmpty(tbapi)) {
            localParsingIsOpen = true;
            ParsingControl(mID, selectPosition);
        } else {

            localParsingmSource = 7;

            AppNetApi.sendurl(tbapi, new ApiListener() {
                @Override
                public void onSuccess(int code, String url) {

                    AppNetApi.tbsource(url, new ApiListener() {
                        @Override
                        public void onSuccess(int code, String data) {

                            // Every outcome of this path sets localParsingIsOpen back to true, and
                            // failures are not reported through PointEvent.
                            localParsingIsOpen = true;
                            MovieLinkTBBean movieLinkTBBean = GsonUtils.jsonToBean(data, MovieLinkTBBean.class);
                            if (movieLinkTBBean != null && movieLinkTBBean.data != null) {

                                playUrlType = 9;

                                nowPlaymtb = movieLinkTBBean.data.manifest;
                                initPlayer(movieLinkTBBean.data.manifest, mID);

                            } else {
                                ParsingControl(mID, selectPosition);
                            }

                            System.out.println();
                        }

                        @Override
                        public void onFailed(int code, String message) {

                            localParsingIsOpen = true;
                            ParsingControl(mID, selectPosition);

                            System.out.println();

                        }
                    });

                }

                @Override
                public void onFailed(int code, String message) {

                    localParsingIsOpen = true;
                    ParsingControl(mID, selectPosition);

                    System.out.println();

                }
            });
        }
    }
}
