/*
 * Preloads and shows the showAD SDK's thumbnail video ad through one lazily created instance.
 * loadThumbnailAd starts a preload under PLACEMENT_ID against App.mActivity, and its listener only
 * logs the SDK's callbacks. showThumbnailAd later places the ad on the given activity, but only if
 * the SDK reports it loaded. A preload must therefore have finished before a show call does
 * anything; otherwise the show is a silent no-op.
 */
package com.galbefen.vozee.mvc.apptools.admopub;

import android.app.Activity;

import com.galbefen.vozee.base.App;
import com.galbefen.vozee.mvc.utils.LogUtils;

import tc.com.tc.ADListener;
import tc.com.tc.TcashThumbnailGravity;
import tc.com.tc.showAD;

/**
 * The showAD SDK's small video ad in a corner of the player: preloaded, then shown when ready.
 */
public class AdVideoBannerTool {
    private static AdVideoBannerTool instance;
    private static final String PLACEMENT_ID = "YOUR_THUMBNAIL_PLACEMENT_ID";
    private String TAG = this.getClass().getSimpleName();

    private AdVideoBannerTool() {
    }

    /**
     * Creates the single instance on the first call; the class lock keeps two first callers from
     * each building one.
     */
    public static AdVideoBannerTool getInstance() {
        if (instance == null) {
            synchronized (AdVideoBannerTool.class) {
                if (instance == null) {
                    instance = new AdVideoBannerTool();
                }
            }
        }
        return instance;
    }

    public void loadThumbnailAd() {
        // Skips the preload when there is no current activity to hand the SDK, or when an ad is
        // already loaded, so repeated calls don't start a second preload.
        if (App.mActivity == null || showAD.thumbnailIsLoaded()) {
            return;
        }
        showAD.preloadThumbnail(App.mActivity, PLACEMENT_ID, new ADListener() {
            public void onAdDisplayed() {
                LogUtils.i(TAG, "Thumbnail...onAdDisplayed...");
            }

            public void onAdNotAvailable() {
                LogUtils.i(TAG, "Thumbnail...onAdNotAvailable...");
            }

            public void onAdError(int errorCode) {
                LogUtils.e(TAG, "Thumbnail...onAdError:" + errorCode);
            }

            public void onAdNotLoaded() {
                LogUtils.i(TAG, "Thumbnail...onAdNotLoaded...");
            }

            public void onAdLoaded() {
                LogUtils.d(TAG, "Thumbnail...onAdLoaded...");
            }

            public void onAdClosed() {
                LogUtils.i(TAG, "Thumbnail...onAdClosed...");
            }
        });
    }

    public void showThumbnailAd(Activity activity, TcashThumbnailGravity gravity, int x, int y) {
        // Does nothing when no ad is loaded; gravity, x and y are passed to the SDK unchanged.
        if (showAD.thumbnailIsLoaded()) {
            showAD.showThumbnailAd(activity, gravity, x, y);
        }
    }
}
