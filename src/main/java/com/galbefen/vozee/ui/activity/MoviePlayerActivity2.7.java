package com.galbefen.vozee.ui.activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.MovieDetailBean;
import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.data.bean.ShareDescBean;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdInterstitialTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdRewardedVideoTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdVideoBannerTool;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.newplayer.util.Localization;
import com.galbefen.vozee.ui.adapter.MovieDetailtemCastAdapter;
import com.galbefen.vozee.ui.adapter.MoviePlayDetailAdapter;
import com.galbefen.vozee.ui.dialogs.MovieShareDialog;
import com.galbefen.vozee.ui.dialogs.MovieSubtitleDialog;
import com.galbefen.vozee.ui.popwindow.LoadingDialog;
import com.galbefen.vozee.util.Config;
import com.galbefen.vozee.util.NetWorkUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;
import com.galbefen.vozee.view.videogesture.VideoGestureRelativeLayout;
import java.util.HashMap;

import tc.com.tc.TcashThumbnailGravity;

public class MoviePlayerActivity2 extends BaseActivity implements Player.EventListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener,
        MovieDetailtemCastAdapter.OnCastClickListener, MoviePlayDetailAdapter.OnTitleClickListener {

    private String movie_id;
    private String nowPlayingUrl;
    private int page_type;
    private int page_load;
    private int process;
    int jiange_data = (int) SPUtil.getData(UiUtils.getContext(), "ADTIME_TIME_NEW3", 0);

    private boolean isSetHistory;
    boolean isScreenLockStatus;
    private boolean isPIPMode;

    @BindView(R.id.iv_screen_lock)
    ImageView ivScreenLock;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_back2)
    ImageView iv_back2;
    @BindView(R.id.iv_banner_close)
    ImageView iv_banner_close;
    @BindView(R.id.iv_remove_ad)
    ImageView iv_remove_ad;
    @BindView(R.id.ly_screen_da)
    LinearLayout ly_screen_da;
    private MovieDetailBean movieHomeBean;
    @BindView(R.id.rl_banner_all)
    RelativeLayout rl_banner_all;
    @BindView(R.id.rl_native_all)
    RelativeLayout rl_native_all;
    @BindView(R.id.rl_playerview_container)
    RelativeLayout rl_playerview_container;
    private LinearLayout.LayoutParams rl_playerview_container_layoutParams;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.progress_bar)
    View view_progress_bar;
    String title = "";
    private String upLoadMovieUrl = "";

    private class mDataBean {
        private String mID;
        private String mlink;
    }


    /**
     * Does nothing when the link or ID is empty, or when the link equals the last uploaded URL.
     * Otherwise it shows the controls, reports success and, except for local source 1, posts the
     * link to the server.
     */
    private void movieLinkShare(mDataBean mData) {
        if (TextUtils.isEmpty(mData.mlink) || TextUtils.equals(upLoadMovieUrl, mData.mlink) || TextUtils.isEmpty(mData.mID)) {
            return;
        }
        showControl();

        String movie_fbl = "";
        String mSource = "";
        // source 1 marks a primary link and 2 a secondary one; the mflx and tb types stay 0.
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


        upLoadMovieUrl = movie_fbl;

        Log.d("play_finished_d", "success");
        loadSubTitleInfo(false);
        PointEvent.youngtunes_play_finished(mData.mID, "" + page_type, "3", "success", "" + localParsingmSource, "", source, mSource, "", process, page_load);

        // Local source 1 only logs the play event; its link is never shared.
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
     * One-shot per activity: the flag is set even when nothing was restored, for example when the
     * player is still null, so a later call never seeks.
     */
    private void setHistoryProgress(mDataBean mData) {
        if (!isSetHistory) {
            MovieHistoryBean oneHistoryData = MovieUtils.getInstance().getOneHistoryData(mData.mID);
            // Only a positive saved position is restored, so 0 or a missing history entry starts
            // from the beginning.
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

        // Local source 1 falls back through 1080p, 720p, 360p, then mflx (types 3 → 1 → 2 → 7).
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
                playUrlType = 2;
                l_source = "mflx_fast";
                initPlayer(nowPlaymflx, "");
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
            // Errors containing "open failed: ENOENT" (file not found) are retried like any other
            // but are not reported.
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
     * Falls back to a web view, using the first non-empty link in the order Afda, HLS, Uptobox,
     * Hydrax. If all are empty, an empty link is opened and reported with an empty source name.
     */
    private void openHtmlPlayer() {
        setServerLink(4);
        // 6 marks playback as handed to the web view.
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
        String mSource = source == 5 ? "Afda" : source == 4 ? "Uptobox" : source == 2 ? "Hydrex" : source == 1 ? "HLS" : "";
        UIHelper.gotWebViewActivity(MoviePlayerActivity2.this, mlink, title);

        PointEvent.youngtunes_play_finished(movie_id, "" + page_type, "3", "webview", "6", "", 0, mSource, "", process, page_load);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags update the label. progress is in milliseconds, so 90500 shows as 90 seconds.
        if (true == fromUser) {
            /*将进度条的时间秒转为字符串格式输出,显示在左侧textview*/
            progressCurrentTime.setText(Localization.getDurationString(progress / 1000));
        }
    }

    /**
     * The seek happens once, on release, rather than on every drag step. The subtitle dialog is
     * moved to the same millisecond position so captions stay in step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
        if (movieSubtitleDialog != null) {
            movieSubtitleDialog.setUpdateTime(seekBar.getProgress());
        }
    }



    /**
     * Called on entering landscape. Immersive sticky lets a swipe show the bars briefly, and they
     * hide again by themselves.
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
            // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, set in both the flag value and
            // the mask.
            getWindow().setFlags(1024, 1024);
        }
    }

    /**
     * Called on returning to portrait. The navigation bar comes back, but
     * SYSTEM_UI_FLAG_FULLSCREEN keeps the status bar hidden, and the window flag set by
     * goneSystemUi is not cleared here.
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
        // While the screen is locked, Back is consumed and only reveals the lock icon, so the user
        // must unlock first.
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




    private int leftmargin = 100;
    private int topmargn = 70;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any exception while switching layouts is swallowed, so a view that is not bound leaves
        // the layout half switched instead of crashing.
        try {
            // Landscape keeps 250/100; the portrait branch restores 100/70.
            leftmargin = 250;
            topmargn = 100;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("qwe", "-------------横屏-------------");
                ivScreenLock.setVisibility(View.VISIBLE);
                tv_title2.setVisibility(View.VISIBLE);
                ly_screen_da.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_back2.setVisibility(View.VISIBLE);
                // In landscape the player fills the parent. Portrait restores
                // rl_playerview_container_layoutParams, which must already be captured before the
                // first switch.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rl_playerview_container.setLayoutParams(layoutParams);
                view_progress_bar.setLayoutParams(rlParamsLand_view_progress_bar);
                ViewGroup.LayoutParams param = rl_banner_all.getLayoutParams();
                // Example: a 1080 px wide window gives a 540 px banner.
                param.width = getMyWindowWidth() / 2;//宽高可设置具体大小
                rl_banner_all.setLayoutParams(param);
                rl_banner_all.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams param2 = rl_native_all.getLayoutParams();

                // Example: a 1080 px window gives a 590 px wide, 354 px tall native ad (a 5:3
                // box).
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
                // Leaving landscape always unlocks, so a lock never carries into portrait.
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
     * Keys and values are both the playback position. The map only grows, by one entry per
     * full-screen ad shown during this activity.
     */
    private HashMap<Long, Long> startVideoAdtime = new HashMap<>();

    private void startVideoAd(long currentTime) {
        if (isPIPMode) {
            return;
        }
        long node1;

        long node2;


        // banner_ad_secs must be non-zero, because an integral % by zero throws
        // ArithmeticException. An ad point is any position that is an exact multiple of it.
        node2 = currentTime % AdBrandTool.getInstance().banner_ad_secs;
        if (AdBrandTool.getInstance().mreward == 1) {
            Log.d("ProgressUpdate", node2 + "-----");
            // startVideoAdtime records positions where a full-screen ad was already shown. A
            // repeated progress tick, or seeking back to the same position, does not show it a
            // second time.
            Long adTime = startVideoAdtime.get(currentTime);
            // The rewarded path also needs more than jiange_data milliseconds since showTime.
            // Interstitials below have no such gap check.
            if (currentTime > 0 && node2 == 0 && System.currentTimeMillis() - showTime > jiange_data && adTime == null) {
                boolean hasRewardedVideo = MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID");
                if (hasRewardedVideo) {
                    startVideoAdtime.put(currentTime, currentTime);
                    showAdRewarded();
                    // Returning here skips the thumbnail ad on a tick that already showed a
                    // full-screen ad.
                    return;
                } else {
                    // No rewarded ad is ready, so start loading one and fall through to the
                    // thumbnail check for this tick.
                    AdRewardedVideoTool.getInstance().loadAd();
                }
            }
        } else {
            Long adTime = startVideoAdtime.get(currentTime);
            if (currentTime > 0 && node2 == 0 && adTime == null) {
                boolean showAd = AdInterstitialTool.getInstance().showAd(UiUtils.getContext(), null);
                if (showAd) {
                    startVideoAdtime.put(currentTime, currentTime);
                    return;
                }
            }
        }

        node1 = AdBrandTool.getInstance().banner_ad_secs / 2;

        if (currentTime <= node1) {
            node2 = currentTime % node1;
        } else {
            node2 = (currentTime - 360) % Long.valueOf(AdBrandTool.getInstance().banner_ad_secs);
        }
        Log.d("ProgressUpdate", node2 + "node2----");
        if (currentTime > 0 && node2 == 0) {
            Log.d("ProgressUpdate", "start-----AdVideoBannerTool");
            AdVideoBannerTool.getInstance().showThumbnailAd(MoviePlayerActivity2.this, TcashThumbnailGravity.BOTTOM_RIGHT, 0, 0);
            AdVideoBannerTool.getInstance().loadThumbnailAd();

            // The landscape native ad is only shown while its close button is gone.
            if (iv_banner_close.getVisibility() == View.GONE) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showAD3();
                    Log.d("ProgressUpdate", "start-----showAD3");
                }
            }
        }
    }

    private RelativeLayout.LayoutParams rlParamsLand_view_progress_bar;
    private RelativeLayout.LayoutParams rlParamsPor_view_progress_bar;
    private int selectPosition = 0;


    private String nowPlay720p = "", nowPlay360p = "", nowPlay1080p = "";
    private String nowPlay720p_2 = "", nowPlay360p_2 = "", nowPlay1080p_2 = "";
    private String nowPlaymflx = "", nowPlaymtb = "";
    private String nowPlayHydrax = "";
    private String nowPlayHLS = "";
    private String nowPlayUptobox = "";
    private String afd_link = "";

    private int playUrlType;
    private int localParsingmSource;
    private SimpleExoPlayer player;
    MovieSubtitleDialog movieSubtitleDialog;
    @BindView(R.id.current_time)
    TextView progressCurrentTime;


    /**
     * The loading dialog is dismissed on both success and failure.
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

                    // The invite link is used as a prefix: the stored IDFA is appended directly,
                    // then para2 and para3. This loaded URL carries the client IP in para3; the
                    // shared text below omits it.
                    NetWorkUtils.loadUrl(Config.INVITE_FRIEND_LINK
                            + SharedPreferencesUtil.getString(App.getContext(), "IDFA", "") + "&para2=" + Config.APP_ID + "&para3=" + Config.INVITE_FRIEND_IP);

                    String mline = shareDescBean.getData().getInvite_text() + "\n" + shareDescBean.getData().getInvite_link()
                            + SharedPreferencesUtil.getString(App.getContext(), "IDFA", "") + "&para2=" + Config.APP_ID;

                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    textIntent.putExtra(Intent.EXTRA_TEXT, mline);
                    // Request code 1111 is what onActivityResult matches to mark the share as
                    // done.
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
        // Any result code, including a cancelled chooser, counts as shared and hides the remove-ad
        // button.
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

    private MovieShareDialog shareDialog;
    private boolean shareStatus;
    private long showTime;

}
