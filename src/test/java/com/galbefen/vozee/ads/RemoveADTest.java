package com.galbefen.vozee.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.mvc.apptools.admopub.AdBannerTool;
import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.ui.dialogs.InviteFriendsDialog;
import com.galbefen.vozee.ui.fragment.RemoveADFragment;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.mopub.mobileads.MoPubView;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoveADTest extends BackendTestBase {

    @Override
    protected String data() {
        return "{\"invite\":{\"cnts\":5,\"text\":\"Join me\"},\"invited\":[{\"id\":1},{\"id\":2}]}";
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The remove-ads tab is brought to the front, wherever MainActivity lists it.
        ViewPager pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (((FragmentPagerAdapter) pager.getAdapter()).getItem(i) instanceof RemoveADFragment) {
                pager.setCurrentItem(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The tab once both of its first loads (view created, tab shown) have been answered. */
    private MainActivity startWithProgress() {
        MainActivity activity = start();
        waitUntil(() -> visible(activity, R.id.tv_invite) == View.VISIBLE);
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        return activity;
    }

    /** Pulls the tab down, as a person does to refresh it. */
    private static SmartRefreshLayout refresh(MainActivity activity) {
        SmartRefreshLayout layout = activity.findViewById(R.id.swipe_refresh);
        layout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return layout;
    }

    private static int visible(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The tab shows the banner in its container; destroyAd takes it out. */
    @Test
    public void bannerLandsInContainerAndIsDestroyed() {
        MainActivity activity = start();
        LinearLayout container = activity.findViewById(R.id.banner_container);
        assertTrue(container.getChildAt(0) instanceof MoPubView);
        AdBannerTool.getInstance().destroyAd();
        assertEquals(0, container.getChildCount());
    }

    /** Partial progress draws the line and "(2/5)"; a refresh after more friends joined shows full. */
    @Test
    public void inviteProgressPartialThenFullAfterRefresh() {
        MainActivity activity = startWithProgress();
        assertEquals("(2/5)", ((TextView) activity.findViewById(R.id.tv_invite)).getText().toString());
        assertEquals(View.VISIBLE, visible(activity, R.id.progress_line));
        assertFalse(SharedPreferencesUtil.getBoolean(App.getContext(), "INVITE_FRIEND_FULL_NEW", true));

        for (int i = 3; i <= 5; i++) {
            server.list("invited").add(new JsonObject());
        }
        refresh(activity);
        waitUntil(() -> visible(activity, R.id.tv_all_full) == View.VISIBLE);
        assertEquals(View.GONE, visible(activity, R.id.tv_invite));
        assertEquals(View.GONE, visible(activity, R.id.progress_line));
        assertTrue(SharedPreferencesUtil.getBoolean(App.getContext(), "INVITE_FRIEND_FULL_NEW", false));
    }

    /** When nobody has joined any more, a refresh hides the progress. */
    @Test
    public void inviteProgressZeroHidesProgress() {
        MainActivity activity = startWithProgress();
        server.list("invited").remove(1);
        server.list("invited").remove(0);
        refresh(activity);
        waitUntil(() -> visible(activity, R.id.tv_invite) == View.GONE);
        assertEquals(View.GONE, visible(activity, R.id.progress_line));
        assertEquals(View.GONE, visible(activity, R.id.tv_all_full));
    }

    /** A refresh the backend fails ends the refresh and leaves the progress as it was. */
    @Test
    public void backendFailureLeavesTabAsItWas() {
        MainActivity activity = startWithProgress();
        server.stop();
        SmartRefreshLayout layout = refresh(activity);
        waitUntil(() -> layout.getState() == RefreshState.None);
        assertEquals("(2/5)", ((TextView) activity.findViewById(R.id.tv_invite)).getText().toString());
        assertEquals(View.VISIBLE, visible(activity, R.id.progress_line));
    }

    /** A reply that lands after the tab's view is gone leaves the tab to show it when it is back. */
    @Test
    public void replyAfterViewGoneIsDropped() {
        MainActivity activity = startWithProgress();
        RemoveADFragment tab = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof RemoveADFragment ? (RemoveADFragment) fragment : tab;
        }
        tab.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        waitUntil(() -> visible(activity, R.id.tv_invite) == View.VISIBLE);
    }

    /** Invite: the backend's link is visited and the invite dialog carries the text and the link. */
    @Test
    public void inviteOpensDialogWithLink() {
        MainActivity activity = start();
        activity.findViewById(R.id.rl_invite).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof InviteFriendsDialog);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message.startsWith("Join me\n" + server.url() + "invite?idfa=&para2="));
        waitUntil(() -> server.list("invite_visits").size() == 1);
    }

    /** The showAD interstitial that is never available is retried six times, then given up. */
    @Test
    @Config(instrumentedPackages = "com.galbefen.vozee.mvc.apptools.adBrand")
    public void failedInterstitialRetriesThenGivesUp() {
        ShadowLog.clear();
        start();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
        long loads = ShadowLog.getLogsForTag("AdBrandTool").stream()
                .filter(l -> l.msg.startsWith("Interstitial...onAdNotAvailable")).count();
        assertEquals(7, loads);
    }
}
