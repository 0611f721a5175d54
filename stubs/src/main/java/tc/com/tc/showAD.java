package tc.com.tc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the "showAD" ad SDK (tc.com.tc), which no registry serves; an ad service is
 * not rebuilt. There is no ad network here: each preload is answered on the main thread with
 * onAdNotAvailable, no ad is ever loaded, and a show does nothing.
 */
public class showAD {

    public static void init(Activity activity, String appId) {
    }

    public static void preloadInterstitial(Activity activity, String placementId, final ADListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onAdNotAvailable);
    }

    public static boolean interstitialIsLoaded() {
        return false;
    }

    public static void showInterstitialAd() {
    }

    public static void preloadVideo(Activity activity, String placementId, final VideoADListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onAdNotAvailable);
    }

    public static boolean videoIsLoaded() {
        return false;
    }

    public static void showVideoAd() {
    }

    public static void preloadThumbnail(Activity activity, String placementId, final ADListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onAdNotAvailable);
    }

    public static boolean thumbnailIsLoaded() {
        return false;
    }

    public static void showThumbnailAd(Activity activity, TcashThumbnailGravity gravity, int x, int y) {
    }
}
