/*
 * Plays one TV episode full screen with ExoPlayer and picks its source in a fixed order. A
 * downloaded file listed in the LiteOrm table comes first, then the URLs returned by the
 * tv_own_link API, then TVSeriesAnalysisUtils2 parsing of the episode page link. Once the player
 * reports READY, a 500 ms Rx loop and a 300 ms Handler runnable keep both seek bars current, and
 * the Rx loop also calls startVideoAd, which times rewarded, interstitial and thumbnail ads by
 * whole playback seconds. The episode list mbeanlist drives next-episode, auto-advance and the
 * picker popup; each switch rewrites watch_id and re-enters loadData, and network callbacks
 * compare their captured id with watch_id so late replies for a left episode are dropped.
 * Picture-in-picture is entered from the button or a home-key broadcast; a RemoteAction sends
 * play/pause back through a broadcast receiver, and leaving PiP without onStop relaunches the
 * player in App.mActivity at the current position.
 */
package com.galbefen.vozee.ui.activity;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.bean.DownMovieTVBean;
import com.galbefen.vozee.data.bean.MovieTVSeriesMyflixerDetailEPSBean;
import com.galbefen.vozee.data.bean.MovieTVSeriesMyflixerDetailShareBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.movieservice.FileMovieInfo;
import com.galbefen.vozee.downservice.movieservice.MovieTVSeriesUtils;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.downservice.movieservice.TVSeriesAnalysisUtils2;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdBannerTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdInterstitialTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdNativeSingleTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdRewardedVideoTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdVideoBannerTool;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.mvc.utils.LogUtils;
import com.galbefen.vozee.mvc.utils.grantor.PermissionListener;
import com.galbefen.vozee.mvc.utils.grantor.PermissionsUtil;
import com.galbefen.vozee.newplayer.util.ExoCacheTool;
import com.galbefen.vozee.newplayer.util.Localization;
import com.galbefen.vozee.ui.adapter.MoviePlayerActivityPopItemAdapter;
import com.galbefen.vozee.ui.dialogs.TextOrButtonDialog;
import com.galbefen.vozee.ui.popwindow.MyPopupwindow2;
import com.galbefen.vozee.ui.widget.MyTypeTextView;
import com.galbefen.vozee.util.ActivityUtils;
import com.galbefen.vozee.util.Config;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.HandlerUtil;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.RxTimerUtil;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;
import com.galbefen.vozee.view.videogesture.BrightnessHelper;
import com.galbefen.vozee.view.videogesture.ShowChangeLayout;
import com.galbefen.vozee.view.videogesture.VideoGestureRelativeLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tc.com.tc.TcashThumbnailGravity;

/**
 * 功能：ui-模块
 */
public class MovieTVSeriesPlayerFullScreenActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, Player.EventListener,
        VideoGestureRelativeLayout.VideoGestureListener {

    /**
     * URL or local path last handed to initPlayer; movieLinkShare compares it with upLoadMovieUrl
     * to upload each online link only once.
     */
    private String nowPlayingUrl;
    /**
     * Label of the source field that fed the player ("1080p", "720p", "360p", "mflx_fast" or
     * "mflx_vid"); sent with the link share and the play analytics, and required non-empty before
     * movieLinkShare uploads.
     */
    private String nowPlayUrlType;
    /**
     * Created once in initView and reused for every episode through prepare; releasePlayer sets it
     * to null, which is why most callers check it first.
     */
    private SimpleExoPlayer player;
    /**
     * Container that showAD2 fills with the native ad shown when the user pauses.
     */
    @BindView(R.id.ll_ad_stop_view)
    LinearLayout ll_ad_stop_view;
    @BindView(R.id.player_view)
    PlayerView player_view;
    @BindView(R.id.control_progress_bar)
    ProgressBar control_progress_bar;
    @BindView(R.id.seek_bar)
    SeekBar progressSeekBar;
    /**
     * Second seek bar, visible only in picture-in-picture, fed the same values as progressSeekBar
     * so its max and progress are also in milliseconds.
     */
    @BindView(R.id.seek_bar_pip)
    SeekBar progressSeekBarPip;
    @BindView(R.id.current_time)
    TextView progressCurrentTime;
    @BindView(R.id.end_time)
    TextView end_time;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.iv_movie_subtitle)
    ImageView iv_movie_subtitle;
    @BindView(R.id.tv_down)
    ImageView tv_down;
    @BindView(R.id.btn_retry)
    Button btn_retry;
    @BindView(R.id.iv_screen_da)
    ImageView iv_screen_da;
    @BindView(R.id.iv_screen_da2)
    ImageView iv_screen_da2;
    /**
     * Toggles the screen lock; while locked, taps show only this icon and the back key is
     * consumed.
     */
    @BindView(R.id.iv_screen_lock)
    ImageView ivScreenLock;
    /**
     * Control overlay; hidden by locking, by taps and by controllerTimer once its timer fires.
     */
    @BindView(R.id.rl_control)
    RelativeLayout rl_control;
    @BindView(R.id.next_player)
    ImageButton next_player;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.ly_button)
    LinearLayout ly_button;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_back2)
    ImageView iv_back2;
    @BindView(R.id.notificationPlayPause)
    ImageView startOrStop;
    @BindView(R.id.ly_screen_da)
    LinearLayout ly_screen_da;
    /**
     * Gesture surface; its listener is this activity when unlocked and null when locked, so locked
     * gestures do nothing.
     */
    @BindView(R.id.ly_VG)
    VideoGestureRelativeLayout ly_VG;
    /**
     * Overlay that shows brightness percent or the seek target time while a gesture runs.
     */
    @BindView(R.id.scl)
    ShowChangeLayout scl;
    @BindView(R.id.rl_playerview_container)
    RelativeLayout rl_playerview_container;
    @BindView(R.id.rl_native_all)
    RelativeLayout rl_native_all;
    @BindView(R.id.ll_adcontainer)
    LinearLayout ll_adcontainer;
    @BindView(R.id.progress_bar)
    View view_progress_bar;
    @BindView(R.id.rl_banner_all)
    RelativeLayout rl_banner_all;
    @BindView(R.id.iv_banner_close)
    ImageView iv_banner_close;
    @BindView(R.id.iv_native_close)
    ImageView iv_native_close;
    @BindView(R.id.iv_pip)
    ImageView iv_pip;
    /**
     * Typewriter text shown only when a downloaded file is played.
     */
    @BindView(R.id.tv_already_down)
    MyTypeTextView tv_already_down;

    /**
     * Action and extra of the broadcast that the picture-in-picture RemoteAction sends back to
     * mReceiver.
     */
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    /**
     * Separate request codes keep the play and pause PendingIntents apart, since their Intents
     * differ only in extras and PendingIntent matching ignores extras.
     */
    private static final int REQUEST_TYPE_PLAY = 1;
    private static final int REQUEST_TYPE_PAUSE = 2;
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;


    private String tv_id;// 剧集id
    /**
     * Id of the episode playing now; it changes on every episode switch, and loadShareLink
     * callbacks compare their own copy against it.
     */
    private String watch_id;
    private String mseason_id;
    private String mtitle;
    private String mTVtitle;
    private String mcover;
    /**
     * Passed only to the PointEvent analytics calls.
     */
    private int mSource;
    /**
     * Resume position in milliseconds from the intent; setHistoryProgress applies it once, and
     * only when it is greater than zero.
     */
    private int mCurrentProgress;
    /**
     * Episode list; null hides the next button and the episode picker in initView, and
     * setNextOnePlayer then does nothing.
     */
    private List<MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2> mbeanlist;
    /**
     * Page link for local parsing; when empty, localParsing goes straight to the retry button.
     */
    private String tv_html_link;

    private AudioManager mAudioManager;
    /**
     * maxVolume scales the volume drag, oldVolume is the volume at touch-down, and
     * oldProgress/newProgress are the positions in milliseconds at touch-down and after a
     * horizontal drag.
     */
    private int maxVolume = 0;
    private int oldVolume = 0;
    private long newProgress = 0;
    private long oldProgress = 0;

    private BrightnessHelper mBrightnessHelper;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Brightness from 0 to 1 at touch-down; onBrightnessGesture adds the drag to it.
     */
    private float brightness = 1.0f;
    private Window mWindow;

    /**
     * Id and link reported by tv_link_share; the link stays empty until initPlayer sets it, so no
     * upload happens before a URL is prepared.
     */
    private mDataBean mdatabean = new mDataBean();
    /**
     * 1 after the user paused with the play button, so onResume does not restart playback; 0 after
     * the user resumed.
     */
    private int click_playing_Type;

    boolean isScreenLockStatus;


    /**
     * moPubNative2 and mNativeAd2 serve the pause ad in ll_ad_stop_view; moPubNative3 and
     * mNativeAd3 serve the ad in the banner area; each NativeAd is the last one loaded.
     */
    MoPubNative moPubNative2;
    MoPubNative moPubNative3;
    NativeAd mNativeAd2;
    NativeAd mNativeAd3;

    /**
     * Read in seconds when the field is initialized and turned into milliseconds in onCreate; the
     * least time between the end of a rewarded ad and the next one started by startVideoAd.
     */
    int jiange_data = (int) SPUtil.getData(UiUtils.getContext(), "ADTIME_TIME_NEW3", 0);//视频广告间隔秒

    /**
     * Makes the resume seek happen only on the first READY, so later READY states after buffering
     * or seeking do not jump back to mCurrentProgress.
     */
    private boolean isSetHistory;

    /**
     * Removes any instance registered under "MovieTVSeriesPlayerFullScreenActivity" before
     * launching, so one player page exists at a time; the extra keys must match those onCreate
     * reads, and the list cast throws ClassCastException unless its implementation is
     * Serializable.
     */
    public static void startMyActivity(Context context, String tvTitle, String title, String cover, String
            link, String tvId, String watch_id, String seasonId, int source, List<MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2> mbeanlist, boolean isFirst, int mCurrentProgress, String ttsource) {
        ActivityUtils.getInstance().delActivity("MovieTVSeriesPlayerFullScreenActivity");//先干掉之前的播放页
        Intent intent = new Intent(context, MovieTVSeriesPlayerFullScreenActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("watch_id", watch_id);
        intent.putExtra("tv_id", tvId);
        intent.putExtra("title", title);
        intent.putExtra("TVtitle", tvTitle);
        intent.putExtra("season_id", seasonId);
        intent.putExtra("cover", cover);
        intent.putExtra("Source", source);
        intent.putExtra("currentProgress", mCurrentProgress);
        intent.putExtra("isFirstShowVideo", isFirst);
        intent.putExtra("beanlist", (Serializable) mbeanlist);
        intent.putExtra("ttsource", ttsource);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.u21last_estimable;
    }

    /**
     * Tick of the Rx progress loop in milliseconds; at 500 ms each playback second is seen about
     * twice by startVideoAd.
     */
    protected static final int PROGRESS_LOOP_INTERVAL = 500;


    @Override
    protected void setViewText() {

    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers under the name that startMyActivity uses to remove an older instance.
        ActivityUtils.getInstance().addActivity("MovieTVSeriesPlayerFullScreenActivity", this);
        goneSystemUi();
        tv_html_link = getIntent().getStringExtra("link");
        watch_id = getIntent().getStringExtra("watch_id");
        // The link stays empty until initPlayer has a URL, so movieLinkShare cannot upload a link
        // that belongs to another episode.
        mdatabean.mID = watch_id;
        mdatabean.mlink = "";
        mseason_id = getIntent().getStringExtra("season_id");
        isFirstShowVideo = getIntent().getBooleanExtra("isFirstShowVideo", false);
        tv_id = getIntent().getStringExtra("tv_id");
        mtitle = getIntent().getStringExtra("title");
        mTVtitle = getIntent().getStringExtra("TVtitle");
        mcover = getIntent().getStringExtra("cover");
        ttsource = getIntent().getStringExtra("ttsource");
        mSource = getIntent().getIntExtra("Source", 0);
        mCurrentProgress = getIntent().getIntExtra("currentProgress", 0);
        // Unchecked cast; null when the launcher passed no list, which initView treats as "no
        // episodes".
        mbeanlist = (List<MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2>) getIntent().getSerializableExtra("beanlist");
        // initView must run before loadData, because loadData can call initPlayer at once for a
        // local file and initPlayer uses the player that initView creates.
        initView();
        loadData(watch_id);
        initNativeAd();

        initBannerAd();

        // Stored value 0 means unset and becomes 30000 ms; a stored 45 becomes 45000 ms.
        if (jiange_data == 0) {
            jiange_data = 30 * 1000;
        } else {
            jiange_data = jiange_data * 1000;//转成毫秒
        }

        initRewarded();

        // A home press sends ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey", which
        // HomeKeyReceiver turns into picture-in-picture; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeKeyReceiver = new HomeKeyReceiver();
        registerReceiver(mHomeKeyReceiver, filter);
    }

    private HomeKeyReceiver mHomeKeyReceiver;

    /**
     * Besides entering PiP, sets isClickHome so that the next back press also opens the main page.
     */
    public class HomeKeyReceiver extends BroadcastReceiver {

        public HomeKeyReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 关闭系统动作
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey")) {
                    // 短按home键
                    isClickHome = true;
                    enterPicInPic("2");
                }
            }
        }
    }

    /**
     * Shows the episode controls by default, wires every click target to onClick, builds the
     * single player and reads the audio and brightness baselines that the gestures need.
     */
    private void initView() {
        ly_button.setVisibility(View.VISIBLE);

        ly_screen_da.setVisibility(View.VISIBLE);
        iv_screen_da.setVisibility(View.GONE);
        iv_screen_da2.setVisibility(View.VISIBLE);
        iv_movie_subtitle.setVisibility(View.GONE);
        tv_down.setVisibility(View.GONE);
        next_player.setVisibility(View.VISIBLE);
        startOrStop.setVisibility(View.VISIBLE);


        // Without an episode list, the picker and next buttons are hidden, so their handlers
        // cannot run on a null list.
        if (mbeanlist == null) {
            ly_screen_da.setVisibility(View.GONE);
            next_player.setVisibility(View.GONE);
        }

        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBarPip.setOnSeekBarChangeListener(this);
        player_view.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        startOrStop.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        ivScreenLock.setOnClickListener(this);
        iv_movie_subtitle.setOnClickListener(this);
        tv_down.setOnClickListener(this);
        next_player.setOnClickListener(this);
        ly_screen_da.setOnClickListener(this);
        iv_native_close.setOnClickListener(this);
        iv_banner_close.setOnClickListener(this);
        iv_pip.setOnClickListener(this);

        iv_screen_da2.setImageDrawable(getResources().getDrawable(R.drawable.r10menu_head));

        ly_VG.setVideoGestureListener(this);
        //player view init
        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        // 2. Create the player
        player =
                ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        player_view.setPlayer(player);
        player.addListener(this);
        // Playback starts as soon as the prepared media is ready, with no separate play call.
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
        ly_VG.setVideoGestureListener(this);
        //获取最大音乐播放音量,系统的
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Upper bound used to turn drag distance into volume steps.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mBrightnessHelper = new BrightnessHelper(this);
        mWindow = getWindow();
        mLayoutParams = mWindow.getAttributes();
        // May be -1, meaning the window does not override the system brightness; onDown replaces
        // that with the system value.
        brightness = mLayoutParams.screenBrightness;

        // The PiP button stays hidden unless the device reports picture-in-picture support.
        PackageManager pm = getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            iv_pip.setVisibility(View.VISIBLE);
        }

    }

    //1 检查本地已下载的文件
    //2 检测分享链接
    //3 本地解析
    //4 失败
    private void loadData(String watch_id) {
        // When the stored title splits into four parts, the fourth part is the one shown.
        List<String> strings = MovieTVSeriesUtils.getInstance().getFormatFromDB(mtitle);
        if (strings.size() == 4) {
            mtitle = strings.get(3);
        }
        tv_title2.setText(mtitle);
        // whereIn with a single value works as an equality match on the download key.
        ArrayList<DownMovieTVBean> movieTVBean = LiteOrmHelper.getInstance().query(
                QueryBuilder.create(DownMovieTVBean.class).whereIn("tv_id", watch_id + "@@" + tv_id + "@@TV@@mp4"));
        // page_type 2 means a local file. If the record is missing, or its file is, page_type is 1
        // and the online path is used.
        if (movieTVBean != null && movieTVBean.size() > 0 && !TextUtils.isEmpty(watch_id)) {
            page_type = 2;
            String address = movieTVBean.get(0).local_address;
            if (!TextUtils.isEmpty(address)) {
                File file = new File(address);
                // A file that still exists plays with no network call; upLoadMovieUrl is set to
                // its path so movieLinkShare never uploads a local file.
                if (file.exists()) {
                    control_progress_bar.setVisibility(View.GONE);
                    upLoadMovieUrl = address;
                    initPlayer(address, watch_id);
                    showAlreadyText();
                } else {
                    page_type = 1;
                    control_progress_bar.setVisibility(View.VISIBLE);
                    loadShareLink(watch_id);
                }
            } else {
                page_type = 1;
                control_progress_bar.setVisibility(View.VISIBLE);
                loadShareLink(watch_id);
            }
        } else {
            // No download record: online path; loadShareLink shows the spinner itself.
            page_type = 1;
            loadShareLink(watch_id);
        }
    }

    /**
     * Types the "already downloaded" text and hides it 3 seconds after typing ends; the null check
     * covers the case where the view field has been cleared by then.
     */
    private void showAlreadyText() {
        tv_already_down.start(LanguageStringUtils.newInstance().getMyString(191));
        tv_already_down.setOnTypeViewListener(new MyTypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeOver() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_already_down != null)
                            tv_already_down.setVisibility(View.GONE);
                    }
                }, 1000 * 3);
            }
        });
    }

    //各阶段耗时统计（秒）
    private long link_len = 0;
    /**
     * Each of these holds a start time in milliseconds until its stage ends, then the elapsed
     * whole seconds; onStop reports them with movie_play_len.
     */
    private long flixer_len = 0;
    private long server_len = 0;
    private long cache_len = 0;

    /**
     * Asks the share-link API for ready URLs; when it fails or returns none, falls back to
     * localParsing.
     */
    private void loadShareLink(String watch_id) {
        control_progress_bar.setVisibility(View.VISIBLE);
        btn_retry.setVisibility(View.GONE);
        // Start timestamp; the reply turns it into elapsed seconds.
        link_len = new Date().getTime();
        AppNetApi.tv_own_link(watch_id, new ApiListener() {
            @Override
            public void onSuccess(int code, String body) {
                // A reply for an episode the user has left since is dropped.
                if (!TextUtils.equals(watch_id, MovieTVSeriesPlayerFullScreenActivity.this.watch_id)) {
                    return;
                }
                // Example: 2500 ms between request and reply becomes 2 seconds, because the
                // integer division truncates.
                link_len = new Date().getTime() - link_len;
                link_len = link_len / 1000;
                MovieTVSeriesMyflixerDetailShareBean shareBean = GsonUtils.jsonToBean(body, MovieTVSeriesMyflixerDetailShareBean.class);
                //检测分享链接中是否有可用地址
                String v1080p = shareBean.data.v_1080p;
                String v720p = shareBean.data.v_720p;
                String v360p = shareBean.data.v_360p;
                String mflx_fast = shareBean.data.mflx_fast;
                String mflx_vid = shareBean.data.mflx_vid;
                // Local parsing runs only when all five fields are empty; otherwise playSource 1
                // marks the share link so onPlayerError can still fall back to parsing.
                if (TextUtils.isEmpty(v1080p) && TextUtils.isEmpty(v720p) && TextUtils.isEmpty(v360p)
                        && TextUtils.isEmpty(mflx_fast) && TextUtils.isEmpty(mflx_vid)) {
                    localParsing(watch_id);
                } else {
                    playSource = 1;
                    playMovie(v720p, v360p, v1080p, mflx_fast, mflx_vid, watch_id);
                }
                System.out.println();
            }

            @Override
            public void onFailed(int code, String body) {
                if (!TextUtils.equals(watch_id, MovieTVSeriesPlayerFullScreenActivity.this.watch_id)) {
                    return;
                }
                //分享接口失败，走本地解析
                localParsing(watch_id);
                System.out.println();
            }
        });
    }

    /**
     * Parses tv_html_link into a playable URL; playSource 5 tells onPlayerError not to fall back
     * again.
     */
    private void localParsing(String watch_id) {
        playSource = 5;
        if (TextUtils.isEmpty(tv_html_link)) {
            control_progress_bar.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
            return;
        }
        flixer_len = new Date().getTime();

        // A fresh parser each time; setNext_player and onDestroy close the current one so its late
        // callback cannot start the wrong stream.
        tvSeriesAnalysisUtils2 = new TVSeriesAnalysisUtils2();
        tvSeriesAnalysisUtils2.startAnalysMyFlixer(watch_id, "GET", tv_html_link, ttsource, new TVSeriesAnalysisUtils2.OnUrlCallBackLister() {
            @Override
            public void onSuccess(String url) {
                flixer_len = new Date().getTime() - flixer_len;
                flixer_len = flixer_len / 1000;
                // A ".m3u8" result is labelled "mflx_vid", anything else "mflx_fast"; the label
                // goes to analytics and the link share.
                if (url.contains(".m3u8")) {
                    nowPlayUrlType = "mflx_vid";
                } else {
                    nowPlayUrlType = "mflx_fast";
                }
                initPlayer(url, watch_id);
            }

            @Override
            public void onFailed(String message) {
                flixer_len = new Date().getTime() - flixer_len;
                flixer_len = flixer_len / 1000;

                control_progress_bar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * 1 when the share-link API supplied the URL, 5 for local parsing, 0 before either; only 1
     * makes onPlayerError try local parsing.
     */
    private int playSource;

    /**
     * Plays the first non-empty URL in the order 1080p, 720p, 360p, mflx_fast, mflx_vid, which
     * differs from the parameter order; for example, with v1080p empty and v720p set, 720p plays.
     */
    private void playMovie(String v720p, String v360p, String v1080p, String mflx_fast, String mflx_vid, String watch_id) {
        if (!TextUtils.isEmpty(v1080p)) {
            nowPlayUrlType = "1080p";
            initPlayer(v1080p, watch_id);
        } else if (!TextUtils.isEmpty(v720p)) {
            nowPlayUrlType = "720p";
            initPlayer(v720p, watch_id);
        } else if (!TextUtils.isEmpty(v360p)) {
            nowPlayUrlType = "360p";
            initPlayer(v360p, watch_id);
        } else if (!TextUtils.isEmpty(mflx_fast)) {
            nowPlayUrlType = "mflx_fast";
            initPlayer(mflx_fast, watch_id);
        } else if (!TextUtils.isEmpty(mflx_vid)) {
            nowPlayUrlType = "mflx_vid";
            initPlayer(mflx_vid, watch_id);
        }
    }


    /**
     * Returns early once the activity is finishing, so a late network or parser callback does not
     * prepare media on a closing page.
     */
    private void initPlayer(String nowPlayingUrl, String id) {
        if (isFinishing()) return;

        this.nowPlayingUrl = nowPlayingUrl;
        // Start of the time to first READY, finished in movieLinkShare.
        cache_len = new Date().getTime();

        //下载按钮是否要显示
        if (nowPlayingUrl.endsWith(".ts")) {
            tv_down.setVisibility(View.GONE);
        } else {
            tv_down.setVisibility(View.VISIBLE);
        }
        mdatabean.mID = id;
        mdatabean.mlink = nowPlayingUrl;
        MediaSource mediaSource = buildMediaSource(nowPlayingUrl, null);
        // resetPosition true starts the new media at its default position and drops the previous
        // item's position.
        player.prepare(mediaSource, true, false);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks only when the finger lifts; seek bar values are milliseconds because
     * triggerProgressUpdate sets the max to the duration in milliseconds.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                //重新加载
                btn_retry.setVisibility(View.GONE);
                loadData(watch_id);
                break;
            case R.id.iv_screen_lock://锁
                // Restarts the auto-hide countdown on each lock toggle.
                controllerTimer();
                if (isScreenLockStatus) {//已经锁加了
                    isScreenLockStatus = false;
                    ivScreenLock.setImageResource(R.drawable.n3tacitly_devilry);
                    rl_control.setVisibility(View.VISIBLE);
                    ly_VG.setVideoGestureListener(this);
                } else {// 没加锁
                    isScreenLockStatus = true;
                    ivScreenLock.setImageResource(R.drawable.j16agreeably_insets);
                    rl_control.setVisibility(View.GONE);
                    ly_VG.setVideoGestureListener(null);
                }
                break;
            case R.id.iv_back:
            case R.id.iv_back2:
                onBackPressed();
                break;
            case R.id.player_view://点击屏幕事件
                // While locked, a tap only toggles the lock icon and never the controls.
                if (isScreenLockStatus) {
                    if (ivScreenLock.getVisibility() == View.VISIBLE) {
                        ivScreenLock.setVisibility(View.GONE);
                    } else {
                        ivScreenLock.setVisibility(View.VISIBLE);
                        controllerTimer();
                    }
                } else {
                    if (rl_control.getVisibility() == View.VISIBLE) {
                        rl_control.setVisibility(View.GONE);
                        // The lock icon follows the controls only in landscape.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ivScreenLock.setVisibility(View.GONE);
                        }
                    } else {
                        rl_control.setVisibility(View.VISIBLE);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ivScreenLock.setVisibility(View.VISIBLE);
                        }
                        controllerTimer();
                    }
                }
                break;
            case R.id.notificationPlayPause://播放按钮
                if (player != null) {
                    // Pause path: click_playing_Type 1 keeps onResume from restarting, and the
                    // pause native ad is shown.
                    if (player.getPlayWhenReady()) {
                        click_playing_Type = 1;
                        onVideoPlayPause();
                        showAD2(ll_ad_stop_view);//显示停止播放广告
                    } else {
                        click_playing_Type = 0;
                        onVideoPlayStart();
                        closeNativeAd();
                    }
                }
                break;
            case R.id.tv_down://下载 播放
                goDownload();
                // An analytics error must not break the download click.
                try {
                    PointEvent.movie_play_cl(tv_id, mTVtitle, mSource, 6,
                            "", mtitle, 3, 2, "", 0, 0);

                } catch (Exception e) {

                }
                break;
            case R.id.next_player://下一集
                PointEvent.movie_play_cl(tv_id, mTVtitle, mSource, 15,
                        "", mtitle, 3, 2, "", 0, 0);
                setNextOnePlayer();
                break;
            case R.id.ly_screen_da://选集
                PointEvent.movie_play_cl(tv_id, mTVtitle, mSource, 16,
                        "", mtitle, 3, 2, "", 0, 0);
                showPop();
                rl_control.setVisibility(View.GONE);
                break;
            case R.id.iv_native_close:
                closeNativeAd();
                break;
            case R.id.iv_banner_close:
                iv_banner_close.setVisibility(View.GONE);
                closeNativeAd3();
                break;
            case R.id.iv_pip:
                PointEvent.movie_play_cl(tv_id, mTVtitle, mSource,
                        31, "", mtitle, 3, 2, "", 0, 0);
                // "1" marks the button as the PiP source in analytics; the home key passes "2".
                enterPicInPic("1");
                break;

        }
    }

    /**
     * Clears the pause ad and its close button; also used when playback resumes and when PiP
     * starts.
     */
    private void closeNativeAd() {
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);
    }

    private void setNextOnePlayer() {
        int next = 0;
        // next stays 0 when the current episode is last or is not found, so both cases restart
        // from the first episode. A null list does nothing.
        if (mbeanlist != null && mbeanlist.size() >= 1) {
            for (int i = 0; i < mbeanlist.size(); i++) {
                if (mbeanlist.get(i).sid.equals(watch_id)) {//找到当前的
                    if (i != (mbeanlist.size() - 1)) {
                        next = i + 1;
                    }
                    break;
                }
            }
            // Example: with three episodes and the current one at index 2, next stays 0; at index
            // 0, next is 1. An empty list fails the size check.
            setNext_player(next);
        }
    }

    /**
     * Resets isFirstShowVideo so the first READY of the new episode shows a rewarded ad, and
     * clears the ad-second map so the ad times fire again in the new episode.
     */
    private void setNext_player(int position) {
        isFirstShowVideo = false;
        startVideoAdtime.clear();

        watch_id = mbeanlist.get(position).sid;
        mtitle = mbeanlist.get(position).title;
        tv_html_link = mbeanlist.get(position).slink;
        // The old media is stopped and the earlier link parser closed before loadData prepares the
        // new episode, so neither the previous stream nor its late link replaces the new one.
        player.stop();
        if (tvSeriesAnalysisUtils2 != null) {
            tvSeriesAnalysisUtils2.close();
        }
        // The link is cleared so the next upload waits for the new episode's URL.
        mdatabean.mID = watch_id;
        mdatabean.mlink = "";
        loadData(watch_id);
        PointEvent.movie_play_sh(mSource, tv_id, mtitle, "", "", 3, mbeanlist.size(), 0);
    }

    /**
     * @Desc: 显示选集
     */
    private void showPop() {

        for (int i = 0; i < mbeanlist.size(); i++) {
            mbeanlist.get(i).isPlaying = false;
        }
        for (int i = 0; i < mbeanlist.size(); i++) {
            MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2 eps = mbeanlist.get(i);
            if (eps.sid.equals(watch_id)) {
                eps.isPlaying = true;
                break;
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.d25resources_cosmetics, null);
        PopupWindow popup = new MyPopupwindow2(view, null).getInstance();
        RecyclerView rcyv = view.findViewById(R.id.rcyv);
        LinearLayout banner_container = view.findViewById(R.id.banner_container);

        rcyv.setLayoutManager(new GridLayoutManager(this, 5));
        MoviePlayerActivityPopItemAdapter adapter = new MoviePlayerActivityPopItemAdapter(this);
        adapter.setOnItemClick(new MoviePlayerActivityPopItemAdapter.onItemClickLister() {
            @Override
            public void onClick(MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2 bean, int position) {
                // The adapter shows mbeanlist itself, so the clicked position is a valid index
                // into that list.
                setNext_player(position);
                PointEvent.movie_play_cl(tv_id, mTVtitle, mSource,
                        25, "", mtitle, 3, 2, "", 0, 0);
            }
        });
        adapter.setDatas(mbeanlist);
        rcyv.setAdapter(adapter);
        // Tapping the popup's root view frees the banner ad, closes the popup and hides the system
        // bars again.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdBannerTool.getInstance().destroyAd();
                popup.dismiss();
                goneSystemUi();
            }
        });
        AdBannerTool.getInstance().show(banner_container);

    }


    /**
     * @Desc: 下载电影
     */
    private void goDownload() {
        // Needs both storage permissions; when granted, it writes a series record and an episode
        // record, the latter under the same key that loadData queries. When denied, nothing
        // happens.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                //申请的权限全部允许
                String seriesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + Config.getDownloadTVPath(MovieTVSeriesPlayerFullScreenActivity.this) + "/" + mTVtitle;
                DownMovieBean downMoviebean = new DownMovieBean();
                // Series key example: tv_id "77" and season "3" give "77@@TV3"; the episode record
                // uses the same value as its list id.
                downMoviebean.setMovie_id(tv_id + "@@TV" + mseason_id);
                downMoviebean.videofrom = 2;
                downMoviebean.downPosterUrl = mcover;
                downMoviebean.setFileName(mTVtitle);
                downMoviebean.setTitle(mTVtitle);
                downMoviebean.type = 6;
                downMoviebean.setDownStatus(FileMovieInfo.STATUS_DONE);
                downMoviebean.setAddress(seriesDir);
                MovieUtils.getInstance().addMovieTvData(downMoviebean, MovieTVSeriesPlayerFullScreenActivity.this);
                DownMovieTVBean downMovieTVBean = new DownMovieTVBean();
                // Example: watch_id "5" and tv_id "77" give "5@@77@@TV@@mp4".
                downMovieTVBean.setTvId(watch_id + "@@" + tv_id + "@@TV@@mp4");
                downMovieTVBean.setList_id(tv_id + "@@TV" + mseason_id);
                downMovieTVBean.videofrom = 2;
                downMovieTVBean.downPosterUrl = mcover;
                downMovieTVBean.setVideoType("mp4");
                downMovieTVBean.setFileName(mtitle);
                downMovieTVBean.setTitle(mtitle);
                downMovieTVBean.listTitle = mTVtitle;
                MovieTVSeriesUtils.getInstance().addTVData(downMovieTVBean, MovieTVSeriesPlayerFullScreenActivity.this);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {

            }
        }, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, false, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While locked, back is consumed and only the lock icon appears; any other key or state
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isScreenLockStatus) {//锁屏幕
                if (ivScreenLock != null) {
                    ivScreenLock.setVisibility(View.VISIBLE);
                }
                return true;

            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stopping the runnable with the player keeps the seek bars still while paused.
     */
    public void onVideoPlayPause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.e9author_expected));
            handler.removeCallbacks(runnable);
        }

    }

    /**
     * Every branch ends by resuming playback; when mreward is 1 and a rewarded ad was started but
     * not completed (isiVideoAdShowing false), showAdRewarded is tried first.
     */
    public void onVideoPlayStart() {
        if (AdBrandTool.getInstance().mreward == 1) {
            if (isiVideoAdShowing) {
                if (player != null) {
                    player.setPlayWhenReady(true);
                    startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.p11mine_grumpily));
                    handler.post(runnable);
                }
            } else {
                showAdRewarded();
                if (player != null) {
                    player.setPlayWhenReady(true);
                    startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.p11mine_grumpily));
                    handler.post(runnable);
                }
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
                startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.p11mine_grumpily));
                handler.post(runnable);
            }
        }
    }

    /**
     * Buffering or a paused state counts as not playing, so PiP actions and the seek-bar runnable
     * treat them alike.
     */
    public boolean isPlaying() {
        return player != null
                && player.getPlaybackState() == Player.STATE_READY
                && player.getPlayWhenReady();
    }

    /**
     * With overrideExtension null, the type comes from the URL: ".../index.m3u8" gives HLS, a
     * ".mp4" path gives TYPE_OTHER and the extractor source; a local path with no scheme is read
     * as a file by DefaultDataSource.
     */
    public MediaSource buildMediaSource(String uri, @Nullable String overrideExtension) {
        Uri nodeUri = Uri.parse(uri);

        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(nodeUri) : Util.inferContentType("."
                + overrideExtension);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // 8000 ms connect and read timeouts; the last argument allows redirects between http and
        // https.
        DefaultHttpDataSourceFactory manifestDataSourceFactory = new DefaultHttpDataSourceFactory(
                "ExoCastDemoPlayer", bandwidthMeter, 8000, 8000, true);
        DefaultDataSourceFactory mediaDataSourceFactory =
                new DefaultDataSourceFactory(this, bandwidthMeter, manifestDataSourceFactory);

        BaseMediaSource base;
        switch (type) {
            case C.TYPE_DASH:
                base = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        manifestDataSourceFactory).createMediaSource(nodeUri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_DASH...");
                break;
            case C.TYPE_SS:
                base = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        manifestDataSourceFactory).createMediaSource(nodeUri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_SS...");
                break;
            case C.TYPE_HLS:
                base = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(nodeUri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_HLS...");
                break;
            case C.TYPE_OTHER:
                base = new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(nodeUri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_OTHER...");
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return new WeakReference<MediaSource>(base).get();

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                System.out.println();
                break;
            case Player.STATE_BUFFERING:
                // Buffering shows the spinner and stops the 300 ms seek-bar runnable until READY
                // posts it again.
                control_progress_bar.setVisibility(View.VISIBLE);
                System.out.println();
                handler.removeCallbacks(runnable);
                break;
            case Player.STATE_READY:
                System.out.println();
                control_progress_bar.setVisibility(View.GONE);
                // Runs on every READY, not only the first; startProgressLoop disposes the previous
                // loop, so only one loop runs.
                startProgressLoop();
                if (player != null) {
                    long totalDuration = player.getDuration();
                    player.getContentPosition();
                    String totalTime = Localization.getDurationString(totalDuration / 1000);
                    end_time.setText(totalTime);
                    movieLinkShare();
                    setHistoryProgress();
                    handler.post(runnable);
                    //成功
                    if (if_success == 0) {
                        if_success = 1;
                    }
                    total_len = totalDuration;
                    // The intent flag true, or an earlier READY in this episode, skips the
                    // automatic rewarded ad.
                    if (!isFirstShowVideo) {
                        isFirstShowVideo = true;
                        showAdRewarded();
                    }
                }

                break;
            case Player.STATE_ENDED://播放结束
                // End of an episode advances to the next one, and the last episode wraps to the
                // first.
                stopProgressLoop();
                System.out.println();
                setNextOnePlayer();
                Log.d("STATE_ENDED", "STATE_ENDED");

                break;
        }

    }

    private void setHistoryProgress() {
        if (!isSetHistory) {
            if (mCurrentProgress > 0) {
                if (player != null)
                    player.seekTo(mCurrentProgress);
            }
            isSetHistory = true;
        }
    }

    /**
     * Runs on every READY but acts once per online URL: it requires an http URL that differs from
     * upLoadMovieUrl and has a type label, then stores it in upLoadMovieUrl.
     */
    private void movieLinkShare() {
        //成功就上传数据
        if (!upLoadMovieUrl.equals(nowPlayingUrl) && (!TextUtils.isEmpty(nowPlayUrlType)) && nowPlayingUrl.contains("http")) {
            // Subscribes this device to the series push topic, for example "tv_wchd_77".
            subscription_theme("tv_wchd_" + tv_id);
            cache_len = new Date().getTime() - cache_len;
            cache_len = cache_len / 1000;
            upLoadMovieUrl = nowPlayingUrl;
            PointEvent.youngtunes_play_finished(tv_id, page_type + "", "5", "success", playSource + "", "",
                    0, nowPlayUrlType, watch_id);
            // Uploads the played link only when the current episode id and link are both set.
            if (!TextUtils.isEmpty(mdatabean.mID) && !TextUtils.isEmpty(mdatabean.mlink)) {
                AppNetApi.tv_link_share(mdatabean.mlink, mdatabean.mID, nowPlayUrlType, new ApiListener() {
                    @Override
                    public void onSuccess(int code, String body) {
                        System.out.println();
                    }

                    @Override
                    public void onFailed(int code, String body) {
                        System.out.println();
                    }
                });//上传分享链接
            }
        }
    }

    /**
     * Returns without subscribing for an empty topic; the completion listener does nothing with
     * the result.
     */
    private void subscription_theme(String theme) {
        if (theme != null && theme.isEmpty()) {
            return;
        }
        // 推送订阅主题
        FirebaseMessaging.getInstance().subscribeToTopic(theme).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {

                }

            }
        });
    }

    /**
     * total_len is the duration in milliseconds from the last READY; onStop reports it.
     */
    private long total_len = 0;
    private long m123_len = 0;
    /**
     * False until the first onStop, so the first stop sends no movie_play_len report and later
     * stops do.
     */
    private boolean isfirst = false;

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (playSource == 1) {//本地解析
            localParsing(watch_id);
            PointEvent.youngtunes_play_finished(tv_id, page_type + "", "5", error.getMessage(), playSource + "", "",
                    0, nowPlayUrlType, watch_id);

        } else {
            if_success = 2;

            PointEvent.youngtunes_play_finished(tv_id, page_type + "", "5", error.getMessage(), playSource + "", "",
                    0, nowPlayUrlType, watch_id);
        }

    }

    /**
     * Should be called when the player is no longer needed. It will release the media.
     */
    private void releasePlayer() {
        // Removing the listener first keeps stop from sending state callbacks; the null field then
        // makes later calls skip the player.
        if (player != null) {
            player.removeListener(this);
            player.stop();
            player.release();
            player = null;
        }
    }

    protected Disposable progressUpdateReactor;

    public boolean isProgressLoopRunning() {
        return progressUpdateReactor != null && !progressUpdateReactor.isDisposed();
    }

    /**
     * Called when player is started or restarted mid way
     */
    protected void startProgressLoop() {
        // Disposes any earlier loop so repeated READY states never run two timers.
        if (progressUpdateReactor != null) progressUpdateReactor.dispose();
        progressUpdateReactor = getProgressReactor();
    }

    /**
     * Called when streams are stopped or ended
     */
    protected void stopProgressLoop() {
        if (progressUpdateReactor != null) progressUpdateReactor.dispose();
        progressUpdateReactor = null;
    }

    /**
     * Main loop for updating progress bar. Does not run if disposed or paused
     */
    private Disposable getProgressReactor() {
        // Emits every 500 ms on the main thread; the filter drops ticks that arrive after
        // disposal.
        return Observable.interval(PROGRESS_LOOP_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Long tick)
                            throws Exception {
                        return isProgressLoopRunning();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        triggerProgressUpdate();
                    }
                });
    }

    /**
     * Called on each progress update. Obtains current progress from playback manager and publishes to views
     */
    private void triggerProgressUpdate() {
        if (player != null) {
            int bufferValue = player.getBufferedPercentage();
            long positionMs = player.getContentPosition();
            long totalDuration = player.getDuration();
            long currentTime = positionMs / 1000;
            String timeText = Localization.getDurationString(currentTime);
            progressCurrentTime.setText(timeText);
            progressSeekBar.setMax((int) totalDuration);
            progressSeekBarPip.setMax((int) totalDuration);
            // Buffered percent is scaled to the bar's max; for example, 40% of a 600000 ms
            // duration gives a secondary progress of 240000.
            progressSeekBar.setSecondaryProgress((int) (progressSeekBar.getMax() * (bufferValue / 100.0f)));
            progressSeekBarPip.setSecondaryProgress((int) (progressSeekBar.getMax() * (bufferValue / 100.0f)));
            progressSeekBar.setProgress((int) positionMs);
            progressSeekBarPip.setProgress((int) positionMs);
            // Whole seconds are passed, so with the 500 ms loop the same second arrives twice;
            // startVideoAd records ad seconds in startVideoAdtime to avoid a second show.
            startVideoAd(currentTime);//播放视频广告
        }
    }

    /*
     * 隐藏Android手机虚拟按键
     */
    public void goneSystemUi() {

        // API 12–18 hide the bars with flags that the next touch clears; API 19 and above add
        // IMMERSIVE_STICKY so the bars come back only briefly after a swipe.
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /*
     * 显示虚拟按键
     */
    public void visibleSystemUi() {
        // On API 19 and above only the status bar stays hidden and the navigation bar returns;
        // below that, flag value 0 clears every flag.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Start time for the stay time that onStop reports.
        openTime = new Date().getTime();
        // Resumes only if the user did not pause by hand and no rewarded ad is pending completion.
        if (click_playing_Type != 1) {//不选择暂停
            if (isiVideoAdShowing) {//上次是开启广告播放

                onVideoPlayStart();
            }
        }
    }


    private long stayTime;
    private long openTime;
    private String ttsource;
    private int if_success = 3;//播放结果：1 成功，2 播放失败
    private int page_type;//地址类型 1 线上 2 本地
    /**
     * The current link parser, kept so that it can be closed on an episode switch or destroy.
     */
    private TVSeriesAnalysisUtils2 tvSeriesAnalysisUtils2;

    @Override
    protected void onStop() {
        // Pauses playback whenever the page stops; example: 65 seconds after openTime, stayTime is
        // 65.
        super.onStop();
        onVideoPlayPause();
        stayTime = new Date().getTime() - openTime;//时间
        stayTime = stayTime / 1000;
        if (isfirst == true) {
            PointEvent.movie_play_len(tv_id, mTVtitle, watch_id, mtitle, 3, stayTime, if_success,
                    total_len, link_len, m123_len, flixer_len, server_len, cache_len);
        }
        if (isfirst == false) {
            isfirst = true;
        }
        // When the PiP window is closed, the page stops; clickPipType 1 keeps the PiP exit path
        // from relaunching the player, and the page finishes.
        if (isPIPMode) {//只有是在画中画关的时候才清除上一个界面的
            clickPipType = 1;
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        // Closes the parser before releasing the player, so a pending link callback finds nothing
        // to start.
        if (tvSeriesAnalysisUtils2 != null) {
            tvSeriesAnalysisUtils2.close();
        }
        super.onDestroy();
        stopProgressLoop();
        releasePlayer();
        // Resets the shared rewarded-ad flag, because this page no longer listens for it.
        AdRewardedVideoTool.isShowAdRewardedVideo = false;

        // Both receivers are unregistered here; mReceiver is usually already null because leaving
        // PiP unregisters it.
        if (mHomeKeyReceiver != null){
            unregisterReceiver(mHomeKeyReceiver);
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {

    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {

    }

    @Override
    public void onBrightnessGesture(MotionEvent e, MotionEvent e1, float distanceX, float distanceY) {
        // e is the touch-down event and e1 the current one, so dragging up gives a positive delta;
        // example: 250 px up on a 1000 px view adds 0.25, so 0.5 becomes 0.75.
        float delta = (e.getY() - e1.getY()) / ly_VG.getHeight();
        float newBrightness = brightness + delta;
        if (newBrightness < 0) {
            newBrightness = 0f;
        } else if (newBrightness > 1) {
            newBrightness = 1f;
        }
        // The value is clamped to 0..1 before it is applied to this window only, and shown as a
        // percent such as 75%.
        mLayoutParams.screenBrightness = newBrightness;
        mWindow.setAttributes(mLayoutParams);
        int percent = (int) (newBrightness * 100);
        scl.setProgress(percent);
        scl.setTvProgress(percent + "%");
        scl.setImageResource(R.drawable.i14wishes_default);
        scl.show();
    }

    @Override
    public void onVolumeGesture(MotionEvent e, MotionEvent e1, float distanceX, float distanceY) {
        //比例可以自己定义
        int pxPerStep = ly_VG.getHeight() * 2 / maxVolume;
        int newVolume = (int) ((e.getY() - e1.getY()) / pxPerStep + oldVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI);

    }

    @Override
    public void onFF_REWGesture(MotionEvent e, MotionEvent e1, float distanceX, float distanceY) {
        // distanceX is recomputed as the horizontal drag since touch-down, positive to the right.
        // Drags within 50 px either way leave the position as it is.
        distanceX = e1.getX() - e.getX();
        if (distanceX > 50) {
            scl.setImageResource(R.drawable.n20network_gentlest);
            // Each pixel of drag moves 800 ms; example: 100 px right from 60000 ms targets 140000
            // ms, capped at the duration.
            newProgress = (long) (oldProgress + distanceX * 800L);
            if (player != null) {
                if (newProgress > player.getDuration()) {
                    newProgress = player.getDuration();
                }
            }
        } else if (distanceX < -50) {
            scl.setImageResource(R.drawable.d11fatigue_conspired);
            // A leftward drag gives a negative distance, and the result is floored at 0 ms.
            newProgress = (long) (oldProgress + distanceX * 800L);
            if (newProgress < 0) {
                newProgress = 0;
            }
        } else {
            return;
        }
        if (player != null) {
            progressSeekBar.setProgress((int) newProgress);
            // Seeks on every move event, so playback follows the finger rather than waiting for
            // the lift.
            player.seekTo(newProgress);
            long seconds = newProgress / 1000;
            String currentTime = Localization.getDurationString(seconds);
            progressCurrentTime.setText(currentTime);
            scl.setTvProgress(currentTime + "/" + end_time.getText());
            scl.setProgressVisibility(View.GONE);
            scl.show();
        }
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {

    }

    /**
     * Captures the position, volume and brightness that the drag gestures add to.
     */
    @Override
    public void onDown(MotionEvent e) {
        if (player != null)
            oldProgress = player.getContentPosition();

        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        brightness = mLayoutParams.screenBrightness;
        if (brightness == -1) {
            // When the window does not override brightness (-1), the helper's 0–255 value is
            // scaled to 0–1; for example, 128 gives about 0.5.
            brightness = mBrightnessHelper.getBrightness() / 255f;
        }
    }

    /**
     * @Desc: 控制器显示时常调定时器 -- 默认5s
     */
    private void controllerTimer() {
        // Cancels the earlier countdown so only the latest interaction decides when the lock icon
        // and controls hide.
        RxTimerUtil.cancel();
        RxTimerUtil.interval(5000, 1,
                new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        if (ivScreenLock != null && ivScreenLock.getVisibility() == View.VISIBLE) {
                            ivScreenLock.setVisibility(View.GONE);
                        }
                        if (rl_control != null && rl_control.getVisibility() == View.VISIBLE) {
                            rl_control.setVisibility(View.GONE);
                        }

                    }
                });
    }

    private class mDataBean {
        private String mlink;
        private String mID;
    }

    private boolean isFirstShowVideo;
    /**
     * False from the moment a rewarded ad is shown until onRewardedVideoCompleted, and true at
     * start and after completion; onResume and onVideoPlayStart check it.
     */
    private boolean isiVideoAdShowing = true;

    /**
     * Time in milliseconds when the last rewarded ad completed; 0 at start, so the first gap check
     * passes.
     */
    private long showTime;

    /**
     * The keys are whole-second positions at which an ad was shown in the current episode, negated
     * for the thumbnail ad.
     */
    private HashMap<Long, Long> startVideoAdtime = new HashMap<>();

    /**
     * No ad starts in PiP; the full-screen ad fires on multiples of banner_ad_secs, for example at
     * 600 s and 1200 s when banner_ad_secs is 600.
     */
    private void startVideoAd(long seconds) {
        if (isPIPMode) {
            return;
        }
        long adRemainder = seconds % AdBrandTool.getInstance().banner_ad_secs;
        if (AdBrandTool.getInstance().mreward == 1) {
            android.util.Log.d("ProgressUpdate", adRemainder + "-----");
            Long nodeValue = startVideoAdtime.get(seconds);

            // Rewarded mode also needs more than jiange_data ms since showTime; when no ad is
            // loaded, the second is not recorded, another load is requested and the thumbnail
            // check below still runs.
            if (seconds > 0  && adRemainder == 0 && System.currentTimeMillis() - showTime > jiange_data
                    && nodeValue == null) {
                android.util.Log.d("ProgressUpdate", "start-----");
                if (MoPubRewardedVideos.hasRewardedVideo(AdRewardedVideoTool.AD_UNIT_ID)) {
                    startVideoAdtime.put(seconds, seconds);
                    showAdRewarded();
                    return;
                } else {
                    AdRewardedVideoTool.getInstance().loadAd();
                }
            }
        } else {
            Long nodeValue = startVideoAdtime.get(seconds);

            // Interstitial mode records the second only when showAd reports that it showed;
            // otherwise the thumbnail check runs.
            if (seconds > 0 && adRemainder == 0 && nodeValue == null) {
                boolean isShowAdInterstitial = AdInterstitialTool.getInstance().showAd(UiUtils.getContext(), null);
                if (isShowAdInterstitial) {//展示插屏广告视频
                    startVideoAdtime.put(seconds, seconds);
                    return;
                }
            }
        }

        //展示banner广告视频
        long thumbnailRemainder = seconds;
        long halfInterval = AdBrandTool.getInstance().banner_ad_secs / 2;
        if (seconds <= halfInterval) {
            thumbnailRemainder = seconds % halfInterval;
        } else {
            thumbnailRemainder = (seconds - 360) % AdBrandTool.getInstance().banner_ad_secs;
        }

        android.util.Log.d("ProgressUpdate", thumbnailRemainder + "node2----");

        if (seconds > 0  && thumbnailRemainder == 0 && startVideoAdtime.get(-seconds) == null) {
            // The negated key keeps a thumbnail ad from clashing with a full-screen ad recorded at
            // the same second.
            startVideoAdtime.put(-seconds, seconds);
            android.util.Log.d("ProgressUpdate", "start-----AdVideoBannerTool");
            AdVideoBannerTool.getInstance().showThumbnailAd(this, TcashThumbnailGravity.BOTTOM_RIGHT, 0, 0);
            AdVideoBannerTool.getInstance().loadThumbnailAd();

            // The native ad in the banner area is added only in landscape and only when its close
            // button is not already showing.
            if (iv_banner_close.getVisibility() == View.GONE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showAD3();
                android.util.Log.d("ProgressUpdate", "start-----showAD3");

            }
        }

    }


    /**
     * Completion records showTime and sets isiVideoAdShowing true, closing preloads the next ad,
     * and a click resets the shared flag; one rewarded ad and one thumbnail ad are preloaded at
     * the start.
     */
    private void initRewarded() {
        AdRewardedVideoTool.getInstance().initLister(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {

            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                android.util.Log.d("initRewarded", "onRewardedVideoStarted..");

            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                android.util.Log.d("initRewarded", "onRewardedVideoPlaybackError..");
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                AdRewardedVideoTool.isShowAdRewardedVideo = false;
                android.util.Log.d("initRewarded", "onRewardedVideoClicked..");
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                AdRewardedVideoTool.getInstance().loadAd();
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                showTime = System.currentTimeMillis();
                isiVideoAdShowing = true;
                android.util.Log.d("initRewarded", "onRewardedVideoCompleted..");

            }
        });
        AdRewardedVideoTool.getInstance().loadAd();
        AdVideoBannerTool.getInstance().loadThumbnailAd();
    }

    /**
     * Logs the attempt first, then does nothing further when INVITE_FRIEND_FULL_NEW is set; when
     * mreward is not 1, an interstitial is tried instead.
     */
    private void showAdRewarded() {
        PointEvent.rewarded_sh(6);
        boolean isInviteShare = SharedPreferencesUtil.getBoolean(UiUtils.getContext(), "INVITE_FRIEND_FULL_NEW", false);
        if (isInviteShare) {
            return;
        }

        if (AdBrandTool.getInstance().mreward == 1) {
            boolean isShowFirstNoticeDialog = (boolean) SPUtil.getData(this, "FIRST_OPEN_M_OR_TT", false);
            if (isShowFirstNoticeDialog) {
                if (MoPubRewardedVideos.hasRewardedVideo(AdRewardedVideoTool.AD_UNIT_ID)) {
                    // Marks an ad as outstanding until onRewardedVideoCompleted sets the flag
                    // back.
                    isiVideoAdShowing = false;
                    AdRewardedVideoTool.getInstance().showAd();
                } else {
                    AdRewardedVideoTool.getInstance().loadAd();
                }
            } else {    //先展示dialog， 再广告展示
                if (player != null && isPlaying()) {
                    onVideoPlayPause();//dialog 显示前先暂停视频
                }
                // The flag is saved before the notice dialog appears, so the dialog shows only
                // once per install; the video is paused for it.
                SPUtil.saveData(this, "FIRST_OPEN_M_OR_TT", true);
                TextOrButtonDialog mTextOrButtonDialog = new TextOrButtonDialog(this,
                        UiUtils.getString(R.string.first_op_m_or_tt_dialog),
                        UiUtils.getString(R.string.continues_next),
                        new TextOrButtonDialog.OnCallBack() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSure() {

                            }
                        });
                mTextOrButtonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // On dismiss, a loaded ad is shown; otherwise playback resumes and an ad
                        // is requested for later.
                        if (MoPubRewardedVideos.hasRewardedVideo(AdRewardedVideoTool.AD_UNIT_ID)) {
                            isiVideoAdShowing = false;
                            AdRewardedVideoTool.getInstance().showAd();
                        } else {
                            onVideoPlayStart();//dialog 关闭时开播
                            AdRewardedVideoTool.getInstance().loadAd();
                        }
                    }
                });
                mTextOrButtonDialog.show();
            }
        } else {
            boolean isShowAdInterstitial = AdInterstitialTool.getInstance().showAd(UiUtils.getContext(), null);
            if (isShowAdInterstitial) {
                return;
            }
        }
    }

    private Handler handler = new Handler();
    /**
     * Reposts itself every 300 ms for as long as it stays scheduled, moving the bars only while
     * isPlaying is true; pause and buffering remove it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                long realTime = player.getCurrentPosition();
                progressSeekBar.setProgress((int) realTime);
                progressSeekBarPip.setProgress((int) realTime);
            }
            handler.postDelayed(this, 300);
        }
    };

    /**
     * * 初始化广告加载
     */
    public void initBannerAd() {
        //加载原生广告

        ViewGroup.LayoutParams layoutParams = rl_banner_all.getLayoutParams();
        // The banner area takes half the screen width, for example 540 px on a 1080 px screen.
        layoutParams.width = getMyWindowWidth() / 2;
        rl_banner_all.setLayoutParams(layoutParams);
        rl_banner_all.setVisibility(View.VISIBLE);
        // The loader is built once; each call still requests a new ad, which showAD3 later shows
        // from mNativeAd3.
        if (moPubNative3 == null) {
            moPubNative3 = AdNativeSingleTool.getInstance().initAd4(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    mNativeAd3 = nativeAd;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                }
            });
        }

        AdNativeSingleTool.getInstance().requestAd(moPubNative3);
    }

    private void showAD3() {
        // Shows only an ad that has already loaded; otherwise the container and close button stay
        // as they are.
        AdapterHelper mAdapterHelper = new AdapterHelper(this, 0, 3);
        if (mNativeAd3 != null) {
            ll_adcontainer.removeAllViews();
            iv_banner_close.setVisibility(View.VISIBLE);
            AdNativeSingleTool.getInstance().showAD(ll_adcontainer, mNativeAd3, mAdapterHelper);
        }
    }

    private void closeNativeAd3() {
        ll_adcontainer.removeAllViews();
        iv_banner_close.setVisibility(View.GONE);
    }

    private void initNativeAd() {
        // Built once; the loaded ad is kept in mNativeAd2 for showAD2.
        if (moPubNative2 == null) {
            moPubNative2 = AdNativeSingleTool.getInstance().initAd2(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    mNativeAd2 = nativeAd;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                }
            });
        }
        AdNativeSingleTool.getInstance().requestAd(moPubNative2);
    }

    private void showAD2(LinearLayout container) {
        if (mNativeAd2 != null) {
            AdapterHelper mAdapterHelper = new AdapterHelper(this, 0, 3);
            container.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = rl_native_all.getLayoutParams();
            // Example: on a 1080 px screen the box is 590 px wide and 354 px high (3:5 of the
            // width).
            layoutParams.width = getMyWindowWidth() / 2 + 50;
            layoutParams.height = layoutParams.width * 3 / 5;
            rl_native_all.setLayoutParams(layoutParams);
            AdNativeSingleTool.getInstance().showAD(container, mNativeAd2, mAdapterHelper);

        }
        // Requests the next ad even when none was shown, so a later pause may have one ready.
        AdNativeSingleTool.getInstance().requestAd(moPubNative2);

    }

    /**
     * Starts empty, so the first online URL always passes the check in movieLinkShare.
     */
    private String upLoadMovieUrl = "";

    private int getMyWindowWidth() {
        return DevicesUtils.getScreenWidth(this);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Entering PiP shows the small seek bar, removes the pause ad, stops startVideoAd and
        // registers the receiver for the action broadcasts.
        if (isInPictureInPictureMode) {
            progressSeekBarPip.setVisibility(View.VISIBLE);
            closeNativeAd();
            isPIPMode = true;
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getIntExtra(EXTRA_CONTROL_TYPE, 0) == CONTROL_TYPE_PLAY) {
                        onVideoPlayStart();
                    } else {
                        onVideoPlayPause();
                    }
                    // Rebuilds the action after each toggle, so the icon matches the new play
                    // state.
                    initPictureInPictureActions();
                }
            };
            registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
            initPictureInPictureActions();
        } else {
            // We are out of PiP mode.
            isPIPMode = false;
            progressSeekBarPip.setVisibility(View.GONE);
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
            mReceiver = null;
            // Still 0 only when PiP ended without onStop marking it, and then the player is
            // relaunched in App.mActivity with the current position in milliseconds.
            if (clickPipType == 0) {
                //关闭
                if (App.mActivity != null) {
                    int currentProgress = 0;
                    if (progressSeekBar != null)
                        currentProgress = progressSeekBar.getProgress();
                    UIHelper.gotoPlayTvSeriesFullScreenActivity2(App.mActivity, mTVtitle, mtitle, mcover,
                            tv_html_link, tv_id, watch_id, mseason_id, mSource, mbeanlist, true,
                            currentProgress, ttsource);
                }

                // The interstitial is posted to run after the relaunch call, and analytics are
                // logged only if it showed.
                HandlerUtil.getInstance(App.getContext()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isShowAdInterstitial = AdInterstitialTool.getInstance().showAd(App.getContext(), null);
                        if (isShowAdInterstitial) {//展示视频
                            PointEvent.fullscreen_sh(8);
                        }
                    }
                });

            }

        }
    }

    private BroadcastReceiver mReceiver;
    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;
    private boolean isPIPMode;

    /**
     * 进入画中画
     *
     * @param source 启播参数:1 点击画中画按钮，2 按下Home键
     * @return 是否进入了画中画
     */
    private boolean enterPicInPic(String source) {
        try {
            // A zero or negative duration, which includes the unset value before media is ready,
            // blocks PiP and returns false.
            if (player != null && player.getDuration() <= 0) {
                return false;
            }

            PackageManager pm = this.getPackageManager();

            //设备必须是8.0或以上的才可以支持画中画
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pm
                    .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                PointEvent.miniplay_sh(source);
                if (mPictureInPictureParamsBuilder == null) {
                    mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
                }
                // The PiP window is always 16:9, whatever the video's own ratio.
                Rational aspectRatio = new Rational(16, 9);
                mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio);
                enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
                return true;

            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 0 until onStop marks the PiP window as closed (1).
     */
    private int clickPipType = 0;//:0.点击关闭，1.界面关闭

    /**
     * Set by a home press; the next back press then also opens the main page and clears it.
     */
    private boolean isClickHome;

    /**
     * 初始化画中画action
     */
    private void initPictureInPictureActions() {
        // While playing, the single action is pause; otherwise it is play, each with its own
        // request code.
        if (isPlaying()) {
            updatePictureInPictureActions(R.drawable.p11mine_grumpily, "",
                    CONTROL_TYPE_PAUSE, REQUEST_TYPE_PAUSE);
        } else {
            updatePictureInPictureActions(R.drawable.e9author_expected,
                    "", CONTROL_TYPE_PLAY, REQUEST_TYPE_PLAY);
        }
    }

    /**
     * 画中画
     *
     * @param iconId      图片id
     * @param title       标题
     * @param controlType 控制类型play-暂停
     * @param requestCode // 通知请求的id
     */
    void updatePictureInPictureActions(
            @DrawableRes int iconId, String title, int controlType, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mPictureInPictureParamsBuilder == null) {
                mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            }
            ArrayList<RemoteAction> actions = new ArrayList<>();

            // The broadcast carries the control type that mReceiver reads; flags 0 create a new
            // PendingIntent or reuse a matching one.
            PendingIntent intent = PendingIntent.getBroadcast(
                    this, requestCode, new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE,
                            controlType), 0);
            actions.add(new RemoteAction(Icon.createWithResource(this, iconId),
                    title, title, intent));
            mPictureInPictureParamsBuilder.setActions(actions);
            //更新画中画参数，画中画模式下立即生效
            setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
        }

    }

    @Override
    public void onBackPressed() {
        // After a home press, the page closes and the main page is opened as well.
        super.onBackPressed();
        if (isClickHome) {
            UIHelper.goMainPage(this);
            isClickHome = false;
        }
    }

}
