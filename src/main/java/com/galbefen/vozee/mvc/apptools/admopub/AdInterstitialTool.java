/*
 * Keeps one instance, created through a double-checked getInstance, and one MoPub interstitial
 * built on first need. showAd tries AdBrandTool's ads first, then a ready MoPub ad. If neither is
 * ready, it starts a MoPub load and returns false so the caller goes on without an ad. The
 * listener passed to showAd is held until adDismissed takes it.
 */
package com.galbefen.vozee.mvc.apptools.admopub;

import android.content.Context;

import com.galbefen.vozee.base.App;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.utils.LogUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Shows a full-screen ad when one is ready: the showAD interstitial, else its video (both
 * preloaded by AdBrandTool), else a MoPub interstitial. adDismissed runs when any of them closes.
 */
public class AdInterstitialTool {
    private static AdInterstitialTool instance;
    private static final String AD_UNIT_ID = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";
    private String TAG = this.getClass().getSimpleName();
    private MoPubInterstitial mInterstitial;
    private OnAdDismissListener dismissListener;

    public interface OnAdDismissListener {
        void onAdDismissed();
    }

    private AdInterstitialTool() {
    }

    public static AdInterstitialTool getInstance() {
        if (instance == null) {
            synchronized (AdInterstitialTool.class) {
                if (instance == null) {
                    instance = new AdInterstitialTool();
                }
            }
        }
        return instance;
    }

    /**
     * True when an ad is shown; otherwise a MoPub interstitial is requested for the next time.
     */
    public boolean showAd(Context context, OnAdDismissListener listener) {
        // The listener is stored before any ad is shown, since a shown ad reports back through
        // adDismissed, which takes this listener.
        dismissListener = listener;
        // Because || short-circuits, the video is tried only when the interstitial is not shown.
        if (AdBrandTool.getInstance().showInterstitialAd() || AdBrandTool.getInstance().showVideoAd()) {
            return true;
        }
        if (mInterstitial != null && mInterstitial.isReady()) {
            // The result of MoPub's show is returned as it is.
            return mInterstitial.show();
        }
        // With nothing ready, a load starts so that a later call can find an ad ready, and this
        // call returns false.
        loadAd();
        return false;
    }

    private void loadAd() {
        if (mInterstitial == null) {
            // The MoPub interstitial is built on App.mActivity. Without an activity nothing is
            // built or loaded, and a later showAd tries again.
            if (App.mActivity == null) {
                return;
            }
            mInterstitial = new MoPubInterstitial(App.mActivity, AD_UNIT_ID);
            mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    LogUtils.i(TAG, "onInterstitialLoaded");
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    LogUtils.i(TAG, "onInterstitialFailed:" + errorCode);
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    adDismissed();
                    // Loading again right after a dismissal gets the next ad on its way for a
                    // later showAd.
                    interstitial.load();
                }
            });
        }
        // This runs for a new interstitial or an existing one, so each showAd that finds nothing
        // ready asks for another load.
        mInterstitial.load();
    }

    /**
     * A full-screen ad has closed: the listener given with it is told, once.
     */
    public void adDismissed() {
        // The listener is read and cleared before it is called, so a second dismissal, or a call
        // made from inside the listener, finds null, and the listener runs only once.
        OnAdDismissListener listener = dismissListener;
        dismissListener = null;
        if (listener != null) {
            listener.onAdDismissed();
        }
    }
}
