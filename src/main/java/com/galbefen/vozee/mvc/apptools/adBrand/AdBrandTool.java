/*
 * Process-wide singleton that drives the tc showAD SDK and holds remote feature switches. initAd
 * starts the SDK with the app id from resources and preloads an interstitial. The preload
 * listeners retry failed loads on a 6-second timer, bounded by per-type counters that
 * resetPreloadInterstitial and resetPreloadVideo clear; after each close a fresh load starts and
 * AdInterstitialTool is told the ad was dismissed. showInterstitialAd and showVideoAd show only
 * what the SDK reports as loaded. loadBusinessMode fetches the backend switch JSON and writes the
 * result into this singleton's flags and into shared preferences, which readers such as
 * isMttOpenOrOn consult later.
 */
package com.galbefen.vozee.mvc.apptools.adBrand;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.PlaylistBean;
import com.galbefen.vozee.data.bean.SwitchBean;
import com.galbefen.vozee.mvc.apptools.admopub.AdInterstitialTool;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.mvc.utils.LogUtils;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UiUtils;

import java.util.List;

import tc.com.tc.ADListener;
import tc.com.tc.VideoADListener;
import tc.com.tc.showAD;

public class AdBrandTool {

    /**
     * Created lazily by getInstance; all callers share this one object and its flags.
     */
    private static AdBrandTool instance= null;
    private  String TAG=this.getClass().getSimpleName();
    public PlaylistBean playlist_reg;
    public int xcd_availble;
    public List<List<String>> whale_regular;
    /**
     * Seconds: 15 * 60 = 900.
     */
    public long banner_ad_secs = 15*60;// 广告间隔时间15 分钟
    public int mreward = 0;

    /**
     * Time of the last interstitial request. A scheduled retry runs only if more than 5200 ms have
     * passed since it, so the retry is skipped when a newer request has already been made.
     */
    private long lastInterstitialRequestTime;
    private long lastVideoRequestTime;
    private  boolean isShowBrand = false;// 是否渲染过布兰德视频
    private  boolean Incentive_video = false;// 是否有布兰德激励视频
    private  boolean webViewOpenOrOn = false;
    private  boolean MovieOpenOrOn = false;
    public SwitchBean.DataBean.Tab9Bean tab9;
    private  boolean MttOpenOrOn = false;

    public SwitchBean.DataBean.Tab9Bean getTab9() {
        return tab9;
    }

    public void setTab9(SwitchBean.DataBean.Tab9Bean tab9) {
        this.tab9 = tab9;
    }

    public boolean isMttOpenOrOn() {
        // The result comes from the persisted MTT_TYPE preference (default 0), read with
        // App.mActivity as context, not from the MttOpenOrOn field. Only a stored 1 yields true.
        int mtt_type = (int)SPUtil.getData(App.mActivity,"MTT_TYPE",0);
        return mtt_type==1;
    }

    public void setMttOpenOrOn(boolean isBrandMttAd) {
        this.MttOpenOrOn = isBrandMttAd;
    }

    public boolean getMovieOpenOrOn() {
        return MovieOpenOrOn;
    }

    public void setMovieOpenOrOn(boolean open) {
        this.MovieOpenOrOn = open;
    }

    public boolean getWebViewOpenOrOn() {
        return webViewOpenOrOn;
    }

    public void setWebViewOpenOrOn(boolean open) {
        this.webViewOpenOrOn = open;
    }
    public  boolean isIncentive_video() {
        return Incentive_video;
    }

    public List<List<String>> getWhale_regular() {
        return whale_regular;
    }

    public void setWhale_regular(List<List<String>> whale_regular) {
        this.whale_regular = whale_regular;
    }

    public  void setIncentive_video(boolean incentive_video) {Incentive_video = incentive_video;}

    public  void setIsShow(boolean shown) {isShowBrand = shown;}

    public  boolean isShowAD(){
        return  isShowBrand;
    }

    private AdBrandTool(){

    }

    /**
     * Lazy creation. The second null check inside the class lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static AdBrandTool getInstance(){
        if(instance == null){
            synchronized (AdBrandTool.class){
                if(instance == null){
                    instance = new AdBrandTool();
                }
            }
        }

        return instance;
    }

    public void initAd(Activity mAct){
        // A null activity returns before the SDK is initialised, so no preload starts either.
        if(mAct == null){
            return;
        }
        showAD.init(mAct, UiUtils.getString(R.string.AD_BRAND_APPID));
        LogUtils.i(TAG, "BrandAD...initAd...");
        // Only the interstitial is preloaded here; video preloading starts when resetPreloadVideo
        // is first called.
        preloadInterstitialAd(mAct);
    }

    // 预加载插屏
    private void preloadInterstitialAd(Activity mAct){
        if(mAct == null){
            return;
        }
        LogUtils.i(TAG, "...preloadInterstitialAd...");
        // Stamped before the request, so that retries scheduled by earlier failures can tell a
        // newer request is in flight.
        lastInterstitialRequestTime = System.currentTimeMillis();
        showAD.preloadInterstitial(mAct, "66ab1080-0f60-0139-a508-0242ac120004",  new ADListener() {
            public void onAdDisplayed() {
                LogUtils.i(TAG, "Interstitial...onAdDisplayed...");
            }

            public void onAdNotAvailable() {
                LogUtils.i(TAG, "Interstitial...onAdNotAvailable, interstitialRequestNum:" + interstitialRequestNum);
                // Retries happen only while nothing is loaded. Example: a failure at 0 ms
                // schedules a check at 6000 ms; 6000 > 5200, so with interstitialRequestNum at 0
                // the counter becomes 1 and a new request is sent. Retries run while the counter
                // is 0 through 5, so at most six retries follow one reset.
                if(!isCanInterstitialShow()){
                    ThreadUtil.runUIThread(new Runnable() {
                        public void run() {
                            if((System.currentTimeMillis() - lastInterstitialRequestTime > 5200) && interstitialRequestNum <= 5){
                                interstitialRequestNum++;
                                preloadInterstitialAd(mAct);
                            }
                        }
                    }, 6000);
                }
            }

            public void onAdError(int errorCode) {
                LogUtils.e(TAG, "Interstitial...onAdError:" + errorCode + ", interstitialRequestNum:" + interstitialRequestNum);
                // Same bounded, delayed retry as in onAdNotAvailable.
                if(!isCanInterstitialShow()){
                    ThreadUtil.runUIThread(new Runnable() {
                        public void run() {
                            if((System.currentTimeMillis() - lastInterstitialRequestTime > 5200) && interstitialRequestNum <= 5){
                                interstitialRequestNum++;
                                preloadInterstitialAd(mAct);
                            }
                        }
                    }, 6000);
                }
            }

            public void onAdNotLoaded() {
                LogUtils.i(TAG, "Interstitial...onAdNotLoaded...");
            }

            public void onAdLoaded() {
                LogUtils.d(TAG, "Interstitial...onAdLoaded...");
            }

            public void onAdClosed() {
                LogUtils.i(TAG, "Interstitial...onAdClosed...");
                // The counter is reset and a new interstitial is requested before the dismissal is
                // reported, so a later show can find one loaded.
                resetPreloadInterstitial(mAct);
                AdInterstitialTool.getInstance().adDismissed();
            }
        });
    }

    /**
     * Retries made since the last reset; it is read by the retry check in the preload listener.
     */
    private int interstitialRequestNum = 0;
    public void resetPreloadInterstitial(Activity pAct){
        interstitialRequestNum = 0;
        preloadInterstitialAd(pAct);
    }

    // 是否可以展示插屏
    public boolean isCanInterstitialShow(){
        return showAD.interstitialIsLoaded();
    }

    // 展示插屏
    public boolean showInterstitialAd(){
        // Returns false and shows nothing when the SDK reports no loaded interstitial.
        if(isCanInterstitialShow()){
            showAD.showInterstitialAd();
            LogUtils.i(TAG, "...showInterstitialAd...success");
            return true;
        }
        return false;
    }

        // 预加载视频
    private void preloadVideoAd(Activity mAct){
        if(mAct == null){
            return;
        }
        LogUtils.i(TAG, "...preloadVideoAd...");
        // Same timestamp guard as for interstitials, kept in its own field so the two ad types
        // retry independently.
        lastVideoRequestTime = System.currentTimeMillis();
        showAD.preloadVideo(mAct, "aa7cf4c0-f963-0137-9b45-0242ac120004",  new VideoADListener() {
            public void onAdDisplayed() {
                LogUtils.i(TAG, "Video...onAdDisplayed...");
            }

            public void onAdNotAvailable() {
                LogUtils.i(TAG, "Video...onAdNotAvailable, videoRequestNum:" + videoRequestNum);
                // Up to six delayed retries per reset, each checked 6 s after the failure, as for
                // the interstitial.
                if(!isCanVideoShow()){
                    ThreadUtil.runUIThread(new Runnable() {
                        public void run() {
                            if((System.currentTimeMillis() - lastVideoRequestTime > 5200) && videoRequestNum <= 5){
                                videoRequestNum++;
                                preloadVideoAd(mAct);
                            }
                        }
                    }, 6000);
                }
            }

            public void onAdError(int errorCode) {
                LogUtils.e(TAG, "Video...onAdError:" + errorCode + ", videoRequestNum:" + videoRequestNum);
                if(!isCanVideoShow()){
                    ThreadUtil.runUIThread(new Runnable() {
                        public void run() {
                            if((System.currentTimeMillis() - lastVideoRequestTime > 5200) && videoRequestNum <= 5){
                                videoRequestNum++;
                                preloadVideoAd(mAct);
                            }
                        }
                    }, 6000);
                }
            }

            public void onAdNotLoaded() {
                LogUtils.i(TAG, "Video...onAdNotLoaded...");
            }

            public void onAdAvailable() {
                LogUtils.i(TAG, "Video...onAdAvailable...");
            }

            public void onAdLoaded() {
                LogUtils.d(TAG, "Video...onAdLoaded...");
            }

            public void onAdClosed() {
                LogUtils.i(TAG, "Video...onAdClosed...");
                // Loading restarts with a fresh retry budget, then the dismissal goes to the same
                // AdInterstitialTool that interstitials report to.
                resetPreloadVideo(mAct);
                AdInterstitialTool.getInstance().adDismissed();
            }
        });
    }

    /**
     * Video retry counter. Retries increment it, and only resetPreloadVideo clears it.
     */
    private int videoRequestNum = 0;
    public void resetPreloadVideo(Activity pAct){
        videoRequestNum = 0;
        preloadVideoAd(pAct);
    }

    // 是否可以展示视频
    public boolean isCanVideoShow(){
        return showAD.videoIsLoaded();
    }

    // 展示视频
    public boolean showVideoAd(){
        if(isCanVideoShow()){
            showAD.showVideoAd();
            LogUtils.i(TAG, "...showVideoAd...success");
            return true;
        }
        return false;
    }

    /**
     * Loads the backend's remote switches (getBussinessDownLoad) and applies them: the rewarded
     * video minutes, the incentive-video, web view and movie modes, tab9 and the download mode.
     */
    public static void loadBusinessMode(Context context) {

        // Runs asynchronously. onFailed does nothing, so after a network or server failure every
        // flag and preference keeps its previous value.
        AppNetApi.getBussinessDownLoad(new ApiListener() {

            @Override
            public void onSuccess(int code, String json) {
                // Input is ignored unless it parses to a bean with status 200 and a data object.
                SwitchBean switchBean = GsonUtils.jsonToBean(json, SwitchBean.class);
                if (switchBean != null && switchBean.getStatus() == 200 && switchBean.getData() != null) {

                    if (switchBean != null && switchBean.getData() != null) {
                        if (switchBean.getData() != null) {
                            // prize_video_time is stored under ADTIME_TIME_NEW4 for later readers.
                            SPUtil.saveData(context, "ADTIME_TIME_NEW4", switchBean.getData().prize_video_time);
                        }
                        if (switchBean.getData().getTab7() != null) {
                            String resolution = switchBean.getData().getTab7().resolution;
                            // Tab7 here and tab5 below each switch one flag on when their
                            // resolution equals the fixed marker string, and off otherwise. A
                            // missing tab leaves its flag unchanged.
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
                            // The whole tab9 object is kept on the singleton for other readers.
                            AdBrandTool.getInstance().setTab9(switchBean.getData().getTab9());

                        }

                        if (switchBean.getData().getTab9() != null) {
                            boolean resolution = switchBean.getData().getTab9().resolution.equals("15712*174");
                            boolean resolution_tmp = switchBean.getData().getTab9().resolution_tmp.equals("15712*174");
                            // Movie mode persisted by an earlier run; default false.
                            boolean MOVIE_TYPE = (boolean) SPUtil.getData(context, "MOVIE_TYPE", false);
                            Log.d("main_resolution", "resolution==" + resolution + "resolution_tmp==" + resolution_tmp + "MOVIE_TYPE==" + MOVIE_TYPE);
                            // If movie mode is not yet persisted, it turns on only when resolution
                            // and resolution_tmp both match the marker and the in-memory flag is
                            // still off. That transition fires PointEvent.movie_switch(1) and
                            // saves true. Every other combination sets the flag off and saves
                            // false.
                            if (!MOVIE_TYPE) {
                                if (resolution) {
                                    if (resolution_tmp) {
                                        if (!AdBrandTool.getInstance().getMovieOpenOrOn()) {
                                            PointEvent.movie_switch(1);
                                            AdBrandTool.getInstance().setMovieOpenOrOn(true);
                                            SPUtil.saveData(context, "MOVIE_TYPE", true);

                                        } else {
                                            AdBrandTool.getInstance().setMovieOpenOrOn(false);
                                            SPUtil.saveData(context, "MOVIE_TYPE", false);
                                        }
                                    } else {
                                        AdBrandTool.getInstance().setMovieOpenOrOn(false);
                                        SPUtil.saveData(context, "MOVIE_TYPE", false);
                                    }
                                } else {
                                    AdBrandTool.getInstance().setMovieOpenOrOn(false);
                                    SPUtil.saveData(context, "MOVIE_TYPE", false);
                                }
                            } else if (!resolution_tmp) {
                                if (resolution_tmp && resolution) {
                                    AdBrandTool.getInstance().setMovieOpenOrOn(true);
                                } else {
                                    AdBrandTool.getInstance().setMovieOpenOrOn(false);
                                    SPUtil.saveData(context, "MOVIE_TYPE", false);
                                }
                            }
                        }

                        if (switchBean.getData().getTab1() != null && switchBean.getData().getTab1().getData() != null) {

                            // Download mode only turns on here. Once DOWNLOAD_MODE is true this
                            // block is skipped, and nothing in this method sets it back to false.
                            boolean isOpenDown = !SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
                            if (isOpenDown) {
                                // Only the first entry of tab1's data is read, so the list must
                                // hold at least one item. Its resolution is saved as
                                // DOWNLOAD_Resolution whether or not it matches.
                                boolean resolution = switchBean.getData().getTab1().getData().get(0).getResolution().equals("15712*174");
                                Log.d("main_resolution", "isOpenDown==" + resolution);
                                String res = switchBean.getData().getTab1().getData().get(0).getResolution();
                                SharedPreferencesUtil.setString(context, "DOWNLOAD_Resolution", res);
                                if (resolution) {
                                    SharedPreferencesUtil.setBoolean(context, "DOWNLOAD_MODE", true);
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
