package com.galbefen.vozee.ui.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;

import butterknife.BindView;

import com.avery.subtitle.DefaultSubtitleEngine;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.data.bean.SwitchBean;
import com.galbefen.vozee.downservice.movieservice.MovieAnalysisUtils2;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdInterstitialTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdNativeSingleTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdRewardedVideoTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdVideoBannerTool;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.newplayer.util.Localization;
import com.galbefen.vozee.ui.adapter.MovieDetailtemCastAdapter;
import com.galbefen.vozee.ui.adapter.MoviePlayDetailAdapter;
import com.galbefen.vozee.ui.dialogs.TextOrButtonDialog;
import com.galbefen.vozee.ui.popwindow.MyMoviesDetailPop;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.RxTimerUtil;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;
import com.galbefen.vozee.view.videogesture.BrightnessHelper;
import com.galbefen.vozee.view.videogesture.ShowChangeLayout;
import com.galbefen.vozee.view.videogesture.VideoGestureRelativeLayout;
import java.util.Set;

public class MoviePlayerActivity2 extends BaseActivity implements Player.EventListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener, MovieDetailtemCastAdapter.OnCastClickListener, MoviePlayDetailAdapter.OnTitleClickListener {
    @BindView(R.id.iv_screen_lock)
    ImageView ivScreenLock;
    @BindView(R.id.rl_control)
    RelativeLayout rl_control;
    @BindView(R.id.scl)
    ShowChangeLayout scl;
    @BindView(R.id.ly_VG)
    VideoGestureRelativeLayout ly_VG;
    @BindView(R.id.current_time)
    TextView progressCurrentTime;
    @BindView(R.id.seek_bar)
    SeekBar progressSeekBar;
    private AudioManager mAudioManager;
    private WindowManager.LayoutParams mLayoutParams;
    private Window mWindow;
    // 调节音量：记录最大音量
    private int maxVolume = 0;
    // 调节音量：记录用户点击时候的音量
    private int oldVolume = 0;
    // 调节进度：记录播放的新进度
    private long newProgress = 0;
    // 调节进度：记录播放的老进度
    private long oldProgress = 0;
    // 调节亮度：记录已存在的亮度
    private float brightness = 1f;
    private BrightnessHelper mBrightnessHelper;
    private SimpleExoPlayer player;
    private int click_playing_Type;
    private long showTime;
    private boolean isiVideoAdShowing = true;
    private HomeKeyReceiver mHomeKeyReceiver;
    private MyMoviesDetailPop moviesDetailPop;
    private MyMoviesDetailPop moviesDetailPop2;
    private MyMoviesDetailPop moviesDetailPopTitle;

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
                // Completion records showTime and lets onResume restart playback again.
                showTime = System.currentTimeMillis();
                isiVideoAdShowing = true;
                Log.d("initRewarded", "onRewardedVideoCompleted..");
            }
        });
        //加载下一个广告
        AdRewardedVideoTool.getInstance().loadAd();
        AdVideoBannerTool.getInstance().loadThumbnailAd();

    }

    private void showAdRewarded() {
        // With this flag set, neither a rewarded nor an interstitial ad is shown.
        if (SharedPreferencesUtil.getBoolean(UiUtils.getContext(), "INVITE_FRIEND_FULL_NEW", false)) {
            return;
        }
        // mreward == 1 selects the rewarded flow; any other value falls back to an interstitial.
        if (AdBrandTool.getInstance().mreward == 1) {
            if ((Boolean) SPUtil.getData(this, "FIRST_OPEN_M_OR_TT", false)) {
                if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")) {
                    // Cleared before pausing and showing the ad, so onResume does not restart the
                    // video after it.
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
                // Saved before the dialog opens, so the explanation appears only once; later calls
                // go straight to the ad.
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
                // The ad decision waits for dismissal, whichever button was used. With no ad
                // ready, the video paused above is resumed.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")) {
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

    MoPubNative moPubNative3;
    NativeAd mNativeAd3;
    @BindView(R.id.end_time)
    TextView end_time;
    @BindView(R.id.ll_adcontainer)
    LinearLayout ll_adcontainer;
    @BindView(R.id.iv_banner_close)
    ImageView iv_banner_close;

    public void initBannerAd() {
        if (moPubNative3 == null) {
            moPubNative3 = AdNativeSingleTool.getInstance().initAd4(this, "YOUR_MOPUB_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    // Only stored here; showAD3 displays it later.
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

    MovieAnalysisUtils2 movieAnalysisUtils2;
    private String movie_id;
    MoPubNative moPubNative;
    NativeAd mNativeAd;
    LinearLayout ll_ad_view;

    private void initAd() {
        moPubNative = AdNativeSingleTool.getInstance().initAd3(this, "YOUR_MOPUB_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                mNativeAd = nativeAd;
                // This ad is displayed as soon as it loads, unlike the other two, which wait for
                // their show methods.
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


    @BindView(R.id.rl_native_all)
    RelativeLayout rl_native_all;
    MoPubNative moPubNative2;
    NativeAd mNativeAd2;
    @BindView(R.id.iv_native_close)
    ImageView iv_native_close;
    @BindView(R.id.ll_ad_stop_view)
    LinearLayout ll_ad_stop_view;

    private void initNativeAd() {
        // The loader is created once and reused; every call issues a new request.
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

    private void showAD2(LinearLayout view) {
        if (mNativeAd2 != null) {
            AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
            view.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = rl_native_all.getLayoutParams();
            // Sized to half the screen width plus 50 px, with a 5:3 shape. On a 1080 px screen
            // that is 590 by 354.
            params.width = getMyWindowWidth() / 2 + 50;
            params.height = params.width * 3 / 5;
            rl_native_all.setLayoutParams(params);
            AdNativeSingleTool.getInstance().showAD(view, mNativeAd2, adapterHelper);
        }
        // A new request is made whether or not an ad was shown, so the next pause can use a fresh
        // one.
        AdNativeSingleTool.getInstance().requestAd(moPubNative2);
    }

    private void closeNativeAd() {
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);
    }

    private DefaultSubtitleEngine mSubtitleEngine = new DefaultSubtitleEngine();

    @Override
    public void onBackPressed() {

        // Back first leaves landscape, then closes one open popup per press, in this order. The
        // activity finishes only when none is showing.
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
            // After finishing, a home click noted earlier sends the user to the main page once.
            if (isClickHome) {
                UIHelper.goMainPage(this);
                isClickHome = false;
            }
        }
    }


    private long openTime;
    private boolean isClickHome;

    @Override
    protected void onResume() {
        super.onResume();
        openTime = System.currentTimeMillis();
        // Playback restarts here only when click_playing_Type is not 1 and isiVideoAdShowing is
        // true. showAdRewarded clears that flag before showing an ad, and only
        // onRewardedVideoCompleted sets it back, so returning from an unfinished ad leaves the
        // video paused.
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


    @Override
    protected void onDestroy() {

        // Progress is saved only if playback moved past 0, and only into a history entry that
        // already exists for movie_id.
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
        // Unregistered only when a receiver was created.
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
        }
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Vertical travel as a fraction of the view height, positive when dragging up. 300 px up
        // on a 1200 px view adds 0.25 to the brightness read in onDown.
        float dy = (e1.getY() - e2.getY()) / ly_VG.getHeight();
        float newArg = brightness + dy;
        if (newArg < 0) {
            newArg = 0;
        } else if (newArg > 1f) {
            newArg = 1f;
        }
        mLayoutParams.screenBrightness = newArg;
        mWindow.setAttributes(mLayoutParams);
        // Shown as a whole percentage, so 0.25 displays as 25%.
        int showArg = (int) (newArg * 100);
        scl.setProgress(showArg);
        scl.setTvProgress(showArg + "%");
        scl.setImageResource(R.drawable.i14wishes_default);
        scl.show();
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 计算每次音量的变化
        int i = 2 * ly_VG.getHeight() / maxVolume;
        // 计算出相应音量变化后的值
        final int volume = (int) ((e1.getY() - e2.getY()) / i + oldVolume);
        // 调用系统方法设置音量
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float dx = e2.getX() - e1.getX();
        // Drags of 50 px or less either way leave newProgress at its last value, and the block
        // below still seeks to it.
        if (dx > 50) {
            scl.setImageResource(R.drawable.n20network_gentlest);
            // Each pixel of horizontal drag moves 800 ms from the position captured in onDown, so
            // a 100 px swipe right seeks 80 s ahead. The result is clamped to the duration here
            // and to 0 below.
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
        }
        if (player != null) {
            // The seek bar works in milliseconds, the same unit as seekTo; the label divides by
            // 1000 to get seconds.
            progressSeekBar.setProgress((int) newProgress);
            player.seekTo(newProgress);
            String time = Localization.getDurationString(newProgress / 1000);
            progressCurrentTime.setText(time);
            scl.setTvProgress(time + "/" + end_time.getText());
            scl.setProgressVisibility(View.GONE);
            scl.show();
        }
    }

    @Override
    public void onDown(MotionEvent e) {
        if (player != null) {
            oldProgress = player.getContentPosition();
        }
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        brightness = mLayoutParams.screenBrightness;
        // -1 means the window follows the system brightness
        if (brightness == -1.0f) {
            // Converts the 0 to 255 value into the window's 0 to 1 scale, so 128 becomes about
            // 0.5.
            brightness = mBrightnessHelper.getBrightness() / 255f;
        }
    }

    private void controllerTimer() {
        // The earlier timer is cancelled first, so repeated calls leave a single pending hide.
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

    private void loadBusinessMode() {

        AppNetApi.getBussinessDownLoad(new ApiListener() {

            @Override
            public void onSuccess(int code, String json) {
                SwitchBean switchBean = GsonUtils.jsonToBean(json, SwitchBean.class);
                // Only a status 200 reply with data changes any setting. Failures and other
                // replies leave stored values as they were.
                if (switchBean != null && switchBean.getStatus() == 200 && switchBean.getData() != null) {

                    if (switchBean != null && switchBean.getData() != null) {
                        if (switchBean.getData() != null) {
                            SPUtil.saveData(MoviePlayerActivity2.this, "ADTIME_TIME_NEW4", switchBean.getData().prize_video_time);
                        }
                        if (switchBean.getData().getTab7() != null) {
                            String resolution = switchBean.getData().getTab7().resolution;
                            // A tab is switched on only when its resolution equals this string
                            // exactly; any other value switches it off.
                            if (resolution.equals("15712*174")) {
                                AdBrandTool.getInstance().setIncentive_video(true);
                            } else {
                                AdBrandTool.getInstance().setIncentive_video(false);
                            }
                        }
                        if (switchBean.getData().getTab5() != null) {
                            String resolution = switchBean.getData().getTab5().resolution;
                            if (resolution.equals("15712*174")) {
                                AdBrandTool.getInstance().setWebViewOpenOrOn(true);
                            } else {
                                AdBrandTool.getInstance().setWebViewOpenOrOn(false);
                            }
                        }

                        if (switchBean.getData().getTab9() != null) {
                            AdBrandTool.getInstance().setTab9(switchBean.getData().getTab9());

                        }

                        if (switchBean.getData().getTab9() != null) {
                            boolean resolution = switchBean.getData().getTab9().resolution.equals("15712*174");
                            boolean resolution_tmp = switchBean.getData().getTab9().resolution_tmp.equals("15712*174");
                            boolean MOVIE_TYPE = (boolean) SPUtil.getData(MoviePlayerActivity2.this, "MOVIE_TYPE", false);
                            Log.d("main_resolution", "resolution==" + resolution + "resolution_tmp==" + resolution_tmp + "MOVIE_TYPE==" + MOVIE_TYPE);
                            // While MOVIE_TYPE is stored false, movie mode is switched on only
                            // when both resolution and resolution_tmp match and AdBrandTool has it
                            // off; every other case stores false. Once MOVIE_TYPE is stored true,
                            // a non-matching resolution_tmp turns it off, and a matching one
                            // changes nothing.
                            if (!MOVIE_TYPE) {
                                if (resolution) {
                                    if (resolution_tmp) {
                                        if (!AdBrandTool.getInstance().getMovieOpenOrOn()) {
                                            // Logged only on the off to on transition.
                                            PointEvent.movie_switch(1);
                                            AdBrandTool.getInstance().setMovieOpenOrOn(true);
                                            SPUtil.saveData(MoviePlayerActivity2.this, "MOVIE_TYPE", true);

                                        } else {
                                            AdBrandTool.getInstance().setMovieOpenOrOn(false);
                                            SPUtil.saveData(MoviePlayerActivity2.this, "MOVIE_TYPE", false);
                                        }
                                    } else {
                                        AdBrandTool.getInstance().setMovieOpenOrOn(false);
                                        SPUtil.saveData(MoviePlayerActivity2.this, "MOVIE_TYPE", false);
                                    }
                                } else {
                                    AdBrandTool.getInstance().setMovieOpenOrOn(false);
                                    SPUtil.saveData(MoviePlayerActivity2.this, "MOVIE_TYPE", false);
                                }
                            } else if (!resolution_tmp) {
                                if (resolution_tmp && resolution) {
                                    AdBrandTool.getInstance().setMovieOpenOrOn(true);
                                } else {
                                    AdBrandTool.getInstance().setMovieOpenOrOn(false);
                                    SPUtil.saveData(MoviePlayerActivity2.this, "MOVIE_TYPE", false);
                                }
                            }
                        }

                        if (switchBean.getData().getTab1() != null && switchBean.getData().getTab1().getData() != null) {

                            // DOWNLOAD_MODE is sticky: once saved true, later responses skip tab1
                            // entirely. Only the first tab1 entry is read, and its resolution is
                            // stored on every response until then.
                            boolean isOpenDown = !SharedPreferencesUtil.getBoolean(MoviePlayerActivity2.this, "DOWNLOAD_MODE", false);
                            if (isOpenDown) {
                                boolean resolution = switchBean.getData().getTab1().getData().get(0).getResolution().equals("15712*174");
                                Log.d("main_resolution", "isOpenDown==" + resolution);
                                String res = switchBean.getData().getTab1().getData().get(0).getResolution();
                                SharedPreferencesUtil.setString(MoviePlayerActivity2.this, "DOWNLOAD_Resolution", res);
                                if (resolution) {
                                    SharedPreferencesUtil.setBoolean(MoviePlayerActivity2.this, "DOWNLOAD_MODE", true);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String json) {
            }
        });
    }
}
