/*
 * Offers two ways to earn ad removal: inviting friends, whose progress is fetched from the server
 * and drawn as a progress line or a "full" label, and watching a MoPub rewarded video. On view
 * creation it requests invite progress, makes pull-to-refresh repeat that request, and registers a
 * rewarded-video listener before preloading an ad. A completed video sets a flag and stores the
 * finish time. The close callback then sends a broadcast, shows a prompt if that flag is set,
 * clears the flag and loads the next ad. Clicks on the watch and invite views go through
 * onViewClicked to the ad or to the share dialog.
 */
package com.galbefen.vozee.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.base.BaseFragment;
import com.galbefen.vozee.data.bean.InviteFriendProgressBean;
import com.galbefen.vozee.data.bean.ShareDescBean;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdBannerTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdRewardedVideoTool;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.ui.dialogs.InviteFriendsDialog;
import com.galbefen.vozee.ui.dialogs.PromptDialog;
import com.galbefen.vozee.ui.popwindow.LoadingDialog;
import com.galbefen.vozee.ui.widget.ProgressLineView;
import com.galbefen.vozee.util.Config;
import com.galbefen.vozee.util.NetWorkUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.ToastAUtil;
import com.galbefen.vozee.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Date;
import java.util.Set;

public class RemoveADFragment extends BaseFragment {
    /**
     * Set by onRewardedVideoCompleted and read and cleared by onRewardedVideoClosed, so the prompt
     * appears only after a video that reached completion, not after one closed early.
     */
    private boolean isadshowing;

    @BindView(R.id.progress_line)
    ProgressLineView progressLine;
    @BindView(R.id.tv_i_title)
    TextView tvITitle;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.tv_all_full)
    TextView tvAllFull;
    @BindView(R.id.tv_watch_video)
    TextView tvWatchVideo;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.banner_container)
    LinearLayout banner_container;

    @Override
    protected int getLayoutId() {
        return R.layout.h0loading_ratio;
    }

    @Override
    public void setViewText() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the invite-progress request. Its callbacks check swipeRefresh and progressLine
        // for null before touching views, so a reply that arrives while the views are unbound
        // writes only settings.
        loadData();
        initView();
        initRewarded();
    }

    private void initView() {
        // Pull-to-refresh repeats the same request. Both callbacks of loadData call finishRefresh,
        // so the spinner stops on success and on failure alike.
        swipeRefresh.setOnRefreshListener(refreshLayout -> loadData());
    }

    private void initRewarded() {
        // The listener is given to the AdRewardedVideoTool singleton, which also serves the loadAd
        // and showAd calls made from this fragment.
        AdRewardedVideoTool.getInstance().initLister(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.d("initRewarded", "onRewardedVideoLoadFailure:" + errorCode.toString());
                // Retries on the UI thread after a delay of 5 * 1000, and only if no rewarded
                // video is ready by then, so a load that succeeded in the meantime is not
                // repeated.
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")) {
                            AdRewardedVideoTool.getInstance().loadAd();
                        }
                    }
                }, 5 * 1000);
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
                Log.d("initRewarded", "onRewardedVideoClicked..");
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                // Reset before the activity checks, so the tool's showing flag clears even when
                // the fragment has lost its activity.
                AdRewardedVideoTool.isShowAdRewardedVideo = false;
                Log.d("initRewarded", "onRewardedVideoClosed..");
                // With no live activity the method returns here, which skips the broadcast, the
                // prompt, the flag reset and the next loadAd.
                if (null == getActivity())
                    return;
                if (getActivity().isFinishing())
                    return;
                // An action-only broadcast sent through the app context, so any receiver
                // registered for this action learns that the ad closed.
                Intent originIntent = new Intent();
                originIntent.setAction("com.galbefen.vozee.youtobe.CHONGQI");
                UiUtils.getContext().sendBroadcast(originIntent);
                if (isadshowing) {
                    // Reads a float setting that defaults to 0, multiplies it by 60 and truncates
                    // to int. For example, 1.5 gives 90, and 0.01 gives 0.6, which truncates to 0.
                    int failLimitTime = (int) ((float) SPUtil.getData(App.getContext(), "ADTIME_TIME_NEW4", 0f) * 60);
                    String dialogText = String.valueOf(failLimitTime);
                    if (null != getActivity() && !getActivity().isFinishing()) {
                        PromptDialog promptDialog = new PromptDialog(getActivity(),
                                App.getContext().getResources().getString(R.string.rewardedvideo_context_prompt, dialogText),
                                null);
                        promptDialog.show();
                    }
                }
                // Reset after the prompt, so a later close without a completion shows nothing.
                isadshowing = false;
                // Preloads the next video so one is ready for the next tap on the watch button.
                AdRewardedVideoTool.getInstance().loadAd();
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                Log.d("initRewarded", "onRewardedVideoCompleted..");
                isadshowing = true;
                // The completion time is stored as epoch milliseconds from Date.getTime().
                SPUtil.saveData(App.getContext(), "ADTIME_REWARDED_VIDEOS_END_TIME", new Date().getTime());
            }
        });
        AdRewardedVideoTool.getInstance().loadAd();
    }

    private void loadData() {
        // Fetches invite progress as a total cnts and a current cur_cnts and picks one of three
        // display states.
        AppNetApi.verify_sharelink(new ApiListener() {
            @Override
            public void onSuccess(int code, final String json) {
                if (null != swipeRefresh) {
                    swipeRefresh.finishRefresh();
                }
                // A response whose data is null leaves the views and settings as they were.
                InviteFriendProgressBean bean = GsonUtils.jsonToBean(json, InviteFriendProgressBean.class);
                if (null != bean.getData()) {
                    // Example: with cnts 5 and curCnts 2 the line shows "(2/5)". With curCnts 5 or
                    // more the task counts as full. With curCnts 0 of 5 all three views are
                    // hidden.
                    int cnts = bean.getData().getCnts();
                    int curCnts = bean.getData().getCur_cnts();

                    // With the views unbound only the settings are written.
                    // Checked before zero, so cnts = 0 with curCnts = 0 counts as full, not as
                    // empty.
                    if (curCnts >= cnts) {
                        if (null != progressLine) {
                            progressLine.setVisibility(View.GONE);
                            tvInvite.setVisibility(View.GONE);
                            tvAllFull.setVisibility(View.VISIBLE);
                        }
                        SharedPreferencesUtil.setBoolean(getContext(), "INVITE_FRIEND_FULL_NEW", true);
                    } else if (curCnts == 0) {
                        // Zero progress hides the line, the count and the full label and writes no
                        // setting, so flags saved from an earlier reply stay as they were.
                        if (null != progressLine) {
                            progressLine.setVisibility(View.GONE);
                            tvInvite.setVisibility(View.GONE);
                            tvAllFull.setVisibility(View.GONE);
                        }
                    } else {
                        // Partial progress clears both the full flag and the guide-dialog flag
                        // before drawing.
                        SharedPreferencesUtil.setBoolean(getContext(), "INVITE_FRIEND_FULL_NEW", false);
                        SharedPreferencesUtil.setBoolean(getContext(), "IS_SHOW_GUIDE_INVITE_DIALOG", false);
                        if (null != progressLine) {
                            tvAllFull.setVisibility(View.GONE);
                            progressLine.setVisibility(View.VISIBLE);
                            // setPointStrings takes the total first and then the current count.
                            progressLine.setPointStrings(cnts, curCnts);
                            tvInvite.setVisibility(View.VISIBLE);
                            tvInvite.setText("(" + curCnts + "/" + cnts + ")");
                        }

                    }
                }
            }

            @Override
            public void onFailed(int code, String json) {
                // On failure only the refresh is stopped, and the views keep their last state.
                if (null != swipeRefresh) {
                    swipeRefresh.finishRefresh();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible it logs an event, shows the banner and reloads progress. Becoming
        // hidden does none of these.
        if (isVisibleToUser) {
            PointEvent.vip_sh();
            AdBannerTool.getInstance().show(banner_container);
            loadData();
        }
        // Any exception from the ad checks or the views is swallowed, so this block cannot break
        // visibility changes.
        try {
            // The title switch and hiding of the watch button happen when the page is visible with
            // mreward equal to 1, or whenever getMovieOpenOrOn is true, visible or not. A null
            // tv_title means the views are not bound yet. No branch in this class shows the button
            // again.
            if (((isVisibleToUser && AdBrandTool.getInstance().mreward == 1) ||
                    AdBrandTool.getInstance().getMovieOpenOrOn()) && tv_title != null) {
                tv_title.setText(UiUtils.getString(R.string.invite_friends_or_watch_a_video2));
                tvWatchVideo.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is also shown here as well as in setUserVisibleHint, so a return through
        // resume and a return through a visibility change both display it.
        AdBannerTool.getInstance().show(banner_container);
    }

    @OnClick({R.id.tv_watch_video, R.id.rl_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_watch_video:
                // Event codes 4 and 6 tell the two entry points apart.
                PointEvent.vip_cl(4);
                showAdRewardedDialog();
                break;
            case R.id.rl_invite:
                PointEvent.vip_cl(6);
                showShareDialog();
                break;
        }
    }

    public void showShareDialog() {
        try {
            // mActivity comes from BaseFragment. A missing or finishing activity gets no loading
            // dialog and no request.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // The loading dialog is dismissed in both callbacks, whichever one runs.
            final LoadingDialog loadingDialog = new LoadingDialog(mActivity);
            loadingDialog.show();
            AppNetApi.take_part_info(new ApiListener() {
                @Override
                public void onSuccess(int code, final String json) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ShareDescBean shareDescBean = GsonUtils.jsonToBean(json, ShareDescBean.class);
                    if (null != shareDescBean.getData()) {
                        // The link, text and client IP are stored in static Config fields, so they
                        // are visible app-wide after this call.
                        Config.INVITE_FRIEND_LINK = shareDescBean.getData().getInvite_link();
                        Config.INVITE_FRIEND_TXT = shareDescBean.getData().getInvite_text();
                        Config.INVITE_FRIEND_IP = shareDescBean.getData().getClient_ip();
                        // The loaded URL is link + IDFA + "&para2=" + APP_ID + "&para3=" + client
                        // IP. The shared text below omits the para3 part.
                        NetWorkUtils.loadUrl(Config.INVITE_FRIEND_LINK + SharedPreferencesUtil.getString(App.getContext(), "IDFA", "") + "&para2=" + Config.APP_ID + "&para3=" + Config.INVITE_FRIEND_IP);
                        String shareContext = shareDescBean.getData().getInvite_text()
                                + "\n" + shareDescBean.getData().getInvite_link() + SharedPreferencesUtil.getString(App.getContext(), "IDFA", "") + "&para2=" + Config.APP_ID;
                        // The dialog is built once, with the share text from the first successful
                        // reply, and then reused. Text from later replies does not reach it.
                        if (mInviteFriendsDialog == null)
                            mInviteFriendsDialog = new InviteFriendsDialog(getContext(), shareContext);
                        mInviteFriendsDialog.show();
                    }
                }

                @Override
                public void onFailed(int code, String json) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastAUtil.showToast(App.getContext(), UiUtils.getString(R.string.bad_network));
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Created lazily on the first successful share request and kept for the fragment's lifetime.
     */
    private InviteFriendsDialog mInviteFriendsDialog;


    private void showAdRewardedDialog() {
        // The show event is logged only when a video is ready, but showAd is called either way.
        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")) {
            PointEvent.rewarded_sh(3);
        }
        AdRewardedVideoTool.getInstance().showAd();
    }
}
