package com.galbefen.vozee.ui.activity;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;
import android.util.Rational;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.FeatureListMovieBean;
import com.galbefen.vozee.data.bean.FeatureMovieBean;
import com.galbefen.vozee.data.bean.MovieDetailBean2;
import com.galbefen.vozee.data.bean.MovieTabBean;
import com.galbefen.vozee.data.bean.MoviesCastBean;
import com.galbefen.vozee.mvc.apptools.admopub.AdInterstitialTool;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.ui.adapter.MovieDetailtemCastAdapter;
import com.galbefen.vozee.ui.adapter.MoviePlayDetailAdapter;
import com.galbefen.vozee.ui.dialogs.MovieShareDialog;
import com.galbefen.vozee.ui.popwindow.MyMoviesDetailPop;
import com.galbefen.vozee.util.HandlerUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.view.videogesture.VideoGestureRelativeLayout;
import java.util.ArrayList;
import java.util.List;

public class MoviePlayerActivity2 extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener, MovieDetailtemCastAdapter.OnCastClickListener, MoviePlayDetailAdapter.OnTitleClickListener {
    @BindView(R.id.seek_bar_pip)
    SeekBar progressSeekBarPip;
    @BindView(R.id.rl_playerview_container)
    RelativeLayout rl_playerview_container;
    private long openTime;
    private long stayTime;
    private String movie_id;
    private int movie_type;
    private String for_movielist_id;
    private int if_success = 3;
    private SimpleExoPlayer player;
    private long total_len = 0;
    private long link_len = 0;
    private long m123_len = 0;
    private long flixer_len = 0;
    private long server_len = 0;
    private long cache_len = 0;
    private int mSource;
    private BroadcastReceiver mReceiver;
    private String martist;
    private MyMoviesDetailPop moviesDetailPop; // 加载cast 弹窗
    private MyMoviesDetailPop moviesDetailPopTitle;// 加载title 弹窗
    private MyMoviesDetailPop moviesDetailPop2; // 加载more弹窗
    private boolean isPIPMode, isClickHome, shareDialogFlag, shareStatus;
    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;
    private int clickPipType = 0;
    private MovieShareDialog shareDialog;

    @Override
    protected String pageName() {
        return null;
    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            progressSeekBarPip.setVisibility(View.VISIBLE);
            closeNativeAd();
            isPIPMode = true;

        } else {
            isPIPMode = false;
            progressSeekBarPip.setVisibility(View.GONE);
            mReceiver = null;
            // clickPipType stays 0 unless onStop ran while in picture-in-picture, where it is set
            // to 1 and the activity finishes. So only leaving picture-in-picture without that stop
            // relaunches the player from App.mActivity with the current movie state and then tries
            // an interstitial ad.
            if (clickPipType == 0) {
                if (App.mActivity != null) {
                    MoviePlayerActivity2.startMyActivity(App.mActivity, movie_id, title, movie_type, mSource, martist, for_movielist_id, true, shareStatus, shareDialogFlag, true);
                }
                // The ad is posted rather than shown inline, so it runs after the relaunch call
                // has returned. The event is only logged when showAd reports that an ad was shown.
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

    private boolean enterPicInPic(String hostClickSource) {
        try {
            // A player whose duration is not positive does not enter picture-in-picture; ExoPlayer
            // reports an unknown duration as a negative value. With no player at all, the check is
            // skipped and entry is still attempted.
            if (player != null && player.getDuration() <= 0) {
                return false;
            }
            PackageManager pm = getPackageManager();
            // Picture-in-picture needs API 26 and the device feature. Without either, nothing is
            // logged and false is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                PointEvent.miniplay_sh(hostClickSource);

                if (mPictureInPictureParamsBuilder == null) {
                    // Initializes the PiP parameters lazily when necessary.
                    mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
                }

                // Sets the aspect ratio to 16:9 for video player.
                Rational aspectRatio = new Rational(16, 9);
                // The window is always 16:9, whatever the video's own shape.
                mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio);
                enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
                return true;
            }

        } catch (Exception e) {
            // Any failure while entering, for example the system refusing the request, is reported
            // as not entered.
            return false;
        }
        return false;
    }

    private void initPictureInPictureActions() {
        int pauseRawId = R.drawable.p11mine_grumpily;
        int playRawId = R.drawable.e9author_expected;

        // Shows one button: pause while playing, play otherwise. Control type and request code
        // match, 2 for pause and 1 for play, so each gets its own PendingIntent.
        if (isPlaying()) {
            updatePictureInPictureActions(pauseRawId, "", 2, 2);
        } else {
            updatePictureInPictureActions(playRawId, "", 1, 1);
        }
    }

    /**
     * @param iconId      The icon to be used.
     * @param title       The title text.
     * @param controlType The type of the action. Unique value is associated with each action.
     * @param requestCode The request code for the {@link PendingIntent}.
     */
    void updatePictureInPictureActions(@DrawableRes int iconId, String title, int controlType, int requestCode) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (mPictureInPictureParamsBuilder == null) {
                // Initializes the PiP parameters lazily when necessary.
                mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            }
            // The list holds a single action and replaces any earlier one. Calling again with the
            // other icon swaps the button.
            final ArrayList<RemoteAction> actions = new ArrayList<>();
            // This is the PendingIntent that is invoked when a user clicks on the action item.
            // You need to use distinct request codes for play and pause, or the PendingIntent won't
            // be properly updated.
            final PendingIntent intent = PendingIntent.getBroadcast(MoviePlayerActivity2.this, requestCode, new Intent("media_control").putExtra("control_type", controlType), 0);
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

    @Override
    protected void onStop() {
        super.onStop();
        onVideoPlayPause();

        // 记录播放时长
        stayTime = (System.currentTimeMillis() - openTime) / 1000;
        if (stayTime != 0) {
            PointEvent.movie_play_len(movie_id, title, "", "", 1, stayTime, if_success, total_len, link_len, m123_len, flixer_len, server_len, cache_len);
        }
        // A stop while in picture-in-picture ends the activity. Setting clickPipType first keeps
        // the later mode-change callback from relaunching the player or showing an ad.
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


    String title = "";

    @Override
    protected void setViewText() {


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onCastClick(FeatureMovieBean.DataBeanX.DataBean.Movies20Bean item) {
        // cast_movie_20_nd
        PointEvent.movie_play_cl(movie_id, title, mSource, 18, "", "", 1, 0, item.getTitle(), "", item.getId());
        closeAd();
        moviesDetailPop = new MyMoviesDetailPop(this, item.getTitle());
        moviesDetailPop.showAsDropDown(rl_playerview_container);
        // The "more" popup opens on top of the cast popup. Dismissing it also dismisses the cast
        // popup.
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
        // The ad is closed while the cast popup is open and set up again when it is dismissed.
        moviesDetailPop.setOnDisMissClickListener(this::initAd);
        // The popup is shown before the list is filled, and the list is filled later in the
        // network callback.
        List<MovieTabBean> data = new ArrayList<>();

        AppNetApi.show_cast_movielist(item.getId(), new ApiListener() {
            @Override
            public void onSuccess(int code, String json) {
                MoviesCastBean moviesCastBean = GsonUtils.jsonToBean(json, MoviesCastBean.class);
                if (moviesCastBean != null) {
                    MoviesCastBean.DataBean dataBean = moviesCastBean.getData();
                    List<MovieDetailBean2> cast_movie_20 = dataBean.getCast_movie_20(); // movie
                    List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> cast_movie = dataBean.getCast_movie();
                    List<MovieDetailBean2> cast_tvshow_20 = dataBean.getCast_tvshow_20(); // tv
                    List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> cast_tvshow = dataBean.getCast_tvshow();
                    // Each movie group adds two rows. The first is a type 3 header labelled
                    // "Movies", which gets a "see all" title only when seeall is "1". The second
                    // is a type 0 row with that group's own items.
                    if (cast_movie_20 != null && cast_movie_20.size() > 0) {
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
                            // Every header row in this loop gets the same cast_movie list, not a
                            // list per group.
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
                    // Same two-row layout for TV groups, with the header labelled "TV Shows" and
                    // the cast_tvshow list.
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
                // On failure the popup gets null, and only while the activity is still running.
                if (!MoviePlayerActivity2.this.isFinishing()) {
                    moviesDetailPop.setData(null);
                }
            }
        });
    }

    @Override
    public void onTitleClick(MovieTabBean movieTabBean) {

        // The event code depends on the section: 20 for related movies, 22 for any other section.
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
        // Asks for the first page of 30 items in this list.
        AppNetApi.movie_show_movie_list(movieTabBean.mlist_id, 1, 30, new ApiListener() {
            @Override
            public void onSuccess(int code, String json) {
                FeatureListMovieBean featureListMovieBean = GsonUtils.jsonToBean(json, FeatureListMovieBean.class);
                if (featureListMovieBean != null && featureListMovieBean.getData() != null) {
                    List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> beans = featureListMovieBean.getData().getMovies_info();
                    // The popup only receives data when the list has items. A successful but empty
                    // response leaves it without any setData call.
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
                // On failure the popup receives the still-empty list.
                moviesDetailPopTitle.setData(data);
            }
        });
    }

    // Enters picture-in-picture when the home key is pressed
    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                final String reason = intent.getStringExtra("reason");
                // Only the home-key reason enters picture-in-picture. Other system-dialog closes
                // are ignored.
                if (TextUtils.equals(reason, "homekey")) { // Home键事件
                    // While the share dialog is showing, a home press does not enter
                    // picture-in-picture.
                    if (shareDialog != null && shareDialog.isShowing()) { // 分享弹窗
                        return;
                    }
                    isClickHome = true;
                    enterPicInPic("2");
                }
            }
        }
    }

    private class mDataBean {
        private String mlink;
        private String mID;
    }
}
