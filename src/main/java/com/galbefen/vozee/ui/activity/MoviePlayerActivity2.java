package com.galbefen.vozee.ui.activity;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.avery.subtitle.DefaultSubtitleEngine;
import com.avery.subtitle.model.Subtitle;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.bean.MovieDetailBean;
import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.data.bean.MovieSubittleInfoBean;
import com.galbefen.vozee.data.bean.MovieTabBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.movieservice.MovieAnalysisUtils2;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.mvc.utils.ToastUtil;
import com.galbefen.vozee.ui.adapter.MovieDetailtemCastAdapter;
import com.galbefen.vozee.ui.adapter.MoviePlayDetailAdapter;
import com.galbefen.vozee.ui.dialogs.MovieShareDialog;
import com.galbefen.vozee.ui.dialogs.MovieSubtitleDialog;
import com.galbefen.vozee.ui.popwindow.MyMoviesDetailPop;
import com.galbefen.vozee.ui.widget.MyTypeTextView;
import com.galbefen.vozee.util.ActivityUtils;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.UiUtils;
import com.galbefen.vozee.util.VersionUtil;
import com.galbefen.vozee.view.videogesture.BrightnessHelper;
import com.galbefen.vozee.view.videogesture.ShowChangeLayout;
import com.galbefen.vozee.view.videogesture.VideoGestureRelativeLayout;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.casty.Casty;

/**
 * Player screen for one movie. It plays either a finished local download or a network source,
 * shows subtitles over the video, and can drop into picture-in-picture when the home key is
 * pressed.
 */
public class MoviePlayerActivity2 extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener,
        MovieDetailtemCastAdapter.OnCastClickListener, MoviePlayDetailAdapter.OnTitleClickListener {
    private static final int REQUEST_TYPE_PLAY = 1;
    private static final int REQUEST_TYPE_PAUSE = 2;

    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    private int page_type;
    private int page_load;
    @BindView(R.id.rl_playerview_container)
    RelativeLayout rl_playerview_container;
    @BindView(R.id.control_progress_bar)
    ProgressBar control_progress_bar;
    @BindView(R.id.player_view)
    PlayerView player_view;
    @BindView(R.id.seek_bar)
    SeekBar progressSeekBar;
    @BindView(R.id.seek_bar_pip)
    SeekBar progressSeekBarPip;
    @BindView(R.id.notificationPlayPause)
    ImageView startOrStop;
    @BindView(R.id.ly_VG)
    VideoGestureRelativeLayout ly_VG;
    @BindView(R.id.ib_save_favorite)
    ImageView ib_save_favorite;
    @BindView(R.id.ib_share)
    ImageView ib_share;
    @BindView(R.id.ib_cast)
    ImageView ib_cast;
    @BindView(R.id.ib_tv)
    ImageView ib_tv;
    @BindView(R.id.iv_screen_lock)
    ImageView ivScreenLock;
    boolean isScreenLockStatus;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_back2)
    ImageView iv_back2;
    @BindView(R.id.current_time)
    TextView progressCurrentTime;
    @BindView(R.id.end_time)
    TextView end_time;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.lv_movie_more)
    RecyclerView lv_movie_more;

    @BindView(R.id.iv_remove_ad)
    ImageView iv_remove_ad;

    @BindView(R.id.btn_retry)
    Button btn_retry;


    @BindView(R.id.ll_down)
    RelativeLayout ll_down;

    @BindView(R.id.control_progress_bar2)
    LinearLayout control_progress_bar2;

    @BindView(R.id.player_mask)
    View player_mask;

    @BindView(R.id.rl_control)
    RelativeLayout rl_control;

    @BindView(R.id.ll_ad_stop_view)
    LinearLayout ll_ad_stop_view;
    @BindView(R.id.iv_pip)
    ImageView iv_pip;
    @BindView(R.id.rl_banner_all)
    RelativeLayout rl_banner_all;
    @BindView(R.id.iv_banner_close)
    ImageView iv_banner_close;


    @BindView(R.id.iv_native_close)
    ImageView iv_native_close;

    @BindView(R.id.ly_screen_da)
    LinearLayout ly_screen_da;
    @BindView(R.id.iv_screen_da)
    ImageView iv_screen_da;
    @BindView(R.id.scl)
    ShowChangeLayout scl;

    @BindView(R.id.progress_bar)
    View view_progress_bar;

    @BindView(R.id.ll_adcontainer)
    LinearLayout ll_adcontainer;
    @BindView(R.id.ly_button)
    LinearLayout ly_button;

    @BindView(R.id.rl_native_all)
    RelativeLayout rl_native_all;

    @BindView(R.id.iv_movie_subtitle)
    ImageView iv_movie_subtitle;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.tv_progress_message)
    TextView tv_progress_message;

    @BindView(R.id.tv_title2)
    TextView tv_title2;


    @BindView(R.id.tv_already_down)
    MyTypeTextView tv_already_down;

    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;

    private BroadcastReceiver mReceiver;


    /**
     * Holds the link and id of the item now being played. onNewIntent clears mlink and sets mID to
     * the incoming movie id before playback is set up again.
     */
    private class mDataBean {
        private String mlink;
        private String mID;
    }

    private mDataBean mdatabean = new mDataBean();
    private SimpleExoPlayer player;

    private String martist;
    private String for_movielist_id;

    private String nowPlayingUrl;
    private long currentTime;

    private int playUrlType;
    private int mSource;
    private int movie_type;
    private MovieDetailBean movieHomeBean;
    private boolean loadSubtitleStatus;
    // 视频标题
    private String mtitle;
    // 电影字幕的path
    private String subtitlePath;
    private int localParsingmSource;
    private String movie_id;
    private int process;

    private RelativeLayout.LayoutParams rlParamsLand_view_progress_bar;
    private RelativeLayout.LayoutParams rlParamsPor_view_progress_bar;
    private LinearLayout.LayoutParams rl_playerview_container_layoutParams;

    private WindowManager.LayoutParams mLayoutParams;
    private AudioManager mAudioManager;
    private BrightnessHelper mBrightnessHelper;

    private Window mWindow;
    TextView tv_movie_info1;
    ImageView iv_stars_n;
    TextView tv_stars_num;
    TextView tv_title;
    RelativeLayout ly_movie_info;
    LinearLayout tv_more_info;
    TextView tv_movie_info2;
    TextView tv_movie_info3;
    TextView tv_movie_info4;
    TextView tv_movie_info5;
    private View headerView;
    LinearLayout ll_ad_view;

    private LinearLayout ly_server_all;
    private TextView tv_server1;
    private TextView tv_server2;
    private TextView tv_server3;
    private TextView tv_server4;
    private TextView tv_server5;
    private TextView tv_server6;

    private boolean playWhenReady;
    private int currentWindow;
    private long playbackPosition;
    private Handler handler = new Handler();

    private int maxVolume = 0, oldVolume = 0;

    private long newProgress = 0, oldProgress = 0;

    private float brightness = 1.0f;

    private MoviePlayDetailAdapter playDetailAdapter;

    private List<MovieTabBean> listMovieTabBean = new ArrayList<>();

    MoPubNative moPubNative;
    MoPubNative moPubNative2;
    MoPubNative moPubNative3;
    NativeAd mNativeAd;
    NativeAd mNativeAd2;
    NativeAd mNativeAd3;

    /**
     * Each pattern matches a quoted source label followed by its "u" field. The lazy group
     * captures 30 to 1000 characters, so it stops at the first closing quote in that range. A
     * value shorter than 30 characters never matches.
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
    String title = "";

    MovieSubtitleDialog movieSubtitleDialog;


    /**
     * 0 until subtitle info is fetched, 1 after a successful fetch, and 2 once the server has
     * answered 404 "fail" while the dialog was being shown.
     */
    private int subtitleIsHave = 0;

    private MovieSubittleInfoBean SubittleInfoBean;
    private Casty casty;

    private int trynum = 3;

    //解析服务控制
    private boolean localParsingIsOpen = true;
    MovieAnalysisUtils2 movieAnalysisUtils2;

    //解析地址服务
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

    String cc_lang = VersionUtil.getLang();
    // cc字幕开关
    boolean cc_switch = true;

    private String MOVIE_SUBTITLE;
    protected Disposable progressUpdateReactor;
    /**
     * delay for refreshing progress on UI-Thread
     */
    protected static final int PROGRESS_LOOP_INTERVAL = 500;

    /**
     * Reposts itself every 300 ms whether or not the video is playing. The seek bars and the
     * subtitle dialog are only updated while playing.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (isPlaying()) {
                long time = player.getCurrentPosition();
                if (movieSubtitleDialog != null) {
                    // The subtitle dialog gets currentTime added to the player position, so its
                    // clock is offset from the player's own position by that amount.
                    movieSubtitleDialog.setUpdateTime(currentTime + time);
                }
                // The int cast keeps a millisecond position exact only up to Integer.MAX_VALUE,
                // about 24.8 days.
                progressSeekBar.setProgress((int) (time));
                progressSeekBarPip.setProgress((int) (time));
            }
            handler.postDelayed(this, 300);
        }
    };

    private DefaultSubtitleEngine mSubtitleEngine = new DefaultSubtitleEngine();
    private List<Subtitle> mSubtitles = new ArrayList<>();
    private String upLoadMovieUrl = "";

    private HashMap<Long, Long> startVideoAdtime = new HashMap<>();
    private boolean isFirstShowVideo = false;
    private boolean fromPip = false;
    private boolean isiVideoAdShowing = true;

    /**
     * Read once per instance. onCreate then turns it into milliseconds: a stored 0 becomes the
     * 30000 default, and a stored 45 becomes 45000.
     */
    int jiange_data = (int) SPUtil.getData(UiUtils.getContext(), "ADTIME_TIME_NEW3", 0);

    private MyMoviesDetailPop moviesDetailPop;
    private MyMoviesDetailPop moviesDetailPop2;
    private MyMoviesDetailPop moviesDetailPopTitle;
    private MovieShareDialog shareDialog;
    private boolean shareDialogFlag;
    private boolean shareStatus;

    private HomeKeyReceiver mHomeKeyReceiver;
    private boolean isPIPMode;
    private boolean isSetHistory;
    private int click_playing_Type;
    private int showHtmlSource;
    private long openTime;
    private long showTime;
    private long stayTime;
    private String[] split;

    private int leftmargin = 100;
    private int topmargn = 70;
    private boolean isShowHtlmPlay = false;
    private int if_success = 3;
    private long total_len = 0L;
    private long link_len = 0L;
    private long m123_len = 0L;
    private long flixer_len = 0L;
    private long server_len = 0L;
    private long cache_len = 0L;
    private int clickPipType = 0;

    /**
     * Removes any registered player first, so starting a new movie replaces the running screen.
     * The extra keys, including the capital "Source", must match the ones read in onCreate and
     * onNewIntent.
     */
    public static void startMyActivity(Context context, String movie_id, String title, int movie_type, int source, String artist, String movielist_id, boolean isFirstShowVideo, boolean shareStatus, boolean shareDialogFlag, boolean fromPip) {
        ActivityUtils.getInstance().delActivity("MoviePlayerActivity2");
        Intent intent = new Intent(context, MoviePlayerActivity2.class);
        intent.putExtra("movie_id", movie_id);
        intent.putExtra("Source", source);
        intent.putExtra("title", title);
        intent.putExtra("movie_type", movie_type);
        intent.putExtra("movielist_id", movielist_id);
        intent.putExtra("artist", artist);
        intent.putExtra("isFirstShowVideo", isFirstShowVideo);
        intent.putExtra("shareStatus", shareStatus);
        intent.putExtra("shareDialogFlag", shareDialogFlag);
        intent.putExtra("fromPip", fromPip);
        context.startActivity(intent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The old player and the per-movie state are torn down before the new extras are read, so
        // nothing from the previous movie leaks into the new parse.
        releasePlayer();
        startVideoAdtime.clear();

        btn_retry.setVisibility(View.GONE);
        player_mask.setVisibility(View.VISIBLE);
        tv_subtitle.setText("");
        control_progress_bar2.setVisibility(View.VISIBLE);
        tv_progress_message.setText(getString(R.string.getting_playback_info));
        total_len = 0;
        SubittleInfoBean = null;
        // Stops any parsing still running for the previous movie before a new one can start.
        MovieAnalysisUtils2.getInstance().close();
        process = 1;

        isShowHtlmPlay = false;
        upLoadMovieUrl = "";
        nowPlayHydrax = "";
        nowPlayHLS = "";
        nowPlayUptobox = "";

        afd_link = "";

        // The new intent must carry movie_id, since the equals call below is made on this value.
        String newMovieId = intent.getStringExtra("movie_id");
        mSource = intent.getIntExtra("Source", 0);
        movie_type = intent.getIntExtra("movie_type", 0);
        mtitle = intent.getStringExtra("title");
        for_movielist_id = intent.getStringExtra("movielist_id");
        martist = intent.getStringExtra("artist");

        isFirstShowVideo = getIntent().getBooleanExtra("isFirstShowVideo", false);
        shareStatus = getIntent().getBooleanExtra("shareStatus", false);
        shareDialogFlag = getIntent().getBooleanExtra("shareDialogFlag", false);

        mdatabean.mlink = "";
        mdatabean.mID = newMovieId;
        selectPosition = 0;

        // same movie with details already loaded: only re-run the parsing
        if (newMovieId.equals(movie_id) && movieHomeBean != null) {
            ParsingControl(newMovieId, selectPosition);
        } else {
            movie_id = newMovieId;
            loadData(newMovieId);
        }
        // Logged for every new intent, whereas onCreate skips this event when arriving from
        // picture-in-picture.
        PointEvent.movie_play_sh(mSource, movie_id, mtitle, "", "", movie_type, martist, for_movielist_id);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered under the same key that startMyActivity removes, so at most one registered
        // instance is tracked.
        ActivityUtils.getInstance().addActivity("MoviePlayerActivity2", this);
        movie_id = getIntent().getStringExtra("movie_id");
        mSource = getIntent().getIntExtra("Source", 0);
        movie_type = getIntent().getIntExtra("movie_type", 0);
        mtitle = getIntent().getStringExtra("title");
        for_movielist_id = getIntent().getStringExtra("movielist_id");
        martist = getIntent().getStringExtra("artist");
        isFirstShowVideo = getIntent().getBooleanExtra("isFirstShowVideo", false);
        shareStatus = getIntent().getBooleanExtra("shareStatus", false);
        shareDialogFlag = getIntent().getBooleanExtra("shareDialogFlag", false);
        fromPip = getIntent().getBooleanExtra("fromPip", false);
        // Views must be bound before loadData, which changes the visibility of the server list and
        // the progress views.
        initView();

        process = 1;

        loadData(movie_id);

        initAd();
        initNativeAd();
        initBannerAd();
        // Converts the stored interval from seconds to milliseconds. Running this twice would
        // multiply it again.
        if (jiange_data == 0) {
            jiange_data = 30000;
        } else {
            jiange_data = jiange_data * 1000;
        }
        initRewarded();

        if (!fromPip) {
            PointEvent.movie_play_sh(mSource, movie_id, mtitle, "", "", movie_type, martist, for_movielist_id);
        }


        // The home key is detected through the system-dialogs broadcast, whose "homekey" reason
        // triggers picture-in-picture.
        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeKeyReceiver = new MoviePlayerActivity2.HomeKeyReceiver();
        registerReceiver(mHomeKeyReceiver, mIntentFilter);

    }

    /**
     * Only the first stored download record for the movie is checked. Type 6 with an existing file
     * plays from disk with page_type 2. A missing file falls back to the network with page_type 1
     * and three tries. Any other case also uses the network and shows the server list.
     */
    private void loadData(String movieId) {
        ly_server_all.setVisibility(View.GONE);
        ArrayList<DownMovieBean> list = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownMovieBean.class)
                .whereIn("movie_id", movie_id));
        // type 6: a finished download of this movie exists
        if (list != null && list.size() > 0 && list.get(0).type == 6) {
            ly_server_all.setVisibility(View.GONE);
            String local_address = list.get(0).local_address;
            if (new File(local_address).exists()) {
                page_type = 2;
                upLoadMovieUrl = local_address;
                control_progress_bar.setVisibility(View.GONE);
                initPlayer(local_address, movieId);
                // The CDN token is requested even when playing from disk.
                getCdnToken(movieId);
                showAlreadyText();
            } else {
                page_type = 1;
                control_progress_bar.setVisibility(View.VISIBLE);
                tv_progress_message.setVisibility(View.VISIBLE);
                trynum = 3;
                getCdnToken(movieId);
            }

            // History is saved whenever a type 6 record exists, even when its file is gone. The
            // rate is fixed at "0" and the source at 0.
            DownMovieBean downMovieBean = list.get(0);
            MovieHistoryBean historyBean = new MovieHistoryBean();
            historyBean.movieId = downMovieBean.getMovie_id();
            historyBean.postUrl = downMovieBean.downPosterUrl;
            historyBean.title = downMovieBean.title;
            historyBean.rate = "0";
            historyBean.videofrom = 0;
            MovieUtils.getInstance().saveHistoryData(historyBean);
        } else {
            ly_server_all.setVisibility(View.VISIBLE);
            page_type = 1;
            control_progress_bar.setVisibility(View.VISIBLE);
            tv_progress_message.setVisibility(View.VISIBLE);
            getCdnToken(movieId);
        }
    }

    /**
     * Types out the already-downloaded notice, then hides it 3 seconds after typing finishes.
     */
    private void showAlreadyText() {
        tv_already_down.setVisibility(View.VISIBLE);
        tv_already_down.start(LanguageStringUtils.newInstance().getMyString(191));
        tv_already_down.setOnTypeViewListener(new MyTypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeOver() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked because the delayed hide can run after the view field has been
                        // cleared.
                        if (tv_already_down != null) {
                            tv_already_down.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }
        });
    }

    private void loadSubTitleInfo(boolean isShowDialog) {
        AppNetApi.video_subtitle(movie_id, "movie", new ApiListener() {
            @Override
            public void onSuccess(int code, String data) {
                // Set before parsing, so a malformed body still counts as subtitles being present.
                subtitleIsHave = 1;
                SubittleInfoBean = GsonUtils.jsonToBean(data, MovieSubittleInfoBean.class);
                // The comparator never returns 0. Any exception from sorting is swallowed, and the
                // list keeps the server order.
                try {
                    Collections.sort(SubittleInfoBean.data.subtitle, new Comparator<MovieSubittleInfoBean.MovieSubittleInfoBean2>() {
                        @Override
                        public int compare(MovieSubittleInfoBean.MovieSubittleInfoBean2 o1, MovieSubittleInfoBean.MovieSubittleInfoBean2 o2) {
                            if (o1.l_display.compareTo(o2.l_display) > 0)
                                return 1;
                            return -1;
                        }
                    });
                } catch (Exception e) {

                }
                String lang = VersionUtil.getLang();
                // Every unselected entry whose short language code equals the device language is
                // selected and loaded. More than one match starts more than one load. A
                // non-matching entry only hides the loading view.
                for (MovieSubittleInfoBean.MovieSubittleInfoBean2 bean : SubittleInfoBean.data.subtitle) {
                    if (!bean.isSclect) {
                        if (bean.l_short != null && bean.l_short.equals(lang)) {
                            bean.isSclect = true;
                            getSubtitleData(bean, isShowDialog);
                            tv_subtitle.setVisibility(View.VISIBLE);
                        } else {
                            if (control_progress_bar2 != null) {
                                control_progress_bar2.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                System.out.println();
            }

            @Override
            public void onFailed(int statusCode, String errorinfo) {
                control_progress_bar2.setVisibility(View.GONE);
                // Failures are only reported to the user when the dialog asked for the fetch. The
                // loading view is hidden in every case.
                if (isShowDialog) {
                    // Only a 404 with the body "fail" means the video has no subtitles. Every
                    // other failure is reported as a network problem.
                    if (statusCode == 404 && errorinfo.equals("fail")) {
                        // 提示该视频无字幕
                        subtitleIsHave = 2;
                        ToastUtil.showShortToast(UiUtils.getString(R.string.movie_no_subtitle));
                    } else {
                        ToastUtil.showShortToast(UiUtils.getString(R.string.movie_subtitle_no_network));
                    }
                }
                System.out.println();
            }
        });
    }


    private boolean isClickHome;

    /**
     * Enters picture-in-picture on the home key, unless the share dialog is open. isClickHome is
     * set first so later lifecycle handling can tell why the window left the foreground.
     */
    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey")) {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        return;
                    }
                    isClickHome = true;
                    enterPicInPic("2");
                }
            }
        }
    }
}
