/*
 * Singleton holding two MoPub banner views, both inflated from the same layout with the same ad
 * unit. initAd, initAd2 and initAd3 create their view on the first call and ask it to load on
 * every call. show, show2 and show3 move a view into a caller's container, creating it first if
 * needed. The first view uses listener, the second uses listener2 or a caller-supplied listener,
 * and destroyAd releases only the first view.
 */
package com.galbefen.vozee.mvc.apptools.admopub;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.mvc.utils.LogUtils;

public class AdBannerTool {
    private static AdBannerTool instance;
    private String TAG = this.getClass().getSimpleName();
    private int requestNum = 0;

    private AdBannerTool() {
    }

    public static AdBannerTool getInstance() {
        if (instance == null) {
            synchronized (AdBannerTool.class) {
                if (instance == null) {
                    instance = new AdBannerTool();
                }
            }
        }

        return instance;
    }

    /**
     * Both views are kept on the singleton and moved between containers by the show methods.
     */
    private MoPubView moPubView;
    private MoPubView moPubView2;

    public void initAd() {
        if (moPubView == null) {
            // Inflated with no parent so it can later be attached to any container. The view is
            // created once, but loadAd below runs on every call and so requests a new banner each
            // time.
            moPubView = (MoPubView) View.inflate(App.getContext(), R.layout.w8selected_politics, null);
            moPubView.setAdUnitId("99298bed78204e85a1b213af88240089");
            moPubView.setBannerAdListener(listener);
        }
        moPubView.loadAd();
    }

    public void initAd2() {
        if (moPubView2 == null) {
            moPubView2 = (MoPubView) View.inflate(App.getContext(), R.layout.w8selected_politics, null);
            moPubView2.setAdUnitId("99298bed78204e85a1b213af88240089");
            moPubView2.setBannerAdListener(listener2);
        }
        moPubView2.loadAd();
    }

    public void initAd3(MoPubView.BannerAdListener listener) {
        // The passed listener is attached only when this call creates moPubView2. If initAd2 or an
        // earlier initAd3 already created it, the view keeps its original listener.
        if (moPubView2 == null) {
            moPubView2 = (MoPubView) View.inflate(App.getContext(), R.layout.w8selected_politics, null);
            moPubView2.setAdUnitId("99298bed78204e85a1b213af88240089");
            moPubView2.setBannerAdListener(listener);
        }
        moPubView2.loadAd();
    }

    /**
     * 广告展示需要父容器，moPubView 全局持有。
     * 一个 MoPubView 只能有一个父容器，否则 Exception:
     * java.lang.IllegalStateException: The specified child already has a parent.
     * You must call removeView() on the child's parent first.
     */
    public void show(ViewGroup container) {
        if (container == null) {
            LogUtils.e(TAG, "show()广告方法 moPubView的父容器adContainer为null");
            return;
        }
        if (moPubView == null) {
            // After initAd the view is non-null, so the recursive call takes the attach branch and
            // recurses only once.
            initAd();
            show(container);
        } else {
            //先判断当前的 MoPubView 有没有父容器，如果有需要在父容器中移除该 View，然后再添加到其他容器中显示。
            if (moPubView.getParent() != null) {
                ((ViewGroup) moPubView.getParent()).removeView(moPubView);
            }
            // Clears whatever the container held, so the banner is its only child.
            container.removeAllViews();
            container.addView(moPubView);
            container.setVisibility(View.VISIBLE);
        }
    }

    public void show2(ViewGroup container) {
        if (container == null) {
            LogUtils.e(TAG, "show()广告方法 moPubView的父容器adContainer为null");
            return;
        }
        if (moPubView2 == null) {
            initAd2();
            show2(container);
        } else {
            //先判断当前的 MoPubView 有没有父容器，如果有需要在父容器中移除该 View，然后再添加到其他容器中显示。
            if (moPubView2.getParent() != null) {
                ((ViewGroup) moPubView2.getParent()).removeView(moPubView2);
            }
            container.removeAllViews();
            container.addView(moPubView2);
            container.setVisibility(View.VISIBLE);
        }
    }

    public void show3(ViewGroup container, MoPubView.BannerAdListener listener) {
        if (container == null) {
            LogUtils.e(TAG, "show()广告方法 moPubView的父容器adContainer为null");
            return;
        }
        if (moPubView2 == null) {
            initAd3(listener);
            // Attaches through show2, which also makes the container visible; the branch below
            // leaves visibility unchanged.
            show2(container);
        } else {
            //先判断当前的 MoPubView 有没有父容器，如果有需要在父容器中移除该 View，然后再添加到其他容器中显示。
            if (moPubView2.getParent() != null) {
                ((ViewGroup) moPubView2.getParent()).removeView(moPubView2);
            }
            container.removeAllViews();
            container.addView(moPubView2);
        }
    }

    /**
     * 从父容器中移除并销毁 moPubView
     */
    public void destroyAd() {
        // Only the first banner is torn down; moPubView2 is left as it is. Setting the field to
        // null makes the next initAd or show inflate a new view.
        if (moPubView != null) {
            if (moPubView.getParent() != null) {
                ((ViewGroup) moPubView.getParent()).removeView(moPubView);
            }
            moPubView.destroy();
            moPubView = null;
        }
    }

    /**
     * Only logs each event; a failed load is not retried here.
     */
    private MoPubView.BannerAdListener listener = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(MoPubView moPubView) {
            LogUtils.i(TAG, "onBannerLoaded");
        }

        @Override
        public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
            LogUtils.i(TAG, "onBannerFailed:" + errorCode.toString());
        }

        @Override
        public void onBannerClicked(MoPubView moPubView) {
            LogUtils.i(TAG, "onBannerClicked");
        }

        @Override
        public void onBannerExpanded(MoPubView moPubView) {
            LogUtils.i(TAG, "onBannerExpanded");
        }

        @Override
        public void onBannerCollapsed(MoPubView moPubView) {
            LogUtils.i(TAG, "onBannerCollapsed");
        }
    };

    /**
     * Same messages and tag as listener, so the log does not show which banner an event came from.
     */
    private MoPubView.BannerAdListener listener2 = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(MoPubView moPubView) {
            LogUtils.i(TAG, "onBannerLoaded");
        }

        @Override
        public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
            LogUtils.i(TAG, "onBannerFailed:" + errorCode.toString());
        }

        @Override
        public void onBannerClicked(MoPubView moPubView) {
            LogUtils.i(TAG, "onBannerClicked");
        }

        @Override
        public void onBannerExpanded(MoPubView moPubView) {
            LogUtils.i(TAG, "onBannerExpanded");
        }

        @Override
        public void onBannerCollapsed(MoPubView moPubView) {
            LogUtils.i(TAG, "onBannerCollapsed");
        }
    };
}
