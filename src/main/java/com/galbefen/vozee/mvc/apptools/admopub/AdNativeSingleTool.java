package com.galbefen.vozee.mvc.apptools.admopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbefen.vozee.R;
import com.galbefen.vozee.mvc.utils.LogUtils;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

/**
 * MoPub native ads: builds the loaders (each with the app's ad layout) and draws a loaded ad into
 * a container. The list screens share one ad, mNativeAdMiddle, loaded by initAd2(context, id).
 */
public class AdNativeSingleTool {
    private static AdNativeSingleTool instance;
    /** The last native ad loaded for the list screens. */
    public static NativeAd mNativeAdMiddle;
    private String TAG = this.getClass().getSimpleName();

    private AdNativeSingleTool() {
    }

    public static AdNativeSingleTool getInstance() {
        if (instance == null) {
            synchronized (AdNativeSingleTool.class) {
                if (instance == null) {
                    instance = new AdNativeSingleTool();
                }
            }
        }
        return instance;
    }

    /** The list screens' loader: a loaded ad becomes mNativeAdMiddle. */
    public MoPubNative initAd2(Context context, String adUnitId) {
        return initAd2(context, adUnitId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                mNativeAdMiddle = nativeAd;
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                LogUtils.i(TAG, "onNativeFail:" + errorCode);
            }
        });
    }

    public MoPubNative initAd2(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        MoPubNative moPubNative = new MoPubNative(context, adUnitId, listener);
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.ad_native_view)
                .titleId(R.id.ad_title).textId(R.id.ad_text).callToActionId(R.id.ad_cta).build()));
        return moPubNative;
    }

    public MoPubNative initAd3(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        return initAd2(context, adUnitId, listener);
    }

    public MoPubNative initAd4(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        return initAd2(context, adUnitId, listener);
    }

    public void requestAd(MoPubNative moPubNative) {
        if (moPubNative != null) {
            moPubNative.makeRequest();
        }
    }

    /** Draws the ad into the container, in place of what it held. */
    public void showAD(ViewGroup container, NativeAd nativeAd, AdapterHelper adapterHelper) {
        View adView = adapterHelper.getAdView(null, container, nativeAd);
        container.removeAllViews();
        container.addView(adView);
    }
}
