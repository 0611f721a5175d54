/*
 * Plays one movie in an ExoPlayer view, taking the stream either from a finished download or from
 * a chain of sources resolved from the server's detail response, and adds subtitles, gesture
 * controls, picture-in-picture, casting and ads around playback. Control runs from onCreate or
 * onNewIntent through loadData and getCdnToken to getMovieInfo, which fills the header and calls
 * ParsingControl. Each source handler then either calls initPlayer or calls ParsingControl again,
 * which moves selectPosition along the source order held in split. onPlayerError first steps down
 * through the other quality links of the same source, tracked by localParsingmSource and
 * playUrlType, before handing back to ParsingControl. When the player reports STATE_READY,
 * movieLinkShare reports the link and loads subtitles, setHistoryProgress restores the saved
 * position, and a 500 ms progress loop drives the seek bars and ad timing.
 */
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
import com.galbefen.vozee.ui.dialogs.MovieSpareUrlDialog;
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
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.util.Base64;
import android.util.Log;
import android.util.Rational;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.avery.subtitle.SubtitleEngine;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.FeatureListMovieBean;
import com.galbefen.vozee.data.bean.FeatureMovieBean;
import com.galbefen.vozee.data.bean.MovieCloudParsingBean;
import com.galbefen.vozee.data.bean.MovieDetailBean2;
import com.galbefen.vozee.data.bean.MovieFavoriteBean;
import com.galbefen.vozee.data.bean.MovieLinkTBBean;
import com.galbefen.vozee.data.bean.MoviesCastBean;
import com.galbefen.vozee.data.bean.ShareDescBean;
import com.galbefen.vozee.data.bean.SwitchBean;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdInterstitialTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdNativeSingleTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdRewardedVideoTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdVideoBannerTool;
import com.galbefen.vozee.mvc.common.ApiDownloadFileListener;
import com.galbefen.vozee.mvc.utils.LogUtils;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.mvc.utils.grantor.PermissionListener;
import com.galbefen.vozee.mvc.utils.grantor.PermissionsUtil;
import com.galbefen.vozee.newplayer.util.ExoCacheTool;
import com.galbefen.vozee.newplayer.util.Localization;
import com.galbefen.vozee.ui.dialogs.TextOrButtonDialog;
import com.galbefen.vozee.ui.popwindow.LoadingDialog;
import com.galbefen.vozee.util.Config;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.FileUtils;
import com.galbefen.vozee.util.HandlerUtil;
import com.galbefen.vozee.util.NetWorkUtils;
import com.galbefen.vozee.util.RxTimerUtil;
import com.galbefen.vozee.util.ShareUtils;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.ToastAUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.view.SrtView.SrtView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.NativeErrorCode;
import com.shapps.mintubeapp.utils.RxBus;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import pl.droidsonroids.casty.MediaData;
import tc.com.tc.TcashThumbnailGravity;

/**
 * The activity is its own listener for the player, both seek bars, all clicks, the gesture layout
 * and the adapter's cast and title clicks, so every callback below runs against the same shared
 * fields.
 */
public class MoviePlayerActivity2 extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener,
        MovieDetailtemCastAdapter.OnCastClickListener, MoviePlayDetailAdapter.OnTitleClickListener {
    /**
     * Request codes for the picture-in-picture PendingIntent: updatePictureInPictureActions passes
     * REQUEST_TYPE_PLAY with the play action and REQUEST_TYPE_PAUSE with the pause action.
     */
    private static final int REQUEST_TYPE_PLAY = 1;
    private static final int REQUEST_TYPE_PAUSE = 2;

    /**
     * Broadcast action and extra sent by the picture-in-picture button. The receiver registered in
     * onPictureInPictureModeChanged starts playback when the extra equals CONTROL_TYPE_PLAY and
     * pauses for any other value, including a missing extra, which reads as 0.
     */
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    /**
     * 2 while a downloaded local file is playing, 1 otherwise. getMovieInfo checks it so that
     * details fetched for a local file neither start source parsing nor show the retry button, and
     * it is sent with every play event.
     */
    private int page_type;
    /**
     * Set to 2 when a MovieAnalysisUtils2 parse starts and overwritten by that parser's
     * onPageLoadTyoe callback. Its only use is as the last field of play events.
     */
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
    /**
     * True while the screen lock is on. In that state a tap on the player only toggles the lock
     * icon, the gesture listener is detached, and the back key is swallowed in onKeyDown.
     */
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
     * Id and link of the stream handed to the player. initPlayer fills it, and on STATE_READY
     * movieLinkShare and setHistoryProgress read it. An empty mlink, which initPlayer writes when
     * it gets an empty id, stops movieLinkShare from reporting that stream.
     */
    private class mDataBean {
        private String mlink;
        private String mID;
    }

    private mDataBean mdatabean = new mDataBean();
    /**
     * Replaced on every initPlayer call and set to null by releasePlayer, so each use checks it
     * for null first.
     */
    private SimpleExoPlayer player;

    private String martist;
    private String for_movielist_id;

    /**
     * URL most recently given to the player. Casting and the TV button read it and do nothing
     * while it is empty.
     */
    private String nowPlayingUrl;
    /**
     * Subtitle offset in milliseconds, added to the player position when subtitles are matched. It
     * is loaded from preferences or from the server's forward and delay values, and the subtitle
     * dialog changes it in 500 ms steps.
     */
    private long currentTime;

    /**
     * Which candidate link is playing: 3 and 4 are the first and second 1080p links, 1 and 6 the
     * 720p links, 2 and 5 the 360p links, 7 and 8 the two mflx links, 9 the tb manifest, and 10
     * the cflink. onPlayerError uses it to pick the next fallback, and movieLinkShare uses it to
     * label the report.
     */
    private int playUrlType;
    private int mSource;
    private int movie_type;
    /**
     * Detail response for the movie, null until getMovieInfo succeeds. Every source handler reads
     * its links from movieHomeBean.data, so ParsingControl needs it loaded first, and onNewIntent
     * reuses it when the same movie id comes back.
     */
    private MovieDetailBean movieHomeBean;
    /**
     * Set once the subtitle engine has parsed a cue list and cleared when the user picks another
     * language. The dialog's dismiss listener reports and saves the user offset only while it is
     * true.
     */
    private boolean loadSubtitleStatus;
    // 视频标题
    private String mtitle;
    // 电影字幕的path
    private String subtitlePath;
    /**
     * Source that is active now: 1 share links, 2 cloud parse, 4 page parse of api_url, 5
     * MovieAnalysisUtils2, 6 web player, 7 tb manifest, 8 cflink. The server buttons compare
     * against it to ignore a tap on the source already in use, and onPlayerError branches on it.
     */
    private int localParsingmSource;
    private String movie_id;
    /**
     * 1 on a fresh load, 2 after the retry button or a server button. It is passed unchanged into
     * play events.
     */
    private int process;

    /**
     * Layout parameters for the progress bar and the player container. initView captures the
     * portrait ones and builds the landscape one, so onConfigurationChanged can swap them back and
     * forth without measuring again.
     */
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
    /**
     * Runs runnable, which reposts itself every 300 ms until handler.removeCallbacks(runnable) is
     * called.
     */
    private Handler handler = new Handler();

    /**
     * maxVolume is read once in initView. oldVolume is the stream volume captured in onDown and
     * used as the base of a volume drag.
     */
    private int maxVolume = 0, oldVolume = 0;

    /**
     * oldProgress is the content position captured in onDown; newProgress is the seek target
     * computed from the current drag.
     */
    private long newProgress = 0, oldProgress = 0;

    /**
     * Window brightness between 0 and 1 at the start of a drag; onDown refreshes it before each
     * gesture.
     */
    private float brightness = 1.0f;

    private MoviePlayDetailAdapter playDetailAdapter;

    /**
     * Rows shown below the player. initData clears and rebuilds it and then passes it to
     * playDetailAdapter.
     */
    private List<MovieTabBean> listMovieTabBean = new ArrayList<>();

    MoPubNative moPubNative;
    MoPubNative moPubNative2;
    MoPubNative moPubNative3;
    NativeAd mNativeAd;
    NativeAd mNativeAd2;
    NativeAd mNativeAd3;

    /**
     * Fallback patterns for localParsing, used when the switch config gives no m720p or m360p
     * pattern. Each captures, as group 1, 30 to 1000 characters between quotes after a "u" key
     * that follows the labelled entry, matching lazily so the capture ends at the first closing
     * quote that follows. getString keeps the last match, and localParsing Base64-decodes it.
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
    /**
     * Index into split of the next source ParsingControl will try. It is reset to 0 for each new
     * attempt and moved just past a source by fmSelectPostiton when the user picks one.
     */
    private int selectPosition = 0;
    /**
     * Movie title taken from the detail response in initData. Events, dialogs and the share and
     * cast payloads use it rather than mtitle.
     */
    String title = "";

    /**
     * Dialog for choosing subtitles and shifting their timing. runnable and onStopTrackingTouch
     * push the subtitle position into it whenever it exists.
     */
    MovieSubtitleDialog movieSubtitleDialog;


    /**
     * 0 before any subtitle request, 1 once a list arrived, 2 when the server answered 404 with
     * "fail". It is sent with sendPoint click events.
     */
    private int subtitleIsHave = 0;

    /**
     * Subtitle list from the server. onNewIntent sets it to null, so the next tap on the subtitle
     * button fetches the list again.
     */
    private MovieSubittleInfoBean SubittleInfoBean;
    /**
     * Cast helper; it stays null when Casty.create throws in initView, and the cast click handler
     * catches whatever follows from that.
     */
    private Casty casty;

    /**
     * Attempts left for localParsing's page fetch. localParsing1 and loadData set it to 3, and
     * each failed attempt decrements it.
     */
    private int trynum = 3;

    //解析服务控制
    private boolean localParsingIsOpen = true;
    /**
     * Parser for the mflx source. Before a new one is created the old one is closed and dropped,
     * so only the newest parser's callbacks are wired to this activity.
     */
    MovieAnalysisUtils2 movieAnalysisUtils2;

    //解析地址服务
    private String nowPlay720p = "";

    /**
     * Candidate stream links of the current source, written together by playMovie and read by
     * onPlayerError to step down in quality. localParsing, cloudGetMovieUrl and playShareLink
     * clear them before a parse, so a new source does not fall back to links of an earlier one.
     */
    private String nowPlay360p = "";

    private String nowPlay1080p = "";

    private String nowPlay720p_2 = "";

    private String nowPlay360p_2 = "";

    private String nowPlay1080p_2 = "";

    /**
     * Link used for playUrlType 7: the MovieAnalysisUtils2 result, or the mflx_fast link from the
     * share links.
     */
    private String nowPlaymflx = "";

    /**
     * Link used for playUrlType 8, filled from the mflx_vid share link.
     */
    private String nowPlaymflx1 = "";

    /**
     * Link used for playUrlType 9: the tb manifest from localParsingTB, or the tb share link.
     */
    private String nowPlaymtb = "";

    /**
     * Fallback page links found by a page or cloud parse. If any of these or afd_link is
     * non-empty, startWebviewPlayer offers them in MovieSpareUrlDialog, and openHtmlPlayer opens
     * one in a web view.
     */
    private String nowPlayHydrax = "";

    private String nowPlayHLS = "";

    private String nowPlayUptobox = "";

    /**
     * Link from the detail response. When it is empty, getMovieInfo hides tv_server4, and the
     * fourth server button opens nothing.
     */
    private String afd_link = "";

    /**
     * Language short code of the chosen subtitle, sent with offset reports and error reports. It
     * starts as the device language.
     */
    String cc_lang = VersionUtil.getLang();
    // cc字幕开关
    boolean cc_switch = true;

    /**
     * Preference key made of movie id plus subtitle language. The key itself stores the user's own
     * subtitle offset, and the key plus "server" stores the offset the server supplied.
     */
    private String MOVIE_SUBTITLE;
    protected Disposable progressUpdateReactor;
    /**
     * delay for refreshing progress on UI-Thread
     */
    protected static final int PROGRESS_LOOP_INTERVAL = 500;

    /**
     * Every 300 ms, while the player is ready and set to play, it copies the position to both seek
     * bars and sends position plus the subtitle offset to the dialog. It reposts itself even when
     * paused, so only removeCallbacks stops it, and every place that pauses calls that.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (isPlaying()) {
                long time = player.getCurrentPosition();
                if (movieSubtitleDialog != null) {
                    movieSubtitleDialog.setUpdateTime(currentTime + time);
                }
                progressSeekBar.setProgress((int) (time));
                progressSeekBarPip.setProgress((int) (time));
            }
            handler.postDelayed(this, 300);
        }
    };

    /**
     * Engine that times subtitle cues against the player, and the cues it parsed. The cue list is
     * also shown in the dialog.
     */
    private DefaultSubtitleEngine mSubtitleEngine = new DefaultSubtitleEngine();
    private List<Subtitle> mSubtitles = new ArrayList<>();
    /**
     * Last link already reported by movieLinkShare, or the local file path when a download plays.
     * Because STATE_READY comes again after every rebuffer, this keeps each link from being
     * reported more than once.
     */
    private String upLoadMovieUrl = "";

    /**
     * Playback seconds at which an ad was already shown. The progress loop ticks every 500 ms, so
     * each whole second is seen twice; for example, positions 600.2 s and 600.7 s both give 600,
     * and the entry stops the second tick from showing another ad.
     */
    private HashMap<Long, Long> startVideoAdtime = new HashMap<>();
    /**
     * When false, the first STATE_READY tries a rewarded ad and sets it to true. A restart after
     * picture-in-picture passes true so no ad opens on return.
     */
    private boolean isFirstShowVideo = false;
    /**
     * Set by a restart after picture-in-picture; onCreate then skips the show event.
     */
    private boolean fromPip = false;
    /**
     * False from the moment a rewarded ad is shown until it completes. onResume resumes playback
     * only while it is true, and onVideoPlayStart tries another rewarded ad while it is false.
     */
    private boolean isiVideoAdShowing = true;

    /**
     * Minimum gap between rewarded ads, stored in seconds. onCreate converts it to milliseconds, 0
     * becoming 30000 and, for example, 45 becoming 45000.
     */
    int jiange_data = (int) SPUtil.getData(UiUtils.getContext(), "ADTIME_TIME_NEW3", 0);

    private MyMoviesDetailPop moviesDetailPop;
    private MyMoviesDetailPop moviesDetailPop2;
    private MyMoviesDetailPop moviesDetailPopTitle;
    private MovieShareDialog shareDialog;
    /**
     * shareStatus true hides the remove-ad button. onActivityResult sets it after the share
     * chooser returns, and it is passed on when the activity restarts after picture-in-picture.
     */
    private boolean shareDialogFlag;
    private boolean shareStatus;

    private HomeKeyReceiver mHomeKeyReceiver;
    /**
     * True between entering and leaving picture-in-picture. hideControl and startVideoAd read it
     * to keep the small window free of controls and ads, and onStop reads it to finish the
     * activity.
     */
    private boolean isPIPMode;
    /**
     * Makes setHistoryProgress seek to the saved position only on the first STATE_READY of this
     * instance.
     */
    private boolean isSetHistory;
    /**
     * 1 after the user paused with the play button, 0 after they resumed. onResume and the
     * subtitle dialog do not restart playback while it is 1.
     */
    private int click_playing_Type;
    private int showHtmlSource;
    /**
     * openTime is set in onResume and turned into stayTime in onStop. showTime is when a rewarded
     * ad last completed, compared against jiange_data in startVideoAd.
     */
    private long openTime;
    private long showTime;
    private long stayTime;
    /**
     * Source order as codes "1" to "6", rebuilt by every ParsingControl call and read by
     * fmSelectPostiton and by localParsing's final fallback.
     */
    private String[] split;

    private int leftmargin = 100;
    private int topmargn = 70;
    private boolean isShowHtlmPlay = false;
    /**
     * Set to 3 by initPlayer and to 1 on the first STATE_READY after that; it is reported with the
     * stay time in onStop.
     */
    private int if_success = 3;
    /**
     * Duration in seconds once the player has been ready, 0 before that. The subtitle button and
     * the subtitle position code treat 0 as no playable stream.
     */
    private long total_len = 0L;
    /**
     * Timing fields. Each one first holds a start time in milliseconds and is replaced by the
     * elapsed whole seconds when its step ends; for example, a start of 1,000,000 ms and an end of
     * 1,004,500 ms store 4. All of them are sent in onStop's event.
     */
    private long link_len = 0L;
    private long m123_len = 0L;
    private long flixer_len = 0L;
    private long server_len = 0L;
    private long cache_len = 0L;
    /**
     * Set to 1 by onStop while in picture-in-picture. When it is still 0 as the window leaves
     * picture-in-picture, the activity is started again full screen.
     */
    private int clickPipType = 0;

    /**
     * Entry point for other screens. It first removes the instance registered as
     * "MoviePlayerActivity2" from ActivityUtils and then starts a new one with the extras that
     * onCreate and onNewIntent read back under the same keys.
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


    /**
     * Reuses this instance for another movie. Player, parsers and per-stream state are reset, and
     * the subtitle list is dropped; movieHomeBean is kept, so the same movie id only re-runs
     * parsing from the first source.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Releasing first detaches the listener, so the old stream's errors or state changes
        // cannot run against the state reset below.
        releasePlayer();
        startVideoAdtime.clear();

        btn_retry.setVisibility(View.GONE);
        player_mask.setVisibility(View.VISIBLE);
        tv_subtitle.setText("");
        control_progress_bar2.setVisibility(View.VISIBLE);
        tv_progress_message.setText(getString(R.string.getting_playback_info));
        total_len = 0;
        SubittleInfoBean = null;
        // Closes the shared MovieAnalysisUtils2 instance used by the previous movie.
        MovieAnalysisUtils2.getInstance().close();
        process = 1;

        isShowHtlmPlay = false;
        upLoadMovieUrl = "";
        nowPlayHydrax = "";
        nowPlayHLS = "";
        nowPlayUptobox = "";

        afd_link = "";

        String newMovieId = intent.getStringExtra("movie_id");
        mSource = intent.getIntExtra("Source", 0);
        movie_type = intent.getIntExtra("movie_type", 0);
        mtitle = intent.getStringExtra("title");
        for_movielist_id = intent.getStringExtra("movielist_id");
        martist = intent.getStringExtra("artist");

        isFirstShowVideo = intent.getBooleanExtra("isFirstShowVideo", false);
        shareStatus = intent.getBooleanExtra("shareStatus", false);
        shareDialogFlag = intent.getBooleanExtra("shareDialogFlag", false);

        // An empty link means no report until the next initPlayer sets a real one; selectPosition
        // 0 restarts the source order.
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
        // Sent on every new intent, whereas onCreate skips it when started from
        // picture-in-picture.
        PointEvent.movie_play_sh(mSource, movie_id, mtitle, "", "", movie_type, martist, for_movielist_id);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for playback; the subtitle dialog's callbacks add the flag again
        // when they close.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registration that startMyActivity later uses to remove this instance.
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
        // Must run before loadData, which hides ly_server_all, a view that only exists once
        // initView has inflated the header.
        initView();

        process = 1;

        loadData(movie_id);

        initAd();
        initNativeAd();
        initBannerAd();
        // Converts the preference value from seconds to milliseconds, with 30 s when nothing was
        // saved.
        if (jiange_data == 0) {
            jiange_data = 30000;
        } else {
            jiange_data = jiange_data * 1000;
        }
        initRewarded();

        if (!fromPip) {
            PointEvent.movie_play_sh(mSource, movie_id, mtitle, "", "", movie_type, martist, for_movielist_id);
        }


        // A home-key press arrives as ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey", and
        // HomeKeyReceiver then moves playback into picture-in-picture.
        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeKeyReceiver = new MoviePlayerActivity2.HomeKeyReceiver();
        registerReceiver(mHomeKeyReceiver, mIntentFilter);

    }

    /**
     * Chooses between a downloaded file and online sources. A download row of type 6 whose file
     * exists plays directly with page_type 2; a row whose file is gone, or no finished row,
     * fetches details with page_type 1 and parses sources. Details are fetched in every branch
     * because the header and related lists come from them. The query uses the movie_id field, not
     * the argument.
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
                // Details are still needed for the header; getMovieInfo skips parsing because
                // page_type is 2.
                getCdnToken(movieId);
                showAlreadyText();
            } else {
                page_type = 1;
                control_progress_bar.setVisibility(View.VISIBLE);
                tv_progress_message.setVisibility(View.VISIBLE);
                // Resets the page-parse attempts because this path goes on to the online sources.
                trynum = 3;
                getCdnToken(movieId);
            }

            DownMovieBean downMovieBean = list.get(0);
            // Writes a history entry from the download row, with rate "0" since no detail response
            // has arrived yet.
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
     * Types out string 191 letter by letter and hides the view 3 s after typing ends. The null
     * check covers a view that is gone by the time the delay runs.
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
                        if (tv_already_down != null) {
                            tv_already_down.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }
        });
    }

    /**
     * Fetches the subtitle list, sorts it by display name and loads each entry whose short code
     * equals the device language. isShowDialog is passed on to getSubtitleData so the dialog opens
     * once a file is ready, and failure toasts appear only when it is true.
     */
    private void loadSubTitleInfo(boolean isShowDialog) {
        AppNetApi.video_subtitle(movie_id, "movie", new ApiListener() {
            @Override
            public void onSuccess(int code, String data) {
                subtitleIsHave = 1;
                SubittleInfoBean = GsonUtils.jsonToBean(data, MovieSubittleInfoBean.class);
                // Sorted by display name. Any exception from sorting is swallowed, and the list
                // keeps the server order.
                try {
                    Collections.sort(SubittleInfoBean.data.subtitle, new Comparator<MovieSubittleInfoBean.MovieSubittleInfoBean2>() {
                        @Override
                        public int compare(MovieSubittleInfoBean.MovieSubittleInfoBean2 o1, MovieSubittleInfoBean.MovieSubittleInfoBean2 o2) {
                            return o1.l_display.compareTo(o2.l_display);
                        }
                    });
                } catch (Exception e) {

                }
                String lang = VersionUtil.getLang();
                // Entries already marked selected are skipped. Each entry whose l_short matches is
                // marked and loaded; a non-matching entry only hides the loading view. If several
                // entries match, each of them is loaded in turn.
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
                if (isShowDialog) {
                    // A 404 with body "fail" means the movie has no subtitles and sets
                    // subtitleIsHave to 2; any other failure shows the network message.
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


    /**
     * Set when a home press moved playback into picture-in-picture; onBackPressed then opens the
     * main page after finishing and clears it.
     */
    private boolean isClickHome;

    /**
     * Moves playback into picture-in-picture on a home press, except while the share dialog is
     * open, so leaving the app to share does not shrink the player.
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


    /**
     * Starts the link_len timer and builds a token by running the script function from FileUtils
     * on the Android id joined with the current epoch seconds. The same seconds value goes with
     * the token to getMovieInfo.
     */
    private void getCdnToken(String mId) {
        link_len = new Date().getTime();

        String androidId = VersionUtil.getAndroidID(App.getInstance());
        long time = System.currentTimeMillis() / 1000;
        Object[] objects1 = new Object[]{androidId + time};
        String runScript = FileUtils.runScript(this, FileUtils.JsContext, FileUtils.functionName, objects1);

        getMovieInfo(mId, time + "", runScript);
    }

    /**
     * Requests details for the movie_id field and, on success, shows a server button only for
     * sources whose link is present, fills the header and starts ParsingControl from the first
     * source unless a local file is playing. A response that fails to parse runs the same onFailed
     * path, which shows the retry button for online playback.
     */
    private void getMovieInfo(String mId, String time, String runScript) {
        selectPosition = 0;
        AppNetApi.movie_date_detail(this.movie_id, "PlayerActivity_release", time + "", runScript, new ApiListener() {
            @Override
            public void onSuccess(int flag, String o) {
                // Converts the start time into elapsed seconds for link_len.
                link_len = (new Date().getTime() - link_len) / 1000;

                movieHomeBean = GsonUtils.jsonToBean(o, MovieDetailBean.class);
                // A body that does not parse is handled as a failed load.
                if (movieHomeBean == null) {
                    onFailed(flag, o);
                    return;
                }
                afd_link = movieHomeBean.data.afd_link;
                // tv_server1 stays visible here; playShareLink hides it once it finds every share
                // link empty.
                tv_server1.setVisibility(View.VISIBLE);
                tv_server2.setVisibility(View.VISIBLE);
                tv_server3.setVisibility(View.VISIBLE);
                tv_server4.setVisibility(View.VISIBLE);
                tv_server5.setVisibility(View.VISIBLE);
                tv_server6.setVisibility(View.VISIBLE);

                // Button to field mapping: tv_server2 needs mflx_url, tv_server3 api_url,
                // tv_server4 afd_link, tv_server5 tbapi and tv_server6 cflink.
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
                // Skips parsing while a downloaded file plays, so the local playback is not
                // replaced.
                if (page_type != 2) {
                    ParsingControl(mId, selectPosition);
                }

            }

            @Override
            public void onFailed(int flag, String error) {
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
        // Dispatches to one source. The order comes from tab9.morder, a comma list of codes, or
        // from the default "1,2,5,6,3,4". Each source handler, on failure or missing data, calls
        // back in with selectPosition, so the chain walks the list. For example, with the default
        // order and selectPosition 0, code "1" runs and selectPosition becomes 1; if share links
        // are empty the next call runs "2", and after the sixth entry selectPosition is 6, so the
        // next call returns.
        SwitchBean.DataBean.Tab9Bean tab9 = AdBrandTool.getInstance().getTab9();

        if (tab9 != null && !TextUtils.isEmpty(tab9.morder)) {
            String morder = tab9.morder;
            split = morder.split(",");
        } else {
            split = new String[]{"1", "2", "5", "6", "3", "4"};
        }


        // Stops once every entry has been tried; with six entries, selectPosition 6 gives 5 < 6.
        // The check uses the field, and callers pass that field as position.
        if (split.length - 1 < selectPosition) {
            return;
        }
        selectPosition++;

        // Codes: "1" share links, "2" MovieAnalysisUtils2, "3" page parse of api_url, "4"
        // spare-link dialog, "5" tb manifest, "6" cflink. A code outside these does nothing and
        // ends the chain there.
        switch (split[position]) {

            case "1":
                playShareLink(mId);
                break;
            case "2":
                // Every source from here reads movieHomeBean.data, so details must already be
                // loaded.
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

    /**
     * Plays cflink as it stands with playUrlType 10 and source 8. An empty link moves straight on
     * to the next source.
     */
    private void playCdnLink(String mId) {
        final String cflink = this.movieHomeBean.data.cflink;

        if (TextUtils.isEmpty(cflink)) {
            ParsingControl(mId, selectPosition);
            return;
        }
        // Marks server 6 and saves the current seek position to history before the player is
        // replaced.
        setServerLink(6);

        this.playUrlType = 10;
        this.localParsingmSource = 8;
        initPlayer(cflink, mId);
    }

    /**
     * 分享link
     */
    private void playShareLink(final String mId) {
        // Share links come in six slots: three qualities, then mflx_fast, mflx_vid and tb, which
        // playMovie stores in nowPlaymflx, nowPlaymflx1 and nowPlaymtb. If all six are empty,
        // server 1 is hidden and the next source runs; otherwise playMovie starts the highest
        // quality present.
        if (this.movieHomeBean != null && this.movieHomeBean.data != null) {
            final String v_360p = this.movieHomeBean.data.v_360p;
            final String v_720p = this.movieHomeBean.data.v_720p;
            final String v_1080p = this.movieHomeBean.data.v_1080p;
            final String mflx_low = this.movieHomeBean.data.mflx_fast;
            final String mflx_med = this.movieHomeBean.data.mflx_vid;
            final String mflx_high = this.movieHomeBean.data.tb;

            if (TextUtils.isEmpty(v_360p) && TextUtils.isEmpty(v_720p) && TextUtils.isEmpty(v_1080p) && TextUtils.isEmpty(mflx_low) && TextUtils.isEmpty(mflx_med) && TextUtils.isEmpty(mflx_high)) {
                this.tv_server1.setVisibility(View.GONE);
                ParsingControl(mId, selectPosition);
            } else {
                setServerLink(1);
                this.localParsingmSource = 1;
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
            // Without details, only a spare link can still play, so the web player opens if one
            // exists and the retry button is shown in every case.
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
        // Does nothing without details, which ends the source chain at this entry.
        if (this.movieHomeBean != null && this.movieHomeBean.data != null) {

            // Each automatic parse gets its own retries.
            trynum = 3;
            this.localParsing(movieHomeBean, mId);

        }

    }

    /**
     * Fills the header from the details, hides the info lines that have no text, marks the
     * favorite state, saves history and rebuilds the list rows. A cast_info module becomes one
     * type-5 row; every other module becomes a type-3 title row followed by a type-0 list row.
     * Modules without data are skipped.
     */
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
        // Line layout exists only after the view is measured, so the check is posted. If the last
        // visible line of the three allowed is ellipsized, the "more" button appears.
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
        // Needs movieHomeBean set, since setHistory reads cover, title and rate from it.
        setHistory();
        listMovieTabBean.clear();

        List<MovieDetailBean2> data_2 = movieHomeBean.data_2;

        if (data_2 != null && data_2.size() > 0) {
            for (MovieDetailBean2 detailBean2 : data_2) {
                if (detailBean2.getData() == null) continue;
                if (TextUtils.equals(detailBean2.getModule_key(), "cast_info")) {
                    MovieTabBean castRow = new MovieTabBean();
                    castRow.type = 5;
                    castRow.data_type = detailBean2.getData_type();
                    castRow.secname = detailBean2.getSecname();
                    castRow.featureData = detailBean2.getData();
                    listMovieTabBean.add(castRow);
                } else {

                    MovieTabBean moreTitle = new MovieTabBean();
                    moreTitle.type = 3;
                    moreTitle.mlist_id = detailBean2.getPlaylist_key();
                    moreTitle.videoType = detailBean2.getInfo_type();
                    moreTitle.data_type = detailBean2.getData_type();
                    moreTitle.secdisplayname = detailBean2.getName();
                    moreTitle.secname = detailBean2.getSecname();
                    // The "see all" caption is set only when the module's seeall flag is "1".
                    if (TextUtils.equals("1", detailBean2.getSeeall())) {
                        moreTitle.moreTitle = detailBean2.getSeeall_value();
                    }
                    listMovieTabBean.add(moreTitle);

                    MovieTabBean moreList = new MovieTabBean();
                    moreList.type = 0;
                    moreList.mlist_id = detailBean2.getPlaylist_key();
                    moreList.secdisplayname = detailBean2.getName();
                    moreList.secname = detailBean2.getSecname();
                    moreList.videoType = detailBean2.getInfo_type();
                    if (TextUtils.equals("1", detailBean2.getSeeall())) {
                        moreList.moreTitle = detailBean2.getSeeall_value();
                    }
                    moreList.display_type = detailBean2.getDisplay_type();
                    moreList.data_type = detailBean2.getData_type();
                    moreList.featureData = detailBean2.getData();
                    listMovieTabBean.add(moreList);
                }
            }

        }

        // The header view is attached here, after its text is filled, so the first row of the list
        // shows the movie info.
        if (playDetailAdapter != null) {

            playDetailAdapter.setHeaderView(headerView);
            playDetailAdapter.setDatas(listMovieTabBean);
            playDetailAdapter.notifyDataSetChanged();

        }
        control_progress_bar2.setVisibility(View.GONE);
    }

    /**
     * Writes a history entry for the current movie from the detail response, with videofrom 0 as
     * in the other history writes.
     */
    private void setHistory() {
        MovieHistoryBean historyBean = new MovieHistoryBean();
        historyBean.movieId = movie_id;
        historyBean.postUrl = movieHomeBean.data.cover;
        historyBean.title = movieHomeBean.data.title;
        historyBean.rate = movieHomeBean.data.rate;
        historyBean.videofrom = 0;
        MovieUtils.getInstance().saveHistoryData(historyBean);
    }

    /**
     * Click event for this movie. The codes used are 1 back, 2 pause, 3 play, 5 full screen, 6
     * download, 7 favorite added, 8 share, 9 favorite removed and 11 subtitle button.
     */
    private void sendPoint(int result) {
        PointEvent.movie_play_cl(movie_id, title, mSource, result, "", "", 1, subtitleIsHave, "");
    }

    /**
     * Reached from onPlayerError once every page-parse link has failed. It fetches api_url with
     * Jsoup on a worker thread, posting m123_params when rq is "POST" and using GET otherwise,
     * with a 10 s timeout and no body size limit, then hands the HTML to cloudGetMovieUrl on the
     * UI thread.
     */
    private void cloudParsing(final MovieDetailBean movieDetailBean, final String mId) {
        setServerLink(3);
        this.localParsingmSource = 2;
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Document doc;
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
                    // A failed fetch falls back to the webview player, as a failed parse does.
                    ThreadUtil.runUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast(LanguageStringUtils.newInstance().getMyString(128));
                            startWebviewPlayer();
                        }
                    });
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
                    if (v_360p == null && v_720p == null && v_1080p == null && v_360p_2 == null && v_720p_2 == null && v_1080p_2 == null) {
                        PointEvent.youngtunes_play_finished(mId, page_type + "", "3", "no_url", "2", "", 0, "", "", process, page_load);
                    }

                    playMovie(v_720p, v_360p, v_1080p, v_720p_2, v_360p_2, v_1080p_2, "", "", "", mId);
                } else {
                    PointEvent.youngtunes_play_finished(mId, page_type + "", "3", "no_url", "2", "", 0, "", "", process, page_load);
                    ToastUtil.showShortToast(LanguageStringUtils.newInstance().getMyString(128));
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

    /**
     * 本地解析
     */
    private void localParsing2(final String mid, String mflx_rq, final String api_url) {

        page_load = 2;
        this.localParsingmSource = 5;

        if (!TextUtils.isEmpty(movieHomeBean.data.mflx_url)) {
            setServerLink(2);
            flixer_len = new Date().getTime();
            if (movieAnalysisUtils2 != null) {
                movieAnalysisUtils2.close();
                movieAnalysisUtils2 = null;
            }
            movieAnalysisUtils2 = new MovieAnalysisUtils2();
            movieAnalysisUtils2.startAnalysMyFlixer(webview, mid, mflx_rq, api_url, movieHomeBean.data.source, new MovieAnalysisUtils2.OnUrlCallBackLister() {
                @Override
                public void onSuccess(String url, int type) {
                    flixer_len = (new Date().getTime() - flixer_len) / 1000;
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

    /**
     * Version of localParsing2 for a tap on server 2. The button is marked before the URL is
     * checked, and both callbacks set localParsingIsOpen back to true, since closeLink cleared it
     * before this call.
     */
    private void clickLocalParsing2(final String mID, String myFlixer_rq, String myFlixer_url) {

        page_load = 2;
        localParsingmSource = 5;

        setServerLink(2);

        if (TextUtils.isEmpty(movieHomeBean.data.mflx_url)) {
            ParsingControl(mID, selectPosition);
        } else {
        flixer_len = new Date().getTime();

        if (movieAnalysisUtils2 != null) {
            movieAnalysisUtils2.close();
            movieAnalysisUtils2 = null;
        }

        movieAnalysisUtils2 = new MovieAnalysisUtils2();
        movieAnalysisUtils2.startAnalysMyFlixer(webview, mID, myFlixer_rq, myFlixer_url, movieHomeBean.data.source, new MovieAnalysisUtils2.OnUrlCallBackLister() {
            @Override
            public void onSuccess(String url, int type) {
                localParsingIsOpen = true;
                flixer_len = (new Date().getTime() - flixer_len) / 1000;
                // type 1 selects playUrlType 7. Any other value, including 0, selects 8.
                if (type == 1) {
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

            @Override
            public void onPageLoadTyoe(int pageType) {

                page_load = pageType;

            }
        });

        }
    }

    /**
     * The dialog appears only when at least one spare link is known, and choosing any entry calls
     * openHtmlPlayer, which picks the link in its own order. The loading views are hidden in every
     * case, so with no spare link the screen is simply left without a player.
     */
    private void startWebviewPlayer() {

        if (!TextUtils.isEmpty(afd_link) || !TextUtils.isEmpty(nowPlayHydrax) || !TextUtils.isEmpty(nowPlayHLS) || !TextUtils.isEmpty(nowPlayUptobox)) {

            new MovieSpareUrlDialog(this, title, afd_link, nowPlayHLS, nowPlayUptobox, nowPlayHydrax, new MovieSpareUrlDialog.OnCallBack() {
                @Override
                public void onPlayService(String url, int type) {
                    showHtmlSource = 1;
                    openHtmlPlayer();
                }

                @Override
                public void onClose() {
                }
            }).show();

        }

        control_progress_bar.setVisibility(View.GONE);
        tv_progress_message.setVisibility(View.GONE);

    }

    /**
     * Automatic page parse of api_url. An empty api_url moves to the next source. Otherwise a
     * worker thread fetches the page, captures six quality links and three spare links with
     * regexes, Base64-decodes them, and returns to the UI thread to play. When the first three
     * qualities are empty, the same HTML goes to cloudGetMovieUrl. Failures retry while trynum
     * lasts.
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

                        // The switch config's patterns replace the built-in ones when either m720p
                        // or m360p is non-empty. A null m720p or m360p throws here and counts as a
                        // failed attempt in the catch below.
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

                        // getString returns an empty string when a label is absent, and decoding
                        // an empty string gives an empty string, so a missing spare link stays
                        // empty.
                        nowPlayHydrax = new String(Base64.decode(getString(Hydrax, codes).getBytes(), Base64.DEFAULT));
                        nowPlayHLS = new String(Base64.decode(getString(HLS, codes).getBytes(), Base64.DEFAULT));
                        nowPlayUptobox = new String(Base64.decode(getString(Uptobox, codes).getBytes(), Base64.DEFAULT));

                        String apiUrl = movieHomeBean.data.api_url;
                        String scheme = apiUrl.substring(0, apiUrl.indexOf("//") + 2);
                        String afterScheme = apiUrl.substring(apiUrl.indexOf("//") + 2) + "/";
                        String host = afterScheme.substring(0, afterScheme.indexOf("/"));
                        String hlsPrevUrl = scheme + host;
                        // The page's HLS link is a path on the api_url host; without one there is
                        // no HLS link.
                        nowPlayHLS = nowPlayHLS.isEmpty() ? "" : hlsPrevUrl + nowPlayHLS;

                        final String url_720_code = new String(Base64.decode(url720.getBytes(), Base64.DEFAULT));
                        final String url_360_code = new String(Base64.decode(url360.getBytes(), Base64.DEFAULT));
                        final String url_1080_code = new String(Base64.decode(url1080.getBytes(), Base64.DEFAULT));
                        final String url_720_code2 = new String(Base64.decode(url720_2.getBytes(), Base64.DEFAULT));
                        final String url_360_code2 = new String(Base64.decode(url360_2.getBytes(), Base64.DEFAULT));
                        final String url_1080_code2 = new String(Base64.decode(url1080_2.getBytes(), Base64.DEFAULT));

                        ThreadUtil.runUIThread(new Runnable() {
                            @Override
                            public void run() {

                                // closeLink clears this flag when the user taps another server, so
                                // a page result arriving afterwards is dropped instead of
                                // replacing the chosen source.
                                if (localParsingIsOpen) {

                                m123_len = (new Date().getTime() - m123_len) / 1000;

                                // Only the first three qualities are checked; if those are empty,
                                // the second set alone does not start playback, and the HTML goes
                                // to the server parse.
                                if (url_720_code.isEmpty() && url_360_code.isEmpty() && url_1080_code.isEmpty()) {
                                    PointEvent.youngtunes_play_finished(mID, page_type + "", "3", "no_url", "4", "", 0, "", "", process, page_load);
                                    cloudGetMovieUrl(codes, mID);
                                } else {
                                    playMovie(url_720_code, url_360_code, url_1080_code, url_720_code2, url_360_code2, url_1080_code2, "", "", "", mID);
                                }

                                }

                            }
                        });

                        // Errors thrown during pattern matching or Base64 decoding land in this
                        // catch; getWebHtml itself returns an empty string instead of throwing.
                        System.out.println();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Three attempts in all: trynum goes 3 to 2 and retries, 2 to 1 and
                        // retries, 1 to 0 and stops. The retry calls localParsing directly, not
                        // localParsing1, so the count is not reset.
                        if (localParsingIsOpen){
                        trynum--;
                            if (trynum > 0) {

                                ThreadUtil.runUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        localParsing(movieHomeBean, mID);
                                    }
                                });

                            } else {

                                m123_len = (new Date().getTime() - m123_len) / 1000;
                                // After the last attempt, the fallback depends only on the first
                                // code in the order: "1" opens the spare-link dialog, "2" runs
                                // localParsing2, and any other first code leaves playback where it
                                // is.
                                if (split[0].equals("1")) {

                                    ThreadUtil.runUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startWebviewPlayer();

                                        }
                                    });

                                } else if (split[0].equals("2")) {

                                    ThreadUtil.runUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            localParsing2(mID, movieHomeBean.data.mflx_rq, movieHomeBean.data.mflx_url);
                                        }
                                    });

                                }

                            }

                        }

                    }
                }
            });


        }

    }

    /**
     * Page parse for a tap on server 3; the click handler has already marked the button. It
     * differs from localParsing in three ways: all six decoded links must be empty before it moves
     * to the next source, there is no server-side parse step, and any error moves on at once.
     * localParsingIsOpen is set back to true before acting, because closeLink cleared it.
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

                        String apiUrl = movieHomeBean.data.api_url;
                        String scheme = apiUrl.substring(0, apiUrl.indexOf("//") + 2);
                        String afterScheme = apiUrl.substring(apiUrl.indexOf("//") + 2) + "/";
                        String host = afterScheme.substring(0, afterScheme.indexOf("/"));
                        String hlsPrevUrl = scheme + host;
                        // The page's HLS link is a path on the api_url host; without one there is
                        // no HLS link.
                        nowPlayHLS = nowPlayHLS.isEmpty() ? "" : hlsPrevUrl + nowPlayHLS;

                        final String url_720_code = new String(Base64.decode(url720.getBytes(), Base64.DEFAULT));
                        final String url_360_code = new String(Base64.decode(url360.getBytes(), Base64.DEFAULT));
                        final String url_1080_code = new String(Base64.decode(url1080.getBytes(), Base64.DEFAULT));
                        final String url_720_code2 = new String(Base64.decode(url720_2.getBytes(), Base64.DEFAULT));
                        final String url_360_code2 = new String(Base64.decode(url360_2.getBytes(), Base64.DEFAULT));
                        final String url_1080_code2 = new String(Base64.decode(url1080_2.getBytes(), Base64.DEFAULT));

                        ThreadUtil.runUIThread(new Runnable() {
                            @Override
                            public void run() {

                                localParsingIsOpen = true;
                                m123_len = (new Date().getTime() - m123_len) / 1000;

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
                        // the next source with no retry, on the UI thread.
                        ThreadUtil.runUIThread(new Runnable() {
                            @Override
                            public void run() {
                                localParsingIsOpen = true;
                                ParsingControl(mID, selectPosition);
                            }
                        });
                    }
                }
            });


        }

    }

    /**
     * Two requests: sendurl on tbapi returns a URL, and tbsource on that URL returns JSON whose
     * manifest plays as playUrlType 9 with source 7. A response without data, or a failure of
     * either request, moves to the next source; the failures also send an event.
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
     * tb source for a tap on server 5. It differs from localParsingTB by restoring
     * localParsingIsOpen, which closeLink cleared, in every outcome, and by sending no failure
     * events.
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


    /**
     * Fetches a page and returns its HTML. POST sends the map as form data with a 10 s timeout;
     * any other type uses GET with a gzip header, a desktop browser user agent and a 600 s
     * timeout. Any exception, including a null type, returns an empty string, which the callers'
     * patterns simply do not match.
     */
    private String getWebHtml(String type, String url, HashMap<String, String> map) {

        Document document = null;
        try {

            if (type.equals("POST")) {
                document = Jsoup.connect(url).data(map).maxBodySize(0).timeout(10000).post();
            } else {
                document = Jsoup.connect(url).header("Accept-Encoding", "gzip, deflate").userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0").maxBodySize(0).timeout(600000).get();
            }

            return document.outerHtml();
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Stores every candidate for onPlayerError and starts the first non-empty link in the order
     * 1080p, 1080p second, 720p, 720p second, 360p, 360p second, mflx, mflx1, tb, setting
     * playUrlType to match. For example, with only 720p and 360p present it plays 720p as type 1.
     * If none is present, nothing starts and the loading view stays.
     */
    private void playMovie(String nowPlay720p, String nowPlay360p, String nowPlay1080p,
                           String nowPlay720p_2, String nowPlay360p_2, String nowPlay1080p_2, String nowPlaymflx,
                           String nowPlaymflx1, String nowPlaymtb, String mId) {
        this.nowPlay720p = nowPlay720p;
        this.nowPlay360p = nowPlay360p;
        this.nowPlay1080p = nowPlay1080p;
        this.nowPlay720p_2 = nowPlay720p_2;
        this.nowPlay360p_2 = nowPlay360p_2;
        this.nowPlay1080p_2 = nowPlay1080p_2;
        this.nowPlaymflx = nowPlaymflx;
        this.nowPlaymflx1 = nowPlaymflx1;
        this.nowPlaymtb = nowPlaymtb;
        if(!TextUtils.isEmpty(nowPlay1080p)) {
            playUrlType = 3;
            initPlayer(nowPlay1080p, mId);
        } else if(!TextUtils.isEmpty(nowPlay1080p_2)) {
            playUrlType = 4;
            initPlayer(nowPlay1080p_2, mId);
        }else if(!TextUtils.isEmpty(nowPlay720p)) {
            playUrlType = 1;
            initPlayer(nowPlay720p, mId);
        }else if(!TextUtils.isEmpty(nowPlay720p_2)) {
            playUrlType = 6;
            initPlayer(nowPlay720p_2, mId);
        } else if (!TextUtils.isEmpty(nowPlay360p)) {
            playUrlType = 2;
            initPlayer(nowPlay360p, mId);
        } else if(!TextUtils.isEmpty(nowPlay360p_2)) {
            playUrlType = 5;
            initPlayer(nowPlay360p_2, mId);
        }else if (!TextUtils.isEmpty(nowPlaymflx)) {
            playUrlType = 7;
            initPlayer(nowPlaymflx, mId);
        } else if (!TextUtils.isEmpty(nowPlaymflx1)) {
            playUrlType = 8;
            initPlayer(nowPlaymflx1, mId);
        }  else if (!TextUtils.isEmpty(nowPlaymtb)) {
            playUrlType = 9;
            initPlayer(nowPlaymtb, mId);
        }
    }

    /**
     * Returns group 1 of the last match of regex in html, or an empty string when the regex is
     * null or empty or nothing matches. A pattern without a capture group throws on its first
     * match, and the callers' catch handles it.
     */
    private String getString(String regex, String html) {
        if (regex == null || regex.isEmpty()) {
            return "";
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(html);
        String match = "";
        while (matcher.find()) {
            MatchResult result = matcher.toMatchResult();
            match = result.group(1);
            System.out.println();
        }
        return match;
    }



    /**
     * Inflates the header that the list shows above its rows, looks up its views, and wires every
     * click to onClick. It also captures portrait layout parameters, the volume range, the window
     * and the starting brightness for the gestures, and sets up casting and the picture-in-picture
     * button.
     */
    private void initView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.b23response_image, null);
        tv_movie_info1 = headerView.findViewById(R.id.tv_movie_info1);
        tv_movie_info2 = headerView.findViewById(R.id.tv_movie_info2);
        tv_movie_info3 = headerView.findViewById(R.id.tv_movie_info3);
        tv_movie_info4 = headerView.findViewById(R.id.tv_movie_info4);
        tv_movie_info5 = headerView.findViewById(R.id.tv_movie_info5);
        tv_title = headerView.findViewById(R.id.tv_title);
        tv_stars_num = headerView.findViewById(R.id.tv_stars_num);
        iv_stars_n = headerView.findViewById(R.id.iv_stars_n);
        ly_movie_info = headerView.findViewById(R.id.ly_movie_info);
        tv_more_info = headerView.findViewById(R.id.tv_more_info);
        ll_ad_view = headerView.findViewById(R.id.ll_ad_view);

        tv_server1 = headerView.findViewById(R.id.tv_server1);
        tv_server2 = headerView.findViewById(R.id.tv_server2);
        tv_server3 = headerView.findViewById(R.id.tv_server3);
        tv_server4 = headerView.findViewById(R.id.tv_server4);
        tv_server5 = headerView.findViewById(R.id.tv_server5);
        tv_server6 = headerView.findViewById(R.id.tv_server6);

        ly_server_all = headerView.findViewById(R.id.ly_server_all);

        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBarPip.setOnSeekBarChangeListener(this);
        ly_screen_da.setVisibility(View.VISIBLE);
        ly_button.setVisibility(View.VISIBLE);
        ly_screen_da.setOnClickListener(this);
        player_view.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        ly_button.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        ib_save_favorite.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        iv_banner_close.setOnClickListener(this);
        iv_native_close.setOnClickListener(this);
        iv_movie_subtitle.setOnClickListener(this);
        ivScreenLock.setOnClickListener(this);
        ib_cast.setOnClickListener(this);
        ib_tv.setOnClickListener(this);

        tv_more_info.setOnClickListener(this);
        tv_server1.setOnClickListener(this);
        tv_server2.setOnClickListener(this);
        tv_server3.setOnClickListener(this);
        tv_server4.setOnClickListener(this);
        tv_server5.setOnClickListener(this);
        tv_server6.setOnClickListener(this);
        iv_pip.setOnClickListener(this);
        iv_remove_ad.setOnClickListener(this);

        //更多影片
        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(this);
        lv_movie_more.setLayoutManager(linearLayoutManage);
        playDetailAdapter = new MoviePlayDetailAdapter(this);
        playDetailAdapter.setDatas(listMovieTabBean);
        playDetailAdapter.setOnCastClickListener(this);
        playDetailAdapter.setOnTitleClickListener(this);
        lv_movie_more.setAdapter(playDetailAdapter);

        rl_playerview_container_layoutParams = ((LinearLayout.LayoutParams) rl_playerview_container.getLayoutParams());
        rlParamsPor_view_progress_bar = ((RelativeLayout.LayoutParams) view_progress_bar.getLayoutParams());
        // Landscape version of the progress bar: full width, same height as in portrait, aligned
        // to the bottom with a 5 px bottom margin.
        rlParamsLand_view_progress_bar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rlParamsPor_view_progress_bar.height);
        rlParamsLand_view_progress_bar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlParamsLand_view_progress_bar.setMargins(0, 0, 0, 5);

        ly_VG.setVideoGestureListener(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mBrightnessHelper = new BrightnessHelper(this);
        mWindow = getWindow();
        mLayoutParams = mWindow.getAttributes();
        // Starting value for the brightness gesture; onDown refreshes it before every drag.
        brightness = mLayoutParams.screenBrightness;

        try {
            // The cast button is enabled only while a cast session is connected. An exception here
            // leaves casty null.
            casty = Casty.create(this).withMiniController();
            casty.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {
                @Override
                public void onConnected() {
                    ib_cast.setEnabled(true);
                }

                @Override
                public void onDisconnected() {
                    ib_cast.setEnabled(false);
                }
            });
        } catch (Exception e) {

        }

        // The picture-in-picture button appears only on devices that have the feature.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            iv_pip.setVisibility(View.VISIBLE);
        }

        if (shareStatus) {
            iv_remove_ad.setVisibility(View.GONE);
        }

    }


    /**
     * Builds a player with adaptive track selection, attaches it to the view and to this listener,
     * and sets it to play as soon as it is ready. initPlayer calls it right after releasePlayer,
     * so only one player exists at a time.
     */
    private void initExoPlayer() {

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // Create the player
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);


        player_view.setPlayer(player);
        player.addListener(this);
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                sendPoint(1);
                onBackPressed();
                break;
            case R.id.iv_back2:
                sendPoint(1);
                onBackPressed();
                break;
            case R.id.ll_down:

                goDownload();
                break;
            case R.id.ib_share:
                goShare();
                break;
            case R.id.ib_cast:
                PointEvent.movie_play_cl(movie_id, title, mSource, 14, "", "", 1, 0, "");
                try {
                    // createSampleMediaData gives null until details and a playing URL exist.
                    // Exceptions from casting, including those from a null casty, are ignored.
                    if (createSampleMediaData() != null) {
                        casty.getPlayer().loadMediaAndPlay(createSampleMediaData());
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.ib_save_favorite:
                saveFav();
                break;
            case R.id.ib_tv:
                PointEvent.movie_play_cl(movie_id, title, mSource, 13, "", "", 1, 0, "");
                // The TV screen needs the playing URL, so the tap does nothing before playback has
                // begun.
                if (TextUtils.isEmpty(nowPlayingUrl)) {
                    return;
                }
                UIHelper.goTVDLanActivity(this, nowPlayingUrl, title, movie_id);

                break;
            // Retry starts the source order from the beginning with process 2. With details
            // already loaded only the parsing re-runs; otherwise loadData fetches them again. The
            // business config is reloaded as well.
            case R.id.btn_retry:
                btn_retry.setVisibility(View.GONE);
                playUrlType = 0;
                process = 2;
                selectPosition = 0;
                if (movieHomeBean != null) {
                    ParsingControl(movie_id, selectPosition);
                } else {
                    loadData(movie_id);
                }
                AdBrandTool.loadBusinessMode(this);
                break;
            case R.id.ly_button:
                if (player != null) {
                    // Pausing shows the native ad in the pause view and records a user pause in
                    // click_playing_Type; resuming removes that ad.
                    if (isPlaying()) {
                        click_playing_Type = 1;
                        sendPoint(2);
                        onVideoPlayPause();
                        showAD2(ll_ad_stop_view);
                    } else {
                        click_playing_Type = 0;
                        sendPoint(3);
                        onVideoPlayStart();
                        closeNativeAd();
                    }
                }
                break;
            case R.id.ly_screen_da:
                sendPoint(5);
                // Only requests landscape; onConfigurationChanged does the layout work.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.iv_remove_ad:
                showRemoveDialog();
                break;
            case R.id.iv_banner_close:
                iv_banner_close.setVisibility(View.GONE);
                closeNativeAd3();
                break;
            case R.id.iv_native_close:
                closeNativeAd();
                break;
            case R.id.iv_pip:

                PointEvent.movie_play_cl(movie_id, title, mSource, 31, "", "", 1, 0, "");

                enterPicInPic("1");

                break;
            case R.id.player_view:
                if (isScreenLockStatus) {
                    showScreenControl();
                } else {
                    showControl();
                }
                break;
            case R.id.tv_more_info:
                tv_movie_info5.setEllipsize(null);
                tv_movie_info5.setSingleLine(false);
                tv_more_info.setVisibility(View.GONE);
                PointEvent.movie_play_cl(movie_id, title, mSource, 17, "", "", 1, 0, "", "", "");
                break;
            case R.id.tv_server1:
                setServerLink(1);
                PointEvent.movie_play_cl(movie_id, title, mSource, 30, "", "", 1, 0, "service1");
                // Ignored while share links are already the source. Otherwise the current stream
                // is closed and loadData fetches details again, and getMovieInfo then parses from
                // the first entry of the order.
                if (localParsingmSource == 1) {
                    return;
                }
                closeLink(1);
                playUrlType = 0;
                process = 2;
                localParsingIsOpen = true;
                loadData(movie_id);
                break;
            case R.id.tv_server2:
                setServerLink(2);
                PointEvent.movie_play_cl(movie_id, title, mSource, 30, "", "", 1, 0, "service2");
                if (localParsingmSource == 5) {
                    return;
                }
                // fmSelectPostiton points selectPosition past the mflx entry, so if this parse
                // fails the chain goes on with the source after it in the order.
                closeLink(2);
                fmSelectPostiton("2");
                clickLocalParsing2(movie_id, movieHomeBean.data.mflx_rq, movieHomeBean.data.mflx_url);
                break;
            case R.id.tv_server3:
                setServerLink(3);
                PointEvent.movie_play_cl(movie_id, title, mSource, 30, "", "", 1, 0, "service3");
                // Sources 4 and 2 are both built from api_url, so a tap is ignored while either
                // one is playing.
                if (localParsingmSource == 4 || localParsingmSource == 2) {
                    return;
                }
                closeLink(3);
                fmSelectPostiton("3");
                clickLocalParsing(movieHomeBean, movie_id);
                break;
            // No early return here. The dialog opens only when afd_link is set; otherwise the
            // stream is closed and the loading view hidden.
            case R.id.tv_server4:
                setServerLink(4);
                PointEvent.movie_play_cl(movie_id, title, mSource, 30, "", "", 1, 0, "service4");
                closeLink(4);
                localParsingIsOpen = true;
                control_progress_bar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(afd_link)) {
                    fmSelectPostiton("4");
                    localParsingmSource = 6;
                    startWebviewPlayer();
                }
                break;
            case R.id.tv_server5:
                setServerLink(5);
                PointEvent.movie_play_cl(movie_id, title, mSource, 30, "", "", 1, 0, "service5");
                if (localParsingmSource == 7) {
                    return;
                }
                closeLink(5);
                fmSelectPostiton("5");
                ClicklocalParsingTB(movie_id);
                break;
            case R.id.tv_server6:
                setServerLink(6);
                PointEvent.movie_play_cl(movie_id, title, mSource, 30, "", "", 1, 0, "service6");
                if (localParsingmSource == 8) {
                    return;
                }
                closeLink(6);
                fmSelectPostiton("6");
                localParsingIsOpen = true;
                playCdnLink(movie_id);
                break;

            case R.id.iv_screen_lock:
                // Restarts the 5 s hide timer. Locking hides the controls and detaches gestures;
                // unlocking restores both.
                controllerTimer();
                if (isScreenLockStatus) {
                    isScreenLockStatus = false;
                    ivScreenLock.setImageResource(R.drawable.n3tacitly_devilry);
                    rl_control.setVisibility(View.VISIBLE);
                    ly_VG.setVideoGestureListener(this);

                } else {
                    isScreenLockStatus = true;
                    ivScreenLock.setImageResource(R.drawable.j16agreeably_insets);
                    rl_control.setVisibility(View.GONE);
                    ly_VG.setVideoGestureListener(null);
                }
                break;

            case R.id.iv_movie_subtitle:
                rl_control.setVisibility(View.GONE);
                sendPoint(11);
                // total_len is non-zero only after the player has been ready, so the subtitle
                // button does nothing before a stream plays.
                if (total_len != 0) {
                    control_progress_bar2.setVisibility(View.VISIBLE);
                    subtitleSetting();
                }
                break;

        }
    }


    /**
     * Sets selectPosition to one past the last entry equal to s, so the next failure tries the
     * source that follows it. With the default order 1,2,5,6,3,4 and s "5", index 2 gives
     * selectPosition 3 and the next source is "6". A code that is not in the order leaves
     * selectPosition unchanged.
     */
    private void fmSelectPostiton(String s) {
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals(s)) {
                selectPosition = i + 1;
            }
        }
    }

    /**
     * Stops the player and both parsers and clears localParsingIsOpen, so page-parse results still
     * in flight are dropped; the click handlers set it back when their own callbacks run. It also
     * resets the view to loading and sets total_len to 0, which disables the subtitle button until
     * the new stream is ready.
     */
    private void closeLink(int i) {
        releasePlayer();
        if (movieAnalysisUtils2 != null) {
            movieAnalysisUtils2.close();
        }
        MovieAnalysisUtils2.getInstance().close();
        localParsingIsOpen = false;

        btn_retry.setVisibility(View.GONE);
        player_mask.setVisibility(View.VISIBLE);
        tv_subtitle.setText("");
        control_progress_bar.setVisibility(View.VISIBLE);
        tv_progress_message.setText(getString(R.string.getting_playback_info));
        total_len = 0;
    }



    /**
     * Saves the current seek bar position into the movie's history entry, if one exists, then
     * highlights one server button: the chosen one black on white, the others white on
     * down_title_color. A type outside 1 to 6 saves progress and changes no colors.
     */
    private void setServerLink(int type) {
        if (progressSeekBar.getProgress() > 0) {
            MovieHistoryBean oneHistoryData = MovieUtils.getInstance().getOneHistoryData(movie_id);
            if (oneHistoryData != null) {
                oneHistoryData.playProgress = progressSeekBar.getProgress();
                MovieUtils.getInstance().saveHistoryData(oneHistoryData);
            }
        }

        if (type==1){
            tv_server1.setTextColor(getResources().getColor(R.color.black));
            tv_server2.setTextColor(getResources().getColor(R.color.white));
            tv_server3.setTextColor(getResources().getColor(R.color.white));
            tv_server4.setTextColor(getResources().getColor(R.color.white));
            tv_server5.setTextColor(getResources().getColor(R.color.white));
            tv_server6.setTextColor(getResources().getColor(R.color.white));

            tv_server1.setBackgroundColor(getResources().getColor(R.color.white));
            tv_server2.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server3.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server4.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server5.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server6.setBackgroundColor(getResources().getColor(R.color.down_title_color));

        }
        if (type==2){
            tv_server1.setTextColor(getResources().getColor(R.color.white));
            tv_server2.setTextColor(getResources().getColor(R.color.black));
            tv_server3.setTextColor(getResources().getColor(R.color.white));
            tv_server4.setTextColor(getResources().getColor(R.color.white));
            tv_server5.setTextColor(getResources().getColor(R.color.white));
            tv_server6.setTextColor(getResources().getColor(R.color.white));

            tv_server1.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server2.setBackgroundColor(getResources().getColor(R.color.white));
            tv_server3.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server4.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server5.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server6.setBackgroundColor(getResources().getColor(R.color.down_title_color));
        }
        if (type==3){
            tv_server1.setTextColor(getResources().getColor(R.color.white));
            tv_server2.setTextColor(getResources().getColor(R.color.white));
            tv_server3.setTextColor(getResources().getColor(R.color.black));
            tv_server4.setTextColor(getResources().getColor(R.color.white));
            tv_server5.setTextColor(getResources().getColor(R.color.white));
            tv_server6.setTextColor(getResources().getColor(R.color.white));

            tv_server1.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server2.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server3.setBackgroundColor(getResources().getColor(R.color.white));
            tv_server4.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server5.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server6.setBackgroundColor(getResources().getColor(R.color.down_title_color));
        }
        if (type==4){
            tv_server1.setTextColor(getResources().getColor(R.color.white));
            tv_server2.setTextColor(getResources().getColor(R.color.white));
            tv_server3.setTextColor(getResources().getColor(R.color.white));
            tv_server4.setTextColor(getResources().getColor(R.color.black));
            tv_server5.setTextColor(getResources().getColor(R.color.white));
            tv_server6.setTextColor(getResources().getColor(R.color.white));

            tv_server1.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server2.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server3.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server4.setBackgroundColor(getResources().getColor(R.color.white));
            tv_server5.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server6.setBackgroundColor(getResources().getColor(R.color.down_title_color));
        }
        if (type==5){
            tv_server1.setTextColor(getResources().getColor(R.color.white));
            tv_server2.setTextColor(getResources().getColor(R.color.white));
            tv_server3.setTextColor(getResources().getColor(R.color.white));
            tv_server4.setTextColor(getResources().getColor(R.color.white));
            tv_server5.setTextColor(getResources().getColor(R.color.black));
            tv_server6.setTextColor(getResources().getColor(R.color.white));

            tv_server1.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server2.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server3.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server4.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server5.setBackgroundColor(getResources().getColor(R.color.white));
            tv_server6.setBackgroundColor(getResources().getColor(R.color.down_title_color));
        }
        if (type==6){
            tv_server1.setTextColor(getResources().getColor(R.color.white));
            tv_server2.setTextColor(getResources().getColor(R.color.white));
            tv_server3.setTextColor(getResources().getColor(R.color.white));
            tv_server4.setTextColor(getResources().getColor(R.color.white));
            tv_server5.setTextColor(getResources().getColor(R.color.white));
            tv_server6.setTextColor(getResources().getColor(R.color.black));

            tv_server1.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server2.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server3.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server4.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server5.setBackgroundColor(getResources().getColor(R.color.down_title_color));
            tv_server6.setBackgroundColor(getResources().getColor(R.color.white));
        }
        Log.d("setServerLink", "" + type);
    }

    //显示屏幕控制
    private void showScreenControl() {
        if (ivScreenLock.getVisibility() == View.VISIBLE) {
            ivScreenLock.setVisibility(View.GONE);
        } else {
            ivScreenLock.setVisibility(View.VISIBLE);
            controllerTimer();
        }
    }

    //显示控制栏
    private void showControl() {
        if (rl_control.getVisibility() == View.VISIBLE) {
            rl_control.setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                ivScreenLock.setVisibility(View.GONE);
            }
        } else {
            rl_control.setVisibility(View.VISIBLE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                ivScreenLock.setVisibility(View.VISIBLE);
            }
            controllerTimer();
        }
    }

    /**
     * Runs on every progress tick, so while in picture-in-picture the window keeps the subtitles,
     * lock and controls hidden.
     */
    private void hideControl() {
        if (isPIPMode) {
            tv_subtitle.setVisibility(View.GONE);
            ivScreenLock.setVisibility(View.GONE);
            rl_control.setVisibility(View.GONE);
        }
    }


    /**
     * Media description for casting, built from the playing URL with the title and cover from the
     * details. It returns null when details or the URL are missing, and also when the builder
     * throws.
     */
    private MediaData createSampleMediaData() {
        try {
            if (movieHomeBean != null && movieHomeBean.data != null && !TextUtils.isEmpty(nowPlayingUrl)) {
                return new MediaData.Builder(nowPlayingUrl)
                        .setStreamType(1)
                        .setContentType("videos/*")
                        .setMediaType(1)
                        .setTitle(movieHomeBean.data.title)
                        .addPhotoUrl(movieHomeBean.data.cover)
                        .build();
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Opens the subtitle dialog. Without a list, it loads one with the dialog flag set and
     * returns; setSubtitle calls back into this method once a subtitle in the device language has
     * been loaded. The dialog is built for portrait (1) or landscape (2), sized from the player
     * container, and not rebuilt while one is already showing.
     */
    private void subtitleSetting() {

        if ((SubittleInfoBean == null || SubittleInfoBean.data.subtitle == null
                || SubittleInfoBean.data.subtitle.size() <= 0)) {

            loadSubTitleInfo(true);
            return;
        } else {
            control_progress_bar2.setVisibility(View.GONE);
        }

        int type = 1;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            type = 2;
        }
        ViewGroup.LayoutParams layoutParams = rl_playerview_container.getLayoutParams();
        if (movieSubtitleDialog != null && movieSubtitleDialog.isShowing()) return;
         movieSubtitleDialog = new MovieSubtitleDialog(MoviePlayerActivity2.this, cc_switch, movie_id, title, type, SubittleInfoBean.data.subtitle, layoutParams.height, new MovieSubtitleDialog.OnCallBack() {

            @Override
            public void onSure(MovieSubittleInfoBean.MovieSubittleInfoBean2 subittleInfoBean2) {

                if (subittleInfoBean2 != null) {
                    cc_lang = subittleInfoBean2.l_short;
                    mSubtitles.clear();
                    getSubtitleData(subittleInfoBean2, false);
                    loadSubtitleStatus = false;
                    //选择字幕
                    movieSubtitleDialog.dismiss();
                }
            }

            @Override
            public void onSelect(boolean isSubOpen) {
                cc_switch = isSubOpen;
                if (isSubOpen) {
                    tv_subtitle.setVisibility(View.VISIBLE);
                    PointEvent.lyric_setcl(6, movie_id, title, "", "", 1);
                } else {
                    tv_subtitle.setVisibility(View.GONE);
                    PointEvent.lyric_setcl(5, movie_id, title, "", "", 1);
                }
            }

            @Override
            public void onCancel() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    goneSystemUi();
                }
            }
        });
        movieSubtitleDialog.show();
        // The dialog starts at the player position plus the offset once a stream has been ready,
        // and at 0 before that.
        long start = 0;
        if (player != null && total_len != 0) {
            start = player.getCurrentPosition() + currentTime;
        }
        movieSubtitleDialog.setSubtitleData(mSubtitles, start);
        //dialog取消的监听
        movieSubtitleDialog.setOnDismissListener(dialogInterface -> {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                goneSystemUi();
            }
        });

        // Drag-to-sync: time is the cue time the user chose, or -100 when only playback should
        // resume. The offset becomes that time minus the content position; for example, a cue at
        // 65,000 ms chosen while content is at 60,000 ms gives 5,000 and the "advanced 5.0s"
        // message. Playback resumes unless the user paused it with the play button.
        movieSubtitleDialog.setSrtViewDraggable(new SrtView.OnPlayClickListener() {
            @Override
            public boolean onPlayClick(long time) {

                if (player != null) {
                    if (time != -100) {
                        currentTime = time - player.getContentPosition();
                        mSubtitleEngine.setCurrentTime(currentTime);
                        if (currentTime > 0) {
                            ToastAUtil.showToast(MoviePlayerActivity2.this.getApplicationContext(), MoviePlayerActivity2.this.getString(R.string.total_advanced, String.format("%.1f", Math.abs(currentTime / 1000.0)) + "s"));
                        } else {
                            ToastAUtil.showToast(MoviePlayerActivity2.this.getApplicationContext(), MoviePlayerActivity2.this.getString(R.string.total_delayed, String.format("%.1f", Math.abs(currentTime / 1000.0)) + "s"));
                        }
                    }
                    boolean playing = isPlaying();
                    if (!playing && click_playing_Type != 1) {
                        onVideoPlayStart();
                        handler.post(runnable);
                    }

                    return true;
                } else {
                    return false;
                }
            }


            @Override
            public void onPause() {

                if (player != null) {
                    onVideoPlayPause();
                    handler.removeCallbacks(runnable);
                }
            }
        });

        // Each press moves subtitles 500 ms earlier. The message shows the total relative to the
        // server offset; for example, with a server offset of 2,000 and 1,500 after the press,
        // point is -500 and the delayed message shows 0.5s.
        movieSubtitleDialog.setFrowardTime(v -> {

            currentTime -= 500;
            mSubtitleEngine.setCurrentTime(currentTime);

            long point = currentTime - SharedPreferencesUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
            String s_p = String.format("%.1f", Math.abs(point / 1000.0));

            if (point > 0) {
                ToastAUtil.showToast(getApplicationContext(), getString(R.string.delayed_total_advanced, s_p + "s"));
            } else {
                ToastAUtil.showToast(getApplicationContext(), getString(R.string.delayed_total_delayed, s_p + "s"));

            }
        });
        // Each press adds 500 ms to the offset and shows the total relative to the server offset,
        // as the forward button does.
        movieSubtitleDialog.setDelayTime(v -> {

            currentTime += 500;
            mSubtitleEngine.setCurrentTime(currentTime);

            long point = currentTime - SharedPreferencesUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
            String s_p = String.format("%.1f", Math.abs(point / 1000.0));

            if (point > 0) {
                ToastAUtil.showToast(getApplicationContext(), getString(R.string.advanced_total_advanced, s_p + "s"));
            } else {
                ToastAUtil.showToast(getApplicationContext(), getString(R.string.advanced_total_delayed, s_p + "s"));
            }
        });
        // Returns to the server's offset and clears the saved user offset.
        movieSubtitleDialog.setResetTime(v -> {
            currentTime = SharedPreferencesUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
            mSubtitleEngine.setCurrentTime(currentTime);
            SharedPreferencesUtil.setLong(getApplicationContext(), MOVIE_SUBTITLE, 0);
            ToastUtil.showLongToast(getString(R.string.back_to_original));
        });

        movieSubtitleDialog.setOnDismissListener( dialog -> {
            // This listener replaces the one above, so it also restores keep-screen-on and, in
            // landscape, hides the system UI again when a choice or a report closes the dialog.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                goneSystemUi();
            }
            // Server code sent with the report: 4 for the mflx parser, 5 for share links, 6 for
            // share links playing an mflx link (types 7 and 8), and 3 for everything else.
            int server = 3;
            if (localParsingmSource == 5) {
                server = 4;
            }else if (localParsingmSource == 1){
                server = 5;
                if (playUrlType == 7 || playUrlType == 8)
                    server = 6;
            }
            // Saves the user offset as the total minus the server offset and reports its
            // direction: "3" for none, "1" for positive, "2" for negative. For example, with a
            // server offset of 1,000 and a total of 2,500, curr is 1,500 and the event gets "1"
            // and "1.5".
            if (loadSubtitleStatus) {
                long curr = currentTime - SharedPreferencesUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
                String s_p = String.format("%.1f",Math.abs(curr / 1000.0));
                if (curr == 0) {
                    PointEvent.lyric_settime(title, 1, movie_id, s_p, "3", server + "", cc_lang);
                } else if (curr > 0) {
                    PointEvent.lyric_settime(title, 1, movie_id, s_p, "1", server + "", cc_lang);
                } else {
                    PointEvent.lyric_settime(title, 1, movie_id, s_p, "2", server + "", cc_lang);
                }

                SharedPreferencesUtil.setLong(getApplicationContext(), MOVIE_SUBTITLE, curr);
            }
        });

        movieSubtitleDialog.setReportSubError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same server code as in the dismiss listener, sent with the subtitle error
                // report.
                int server = 3;
                if (localParsingmSource == 5) {
                    server = 4;
                }else if (localParsingmSource == 1){
                    server = 5;
                    if (playUrlType == 7 || playUrlType == 8)
                     server = 6;
                }

                AppNetApi.commit_user_feedback_new(5, movie_id, server, cc_lang, new ApiListener() {
                    @Override
                    public void onSuccess(int resultId, String result) {
                        ToastUtil.showLongToast(getString(R.string.subtitle_flagged));
                    }

                    @Override
                    public void onFailed(int err, String error) {

                    }
                });
                movieSubtitleDialog.dismiss();
            }
        });
    }

    /**
     * Uses the cached file movie.<id>.<lang>.srt in the subtitle directory when it exists, with
     * the saved user and server offsets added together. Otherwise it downloads the zip of the same
     * base name, unzips it into that directory, takes the server offset from the entry and stores
     * it, and then calls setSubtitle, which reads the .srt path set here.
     */
    private void getSubtitleData(MovieSubittleInfoBean.MovieSubittleInfoBean2 movieSubittleInfoBean2, boolean showView) {
        subtitlePath = Config.getMovieSubtitlePath() + File.separator + "movie." + movie_id + "." + movieSubittleInfoBean2.lang + ".srt";
        MOVIE_SUBTITLE = movie_id + movieSubittleInfoBean2.lang;
        File file = new File(Config.getMovieSubtitlePath() + File.separator + "movie." + movie_id + "." + movieSubittleInfoBean2.lang + ".srt");
        //文件存在
        if (file.exists()) {
            currentTime = SharedPreferencesUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE, 0l) + SharedPreferencesUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0l);
            setSubtitle(showView);
        } else {
            AppNetApi.downloadFile(movieSubittleInfoBean2.sub, Config.getMovieSubtitlePath() + File.separator + "movie." + movie_id + "." + movieSubittleInfoBean2.lang + ".zip", new ApiDownloadFileListener() {
                @Override
                public void onSuccess(File file) {
                    try {
                        FileUtils.unZipInSdCard(file.getAbsolutePath(), Config.getMovieSubtitlePath(), true);

                        // mflx streams use the mflx timing values, all others the m123 ones. A
                        // positive forward value wins over a delay, which counts as negative.
                        // Seconds become milliseconds; for example, an m123_delay of 1.5 gives
                        // -1500.
                        boolean checkmFlx = (localParsingmSource == 5) || (localParsingmSource == 1 && (playUrlType == 7 || playUrlType == 8));
                        double forward = 0.0;
                        if (checkmFlx) {
                            if (movieSubittleInfoBean2.mflx_forward > 0) {
                                forward = movieSubittleInfoBean2.mflx_forward;
                            } else if (movieSubittleInfoBean2.mflx_delay > 0) {
                                forward = -movieSubittleInfoBean2.mflx_delay;
                            }
                        } else {
                            if (movieSubittleInfoBean2.m123_forward > 0) {
                                forward = movieSubittleInfoBean2.m123_forward;
                            } else if (movieSubittleInfoBean2.m123_delay > 0) {
                                forward = -movieSubittleInfoBean2.m123_delay;
                            }
                        }


                        // On a fresh download only the server offset applies; the saved user
                        // offset is not added here.
                        currentTime = (long) (forward * 1000);

                        SharedPreferencesUtil.setLong(getApplicationContext(), MOVIE_SUBTITLE + "server", currentTime);
                        setSubtitle(showView);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // As on a failed download, the loading view is hidden.
                        if (control_progress_bar2 != null) {
                            control_progress_bar2.setVisibility(View.GONE);
                        }
                    }
                    System.out.println();
                }

                @Override
                public void onFailed(String error) {
                    if (control_progress_bar2 != null) {
                        control_progress_bar2.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Binds the engine to the current player and the prepared subtitle path. When the cues are
     * parsed, it starts the engine, copies the cues for the dialog, marks subtitles as loaded and
     * applies the offset. Cue changes write their text only while captions are switched on.
     * showView reopens the dialog for the caller that asked for it.
     */
    private void setSubtitle(boolean showView) {
        mSubtitleEngine.bindToMediaPlayer(player);
        mSubtitleEngine.setSubtitlePath(subtitlePath);
        mSubtitleEngine.setOnSubtitlePreparedListener(new SubtitleEngine.OnSubtitlePreparedListener() {
            @Override
            public void onSubtitlePrepared(@Nullable List<Subtitle> list) {
                mSubtitleEngine.start();
                mSubtitles.clear();
                mSubtitles.addAll(list);
                loadSubtitleStatus = true;
                if (movieSubtitleDialog != null) {
                    long position=0;
                    if (null!=player&&total_len!=0){
                        position = player.getCurrentPosition()+ MoviePlayerActivity2.this.currentTime;
                    }
                    movieSubtitleDialog.setSubtitleData(mSubtitles, position);
                }
                mSubtitleEngine.setCurrentTime(currentTime);
            }
        });
        mSubtitleEngine.setOnSubtitleChangeListener(new SubtitleEngine.OnSubtitleChangeListener() {
            @Override
            public void onSubtitleChanged(@Nullable Subtitle subtitle) {
                if (cc_switch) {
                    if (subtitle != null) {
                        tv_subtitle.setText(subtitle.content);
                    } else {
                        tv_subtitle.setText("");
                    }
                }
                System.out.println();
            }
        });
        if (showView) {
            subtitleSetting();
        }
    }

    private int getMyWindowWidth() {
        return DevicesUtils.getScreenWidth(this);
    }

    private int getMyWindowHeight() {
        return DevicesUtils.getScreenHeight(this);
    }

    /**
     * Sends share event 8 and hands the movie to ShareUtils.
     */
    private void goShare() {
        sendPoint(8);
        ShareUtils.shareAllNewVideo(this, "movie", movie_id, title, 3);
    }

    /**
     * Subscribes to the favorites topic until one subscription has succeeded, then saves the
     * favorite. The state read back afterwards decides between event 7, which also sets the
     * download-page dot, and event 9, and sets the button.
     */
    private void saveFav() {
        boolean topic = (Boolean) SPUtil.getData(UiUtils.getContext(), "D_MU_SUCCESS_TOPIC", false);
        if (!topic) {
            subscription_theme("behavm_favm");
        }
        if (movieHomeBean != null && movieHomeBean.data != null) {
            MovieFavoriteBean movieFavoriteBean = new MovieFavoriteBean();
            movieFavoriteBean.movieId = movie_id;
            movieFavoriteBean.postUrl = movieHomeBean.data.cover;
            movieFavoriteBean.title = movieHomeBean.data.title;

            movieFavoriteBean.videofrom = 0;
            MovieUtils.getInstance().saveFavoriteData(movieFavoriteBean);
            boolean saveFavorite = MovieUtils.getInstance().isSaveFavorite(movieFavoriteBean.movieId);
            if (saveFavorite) {
                sendPoint(7);
                SharedPreferencesUtil.setBoolean(this, "TV_DOWN_SAVE_RED_DOT", true);
                RxBus.getInstance().post("DOWN_POINT");
            } else {
                sendPoint(9);
            }
            ib_save_favorite.setSelected(saveFavorite);
        }
    }

    /**
     * An empty tag does nothing. A successful subscription is remembered in D_MU_SUCCESS_TOPIC, so
     * saveFav stops subscribing after that.
     */
    private void subscription_theme(String topicTag) {
        if (topicTag != null && topicTag.isEmpty()) {
            return;
        }

        FirebaseMessaging.getInstance().subscribeToTopic(topicTag).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    SPUtil.saveData(UiUtils.getContext(), "D_MU_SUCCESS_TOPIC", true);
                }
                Log.d("subscription_theme", "D_MU_SUCCESS_TOPIC");
            }
        });
    }

    /**
     * Needs storage permission. Once it is granted, it queues an mp4 download with the title as
     * file name, every ':' replaced by a space. Nothing happens without details or when permission
     * is denied.
     */
    private void goDownload() {
        sendPoint(6);
        String[] requestPermission = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                if (movieHomeBean != null) {
                    DownMovieBean downMovieBean = new DownMovieBean();
                    downMovieBean.setMovie_id(movie_id);
                    downMovieBean.videofrom = 0;
                    downMovieBean.setVideoType("mp4");
                    downMovieBean.downPosterUrl = movieHomeBean.data.cover;
                    String fileName = movieHomeBean.data.title;
                    if (fileName.contains(":")) {
                        fileName = fileName.replace(":", " ");
                    }
                    downMovieBean.setFileName(fileName);
                    downMovieBean.setTitle(movieHomeBean.data.title);
                    //进行下载
                    MovieUtils.getInstance().addMovieData(downMovieBean, MoviePlayerActivity2.this);
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {

            }
        }, requestPermission, false, null);
    }

    /**
     * Each call replaces the player before preparing the new URL. if_success 3 and cache_len mark
     * the start of a new attempt. The id controls reporting: the fallbacks in onPlayerError pass
     * an empty id, so mlink becomes empty and movieLinkShare does not report those links.
     */
    private void initPlayer(String url, String mID) {
        releasePlayer();
        initExoPlayer();
        tv_progress_message.setText(getString(R.string.preparing_to_play));
        cache_len = new Date().getTime();
        if_success = 3 ;
        // Returns after creating the new player but before preparing it when the activity is
        // finishing.
        if (isFinishing()) {
            return;
        }
        mdatabean.mID = mID;
        if (TextUtils.isEmpty(mID)) {
            mdatabean.mlink = "";
        } else {
            mdatabean.mlink = url;
        }
        nowPlayingUrl = url;
        MediaSource mediaSource = buildMediaSource(url, null);
        player.prepare(mediaSource);
    }

    /**
     * Also stops runnable, so the seek bars stop moving while paused.
     */
    public void onVideoPlayPause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.e9author_expected));
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * When rewarded ads are on and the last rewarded ad has not completed, another rewarded ad is
     * tried before playback restarts. In every branch with a player, playback is set to start and
     * runnable is posted.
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
     * Counts only a ready player set to play; buffering or a missing player counts as not playing.
     */
    public boolean isPlaying() {
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    /**
     * The listener is removed before stop, so the state change caused by stopping is not delivered
     * to this activity.
     */
    private void releasePlayer() {

        if (player != null) {
            player.removeListener(this);
            player.stop();
            player.release();
            player = null;
        }

    }

    /**
     * Disposes any earlier loop first, because STATE_READY fires again after every rebuffer and
     * would otherwise start a second loop.
     */
    protected void startProgressLoop() {
        if (progressUpdateReactor != null) progressUpdateReactor.dispose();
        progressUpdateReactor = getProgressReactor();
    }

    protected void stopProgressLoop() {
        if (progressUpdateReactor != null) progressUpdateReactor.dispose();
        progressUpdateReactor = null;
    }

    /**
     * Ticks every 500 ms on the main thread. The filter drops ticks once the subscription has been
     * disposed.
     */
    private Disposable getProgressReactor() {
        return Observable.interval(PROGRESS_LOOP_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Long tick) throws Exception {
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
     * Sets both seek bars' maximum to the duration, their secondary progress to the buffered share
     * and their progress to the position. For example, with a duration of 600,000 ms and 25 %
     * buffered, the secondary progress is 150,000. The whole seconds then go to startVideoAd.
     */
    private void triggerProgressUpdate() {
        if (player != null) {
            final int progress = player.getBufferedPercentage();
            final long currentPosition = player.getContentPosition();
            final long duration = player.getDuration();
            long positionSeconds = currentPosition / 1000;
            String time = Localization.getDurationString(positionSeconds);
            progressCurrentTime.setText(time);
            progressSeekBar.setMax((int) duration);
            progressSeekBarPip.setMax((int) duration);
            progressSeekBar.setSecondaryProgress((int) (progressSeekBar.getMax() * (progress / 100.0f)));
            progressSeekBarPip.setSecondaryProgress((int) (progressSeekBarPip.getMax() * (progress / 100.0f)));
            progressSeekBar.setProgress((int) currentPosition);
            progressSeekBarPip.setProgress((int) currentPosition);
            hideControl();
            startVideoAd(positionSeconds);
        }
    }


    public boolean isProgressLoopRunning() {
        return progressUpdateReactor != null && !progressUpdateReactor.isDisposed();
    }

    /**
     * The stream type comes from the URL's extension, or from overrideExtension when one is given:
     * smooth streaming, DASH and HLS get their own sources and anything else goes through the
     * extractor source. HTTP requests use the default timeouts and allow redirects between http
     * and https. A type outside these four throws.
     */
    public MediaSource buildMediaSource(String url, @Nullable String overrideExtension) {
        Uri uri = Uri.parse(url);
        int type;
        if (TextUtils.isEmpty(overrideExtension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + overrideExtension);
        }
        MediaSource mediaSource;
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory("ExoCastDemoPlayer",
                bandwidthMeter, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS /* connectTimeoutMs */,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS /* readTimeoutMs */, true /* allowCrossProtocolRedirects */);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter, defaultHttpDataSourceFactory);
        switch (type) {
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory),
                        defaultHttpDataSourceFactory)
                        .createMediaSource(uri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_SS...");
                break;
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                        defaultHttpDataSourceFactory)
                        .createMediaSource(uri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_DASH...");
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_HLS...");
                break;
            case C.TYPE_OTHER:
                mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_OTHER...");
                break;
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return new WeakReference<>(mediaSource).get();
    }

    /**
     * STATE_READY fires on the first start and again after every rebuffer. movieLinkShare,
     * setHistoryProgress and the if_success check each guard against repeating their work.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                System.out.println();
                break;
            case Player.STATE_BUFFERING:
                // Buffering shows the loading views and stops runnable until the player is ready
                // again.
                control_progress_bar.setVisibility(View.VISIBLE);
                tv_progress_message.setVisibility(View.VISIBLE);
                System.out.println();
                handler.removeCallbacks(runnable);
                break;
            case Player.STATE_READY:
                player_mask.setVisibility(View.GONE);
                System.out.println();
                control_progress_bar.setVisibility(View.GONE);
                tv_progress_message.setVisibility(View.GONE);
                startProgressLoop();
                if (player != null) {
                    final long duration = player.getDuration();
                    final long currentPosition = player.getContentPosition();
                    long durationSeconds = duration / 1000;
                    String time = Localization.getDurationString(durationSeconds);
                    end_time.setText(time);


                    movieLinkShare(mdatabean);
                    setHistoryProgress(mdatabean);
                    handler.post(runnable);


                    if(if_success == 3 ){
                        if_success = 1 ;
                        cache_len = (new Date().getTime()-cache_len)/1000;
                    }
                    // Duration in whole seconds; once it is non-zero, the subtitle button and
                    // subtitle positions treat the stream as playable.
                    total_len = durationSeconds ;
                    if(!isFirstShowVideo){
                        isFirstShowVideo = true ;
                        showAdRewarded();
                    }
                }

                break;
            case Player.STATE_ENDED:
                // Stopping the loop stops the seek bar updates and the ad timing at the end of the
                // video.
                stopProgressLoop();
                System.out.println();
                break;
            default:
                break;
        }
    }


    /**
     * Reports a link once it is known to play. It skips an empty link, one already reported, or an
     * empty id; otherwise it shows the controls, maps playUrlType to a quality label and a set
     * number (1 for the first set, 2 for the second), remembers the link, loads subtitles and
     * sends the success event. Links from share links (source 1) are not uploaded; any other link
     * goes to movie_link_share with its label.
     */
    private void movieLinkShare(mDataBean mData) {
        if (TextUtils.isEmpty(mData.mlink) || TextUtils.equals(upLoadMovieUrl, mData.mlink) || TextUtils.isEmpty(mData.mID)) {
            return;
        }
        showControl();

        String movie_fbl = "";
        String mSource = "";
        int source = 0;
        if (playUrlType == 3) {
            movie_fbl = nowPlay1080p;
            mSource = "1080p";
            source = 1;
        } else if (playUrlType == 4) {
            movie_fbl = nowPlay1080p_2;
            mSource = "1080p";
            source = 2;
        } else if (playUrlType == 1) {
            movie_fbl = nowPlay720p;
            mSource = "720p";
            source = 1;
        } else if (playUrlType == 6) {
            movie_fbl = nowPlay720p_2;
            mSource = "720p";
            source = 2;
        } else if (playUrlType == 2) {
            movie_fbl = nowPlay360p;
            mSource = "360p";
            source = 1;
        } else if (playUrlType == 5) {
            movie_fbl = nowPlay360p_2;
            mSource = "360p";
            source = 2;
        } else if (playUrlType == 7) {
            movie_fbl = nowPlaymflx;
            mSource = "mflx_fast";
        } else if (playUrlType == 8) {
            movie_fbl = nowPlaymflx;
            mSource = "mflx_vid";
        } else if (playUrlType == 9) {
            movie_fbl = nowPlaymtb;
            mSource = "tb";
        }


        upLoadMovieUrl = mData.mlink;

        Log.d("play_finished_d", "success");
        loadSubTitleInfo(false);
        PointEvent.youngtunes_play_finished(mData.mID, "" + page_type, "3", "success", "" + localParsingmSource, "", source, mSource, "", process, page_load);

        if (localParsingmSource == 1) {
            return;
        }
        Log.d("movieLinkShare", "playUrlType=" + playUrlType + "---movie_fbl=" + movie_fbl);
        AppNetApi.movie_link_share(mData.mlink, mData.mID, mSource, new ApiListener() {
            @Override
            public void onSuccess(int msgWhat, String client_ip) {
                Log.d("movieLinkShare", "success");

                System.out.println("");
            }

            @Override
            public void onFailed(int msgWhat, String errMsg) {
                Log.d("movieLinkShare", errMsg);

                System.out.println("");
            }
        });

    }


    /**
     * Seeks to the saved position at most once per activity instance, and only when that position
     * is above zero.
     */
    private void setHistoryProgress(mDataBean mData) {
        if (!isSetHistory) {
            MovieHistoryBean oneHistoryData = MovieUtils.getInstance().getOneHistoryData(mData.mID);
            if (oneHistoryData != null && oneHistoryData.playProgress > 0 && player != null) {
                player.seekTo(oneHistoryData.playProgress);
            }
            isSetHistory = true;
        }
    }


    //视频播放错误时的处理
    @Override
    public void onPlayerError(ExoPlaybackException error) {

        String error_order = error.toString();
        String nowSourec = nowPlayingUrl;

        // Local source 1 falls back through 1080p, 720p, 360p, then mflx_fast and mflx_vid (types
        // 3 → 1 → 2 → 7 → 8).
        // Any other type hands off to ParsingControl for a cloud source. l_source names the
        // quality that just failed, not the one now starting.
        if (localParsingmSource == 1) {
            String l_source;
            if (playUrlType == 3) {
                playUrlType = 1;
                initPlayer(nowPlay720p, "");
                l_source = "1080p";
            } else if (playUrlType == 1) {
                playUrlType = 2;
                initPlayer(nowPlay360p, "");
                l_source = "720p";
            } else if (playUrlType == 2) {
                playUrlType = 7;
                initPlayer(nowPlaymflx, "");
                l_source = "360p";
            } else if (playUrlType == 7) {
                playUrlType = 8;
                l_source = "mflx_fast";
                initPlayer(nowPlaymflx1, "");
            } else {
                if (localParsingmSource == 5) {
                    PointEvent.youngtunes_play_finished(movie_id, "" + page_type, "3", error.getMessage(), "5", "", 1, "mflx_vid", "", process, page_load, nowSourec);
                } else {
                    PointEvent.youngtunes_play_finished(movie_id, "" + page_type, "3", error.getMessage(), "1", "", 1, "mflx_vid", "", process, page_load, nowSourec);
                }

                //播放本地源错误，去获取云端解析源
                ParsingControl(movie_id, selectPosition);
                return;
            }
            // A missing local file ("open failed: ENOENT") falls back like any other error but
            // sends no event.
            if (!error_order.contains("open failed: ENOENT")) {
                PointEvent.youngtunes_play_finished(movie_id, "" + page_type, "3", error.getMessage(), "1", "", 1, l_source, "", process, page_load, nowSourec);
            }
        } else if (localParsingmSource == 4) {
            String l_source = "";
            int source = 2;
            if (playUrlType == 3) {
                playUrlType = 4;
                initPlayer(nowPlay1080p_2, "");
                l_source = "1080p";
                source = 1;
            } else if (playUrlType == 4) {
                playUrlType = 1;
                initPlayer(nowPlay720p, "");
                l_source = "1080p";
                source = 2;
            } else if (playUrlType == 1) {
                playUrlType = 6;
                initPlayer(nowPlay720p_2, "");
                l_source = "720p";
                source = 1;
            } else if (playUrlType == 6) {
                playUrlType = 2;
                initPlayer(nowPlay360p, "");
                l_source = "720p";
                source = 2;
            } else if (playUrlType == 2) {
                playUrlType = 5;
                initPlayer(nowPlay360p_2, "");
                l_source = "360p";
                source = 1;

            } else {
                PointEvent.youngtunes_play_finished(movie_id, "" + page_type, "3", error.getMessage(), "4", "", 2, "360p", "", process, page_load, nowSourec);
                cloudParsing(movieHomeBean, movie_id);
                return;

            }
            Log.d("onPlayerError", error_order + "222playUrlType=" + playUrlType);
            PointEvent.youngtunes_play_finished(movie_id, "" + page_type, "3", error.getMessage(), "4", "", source, l_source, "", process, page_load, nowSourec);
        } else if (localParsingmSource == 2) {
            String l_source = "";
            int source = 2;
            if (playUrlType == 3) {
                playUrlType = 4;
                initPlayer(nowPlay1080p_2, "");
                l_source = "1080p";
                source = 1;
            } else if (playUrlType == 4) {
                playUrlType = 1;
                initPlayer(nowPlay720p, "");
                l_source = "1080p";
                source = 2;
            } else if (playUrlType == 1) {
                playUrlType = 6;
                initPlayer(nowPlay720p_2, "");
                l_source = "720p";
                source = 1;
            } else if (playUrlType == 6) {
                playUrlType = 2;
                initPlayer(nowPlay360p, "");
                l_source = "720p";
                source = 2;
            } else if (playUrlType == 2) {
                playUrlType = 5;
                l_source = "360p";
                source = 1;
                initPlayer(nowPlay360p_2, "");
            } else {
                PointEvent.youngtunes_play_finished(movie_id, "" + page_type, "3", error.getMessage(), "" + localParsingmSource, "", 2, "360p", "", process, page_load, nowSourec);
                ParsingControl(movie_id, selectPosition);
                return;

            }
            PointEvent.youngtunes_play_finished(movie_id, "" + page_type, "3", error.getMessage(), "" + localParsingmSource, "", source, l_source, "", process, page_load, nowSourec);
        } else {
            PointEvent.youngtunes_play_finished(movie_id, "" + page_type, "3", error.getMessage(), "" + localParsingmSource, "", 0, "", "", process, page_load, nowSourec);
            ParsingControl(movie_id, selectPosition);
        }

        System.out.println("");
    }

    /**
     * Opens a spare link in a web view activity, in the order afd_link, HLS, Uptobox, Hydrax. It
     * marks server 4 and source 6 and sends an event with the chosen name. If none is set, an
     * empty link is opened.
     */
    private void openHtmlPlayer() {
        setServerLink(4);
        localParsingmSource = 6;
        String mlink = "";
        int source = 0;
        if (!TextUtils.isEmpty(afd_link)) {
            mlink = afd_link;
            source = 5;
        } else if (!TextUtils.isEmpty(nowPlayHLS)) {
            mlink = nowPlayHLS;
            source = 1;
        } else if (!TextUtils.isEmpty(nowPlayUptobox)) {
            mlink = nowPlayUptobox;
            source = 4;
        } else if (!TextUtils.isEmpty(nowPlayHydrax)) {
            mlink = nowPlayHydrax;
            source = 2;
        }
        String sourceName = source == 5 ? "Afda" : source == 4 ? "Uptobox" : source == 2 ? "Hydrex" : source == 1 ? "HLS" : "";
        UIHelper.gotWebViewActivity(MoviePlayerActivity2.this, mlink, title);

        PointEvent.youngtunes_play_finished(movie_id, "" + page_type, "3", "webview", "6", "", 0, sourceName, "", process, page_load);
    }


    /**
     * Only the user's own drags update the time text; programmatic updates come from
     * triggerProgressUpdate.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (true == fromUser) {
            /*将进度条的时间秒转为字符串格式输出,显示在左侧textview*/
            progressCurrentTime.setText(Localization.getDurationString(progress / 1000));
        }
    }

    /**
     * Seeks when the drag ends and moves the subtitle dialog to the new position plus the offset.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
        if (movieSubtitleDialog != null) {
            movieSubtitleDialog.setUpdateTime(seekBar.getProgress() + currentTime);
        }
    }



    /**
     * On API 12 to 18 the decor view gets View.GONE as its flags; on 19 and above the navigation
     * and status bars are hidden in sticky immersive mode and the window is set full screen.
     */
    public void goneSystemUi() {

        /**
         * 19 API 4.4
         * View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 隐藏导航栏   | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY//沉浸模式
         * 隐藏ActionBar WindowManager.LayoutParams.FLAG_FULLSCREEN = 1024
         */
        if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19)) {
            //API 12~18，隐藏状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {//4.4隐藏导航栏
            int options = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(options);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * On API 19 and above only SYSTEM_UI_FLAG_FULLSCREEN stays set, which clears the hidden
     * navigation and immersive flags that goneSystemUi added.
     */
    public void visibleSystemUi() {
        int options;
        if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19)) {
            //API 12~18，显示状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {//4.4以上全屏显示
            options = View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(options);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While locked, back only shows the lock icon and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isScreenLockStatus) {
                if (ivScreenLock != null) {
                    ivScreenLock.setVisibility(View.VISIBLE);
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Landscape fills the screen with the player, uses the bottom-aligned progress bar, shows the
     * banner area at half the screen width and uses larger subtitles. Portrait restores the saved
     * parameters and clears the lock. Both size the native ad box at half the width plus 50 and
     * three fifths of that as height; for example, a 1080 px wide screen gives 590 by 354.
     * Exceptions are ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            leftmargin = 250;
            topmargn = 100;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("qwe", "-------------横屏-------------");
                ivScreenLock.setVisibility(View.VISIBLE);
                tv_title2.setVisibility(View.VISIBLE);
                ly_screen_da.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_back2.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rl_playerview_container.setLayoutParams(layoutParams);
                view_progress_bar.setLayoutParams(rlParamsLand_view_progress_bar);
                ViewGroup.LayoutParams param = rl_banner_all.getLayoutParams();
                param.width = getMyWindowWidth() / 2;//宽高可设置具体大小
                rl_banner_all.setLayoutParams(param);
                rl_banner_all.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams param2 = rl_native_all.getLayoutParams();

                param2.width = getMyWindowWidth() / 2 + 50;//宽高可设置具体大小
                param2.height = param2.width * 3 / 5;//宽高可设置具体大小
                rl_native_all.setLayoutParams(param2);
                tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                goneSystemUi();

                hideControl();
            } else {
                leftmargin = 100;
                topmargn = 70;
                Log.i("qwe", "-------------竖屏-------------");
                ivScreenLock.setVisibility(View.GONE);
                isScreenLockStatus = false;
                ivScreenLock.setImageResource(R.drawable.n3tacitly_devilry);

                tv_title2.setVisibility(View.INVISIBLE);
                ly_screen_da.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_back2.setVisibility(View.INVISIBLE);
                rl_playerview_container.setLayoutParams(rl_playerview_container_layoutParams);
                view_progress_bar.setLayoutParams(rlParamsPor_view_progress_bar);
                visibleSystemUi();

                closeNativeAd3();
                rl_banner_all.setVisibility(View.GONE);
                ViewGroup.LayoutParams param2 = rl_native_all.getLayoutParams();
                param2.width = getMyWindowWidth() / 2 + 50;//宽高可设置具体大小
                param2.height = param2.width * 3 / 5;//宽高可设置具体大小
                rl_native_all.setLayoutParams(param2);
                tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Chooses ads from playback seconds. At each positive multiple of banner_ad_secs, a rewarded
     * ad shows when rewards are on, one is loaded and at least jiange_data ms have passed since
     * the last completed one; otherwise an interstitial is tried. A shown ad records the second
     * and returns. Then the thumbnail ad shows at half the interval and, after that, whenever
     * seconds minus 360 is a multiple of the interval; for example, with 600, at 300 and 960 but
     * not at 600. banner_ad_secs must be at least 2, because it and its half are both used as
     * divisors.
     */
    private void startVideoAd(long seconds) {
        if (isPIPMode) {
            return;
        }
        long halfInterval;

        long remainder;


        remainder = seconds % AdBrandTool.getInstance().banner_ad_secs;
        if (AdBrandTool.getInstance().mreward == 1) {
            Log.d("ProgressUpdate", remainder + "-----");
            Long adTime = startVideoAdtime.get(seconds);
            if (seconds > 0 && remainder == 0 && System.currentTimeMillis() - showTime > jiange_data && adTime == null) {
                boolean hasRewardedVideo = MoPubRewardedVideos.hasRewardedVideo(AdRewardedVideoTool.AD_UNIT_ID);
                if (hasRewardedVideo) {
                    startVideoAdtime.put(seconds, seconds);
                    showAdRewarded();
                    return;
                } else {
                    // No rewarded ad is ready at this second, so one is requested for the next
                    // chance.
                    AdRewardedVideoTool.getInstance().loadAd();
                }
            }
        } else {
            Long adTime = startVideoAdtime.get(seconds);
            if (seconds > 0 && remainder == 0 && adTime == null) {
                boolean showAd = AdInterstitialTool.getInstance().showAd(UiUtils.getContext(), null);
                if (showAd) {
                    startVideoAdtime.put(seconds, seconds);
                    return;
                }
            }
        }

        halfInterval = AdBrandTool.getInstance().banner_ad_secs / 2;

        if (seconds <= halfInterval) {
            remainder = seconds % halfInterval;
        } else {
            remainder = (seconds - 360) % Long.valueOf(AdBrandTool.getInstance().banner_ad_secs);
        }
        Log.d("ProgressUpdate", remainder + "node2----");
        if (seconds > 0 && remainder == 0) {
            Log.d("ProgressUpdate", "start-----AdVideoBannerTool");
            AdVideoBannerTool.getInstance().showThumbnailAd(MoviePlayerActivity2.this, TcashThumbnailGravity.BOTTOM_RIGHT, 0, 0);
            AdVideoBannerTool.getInstance().loadThumbnailAd();

            // The banner ad appears only in landscape and only while no banner is already showing.
            if (iv_banner_close.getVisibility() == View.GONE) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showAD3();
                    Log.d("ProgressUpdate", "start-----showAD3");
                }
            }
        }
    }


    /**
     * Fetches the invite link and text, stores them in Config, loads the tracking URL built from
     * the saved IDFA, app id and client IP, and opens a share chooser with request code 1111. The
     * loading dialog is dismissed whether the request succeeds or fails.
     */
    private void gotoShareLink() {
        LoadingDialog loadingDialog = new LoadingDialog(MoviePlayerActivity2.this);
        loadingDialog.show();
        AppNetApi.take_part_info(new ApiListener() {
            @Override
            public void onSuccess(int msgWhat, String data) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ShareDescBean shareDescBean = GsonUtils.jsonToBean(data, ShareDescBean.class);
                if (shareDescBean.getData() != null) {
                    Config.INVITE_FRIEND_LINK = shareDescBean.getData().getInvite_link();
                    Config.INVITE_FRIEND_TXT = shareDescBean.getData().getInvite_text();
                    Config.INVITE_FRIEND_IP = shareDescBean.getData().getClient_ip();

                    NetWorkUtils.loadUrl(Config.INVITE_FRIEND_LINK
                            + SharedPreferencesUtil.getString(App.getContext(), "IDFA", "") + "&para2=" + Config.APP_ID + "&para3=" + Config.INVITE_FRIEND_IP);

                    String shareText = shareDescBean.getData().getInvite_text() + "\n" + shareDescBean.getData().getInvite_link()
                            + SharedPreferencesUtil.getString(App.getContext(), "IDFA", "") + "&para2=" + Config.APP_ID;

                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    textIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivityForResult(Intent.createChooser(textIntent, UiUtils.getString(R.string.share_shared)), 1111);
                }
            }

            @Override
            public void onFailed(int msgWhat, String errMsg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Only position 0 of the share dialog leads anywhere, to the invite share.
     */
    private void showRemoveDialog() {
        shareDialog = new MovieShareDialog(MoviePlayerActivity2.this, false);
        shareDialog.setDialogClickListener(new MovieShareDialog.OnDialogClickListener() {
            @Override
            public void onClick(int position) {
                // 0 = share to remove ads
                if (position == 0) {
                    gotoShareLink();
                }
            }
        });
        shareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the share chooser counts as shared, whatever the result code, and hides
        // the remove-ad button.
        if (requestCode == 1111) {
            shareStatus = true;
            if (iv_remove_ad != null) {
                iv_remove_ad.setVisibility(View.GONE);
            }
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    }

    /**
     * Completion records showTime for the gap check in startVideoAd and sets isiVideoAdShowing
     * again so playback may resume. Closing loads the next ad, and a click clears the shared flag.
     */
    private void initRewarded() {
        AdRewardedVideoTool.getInstance().initLister(new MoPubRewardedVideoListener() {

            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                Log.d("initRewarded", "onRewardedVideoLoadSuccess..");
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.d("initRewarded", "onRewardedVideoLoadFailure..");
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                Log.d("initRewarded", "onRewardedVideoStarted..");
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.d("initRewarded", "onRewardedVideoPlaybackError..");
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                //广告点击
                AdRewardedVideoTool.isShowAdRewardedVideo = false;
                Log.d("initRewarded", "onRewardedVideoClicked..");
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                //加载下一个广告
                AdRewardedVideoTool.getInstance().loadAd();
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> rewardedIds, @NonNull MoPubReward reward) {
                showTime = System.currentTimeMillis();
                isiVideoAdShowing = true;
                Log.d("initRewarded", "onRewardedVideoCompleted..");
            }
        });
        //加载下一个广告
        AdRewardedVideoTool.getInstance().loadAd();
        AdVideoBannerTool.getInstance().loadThumbnailAd();

    }

    /**
     * Skipped for users with the invite reward. With rewarded ads on, the first call ever shows an
     * explanatory dialog and, when it closes, shows the ad if one is loaded or resumes playback;
     * later calls pause and show a loaded ad directly, or request one. Otherwise an interstitial
     * is tried.
     */
    private void showAdRewarded() {
        if (SharedPreferencesUtil.getBoolean(UiUtils.getContext(), "INVITE_FRIEND_FULL_NEW", false)) {
            return;
        }
        if (AdBrandTool.getInstance().mreward == 1) {
            if ((Boolean) SPUtil.getData(this, "FIRST_OPEN_M_OR_TT", false)) {
                if (MoPubRewardedVideos.hasRewardedVideo(AdRewardedVideoTool.AD_UNIT_ID)) {
                    isiVideoAdShowing = false;
                    //展示广告
                    onVideoPlayPause();
                    AdRewardedVideoTool.getInstance().showAd();
                    PointEvent.rewarded_sh(6);
                } else {
                    //加下一个广告
                    AdRewardedVideoTool.getInstance().loadAd();
                }

            } else {
                if (player != null && isPlaying()) {
                    onVideoPlayPause();
                }
                SPUtil.saveData(this, "FIRST_OPEN_M_OR_TT", true);
                TextOrButtonDialog dialog = new TextOrButtonDialog(this,
                        UiUtils.getString(R.string.first_op_m_or_tt_dialog),
                        UiUtils.getString(R.string.continues_next), new TextOrButtonDialog.OnCallBack() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSure() {
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (MoPubRewardedVideos.hasRewardedVideo(AdRewardedVideoTool.AD_UNIT_ID)) {
                            isiVideoAdShowing = false;
                            //展示广告
                            AdRewardedVideoTool.getInstance().showAd();
                        } else {
                            onVideoPlayStart();
                            //加下一个广告
                            AdRewardedVideoTool.getInstance().loadAd();
                        }
                    }
                });
                dialog.show();
            }
        } else if (AdInterstitialTool.getInstance().showAd(UiUtils.getContext(), null)) {
            return;
        }
    }

    /**
     * Creates the banner loader once and requests an ad on every call; the loaded ad is kept for
     * showAD3.
     */
    public void initBannerAd() {
        if (moPubNative3 == null) {
            moPubNative3 = AdNativeSingleTool.getInstance().initAd4(this, "YOUR_MOPUB_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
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

    /**
     * Fills the banner container only when an ad has loaded and shows its close button.
     */
    private void showAD3() {
        AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
        if (mNativeAd3 != null) {
            ll_adcontainer.removeAllViews();
            iv_banner_close.setVisibility(View.VISIBLE);
            AdNativeSingleTool.getInstance().showAD(ll_adcontainer, mNativeAd3, adapterHelper);
        }
    }

    private void closeNativeAd3() {
        ll_adcontainer.removeAllViews();
        iv_banner_close.setVisibility(View.GONE);
    }

    /**
     * Header ad inside the list; it shows as soon as it loads. The popups call this again on
     * dismiss because closeAd emptied the container.
     */
    private void initAd() {
        moPubNative = AdNativeSingleTool.getInstance().initAd3(this, "YOUR_MOPUB_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                mNativeAd = nativeAd;
                showAD(ll_ad_view);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
            }
        });
        AdNativeSingleTool.getInstance().requestAd(moPubNative);

    }

    private void showAD(LinearLayout view) {
        AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
        if (mNativeAd != null) {
            AdNativeSingleTool.getInstance().showAD(view, mNativeAd, adapterHelper);
        }
    }

    private void closeAd() {
        ll_ad_view.removeAllViews();
    }

    /**
     * Creates the pause-screen loader once and requests an ad on every call; showAD2 uses the
     * loaded ad.
     */
    private void initNativeAd() {
        if (moPubNative2 == null) {
            moPubNative2 = AdNativeSingleTool.getInstance().initAd2(this, "YOUR_MOPUB_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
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

    /**
     * Shows the loaded pause ad in a box half the screen width plus 50 wide and three fifths as
     * tall, and requests the next ad even when none was loaded.
     */
    private void showAD2(LinearLayout view) {
        if (mNativeAd2 != null) {
            AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
            view.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = rl_native_all.getLayoutParams();
            params.width = getMyWindowWidth() / 2 + 50;
            params.height = params.width * 3 / 5;
            rl_native_all.setLayoutParams(params);
            AdNativeSingleTool.getInstance().showAD(view, mNativeAd2, adapterHelper);
        }
        AdNativeSingleTool.getInstance().requestAd(moPubNative2);
    }

    private void closeNativeAd() {
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);
    }

    /**
     * Back first returns from landscape, then closes the popups from the innermost one outward,
     * and only then finishes. It also opens the main page when playback had gone to
     * picture-in-picture through the home key.
     */
    @Override
    public void onBackPressed() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (moviesDetailPop2 != null && moviesDetailPop2.isShowing()) {
            moviesDetailPop2.dismiss();
        } else if (moviesDetailPop != null && moviesDetailPop.isShowing()) {
            moviesDetailPop.dismiss();
        } else if (moviesDetailPopTitle != null && moviesDetailPopTitle.isShowing()) {
            moviesDetailPopTitle.dismiss();
        } else {
            super.onBackPressed();
            if (isClickHome) {
                UIHelper.goMainPage(this);
                isClickHome = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openTime = System.currentTimeMillis();
        // Resumes on return unless the user paused or a rewarded ad has not completed.
        if (click_playing_Type != 1) {
            if (isiVideoAdShowing) {
                onVideoPlayStart();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * Saves the seek position into history, closes both parsers and the subtitle engine, stops the
     * loop, releases the player and unregisters the home receiver.
     */
    @Override
    protected void onDestroy() {

        if (progressSeekBar.getProgress() > 0) {
            MovieHistoryBean oneHistoryData = MovieUtils.getInstance().getOneHistoryData(movie_id);
            if (oneHistoryData != null) {
                oneHistoryData.playProgress = progressSeekBar.getProgress();
                MovieUtils.getInstance().saveHistoryData(oneHistoryData);
            }
        }
        MovieAnalysisUtils2.getInstance().close();
        if (null != movieAnalysisUtils2) {
            movieAnalysisUtils2.close();
            movieAnalysisUtils2 = null;
        }
        mSubtitleEngine.destroy();
        super.onDestroy();
        stopProgressLoop();
        releasePlayer();
        AdRewardedVideoTool.isShowAdRewardedVideo = false;
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
        }
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The change is the vertical drag as a share of the gesture layout's height; for example,
        // dragging 200 px up on an 800 px layout adds 0.25. The result is held between 0 and 1.
        float dy = (e1.getY() - e2.getY()) / ly_VG.getHeight();
        float newBrightness = brightness + dy;
        if (newBrightness < 0) {
            newBrightness = 0;
        } else if (newBrightness > 1f) {
            newBrightness = 1f;
        }
        mLayoutParams.screenBrightness = newBrightness;
        mWindow.setAttributes(mLayoutParams);
        int percent = (int) (newBrightness * 100);
        scl.setProgress(percent);
        scl.setTvProgress(percent + "%");
        scl.setImageResource(R.drawable.i14wishes_default);
        scl.show();
    }

    /**
     * pxPerStep is two heights divided over the volume steps; for example, 900 px and 15 steps
     * give 120 px per step, so a 360 px upward drag adds 3 to the volume captured in onDown.
     */
    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 计算每次音量的变化
        int pxPerStep = 2 * ly_VG.getHeight() / maxVolume;
        // 计算出相应音量变化后的值
        final int volume = (int) ((e1.getY() - e2.getY()) / pxPerStep + oldVolume);
        // 调用系统方法设置音量
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Each pixel of horizontal drag moves 800 ms from the position captured in onDown; for
     * example, 100 px to the right seeks forward 80,000 ms. The target is held between 0 and the
     * duration.
     */
    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float dx = e2.getX() - e1.getX();
        // Drags of 50 px or less either way seek back to the position captured in onDown.
        if (dx > 50) {
            scl.setImageResource(R.drawable.n20network_gentlest);
            newProgress = (long) (oldProgress + dx * 800);
            if (player != null && newProgress > player.getDuration()) {
                newProgress = player.getDuration();
            }
        } else if (dx < -50) {
            scl.setImageResource(R.drawable.d11fatigue_conspired);
            newProgress = (long) (oldProgress + dx * 800);
            if (newProgress < 0) {
                newProgress = 0;
            }
        } else {
            newProgress = oldProgress;
        }
        if (player != null) {
            progressSeekBar.setProgress((int) newProgress);
            player.seekTo(newProgress);
            String time = Localization.getDurationString(newProgress / 1000);
            progressCurrentTime.setText(time);
            scl.setTvProgress(time + "/" + end_time.getText());
            scl.setProgressVisibility(View.GONE);
            scl.show();
        }
    }

    /**
     * Captures the position, volume and brightness that the following drag is measured from.
     */
    @Override
    public void onDown(MotionEvent e) {
        if (player != null) {
            oldProgress = player.getContentPosition();
        }
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        brightness = mLayoutParams.screenBrightness;
        // -1 means the window follows the system brightness
        if (brightness == -1.0f) {
            brightness = mBrightnessHelper.getBrightness() / 255f;
        }
    }

    /**
     * Cancels the previous timer and starts a 5000 ms one that hides the lock icon and the control
     * bar, so every interaction pushes the hiding back.
     */
    private void controllerTimer() {
        RxTimerUtil.cancel();
        RxTimerUtil.interval(5000, 1, new RxTimerUtil.IRxNext() {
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

    @Override
    protected String pageName() {
        return null;
    }


    /**
     * Entering picture-in-picture shows the small seek bar, removes the pause ad and registers the
     * receiver for the window's play/pause button. Leaving it unregisters the receiver and, unless
     * onStop already finished the activity from picture-in-picture, restarts it full screen with
     * isFirstShowVideo and fromPip true and then tries an interstitial.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            progressSeekBarPip.setVisibility(View.VISIBLE);
            closeNativeAd();
            isPIPMode = true;
            // The window's play/pause button sends ACTION_MEDIA_CONTROL, handled here until the
            // window leaves picture-in-picture.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getIntExtra(EXTRA_CONTROL_TYPE, 0) == CONTROL_TYPE_PLAY) {
                        onVideoPlayStart();
                    } else {
                        onVideoPlayPause();
                    }
                    // Rebuilt after every toggle, so the window's button offers the opposite
                    // action.
                    initPictureInPictureActions();
                }
            };
            registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
            initPictureInPictureActions();

        } else {
            isPIPMode = false;
            progressSeekBarPip.setVisibility(View.GONE);
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
            mReceiver = null;
            if (clickPipType == 0) {
                if (App.mActivity != null) {
                    MoviePlayerActivity2.startMyActivity(App.mActivity, movie_id, title, movie_type, mSource, martist, for_movielist_id, true, shareStatus, shareDialogFlag, true);
                }
                HandlerUtil.getInstance(App.getContext()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (AdInterstitialTool.getInstance().showAd(App.getContext(), null)) {
                            PointEvent.fullscreen_sh(8);
                        }
                    }
                });
            }
        }
    }

    /**
     * Refuses while the player reports a duration of zero or less. It needs Android O and the
     * picture-in-picture feature, sends an event with the entry source ("1" from the button, "2"
     * from the home key) and uses a 16:9 window. Any exception returns false.
     */
    private boolean enterPicInPic(String hostClickSource) {
        try {
            if (player != null && player.getDuration() <= 0) {
                return false;
            }
            PackageManager pm = getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                PointEvent.miniplay_sh(hostClickSource);

                if (mPictureInPictureParamsBuilder == null) {
                    // Initializes the PiP parameters lazily when necessary.
                    mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
                }

                // Sets the aspect ratio to 16:9 for video player.
                Rational aspectRatio = new Rational(16, 9);
                mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio);
                enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
                return true;
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * A playing video gets the pause icon and pause action; anything else gets play.
     */
    private void initPictureInPictureActions() {
        int pauseRawId = R.drawable.p11mine_grumpily;
        int playRawId = R.drawable.e9author_expected;

        if (isPlaying()) {
            updatePictureInPictureActions(pauseRawId, "", CONTROL_TYPE_PAUSE, REQUEST_TYPE_PAUSE);
        } else {
            updatePictureInPictureActions(playRawId, "", CONTROL_TYPE_PLAY, REQUEST_TYPE_PLAY);
        }
    }

    /**
     * @param iconId      The icon to be used.
     * @param title       The title text.
     * @param controlType The type of the action. Unique value is associated with each action.
     * @param requestCode The request code for the {@link PendingIntent}.
     */
    void updatePictureInPictureActions(@DrawableRes int iconId, String title, int controlType, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mPictureInPictureParamsBuilder == null) {
                // Initializes the PiP parameters lazily when necessary.
                mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            }
            final ArrayList<RemoteAction> actions = new ArrayList<>();
            // This is the PendingIntent that is invoked when a user clicks on the action item.
            // You need to use distinct request codes for play and pause, or the PendingIntent won't
            // be properly updated.
            final PendingIntent intent = PendingIntent.getBroadcast(MoviePlayerActivity2.this, requestCode, new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType), 0);
            final Icon icon = Icon.createWithResource(MoviePlayerActivity2.this, iconId);
            actions.add(new RemoteAction(icon, title, title, intent));
            mPictureInPictureParamsBuilder.setActions(actions);
            setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stopping always pauses. While in picture-in-picture it also finishes the activity and sets
     * clickPipType, so leaving picture-in-picture does not start it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        onVideoPlayPause();

        // 记录播放时长
        stayTime = (System.currentTimeMillis() - openTime) / 1000;
        // Whole seconds; a stay shorter than one second sends no event.
        if (stayTime != 0) {
            PointEvent.movie_play_len(movie_id, title, "", "", 1, stayTime, if_success, total_len, link_len, m123_len, flixer_len, server_len, cache_len);
        }
        if (isPIPMode) {
            clickPipType = 1;
            finish();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.w20fetched_recommend;
    }

    @Override
    public void onSingleTapGesture(MotionEvent event) {

    }

    @Override
    public void onDoubleTapGesture(MotionEvent event) {

    }

    @Override
    public void onEndFF_REW(MotionEvent event) {

    }

    @Override
    protected void setViewText() {


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Opens a popup with the tapped person's movies and TV shows. Each list from the server
     * becomes a title row and a list row, and tapping a title opens a second popup; dismissing
     * that second popup also dismisses the first. Dismissing the first reloads the header ad that
     * closeAd removed. On failure the popup gets null data, unless the activity is finishing.
     */
    @Override
    public void onCastClick(FeatureMovieBean.DataBeanX.DataBean.Movies20Bean item) {
        // cast_movie_20_nd
        PointEvent.movie_play_cl(movie_id, title, mSource, 18, "", "", 1, 0, item.getTitle(), "", item.getId());
        closeAd();
        moviesDetailPop = new MyMoviesDetailPop(this, item.getTitle());
        moviesDetailPop.showAsDropDown(rl_playerview_container);
        moviesDetailPop.setOnTitleClickListener(moreItem -> {
            PointEvent.movie_play_cl(movie_id, title, mSource, 24, "", "", 1, 0, item.getTitle(), "", item.getId());
            moviesDetailPop2 = new MyMoviesDetailPop(this, item.getTitle());
            moviesDetailPop2.showAsDropDown(rl_playerview_container);
            List<MovieTabBean> data = new ArrayList<>();
            moreItem.type = 0;
            moreItem.moreTitle = item.getTitle();
            data.add(moreItem);
            moviesDetailPop2.setData(data);
            moviesDetailPop2.setOnDisMissClickListener(() -> moviesDetailPop.dismiss());
        });
        moviesDetailPop.setOnDisMissClickListener(this::initAd);
        List<MovieTabBean> data = new ArrayList<>();

        AppNetApi.show_cast_movielist(item.getId(), new ApiListener() {
            @Override
            public void onSuccess(int code, String json) {
                MoviesCastBean moviesCastBean = GsonUtils.jsonToBean(json, MoviesCastBean.class);
                if (moviesCastBean != null && moviesCastBean.getData() != null) {
                    MoviesCastBean.DataBean dataBean = moviesCastBean.getData();
                    List<MovieDetailBean2> cast_movie_20 = dataBean.getCast_movie_20(); // movie
                    List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> cast_movie = dataBean.getCast_movie();
                    List<MovieDetailBean2> cast_tvshow_20 = dataBean.getCast_tvshow_20(); // tv
                    List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> cast_tvshow = dataBean.getCast_tvshow();
                    if (cast_movie_20 != null && cast_movie_20.size() > 0) {
                        // The title row takes its data from cast_movie, while the list row under
                        // it takes the module's own data.
                        for (MovieDetailBean2 bean : cast_movie_20) {
                            MovieTabBean movieTabBean = new MovieTabBean();
                            movieTabBean.type = 3;
                            movieTabBean.mlist_id = bean.getPlaylist_key();
                            movieTabBean.videoType = bean.getInfo_type();
                            movieTabBean.data_type = bean.getData_type();
                            movieTabBean.secdisplayname = "Movies";
                            movieTabBean.secname = bean.getSecname();
                            if (TextUtils.equals("1", bean.getSeeall())) {
                                movieTabBean.moreTitle = bean.getSeeall_value();
                            }
                            if (cast_movie != null && cast_movie.size() > 0) {
                                movieTabBean.featureData = cast_movie;
                            }
                            data.add(movieTabBean);

                            movieTabBean = new MovieTabBean();
                            movieTabBean.type = 0;
                            movieTabBean.mlist_id = bean.getPlaylist_key();
                            movieTabBean.secdisplayname = bean.getName();
                            movieTabBean.secname = bean.getSecname();
                            movieTabBean.videoType = bean.getInfo_type();
                            movieTabBean.moreTitle = item.getTitle();
                            movieTabBean.display_type = bean.getDisplay_type();
                            movieTabBean.data_type = bean.getData_type();
                            movieTabBean.featureData = bean.getData();
                            data.add(movieTabBean);
                        }
                    }
                    if (cast_tvshow_20 != null && cast_tvshow_20.size() > 0) {
                        for (MovieDetailBean2 bean : cast_tvshow_20) {
                            MovieTabBean movieTabBean = new MovieTabBean();
                            movieTabBean.type = 3;
                            movieTabBean.mlist_id = bean.getPlaylist_key();
                            movieTabBean.videoType = bean.getInfo_type();
                            movieTabBean.data_type = bean.getData_type();
                            movieTabBean.secdisplayname = "TV Shows";
                            movieTabBean.secname = bean.getSecname();
                            if (TextUtils.equals("1", bean.getSeeall())) {
                                movieTabBean.moreTitle = bean.getSeeall_value();
                            }
                            if (cast_tvshow != null && cast_tvshow.size() > 0) {
                                movieTabBean.featureData = cast_tvshow;
                            }
                            data.add(movieTabBean);

                            movieTabBean = new MovieTabBean();
                            movieTabBean.type = 0;
                            movieTabBean.mlist_id = bean.getPlaylist_key();
                            movieTabBean.secdisplayname = bean.getName();
                            movieTabBean.secname = bean.getSecname();
                            movieTabBean.videoType = bean.getInfo_type();
                            movieTabBean.moreTitle = item.getTitle();
                            movieTabBean.display_type = bean.getDisplay_type();
                            movieTabBean.data_type = bean.getData_type();
                            movieTabBean.featureData = bean.getData();
                            data.add(movieTabBean);
                        }
                    }
                    // 接口  异步回调处理数据
                    moviesDetailPop.setData(data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!MoviePlayerActivity2.this.isFinishing()) {
                    moviesDetailPop.setData(null);
                }
            }
        });
    }

    /**
     * Event 20 for related movies and 22 for any other list, then a popup with the first 30
     * entries of the list as one row. An empty answer sets no data, and a failure sets the empty
     * list.
     */
    @Override
    public void onTitleClick(MovieTabBean movieTabBean) {

        if (TextUtils.equals("relatedmovie_info", movieTabBean.secname)) {
            PointEvent.movie_play_cl(movie_id, title, mSource, 20, "", "", 1, 0, "", movieTabBean.mlist_id, "");
        } else {
            PointEvent.movie_play_cl(movie_id, title, mSource, 22, "", "", 1, 0, "", movieTabBean.mlist_id, "");
        }
        closeAd();
        moviesDetailPopTitle = new MyMoviesDetailPop(this, movieTabBean.secdisplayname);
        moviesDetailPopTitle.showAsDropDown(rl_playerview_container);

        moviesDetailPopTitle.setOnDisMissClickListener(this::initAd);
        List<MovieTabBean> data = new ArrayList<>();
        AppNetApi.movie_show_movie_list(movieTabBean.mlist_id, 1, 30, new ApiListener() {
            @Override
            public void onSuccess(int code, String json) {
                FeatureListMovieBean featureListMovieBean = GsonUtils.jsonToBean(json, FeatureListMovieBean.class);
                if (featureListMovieBean != null && featureListMovieBean.getData() != null) {
                    List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> beans = featureListMovieBean.getData().getMovies_info();
                    if (beans != null && beans.size() > 0) {
                        MovieTabBean movieTabBean1 = new MovieTabBean();
                        movieTabBean1.type = 0;
                        movieTabBean1.mlist_id = movieTabBean.mlist_id;
                        movieTabBean1.secdisplayname = movieTabBean.secdisplayname;
                        movieTabBean1.secname = movieTabBean.secname;
                        movieTabBean1.videoType = movieTabBean.videoType;
                        movieTabBean1.moreTitle = movieTabBean.moreTitle;
                        movieTabBean1.display_type = movieTabBean.display_type;
                        movieTabBean1.data_type = movieTabBean.data_type;
                        movieTabBean1.featureData = beans;
                        data.add(movieTabBean1);
                        moviesDetailPopTitle.setData(data);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                moviesDetailPopTitle.setData(data);
            }
        });
    }
}
