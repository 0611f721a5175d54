package com.galbefen.vozee.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.avery.subtitle.DefaultSubtitleEngine;
import com.avery.subtitle.model.Subtitle;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.MovieDetailBean;
import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.data.bean.MovieSubittleInfoBean;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.ToastUtil;
import com.galbefen.vozee.ui.adapter.MovieDetailtemCastAdapter;
import com.galbefen.vozee.ui.adapter.MoviePlayDetailAdapter;
import com.galbefen.vozee.ui.dialogs.MovieSubtitleDialog;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.ToastAUtil;
import com.galbefen.vozee.util.VersionUtil;
import com.galbefen.vozee.view.SrtView.SrtView;
import com.galbefen.vozee.view.videogesture.VideoGestureRelativeLayout;
import java.util.ArrayList;
import java.util.List;
import pl.droidsonroids.casty.MediaData;

/**
 * Player screen that also handles server switching, control visibility, casting and subtitle
 * timing.
 */
public class MoviePlayerActivity2 extends BaseActivity implements Player.EventListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener,
        MovieDetailtemCastAdapter.OnCastClickListener, MoviePlayDetailAdapter.OnTitleClickListener {

    /**
     * Detail data for the movie being played; its title and cover are used for cast media.
     */
    private MovieDetailBean movieHomeBean;
    private String nowPlayingUrl;
    private int playUrlType;

    private int localParsingmSource;
    @BindView(R.id.rl_playerview_container)
    RelativeLayout rl_playerview_container;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.seek_bar)
    SeekBar progressSeekBar;
    @BindView(R.id.iv_screen_lock)
    ImageView ivScreenLock;

    private boolean loadSubtitleStatus;

    @BindView(R.id.rl_control)
    RelativeLayout rl_control;


    private TextView tv_server1;
    private TextView tv_server2;
    private TextView tv_server3;
    private TextView tv_server4;
    private TextView tv_server5;
    private TextView tv_server6;

    private boolean isPIPMode;

    private int click_playing_Type;

    String title = "";
    String cc_lang = VersionUtil.getLang();
    boolean cc_switch = true;
    /**
     * Subtitle offset in milliseconds, added to the player position; it is not a playback time.
     */
    private long currentTime;
    private String MOVIE_SUBTITLE;
    private SimpleExoPlayer player;
    private String movie_id;
    private MovieSubittleInfoBean SubittleInfoBean;
    MovieSubtitleDialog movieSubtitleDialog;
    @BindView(R.id.control_progress_bar2)
    LinearLayout control_progress_bar2;



    private void setServerLink(int type) {
        // Progress is saved to history before switching servers, so the new source can resume from
        // it. A progress of 0, or a movie with no history entry, saves nothing.
        if (progressSeekBar.getProgress() > 0) {
            MovieHistoryBean oneHistoryData = MovieUtils.getInstance().getOneHistoryData(movie_id);
            if (oneHistoryData != null) {
                oneHistoryData.playProgress = progressSeekBar.getProgress();
                MovieUtils.getInstance().saveHistoryData(oneHistoryData);
            }
        }

        // Exactly one of the six labels gets the selected colours and the rest are reset. A type
        // outside 1..6 leaves all colours as they were.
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
        // The auto-hide timer is started only when the lock icon is shown, not when it is hidden.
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
            // The lock icon follows the control bar only in landscape.
            if (getResources().getConfiguration().orientation == 2) {
                //横屏
                ivScreenLock.setVisibility(View.GONE);
            }
        } else {
            rl_control.setVisibility(View.VISIBLE);
            if (getResources().getConfiguration().orientation == 2) {
                //横屏
                ivScreenLock.setVisibility(View.VISIBLE);
            }
            controllerTimer();
        }
    }

    private void hideControl() {
        // Controls and subtitles are hidden only in picture-in-picture mode; otherwise this does
        // nothing.
        if (isPIPMode) {
            tv_subtitle.setVisibility(View.GONE);
            ivScreenLock.setVisibility(View.GONE);
            rl_control.setVisibility(View.GONE);
        }
    }


    private MediaData createSampleMediaData() {
        try {
            // Returns null when there is no detail data or no current URL, or when building fails.
            // Callers must handle null.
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

    private List<Subtitle> mSubtitles = new ArrayList<>();
    private Handler handler = new Handler();
    private DefaultSubtitleEngine mSubtitleEngine = new DefaultSubtitleEngine();
    private long total_len = 0;

    private void subtitleSetting() {

        // With no subtitle list yet, this only starts loading the list and returns, so no dialog
        // is shown on this call.
        if ((SubittleInfoBean == null || SubittleInfoBean.data.subtitle == null
                || SubittleInfoBean.data.subtitle.size() <= 0)) {

            loadSubTitleInfo(true);
            return;
        } else {
            control_progress_bar2.setVisibility(View.GONE);
        }

        // The dialog gets 1 for portrait and 2 for landscape; orientation value 2 is landscape.
        int type = 1;
        if (getResources().getConfiguration().orientation == 2) {
            type = 2;
        }
        ViewGroup.LayoutParams layoutParams = rl_playerview_container.getLayoutParams();
        // This stops a second dialog from being stacked over one that is still open.
        if (movieSubtitleDialog != null && movieSubtitleDialog.isShowing()) return;
         movieSubtitleDialog = new MovieSubtitleDialog(MoviePlayerActivity2.this, cc_switch, movie_id, title, type, SubittleInfoBean.data.subtitle, layoutParams.height, new MovieSubtitleDialog.OnCallBack() {

            @Override
            public void onSure(MovieSubittleInfoBean.MovieSubittleInfoBean2 subittleInfoBean2) {

                if (subittleInfoBean2 != null) {
                    // The language is updated first, so later events and reports carry the newly
                    // chosen track. Old cues are cleared so they never mix with the new file.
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
                // cc_switch is passed to the next dialog, so the on/off choice carries over
                // between openings.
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
                // Closing the dialog in any way must restore keep-screen-on and, in landscape,
                // hide the system UI again.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (getResources().getConfiguration().orientation == 2) {
                    goneSystemUi();
                }
            }
        });
        movieSubtitleDialog.show();
        long start = 0;
        // The dialog is positioned at the playback position shifted by the subtitle offset. It
        // falls back to 0 while total_len is still 0.
        if (player != null && total_len != 0) {
            start = player.getCurrentPosition() + currentTime;
        }
        movieSubtitleDialog.setSubtitleData(mSubtitles, start);
        //dialog取消的监听
        movieSubtitleDialog.setOnDismissListener(dialogInterface -> {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (getResources().getConfiguration().orientation == 2) {
                goneSystemUi();
            }
        });

        movieSubtitleDialog.setSrtViewDraggable(new SrtView.OnPlayClickListener() {
            @Override
            public boolean onPlayClick(long time) {

                if (player != null) {
                    if (time != -100) {
                        // The tap gives the cue time the user wants to hear now, so the offset is
                        // that time minus the playback position. For example, a cue at 65000 ms
                        // tapped at 60000 ms gives 5000, which shows as "5.0s" advanced. A value
                        // of -100 skips the realignment and only resumes playback.
                        currentTime = time - player.getContentPosition();
                        mSubtitleEngine.setCurrentTime(currentTime);
                        if (currentTime > 0) {
                            ToastAUtil.showToast(MoviePlayerActivity2.this.getApplicationContext(), MoviePlayerActivity2.this.getString(R.string.total_advanced, String.format("%.1f", Math.abs(currentTime / 1000.0)) + "s"));
                        } else {
                            ToastAUtil.showToast(MoviePlayerActivity2.this.getApplicationContext(), MoviePlayerActivity2.this.getString(R.string.total_delayed, String.format("%.1f", Math.abs(currentTime / 1000.0)) + "s"));
                        }
                    }
                    boolean playing = isPlaying();
                    // Playback resumes and the progress runnable is posted again, except when
                    // click_playing_Type is 1.
                    if (!playing && click_playing_Type != 1) {
                        onVideoPlayStart();
                        handler.post(runnable);
                    }

                    return true;
                } else {
                    // Returning false tells the view that nothing happened because there is no
                    // player.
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

        movieSubtitleDialog.setFrowardTime(v -> {

            // Each tap moves the offset 500 ms down. The engine must get the new value at once, or
            // the shown cue keeps the old timing.
            currentTime -= 500;
            mSubtitleEngine.setCurrentTime(currentTime);

            // The toast reports the offset relative to the baseline stored under MOVIE_SUBTITLE +
            // "server", not the raw offset. For example, with a baseline of 1000, one tap from
            // 1000 gives 500, so point is -500 and the toast shows "0.5s" on the delayed branch.
            long point = currentTime - SharedPreferencesUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
            String s_p = String.format("%.1f", Math.abs(point / 1000.0));

            if (point > 0) {
                ToastAUtil.showToast(getApplicationContext(), getString(R.string.delayed_total_advanced, s_p + "s"));
            } else {
                ToastAUtil.showToast(getApplicationContext(), getString(R.string.delayed_total_delayed, s_p + "s"));

            }
        });
        movieSubtitleDialog.setDelayTime(v -> {

            // Each tap moves the offset 500 ms up. The toast wording comes from the sign of the
            // result relative to the baseline.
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
        movieSubtitleDialog.setResetTime(v -> {
            // Reset returns the offset to the stored baseline and clears the saved user shift
            // under MOVIE_SUBTITLE. The baseline key itself is left unchanged.
            currentTime = SharedPreferencesUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
            mSubtitleEngine.setCurrentTime(currentTime);
            SharedPreferencesUtil.setLong(getApplicationContext(), MOVIE_SUBTITLE, 0);
            ToastUtil.showLongToast(getString(R.string.back_to_original));
        });

        movieSubtitleDialog.setOnDismissListener( dialog -> {
            // Source-to-server mapping: localParsingmSource 5 gives 4, 1 gives 5 (or 6 when
            // playUrlType is 7 or 8), and anything else gives 3. The same mapping is repeated in
            // the error report below, so change both together.
            int server = 3;
            if (localParsingmSource == 5) {
                server = 4;
            }else if (localParsingmSource == 1){
                server = 5;
                if (playUrlType == 7 || playUrlType == 8)
                    server = 6;
            }
            // The event is logged and the offset saved only while loadSubtitleStatus is true.
            // Choosing a subtitle in onSure sets it false.
            if (loadSubtitleStatus) {
                long curr = currentTime - SharedPreferencesUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
                String s_p = String.format("%.1f",Math.abs(curr / 1000.0));
                // Direction codes: "3" means no shift from the baseline, "1" means positive and
                // "2" means negative.
                if (curr == 0) {
                    PointEvent.lyric_settime(title, 1, movie_id, s_p, "3", server + "", cc_lang);
                } else if (curr > 0) {
                    PointEvent.lyric_settime(title, 1, movie_id, s_p, "1", server + "", cc_lang);
                } else {
                    PointEvent.lyric_settime(title, 1, movie_id, s_p, "2", server + "", cc_lang);
                }

                // The saved value is relative to the baseline, matching what the toasts showed.
                SharedPreferencesUtil.setLong(getApplicationContext(), MOVIE_SUBTITLE, curr);
            }
        });

        movieSubtitleDialog.setReportSubError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int server = 3;
                if (localParsingmSource == 5) {
                    server = 4;
                }else if (localParsingmSource == 1){
                    server = 5;
                    if (playUrlType == 7 || playUrlType == 8)
                     server = 6;
                }

                // The report sends the same server code and the current cc_lang. A failure is
                // ignored without telling the user.
                AppNetApi.commit_user_feedback_new(5, movie_id, server, cc_lang, new ApiListener() {
                    @Override
                    public void onSuccess(int resultId, String result) {
                        ToastUtil.showLongToast(getString(R.string.subtitle_flagged));
                    }

                    @Override
                    public void onFailed(int err, String error) {

                    }
                });
                // The dialog closes right away and does not wait for the network reply.
                movieSubtitleDialog.dismiss();
            }
        });
    }

}
