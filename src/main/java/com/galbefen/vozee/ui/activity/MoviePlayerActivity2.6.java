package com.galbefen.vozee.ui.activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.avery.subtitle.DefaultSubtitleEngine;
import com.avery.subtitle.SubtitleEngine;
import com.avery.subtitle.model.Subtitle;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.bean.MovieDetailBean;
import com.galbefen.vozee.data.bean.MovieFavoriteBean;
import com.galbefen.vozee.data.bean.MovieSubittleInfoBean;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.common.ApiDownloadFileListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.LogUtils;
import com.galbefen.vozee.mvc.utils.grantor.PermissionListener;
import com.galbefen.vozee.mvc.utils.grantor.PermissionsUtil;
import com.galbefen.vozee.newplayer.util.ExoCacheTool;
import com.galbefen.vozee.newplayer.util.Localization;
import com.galbefen.vozee.ui.adapter.MovieDetailtemCastAdapter;
import com.galbefen.vozee.ui.adapter.MoviePlayDetailAdapter;
import com.galbefen.vozee.ui.dialogs.MovieSubtitleDialog;
import com.galbefen.vozee.util.Config;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.FileUtils;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.ShareUtils;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UiUtils;
import com.galbefen.vozee.view.videogesture.VideoGestureRelativeLayout;
import com.shapps.mintubeapp.utils.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MoviePlayerActivity2 extends BaseActivity implements
        Player.EventListener,
        SeekBar.OnSeekBarChangeListener,
        View.OnClickListener,
        VideoGestureRelativeLayout.VideoGestureListener,
        MovieDetailtemCastAdapter.OnCastClickListener,
        MoviePlayDetailAdapter.OnTitleClickListener
{

    private String MOVIE_SUBTITLE;
    @BindView(R.id.control_progress_bar)
    ProgressBar control_progress_bar;
    @BindView(R.id.control_progress_bar2)
    LinearLayout control_progress_bar2;
    private long currentTime;
    @BindView(R.id.ib_save_favorite)
    ImageView ib_save_favorite;
    private boolean loadSubtitleStatus;
    private int localParsingmSource;
    private MovieDetailBean movieHomeBean;
    private String movie_id;
    private int playUrlType;
    @BindView(R.id.player_mask)
    View player_mask;
    @BindView(R.id.notificationPlayPause)
    ImageView startOrStop;
    private String subtitlePath;
    @BindView(R.id.tv_progress_message)
    TextView tv_progress_message;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    private mDataBean mdatabean = new mDataBean();
    private List<Subtitle> mSubtitles = new ArrayList<>();
    boolean cc_switch = true;
    private DefaultSubtitleEngine mSubtitleEngine = new DefaultSubtitleEngine();

    private SimpleExoPlayer player;

    @BindView(R.id.end_time)
    TextView end_time;

    @BindView(R.id.current_time)
    TextView progressCurrentTime;
    @BindView(R.id.seek_bar)
    SeekBar progressSeekBar;
    @BindView(R.id.seek_bar_pip)
    SeekBar progressSeekBarPip;

    private boolean isFirstShowVideo ;
    private boolean isiVideoAdShowing = true ;

    private int if_success = 3  ;
    private long total_len = 0 ;
    private long cache_len = 0 ;

    MovieSubtitleDialog movieSubtitleDialog;

    private void getSubtitleData(MovieSubittleInfoBean.MovieSubittleInfoBean2 movieSubittleInfoBean2, boolean showView) {
        // The existence check below builds the same name, so an earlier download is reused instead
        // of fetched again.
        subtitlePath = Config.getMovieSubtitlePath() + File.separator + "movie." + movie_id + "." + movieSubittleInfoBean2.lang + ".srt";
        // This key is per movie and language, and the saved subtitle offsets are stored under it
        // and its "server" variant.
        MOVIE_SUBTITLE = movie_id + movieSubittleInfoBean2.lang;
        File file = new File(Config.getMovieSubtitlePath() + File.separator + "movie." + movie_id + "." + movieSubittleInfoBean2.lang + ".srt");
        //文件存在
        if (file.exists()) {
            // A cached file reuses the offsets saved under the per-movie, per-language key. The
            // total is the stored own offset plus the stored server offset, and either one is 0
            // when absent.
            currentTime = SharedPreferencesUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE, 0l) + SharedPreferencesUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0l);
            setSubtitle(showView);
        } else {
            AppNetApi.downloadFile(movieSubittleInfoBean2.sub, Config.getMovieSubtitlePath() + File.separator + "movie." + movie_id + "." + movieSubittleInfoBean2.lang + ".zip", new ApiDownloadFileListener() {
                @Override
                public void onSuccess(File file) {
                    try {
                        FileUtils.unZipInSdCard(file.getAbsolutePath(), Config.getMovieSubtitlePath(), true);

                        // Picks which pair of server offsets applies. In each pair forward wins
                        // over delay, a value of 0 or below counts as unset, and when both are
                        // unset the offset stays 0.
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


                        // The offset is in milliseconds, so a forward of 2.5 s gives 2500 and a
                        // delay of 1.5 s gives -1500. This value is stored under the "server" key,
                        // and later loads of the cached file add it back.
                        currentTime = (long) (forward * 1000);

                        SharedPreferencesUtil.setLong(getApplicationContext(), MOVIE_SUBTITLE + "server", currentTime);
                        setSubtitle(showView);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    System.out.println();
                }

                @Override
                public void onFailed(String error) {
                    // On a failed download only the loading view is hidden, and no subtitle is
                    // set.
                    if (control_progress_bar2 != null) {
                        control_progress_bar2.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void setSubtitle(boolean showView) {
        // Binds to whatever player exists now, so this must run after initPlayer, because
        // releasePlayer sets the field to null.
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
                    // total_len is set only once the player reaches READY. Before that, the dialog
                    // gets position 0 instead of a playback position shifted by the offset.
                    if (null!=player&&total_len!=0){
                        position = player.getCurrentPosition()+ MoviePlayerActivity2.this.currentTime;
                    }
                    movieSubtitleDialog.setSubtitleData(mSubtitles, position);
                }
                // The offset is applied after start, once the cue list has been replaced.
                mSubtitleEngine.setCurrentTime(currentTime);
            }
        });
        mSubtitleEngine.setOnSubtitleChangeListener(new SubtitleEngine.OnSubtitleChangeListener() {
            @Override
            public void onSubtitleChanged(@Nullable Subtitle subtitle) {
                // With captions switched off, changes are ignored and the text on screen is left
                // as it was.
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

    private void goShare() {
        sendPoint(8);
        ShareUtils.shareAllNewVideo(this, "movie", movie_id, title, 3);
    }

    private void saveFav() {
        // The topic subscription is retried on each save until one completes successfully and sets
        // this flag.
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
            // Reads the stored state back after saving, and that result picks event 7 or 9 and the
            // button's selected state.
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
                    // Only the file name loses colons, so "A: B" becomes "A  B", while the title
                    // keeps the original text.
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

    private String nowPlayingUrl;
    String title = "";

    private void initPlayer(String url, String mID) {
        // The old player is released and its listener removed first, so only one player ever
        // exists and reports to this activity.
        releasePlayer();
        initExoPlayer();
        tv_progress_message.setText(getString(R.string.preparing_to_play));
        // For now this holds the start time in ms. The first READY turns it into whole seconds
        // waited, e.g. a start at 10000 and ready at 13500 gives 3.
        cache_len = new Date().getTime();
        // 3 marks "not yet ready for this load", and the first READY changes it to 1.
        if_success = 3 ;
        // A finishing activity still gets a fresh player, but no media is prepared on it.
        if (isFinishing()) {
            return;
        }
        mdatabean.mID = mID;
        // Without an id the link is cleared, so later history and share calls get an empty link.
        if (TextUtils.isEmpty(mID)) {
            mdatabean.mlink = "";
        } else {
            mdatabean.mlink = url;
        }
        nowPlayingUrl = url;
        MediaSource mediaSource = buildMediaSource(url, null);
        player.prepare(mediaSource);
    }

    private Handler handler = new Handler();

    public void onVideoPlayPause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.e9author_expected));
            handler.removeCallbacks(runnable);
        }
    }

    public void onVideoPlayStart() {
        // Playback starts on every path. The rewarded ad is shown first only when the flag is 1
        // and isiVideoAdShowing is false.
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


    public boolean isPlaying() {
        // Buffering or paused both count as not playing, and only READY with playWhenReady counts
        // as playing.
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    private void releasePlayer() {

        if (player != null) {
            player.removeListener(this);
            player.stop();
            player.release();
            player = null;
        }

    }

    protected Disposable progressUpdateReactor;

    protected void startProgressLoop() {
        // READY can arrive many times, so the old interval is disposed first to keep a single loop
        // running.
        if (progressUpdateReactor != null) progressUpdateReactor.dispose();
        progressUpdateReactor = getProgressReactor();
    }

    protected void stopProgressLoop() {
        if (progressUpdateReactor != null) progressUpdateReactor.dispose();
        progressUpdateReactor = null;
    }

    private Disposable getProgressReactor() {
        // Ticks every 500 ms and delivers them on the main thread, so views can be updated in
        // triggerProgressUpdate.
        return Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Long tick) throws Exception {
                        // Drops any tick that is still queued after the loop was stopped.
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

    private void triggerProgressUpdate() {
        if (player != null) {
            // The buffered percentage (0-100) scales the secondary bar, e.g. a 120000 ms duration
            // at 25% gives 30000.
            final int progress = (int) player.getBufferedPercentage();
            final long currentPosition = player.getContentPosition();
            final long duration = player.getDuration();
            // Whole seconds for the time label, while the seek bars work in milliseconds.
            long progressTmp = currentPosition / 1000;
            String time = Localization.getDurationString(progressTmp);
            progressCurrentTime.setText(time);
            progressSeekBar.setMax((int) duration);
            progressSeekBarPip.setMax((int) duration);
            progressSeekBar.setSecondaryProgress((int) (progressSeekBar.getMax() * (progress / 100.0f)));
            progressSeekBarPip.setSecondaryProgress((int) (progressSeekBarPip.getMax() * (progress / 100.0f)));
            progressSeekBar.setProgress((int) currentPosition);
            progressSeekBarPip.setProgress((int) currentPosition);
            hideControl();
            startVideoAd(progressTmp);
        }
    }


    public boolean isProgressLoopRunning() {
        return progressUpdateReactor != null && !progressUpdateReactor.isDisposed();
    }

    public MediaSource buildMediaSource(String url, @Nullable String overrideExtension) {
        Uri uri = Uri.parse(url);
        int type;
        // An override extension decides the stream type instead of the URL. initPlayer passes
        // null, so the type there comes from the URI.
        if (TextUtils.isEmpty(overrideExtension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + overrideExtension);
        }
        MediaSource bodMediaSource;
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory("ExoCastDemoPlayer",
                bandwidthMeter, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS /* connectTimeoutMs */,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS /* readTimeoutMs */, true /* allowCrossProtocolRedirects */);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter, defaultHttpDataSourceFactory);
        switch (type) {
            case C.TYPE_SS:
                bodMediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory),
                        defaultHttpDataSourceFactory)
                        .createMediaSource(uri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_SS...");
                break;
            case C.TYPE_DASH:
                bodMediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                        defaultHttpDataSourceFactory)
                        .createMediaSource(uri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_DASH...");
                break;
            case C.TYPE_HLS:
                bodMediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_HLS...");
                break;
            case C.TYPE_OTHER:
                bodMediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                LogUtils.i(ExoCacheTool.TAG, "..buildMediaSource...TYPE_OTHER...");
                break;
            default: {
                // A type with no matching source throws instead of returning null.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return new WeakReference<>(bodMediaSource).get();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                System.out.println();
                break;
            case Player.STATE_BUFFERING:
                control_progress_bar.setVisibility(View.VISIBLE);
                tv_progress_message.setVisibility(View.VISIBLE);
                System.out.println();
                // The runnable is stopped while buffering and posted again on READY.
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
                    // Duration in seconds. A nonzero total_len also tells the subtitle dialog that
                    // the duration is known.
                    long progressTmp = duration / 1000;
                    String time = Localization.getDurationString(progressTmp);
                    end_time.setText(time);


                    movieLinkShare(mdatabean);
                    setHistoryProgress(mdatabean);
                    handler.post(runnable);


                    // Runs only on the first READY after initPlayer, so re-buffering does not
                    // overwrite the measured startup time.
                    if(if_success == 3 ){
                        if_success = 1 ;
                        cache_len = (new Date().getTime()-cache_len)/1000;
                    }
                    total_len = progressTmp ;
                    // Nothing here clears this flag, so the rewarded ad on READY is shown once per
                    // activity, not once per URL.
                    if(!isFirstShowVideo){
                        isFirstShowVideo = true ;
                        showAdRewarded();
                    }
                }

                break;
            case Player.STATE_ENDED:
                // Only the progress loop stops at the end. The player itself stays alive until
                // releasePlayer.
                stopProgressLoop();
                System.out.println();
                break;
            default:
                break;
        }
    }
}
