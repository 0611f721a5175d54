package com.galbefen.vozee.ui.activity;

import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.google.android.exoplayer2.Player;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.MovieCloudParsingBean;
import com.galbefen.vozee.data.bean.MovieDetailBean;
import com.galbefen.vozee.data.bean.MovieDetailBean2;
import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.data.bean.MovieTabBean;
import com.galbefen.vozee.data.bean.SwitchBean;
import com.galbefen.vozee.downservice.movieservice.MovieAnalysisUtils2;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.mvc.utils.ToastUtil;
import com.galbefen.vozee.ui.adapter.MovieDetailtemCastAdapter;
import com.galbefen.vozee.ui.adapter.MoviePlayDetailAdapter;
import com.galbefen.vozee.util.FileUtils;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.VersionUtil;
import com.galbefen.vozee.view.videogesture.VideoGestureRelativeLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MoviePlayerActivity2 extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener,
        MovieDetailtemCastAdapter.OnCastClickListener, MoviePlayDetailAdapter.OnTitleClickListener {

    private MovieDetailBean movieHomeBean;

    @BindView(R.id.webview)
    WebView webview;

    MovieAnalysisUtils2 movieAnalysisUtils2;

    @BindView(R.id.btn_retry)
    Button btn_retry;
    @BindView(R.id.control_progress_bar)
    ProgressBar control_progress_bar;
    @BindView(R.id.control_progress_bar2)
    LinearLayout control_progress_bar2;
    @BindView(R.id.ib_save_favorite)
    ImageView ib_save_favorite;

    @BindView(R.id.tv_title2)
    TextView tv_title2;

    ImageView iv_stars_n;
    TextView tv_stars_num;
    TextView tv_title;
    TextView tv_movie_info1;
    TextView tv_movie_info2;
    TextView tv_movie_info3;
    TextView tv_movie_info4;
    TextView tv_movie_info5;
    LinearLayout tv_more_info;

    RelativeLayout ly_movie_info;


    @BindView(R.id.tv_progress_message)
    TextView tv_progress_message;

    private MoviePlayDetailAdapter playDetailAdapter;
    private List<MovieTabBean> listMovieTabBean = new ArrayList<>();
    private String movie_id;
    private int page_type;
    private int page_load;
    private int process;
    private int playUrlType;
    private int subtitleIsHave = 0;
    private String afd_link = "";

    private int mSource;

    private int localParsingmSource;

    /**
     * These patterns capture, lazily, the 30 to 1000 characters of the "u" value that follows the
     * named entry. For example, "HLS","u":"abc..." captures abc....
     */
    private String Hydrax = "\"Hydrax\",\"u\":\"(.{30,1000}?)\"";
    private String HLS = "\"HLS\",\"u\":\"(.{30,1000}?)\"";
    private String Uptobox = "\"Uptobox\",\"u\":\"(.{30,1000}?)\"";

    private int showHtmlSource;

    /**
     * Index of the next entry of split to try. It is reset to 0 on each detail load.
     */
    private int selectPosition = 0;

    private View headerView;

    private TextView tv_server1, tv_server2, tv_server3, tv_server4,
            tv_server5, tv_server6;

    private String[] split;

    String title = "";

    private void getCdnToken(String mId) {
        // link_len holds the start time in milliseconds until the response arrives, then it holds
        // the elapsed whole seconds, e.g. 3500 ms becomes 3. flixer_len and server_len follow the
        // same pattern.
        link_len = new Date().getTime();

        String androidId = VersionUtil.getAndroidID(App.getInstance());
        // The request time is sent in seconds, and the script result computed from androidId plus
        // that same time goes with it, so both must come from this one value.
        long time = System.currentTimeMillis() / 1000;
        Object[] objects1 = new Object[]{androidId + time};
        String runScript = FileUtils.runScript(this, FileUtils.JsContext, FileUtils.functionName, objects1);

        getMovieInfo(mId, time + "", runScript);
    }

    private void getMovieInfo(String mId, String time, String runScript) {
        // A fresh detail load restarts the source chain from the first entry of the order.
        selectPosition = 0;
        AppNetApi.movie_date_detail(this.movie_id, "PlayerActivity_release", time + "", runScript, new ApiListener() {
            @Override
            public void onSuccess(int flag, String o) {
                link_len = (new Date().getTime() - link_len) / 1000;

                movieHomeBean = GsonUtils.jsonToBean(o, MovieDetailBean.class);
                afd_link = movieHomeBean.data.afd_link;
                // All server buttons are reset to visible first so a repeated load does not keep
                // buttons hidden by a previous response; each one is then hidden when its link
                // field is empty.
                tv_server1.setVisibility(View.VISIBLE);
                tv_server2.setVisibility(View.VISIBLE);
                tv_server3.setVisibility(View.VISIBLE);
                tv_server4.setVisibility(View.VISIBLE);
                tv_server5.setVisibility(View.VISIBLE);
                tv_server6.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(afd_link)) {
                    tv_server4.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(movieHomeBean.data.mflx_url)) {
                    tv_server2.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(movieHomeBean.data.api_url)) {
                    tv_server3.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(movieHomeBean.data.tbapi)) {
                    tv_server5.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(movieHomeBean.data.cflink)) {
                    tv_server6.setVisibility(View.GONE);
                }
                initData(movieHomeBean);
                // With page_type 2 the details are shown but playback is not started
                // automatically.
                if (page_type != 2) {
                    ParsingControl(mId, selectPosition);
                }

            }

            @Override
            public void onFailed(int flag, String error) {
                // The retry button is only offered when this screen was going to auto-play.
                if (page_type != 2) {
                    control_progress_bar.setVisibility(View.GONE);
                    tv_progress_message.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 开始播放  & 切换播放源
     */
    private void ParsingControl(String mId, int position) {
        // The source order comes from the remote tab9.morder as a comma list, falling back to the
        // built-in order below. Entries are matched as exact strings, so each must be one of "1"
        // to "6" with no spaces.
        SwitchBean.DataBean.Tab9Bean tab9 = AdBrandTool.getInstance().getTab9();

        if (tab9 != null && !TextUtils.isEmpty(tab9.morder)) {
            String morder = tab9.morder;
            split = morder.split(",");
        } else {
            split = new String[]{"1", "2", "5", "6", "3", "4"};
        }


        // selectPosition is the cursor into split. Once it passes the last index, every source has
        // been tried and the chain stops. With the default six codes, the seventh call sees 6 > 5
        // and returns.
        if (split.length - 1 < selectPosition) {
            return;
        }
        // Advance before dispatching so a source that fails and calls back with selectPosition
        // moves on to the next code instead of retrying itself.
        selectPosition++;

        switch (split[position]) {

            case "1":
                playShareLink(mId);
                break;
            case "2":
                localParsing2(mId, movieHomeBean.data.mflx_rq, movieHomeBean.data.mflx_url);
                break;
            case "3":
                localParsing1(mId);
                break;
            case "4":
                startWebviewPlayer();
                break;
            case "5":
                localParsingTB(mId);
                break;
            case "6":
                playCdnLink(mId);
                break;
        }
    }

    private void playCdnLink(String mId) {
        final String cflink = this.movieHomeBean.data.cflink;

        // With no cflink this source is skipped and the next one in the order is tried.
        if (TextUtils.isEmpty(cflink)) {
            ParsingControl(mId, selectPosition);
            return;
        }
        setServerLink(6);

        this.playUrlType = 10;
        this.localParsingmSource = 8;
        initPlayer(cflink, mId);
    }

    /**
     * 分享link
     */
    private void playShareLink(final String mId) {
        if (this.movieHomeBean != null && this.movieHomeBean.data != null) {
            final String v_360p = this.movieHomeBean.data.v_360p;
            final String v_720p = this.movieHomeBean.data.v_720p;
            final String v_1080p = this.movieHomeBean.data.v_1080p;
            final String mflx_low = this.movieHomeBean.data.mflx_fast;
            final String mflx_med = this.movieHomeBean.data.mflx_vid;
            final String mflx_high = this.movieHomeBean.data.tb;

            // When all six direct links are empty, this source's button is hidden and the chain
            // moves on.
            if (TextUtils.isEmpty(v_360p) && TextUtils.isEmpty(v_720p) && TextUtils.isEmpty(v_1080p) && TextUtils.isEmpty(mflx_low) && TextUtils.isEmpty(mflx_med) && TextUtils.isEmpty(mflx_high)) {
                this.tv_server1.setVisibility(View.GONE);
                ParsingControl(mId, selectPosition);
            } else {
                setServerLink(1);
                this.localParsingmSource = 1;
                // Clear the links of the previous source before playMovie records the new ones.
                nowPlay720p = "";
                nowPlay360p = "";
                nowPlay1080p = "";
                nowPlay720p_2 = "";
                nowPlay360p_2 = "";
                nowPlay1080p_2 = "";
                nowPlaymflx = "";
                playMovie(v_720p, v_360p, v_1080p, "", "", "", mflx_low, mflx_med, mflx_high, mId);

            }
        } else {
            // Without detail data, an HTML player is opened if any alternate link is known. The
            // retry button is shown in either case.
            if (!TextUtils.isEmpty(afd_link) || !TextUtils.isEmpty(nowPlayHydrax) ||
                    !TextUtils.isEmpty(nowPlayHLS) || !TextUtils.isEmpty(nowPlayUptobox)) {
                showHtmlSource = 1;
                openHtmlPlayer();
            }
            control_progress_bar.setVisibility(View.GONE);
            tv_progress_message.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放本地解析
     */
    private void localParsing1(String mId) {
        // Without detail data nothing is played and the chain does not advance.
        if (this.movieHomeBean != null && this.movieHomeBean.data != null) {

            this.localParsing(movieHomeBean, mId);

        }

    }

    private void initData(MovieDetailBean movieHomeBean) {


        ly_movie_info.setVisibility(View.VISIBLE);
        title = movieHomeBean.data.title;

        if (TextUtils.isEmpty(movieHomeBean.data.rate)) {
            iv_stars_n.setVisibility(View.GONE);
        } else {
            iv_stars_n.setVisibility(View.VISIBLE);
        }

        tv_stars_num.setText(movieHomeBean.data.rate);
        tv_title.setText(movieHomeBean.data.title);
        tv_title2.setText(movieHomeBean.data.title);

        String movie_info1 = movieHomeBean.data.pub_date + "  " + movieHomeBean.data.country + "  " + movieHomeBean.data.tags;

        String movie_info2 = movieHomeBean.data.drirector;
        String movie_info3 = movieHomeBean.data.writer;
        String movie_info4 = movieHomeBean.data.stars;
        String movie_info5 = movieHomeBean.data.description;

        if (TextUtils.isEmpty(movie_info1)) {
            tv_movie_info1.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(movie_info2)) {
            tv_movie_info2.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(movie_info3)) {
            tv_movie_info3.setVisibility(View.GONE);
        }

        // The fourth info line is always hidden, whatever stars contains.
        tv_movie_info4.setVisibility(View.GONE);

        if (TextUtils.isEmpty(movie_info5)) {
            tv_movie_info5.setVisibility(View.GONE);
        }
        tv_movie_info4.setVisibility(View.GONE);

        tv_movie_info1.setText(movie_info1);
        tv_movie_info2.setText(movie_info2);
        tv_movie_info3.setText(movie_info3);
        tv_movie_info4.setText(movie_info4);
        tv_movie_info5.setText(movie_info5);
        tv_movie_info5.setEllipsize(TextUtils.TruncateAt.END);
        tv_movie_info5.setMaxLines(3);
        // Posted so it runs after layout; before that getLayout can be null. An ellipsis on the
        // last of the three allowed lines means the description was cut, so the "more" control is
        // shown.
        tv_movie_info5.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = tv_movie_info5.getLayout();
                if (layout != null) {
                    int line = tv_movie_info5.getLineCount();
                    if (line > 0) {
                        if (layout.getEllipsisCount(line - 1) > 0) {
                            tv_more_info.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        ib_save_favorite.setSelected(MovieUtils.getInstance().isSaveFavorite(movie_id));
        setHistory();
        // Cleared first so repeated detail loads rebuild the list instead of appending duplicates.
        listMovieTabBean.clear();

        List<MovieDetailBean2> data_2 = movieHomeBean.data_2;

        if (data_2 != null && data_2.size() > 0) {
            for (MovieDetailBean2 detailBean2 : data_2) {
                // Modules without data produce no rows.
                if (detailBean2.getData() == null) continue;
                // A cast module becomes a single type 5 row. Any other module becomes a type 3
                // title row followed by a type 0 content row.
                if (TextUtils.equals(detailBean2.getModule_key(), "cast_info")) {
                    MovieTabBean c = new MovieTabBean();
                    c.type = 5;
                    c.data_type = detailBean2.getData_type();
                    c.secname = detailBean2.getSecname();
                    c.featureData = detailBean2.getData();
                    listMovieTabBean.add(c);
                } else {

                    MovieTabBean moreTitle = new MovieTabBean();
                    moreTitle.type = 3;
                    moreTitle.mlist_id = detailBean2.getPlaylist_key();
                    moreTitle.videoType = detailBean2.getInfo_type();
                    moreTitle.data_type = detailBean2.getData_type();
                    moreTitle.secdisplayname = detailBean2.getName();
                    moreTitle.secname = detailBean2.getSecname();
                    // The "see all" text is set only when seeall is exactly "1".
                    if (TextUtils.equals("1", detailBean2.getSeeall())) {
                        moreTitle.moreTitle = detailBean2.getSeeall_value();
                    }
                    listMovieTabBean.add(moreTitle);

                    MovieTabBean ddd = new MovieTabBean();
                    ddd.type = 0;
                    ddd.mlist_id = detailBean2.getPlaylist_key();
                    ddd.secdisplayname = detailBean2.getName();
                    ddd.secname = detailBean2.getSecname();
                    ddd.videoType = detailBean2.getInfo_type();
                    if (TextUtils.equals("1", detailBean2.getSeeall())) {
                        ddd.moreTitle = detailBean2.getSeeall_value();
                    }
                    ddd.display_type = detailBean2.getDisplay_type();
                    ddd.data_type = detailBean2.getData_type();
                    ddd.featureData = detailBean2.getData();
                    listMovieTabBean.add(ddd);
                }
            }

        }

        // If the adapter does not exist yet, the list is built but not shown.
        if (playDetailAdapter != null) {

            playDetailAdapter.setHeaderView(headerView);
            playDetailAdapter.setDatas(listMovieTabBean);
            playDetailAdapter.notifyDataSetChanged();

        }
        control_progress_bar2.setVisibility(View.GONE);
    }

    /**
     * Called on every successful detail load, so each view of the movie updates its history entry.
     */
    private void setHistory() {
        MovieHistoryBean b = new MovieHistoryBean();
        b.movieId = movie_id;
        b.postUrl = movieHomeBean.data.cover;
        b.title = movieHomeBean.data.title;
        b.rate = movieHomeBean.data.rate;
        b.videofrom = 0;
        MovieUtils.getInstance().saveHistoryData(b);
    }

    private String nowPlay720p = "";
    private String nowPlay360p = "";
    private String nowPlay1080p = "";
    private String nowPlay720p_2 = "";
    private String nowPlay360p_2 = "";
    private String nowPlay1080p_2 = "";
    private String nowPlaymflx = "";
    private String nowPlayHydrax = "";
    private String nowPlayHLS = "";
    private String nowPlayUptobox = "";

    private void sendPoint(int result) {
        PointEvent.movie_play_cl(movie_id, title, mSource, result, "", "", 1, subtitleIsHave, "");
    }

    private void cloudParsing(final MovieDetailBean movieDetailBean, final String mId) {
        setServerLink(3);
        this.localParsingmSource = 2;
        // The page is fetched on a worker thread and its HTML is handed back to the UI thread.
        // maxBodySize(0) removes Jsoup's body size limit, and the timeout is 10 seconds.
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Document doc;
                    // The request is a POST only for the exact value "POST"; any other value is
                    // sent as a GET.
                    if (movieDetailBean.data.rq.equals("POST")) {
                        doc = Jsoup.connect(movieDetailBean.data.api_url).data(movieDetailBean.data.m123_params).maxBodySize(0).timeout(10 * 1000).post();
                    } else {
                        doc = Jsoup.connect(movieDetailBean.data.api_url).maxBodySize(0).timeout(10 * 1000).get();
                    }
                    final String src = doc.outerHtml();
                    ThreadUtil.runUIThread(new Runnable() {
                        @Override
                        public void run() {
                            cloudGetMovieUrl(src, mId);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(LanguageStringUtils.newInstance().getMyString(128));
                }
            }
        });
    }

    /**
     * 云端地址
     */
    private void cloudGetMovieUrl(String src, final String mId) {
        localParsingmSource = 2;
        server_len = new Date().getTime();
        // Clear the previous links. Hydrax, HLS and Uptobox are not cleared here; they are
        // overwritten only when a parse result arrives.
        nowPlay720p = "";
        nowPlay360p = "";
        nowPlay1080p = "";
        nowPlay720p_2 = "";
        nowPlay360p_2 = "";
        nowPlay1080p_2 = "";
        nowPlaymflx = "";
        AppNetApi.movie_src_link(src, new ApiListener() {
            @Override
            public void onSuccess(int flag, String o) {
                server_len = (new Date().getTime() - server_len) / 1000;
                MovieCloudParsingBean movieCloudParsingBean = GsonUtils.jsonToBean(o, MovieCloudParsingBean.class);
                if (movieCloudParsingBean != null) {

                    final String v_360p = movieCloudParsingBean.data.v_360p;
                    final String v_720p = movieCloudParsingBean.data.v_720p;
                    final String v_1080p = movieCloudParsingBean.data.v_1080p;

                    final String v_360p_2 = movieCloudParsingBean.data.v_360p_2;
                    final String v_720p_2 = movieCloudParsingBean.data.v_720p_2;
                    final String v_1080p_2 = movieCloudParsingBean.data.v_1080p_2;

                    nowPlayHydrax = movieCloudParsingBean.data.Hydrax;
                    nowPlayHLS = movieCloudParsingBean.data.HLS;
                    nowPlayUptobox = movieCloudParsingBean.data.Uptobox;
                    // Only null links count as missing, so empty strings do not trigger the no_url
                    // event. playMovie is called either way.
                    if (v_360p == null && v_720p == null && v_1080p == null && v_360p_2 == null && v_720p_2 == null && v_1080p_2 == null) {
                        PointEvent.youngtunes_play_finished(mId, page_type + "", "3", "no_url", "2", "", 0, "", "", process, page_load);
                    }

                    playMovie(v_720p, v_360p, v_1080p, v_720p_2, v_360p_2, v_1080p_2, "", "", "", mId);
                } else {
                    PointEvent.youngtunes_play_finished(mId, page_type + "", "3", "no_url", "2", "", 0, "", "", process, page_load);
                    ToastUtil.showShortToast(LanguageStringUtils.newInstance().getMyString(128));
                    // When the result cannot be parsed, or the request fails, this falls back to
                    // the webview player rather than the next source in the order.
                    startWebviewPlayer();
                }
                System.out.println();
            }

            @Override
            public void onFailed(int flag, String error) {
                server_len = (new Date().getTime() - server_len) / 1000;
                System.out.println();
                startWebviewPlayer();
            }
        });
    }

    private long link_len = 0;
    private long flixer_len = 0;
    private long server_len = 0;

    /**
     * 本地解析
     */
    private void localParsing2(final String mid, String mflx_rq, final String api_url) {

        // This is the default load type, which the analyser may overwrite through onPageLoadTyoe
        // before reporting.
        page_load = 2;
        this.localParsingmSource = 5;

        if (!TextUtils.isEmpty(movieHomeBean.data.mflx_url)) {
            setServerLink(2);
            flixer_len = new Date().getTime();
            // Close any earlier analysis first, so only one instance drives the shared webview at
            // a time.
            if (movieAnalysisUtils2 != null) {
                movieAnalysisUtils2.close();
                movieAnalysisUtils2 = null;
            }
            movieAnalysisUtils2 = new MovieAnalysisUtils2();
            movieAnalysisUtils2.startAnalysMyFlixer(webview, mid, mflx_rq, api_url, movieHomeBean.data.source, new MovieAnalysisUtils2.OnUrlCallBackLister() {
                @Override
                public void onSuccess(String url, int type) {
                    flixer_len = (new Date().getTime() - flixer_len) / 1000;
                    // The analyser's type 1 maps to playUrlType 7; every other type maps to 8.
                    if (type == 1) {
                        playUrlType = 7;
                    } else {
                        playUrlType = 8;

                    }
                    nowPlaymflx = url;
                    initPlayer(url, mid);
                }

                @Override
                public void onFailed(String loadType) {
                    flixer_len = (new Date().getTime() - flixer_len) / 1000;
                    Log.d("onFailed_no_url", "youngtunes_play_finished");
                    PointEvent.youngtunes_play_finished(mid, page_type + "", "3", loadType, "5", "", 0, "", "", process, page_load);
                    // After a failure is reported, playback continues with the next source in the
                    // order.
                    ParsingControl(mid, selectPosition);
                }

                @Override
                public void onPageLoadTyoe(int pageLoadType) {
                    page_load = pageLoadType;
                }
            });
        } else {
            ParsingControl(mid, selectPosition);
        }
    }

}
