package com.galbefen.vozee.mvc.apptools.admopub;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

/**
 * The MoPub rewarded video: one ad unit and one listener slot, which the screen that shows the
 * video takes over (initLister).
 */
public class AdRewardedVideoTool {
    public static final String AD_UNIT_ID = "YOUR_MOPUB_REWARDED_AD_UNIT_ID";
    /** True from showAd until the video reports its close or click. */
    public static boolean isShowAdRewardedVideo = false;
    private static AdRewardedVideoTool instance;

    private AdRewardedVideoTool() {
    }

    public static AdRewardedVideoTool getInstance() {
        if (instance == null) {
            synchronized (AdRewardedVideoTool.class) {
                if (instance == null) {
                    instance = new AdRewardedVideoTool();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the MoPub SDK; rewarded videos need an activity for it.
     */
    public void initAd(Activity activity) {
        MoPub.initializeSdk(activity, new SdkConfiguration.Builder(AD_UNIT_ID).build(), null);
    }

    public void initLister(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideos.setRewardedVideoListener(listener);
    }

    public void loadAd() {
        MoPubRewardedVideos.loadRewardedVideo(AD_UNIT_ID);
    }

    public void showAd() {
        if (MoPubRewardedVideos.hasRewardedVideo(AD_UNIT_ID)) {
            isShowAdRewardedVideo = true;
            MoPubRewardedVideos.showRewardedVideo(AD_UNIT_ID);
        }
    }
}
