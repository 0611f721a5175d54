package com.galbefen.vozee.ui.activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.MovieDetailBean;
import com.galbefen.vozee.data.bean.MovieTabBean;
import com.galbefen.vozee.downservice.movieservice.MovieAnalysisUtils2;
import com.galbefen.vozee.ui.adapter.MovieDetailtemCastAdapter;
import com.galbefen.vozee.ui.adapter.MoviePlayDetailAdapter;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.view.videogesture.BrightnessHelper;
import com.galbefen.vozee.view.videogesture.VideoGestureRelativeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import pl.droidsonroids.casty.Casty;

public class MoviePlayerActivity2 extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener, MovieDetailtemCastAdapter.OnCastClickListener, MoviePlayDetailAdapter.OnTitleClickListener {

    private SimpleExoPlayer player;
    @BindView(R.id.player_view)
    PlayerView player_view;
    @BindView(R.id.ly_VG)
    VideoGestureRelativeLayout ly_VG;
    @BindView(R.id.lv_movie_more)
    RecyclerView lv_movie_more;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_back2)
    ImageView iv_back2;
    @BindView(R.id.ib_save_favorite)
    ImageView ib_save_favorite;
    @BindView(R.id.ib_share)
    ImageView ib_share;
    @BindView(R.id.ib_tv)
    ImageView ib_tv;
    @BindView(R.id.ib_cast)
    ImageView ib_cast;
    @BindView(R.id.ly_button)
    LinearLayout ly_button;
    @BindView(R.id.ly_screen_da)
    LinearLayout ly_screen_da;
    @BindView(R.id.player_mask)
    View player_mask;
    @BindView(R.id.ll_down)
    RelativeLayout ll_down;
    @BindView(R.id.control_progress_bar)
    ProgressBar control_progress_bar;
    @BindView(R.id.tv_progress_message)
    TextView tv_progress_message;
    @BindView(R.id.btn_retry)
    Button btn_retry;
    @BindView(R.id.iv_remove_ad)
    ImageView iv_remove_ad;
    @BindView(R.id.iv_banner_close)
    ImageView iv_banner_close;
    @BindView(R.id.progress_bar)
    View view_progress_bar;
    @BindView(R.id.rl_playerview_container)
    RelativeLayout rl_playerview_container;
    private LinearLayout.LayoutParams rl_playerview_container_layoutParams;
    private RelativeLayout.LayoutParams rlParamsPor_view_progress_bar;
    private RelativeLayout.LayoutParams rlParamsLand_view_progress_bar;
    @BindView(R.id.iv_native_close)
    ImageView iv_native_close;
    @BindView(R.id.iv_pip)
    ImageView iv_pip;
    ImageView iv_stars_n;
    TextView tv_stars_num, tv_movie_info1, tv_movie_info2, tv_movie_info3, tv_movie_info4, tv_movie_info5, tv_title;
    RelativeLayout ly_movie_info;

    private View headerView;
    private Casty casty;
    private String[] split;
    private int selectPosition = 0, click_playing_Type;
    private String nowPlay720p = "", nowPlay360p = "", nowPlay1080p = "", nowPlay720p_2 = "", nowPlay360p_2 = "", nowPlay1080p_2 = "", nowPlaymflx = "", nowPlaymtb = "", afd_link = "";
    private long total_len = 0;
    @BindView(R.id.rl_control)
    RelativeLayout rl_control;
    @BindView(R.id.iv_screen_lock)
    ImageView ivScreenLock;
    boolean isScreenLockStatus;

    private Window mWindow;
    private WindowManager.LayoutParams mLayoutParams;
    private BrightnessHelper mBrightnessHelper;
    private AudioManager mAudioManager;
    private int maxVolume = 0;            // 最大音量
    private float brightness = 1.0f;       // 当前亮度

    private List<MovieTabBean> listMovieTabBean = new ArrayList<>();
    private MoviePlayDetailAdapter playDetailAdapter;
    MovieAnalysisUtils2 movieAnalysisUtils2;

    private MovieDetailBean movieHomeBean;

    private String movie_id, nowPlayingUrl;
    String title = "";
    private int mSource;
    private TextView tv_server1, tv_server2, tv_server3, tv_server4, tv_server5, tv_server6;
    private LinearLayout ly_server_all;
    LinearLayout tv_more_info, ll_ad_view;

    private int playUrlType, process, localParsingmSource;
    private boolean localParsingIsOpen = true, shareStatus;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.iv_movie_subtitle)
    ImageView iv_movie_subtitle;
    @BindView(R.id.seek_bar)
    SeekBar progressSeekBar;
    @BindView(R.id.seek_bar_pip)
    SeekBar progressSeekBarPip;
    @BindView(R.id.control_progress_bar2)
    LinearLayout control_progress_bar2;

    @BindView(R.id.ll_ad_stop_view)
    LinearLayout ll_ad_stop_view;


    /**
     * Fetches a page with jsoup and returns its serialized HTML. Any exception, including a
     * timeout, an HTTP error or a null type, is swallowed and gives "", so callers cannot tell a
     * failed fetch from an empty page.
     */
    private String getWebHtml(String type, String url, HashMap<String, String> map) {

        Document document = null;
        try {

            // The match on "POST" is exact and case-sensitive. Any other type is sent as a GET.
            // maxBodySize(0) lifts jsoup's body size limit so long pages are not cut off.
            if (type.equals("POST")) {
                document = Jsoup.connect(url).data(map).maxBodySize(0).timeout(10000).post();
            } else {
                // The GET sends a desktop browser user agent and accepts gzip. Its timeout is
                // 600000 ms (ten minutes), while the POST gives up after 10000 ms (ten seconds).
                document = Jsoup.connect(url).header("Accept-Encoding", "gzip, deflate").userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0").maxBodySize(0).timeout(600000).get();
            }

            return document.outerHtml();
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Stores every candidate link, then plays only the first non-empty one in this order: 1080p,
     * 1080p_2, 720p, 720p_2, 360p, 360p_2, mflx, mflx1, mtb. If all are empty nothing plays and
     * playUrlType keeps its old value.
     */
    private void playMovie(String nowPlay720p, String nowPlay360p, String nowPlay1080p,
                           String nowPlay720p_2, String nowPlay360p_2, String nowPlay1080p_2, String nowPlaymflx,
                           String nowPlaymflx1, String nowPlaymtb, String h) {
        this.nowPlay720p = nowPlay720p;
        this.nowPlay360p = nowPlay360p;
        this.nowPlay1080p = nowPlay1080p;
        this.nowPlay720p_2 = nowPlay720p_2;
        this.nowPlay360p_2 = nowPlay360p_2;
        this.nowPlay1080p_2 = nowPlay1080p_2;
        this.nowPlaymflx = nowPlaymflx;
        this.nowPlaymflx = nowPlaymflx1;
        this.nowPlaymtb = nowPlaymtb;
        // The six resolution links are checked with isEmpty(), so they must not be null. The last
        // three use TextUtils.isEmpty, which accepts null.
        if(!nowPlay1080p.isEmpty()) {
            // playUrlType codes do not follow the preference order (3, 4, 1, 6, 2, 5, 7, 8, 9), so
            // they cannot be renumbered by position.
            playUrlType = 3;
            initPlayer(nowPlay1080p, h);
        } else if(!nowPlay1080p_2.isEmpty()) {
            playUrlType = 4;
            initPlayer(nowPlay1080p_2, h);
        }else if(!nowPlay720p.isEmpty()) {
            playUrlType = 1;
            initPlayer(nowPlay720p, h);
        }else if(!nowPlay720p_2.isEmpty()) {
            playUrlType = 6;
            initPlayer(nowPlay720p_2, h);
        } else if (!nowPlay360p.isEmpty()) {
            playUrlType = 2;
            initPlayer(nowPlay360p, h);
        } else if(!nowPlay360p_2.isEmpty()) {
            playUrlType = 5;
            initPlayer(nowPlay360p_2, h);
        }else if (!TextUtils.isEmpty(nowPlaymflx)) {
            playUrlType = 7;
            initPlayer(nowPlaymflx, h);
        } else if (!TextUtils.isEmpty(nowPlaymflx1)) {
            playUrlType = 8;
            initPlayer(nowPlaymflx1, h);
        }  else if (!TextUtils.isEmpty(nowPlaymtb)) {
            playUrlType = 9;
            initPlayer(nowPlaymtb, h);
        }
    }

    /**
     * Returns capture group 1 of the last match of regex in html. It returns "" when regex is null
     * or empty, or when nothing matches. The regex needs at least one capturing group. For
     * example, "id=(\\d+)" on "id=1 id=2" gives "2".
     */
    private String getString(String regex, String html) {
        if (regex == null || regex.isEmpty()) {
            return "";
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(html);
        String movie_name = "";
        // Each match overwrites the previous one, so the last match wins.
        while (matcher.find()) {
            MatchResult result = matcher.toMatchResult();
            movie_name = result.group(1);
            System.out.println();
        }
        return movie_name;
    }



    private void initView() {
        // The header is inflated without a parent, so its views are looked up through headerView
        // rather than the activity.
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

        // These casts require rl_playerview_container to sit in a LinearLayout and the progress
        // bar in a RelativeLayout. Any other parent throws ClassCastException.
        rl_playerview_container_layoutParams = ((LinearLayout.LayoutParams) rl_playerview_container.getLayoutParams());
        rlParamsPor_view_progress_bar = ((RelativeLayout.LayoutParams) view_progress_bar.getLayoutParams());
        // The landscape variant keeps the portrait height but spans the full width. It is pinned
        // to the parent's bottom with a 5 px bottom margin.
        rlParamsLand_view_progress_bar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rlParamsPor_view_progress_bar.height);
        rlParamsLand_view_progress_bar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlParamsLand_view_progress_bar.setMargins(0, 0, 0, 5);

        ly_VG.setVideoGestureListener(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mBrightnessHelper = new BrightnessHelper(this);
        mWindow = getWindow();
        mLayoutParams = mWindow.getAttributes();
        // screenBrightness is BRIGHTNESS_OVERRIDE_NONE (-1) while the window follows the system
        // setting, so brightness can start below zero rather than at the 1.0 default.
        brightness = mLayoutParams.screenBrightness;

        // If Casty cannot be created, the exception is ignored and casty stays null. The cast
        // click handler's try block absorbs the resulting failure.
        try {
            casty = Casty.create(this).withMiniController();
            // The cast button is enabled only while a cast session is connected.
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

        // The picture-in-picture button is shown only when the device declares the feature;
        // otherwise it keeps its layout visibility.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            iv_pip.setVisibility(View.VISIBLE);
        }

        // shareStatus is false unless set before this runs, so the remove-ad button stays visible
        // by default.
        if (shareStatus) {
            iv_remove_ad.setVisibility(View.GONE);
        }

    }


    /**
     * Builds a player with adaptive track selection driven by a bandwidth meter. It starts
     * playback as soon as media is ready, from the default position.
     */
    private void initExoPlayer() {

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // Create the player
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);


        player_view.setPlayer(player);
        player.addListener(this);
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
    }


    /**
     * The server buttons first update the highlight and record the event, then return early when
     * localParsingmSource already matches that server, so tapping the current server does not
     * restart it.
     */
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
                // This returns rather than breaks; with no current URL there is nothing to send.
                if (TextUtils.isEmpty(nowPlayingUrl)) {
                    return;
                }
                UIHelper.goTVDLanActivity(this, nowPlayingUrl, title, movie_id);

                break;
            // Resets the source index and state so the retry starts from the first source. It
            // re-parses from the loaded detail if there is one, otherwise it reloads by id.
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
                loadBusinessMode();
                break;
            case R.id.ly_button:
                if (player != null) {
                    // click_playing_Type records whether the last tap paused (1) or resumed (0)
                    // playback.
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
                // While the screen is locked, a tap only brings back the lock control, not the
                // full controls.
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
                closeLink(2);
                fmSelectPostiton("2");
                // Dereferences movieHomeBean.data, so the movie detail must already be loaded.
                clickLocalParsing2(movie_id, movieHomeBean.data.mflx_rq, movieHomeBean.data.mflx_url);
                break;
            case R.id.tv_server3:
                setServerLink(3);
                PointEvent.movie_play_cl(movie_id, title, mSource, 30, "", "", 1, 0, "service3");
                if (localParsingmSource == 4 || localParsingmSource == 2) {
                    return;
                }
                closeLink(3);
                fmSelectPostiton("3");
                clickLocalParsing(movieHomeBean, movie_id);
                break;
            case R.id.tv_server4:
                setServerLink(4);
                PointEvent.movie_play_cl(movie_id, title, mSource, 30, "", "", 1, 0, "service4");
                // Server 4 always stops the current source. It starts the web player only when
                // afd_link is set; otherwise playback stays stopped with the spinner hidden.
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

            // Locking hides the controls and removes the gesture listener, so swipes on ly_VG are
            // ignored until unlocked.
            case R.id.iv_screen_lock:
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
                // closeLink zeroes total_len, so subtitle settings open only after a length has
                // been set for the current source.
                if (total_len != 0) {
                    control_progress_bar2.setVisibility(View.VISIBLE);
                    subtitleSetting();
                }
                break;

        }
    }


    /**
     * Sets selectPosition to the 1-based index of the last entry equal to s, and leaves it
     * unchanged if none matches. split must be non-null. For example, split {"1","3","2"} with s
     * "2" gives 3.
     */
    private void fmSelectPostiton(String s) {
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals(s)) {
                selectPosition = i + 1;
            }
        }
    }

    /**
     * Stops playback and closes both the field's parser and the shared MovieAnalysisUtils2
     * instance. It then resets the UI to its loading state and clears total_len.
     */
    private void closeLink(int i) {
        releasePlayer();
        if (movieAnalysisUtils2 != null) {
            movieAnalysisUtils2.close();
        }
        MovieAnalysisUtils2.getInstance().close();
        // Callers that restart local parsing (servers 1, 4 and 6) set this back to true after
        // calling here.
        localParsingIsOpen = false;

        btn_retry.setVisibility(View.GONE);
        player_mask.setVisibility(View.VISIBLE);
        tv_subtitle.setText("");
        control_progress_bar.setVisibility(View.VISIBLE);
        tv_progress_message.setText(getString(R.string.getting_playback_info));
        total_len = 0;
    }

}
