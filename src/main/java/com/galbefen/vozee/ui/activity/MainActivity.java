/*
 * Initialises the ad tools, wires the toolbar's buttons and sets up a ViewPager whose pages come
 * from two parallel lists, titles and fragments. initTabs fills those lists before the adapter is
 * attached, and the adapter and TabLayout read them by position, so their order and length must
 * stay in step. The radio fragment is created with the activity and kept in a field. Because of
 * that, the toolbar's screen button and the page listener both act on the same instance that is
 * shown as the last tab. Both onCreate and onNewIntent end by jumping to the tab given by
 * GO_MAIN_INDEX.
 */
package com.galbefen.vozee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.ui.fragment.MusicFragment;
import com.galbefen.vozee.ui.fragment.MovieFragment;
import com.galbefen.vozee.ui.fragment.MovieMixTVFragment;
import com.galbefen.vozee.ui.fragment.MovieTVSeriesFragment;
import com.galbefen.vozee.ui.fragment.RadioFragment;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.apptools.admopub.AdRewardedVideoTool;
import com.galbefen.vozee.ui.fragment.RemoveADFragment;
import com.galbefen.vozee.ui.notifications.NotificationUtils;
import com.galbefen.vozee.util.SPUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a toolbar over the app's main tabs. Notifications open it on a tab
 * (GO_MAIN_INDEX) with MAIN_COME_FROM naming where they came from.
 */
public class MainActivity extends BaseActivity {

    /** The trailer search address pattern ("%@" stands for the search text), when the backend gives one. */
    public static String type_video;

    public TextView toolbar_title2;
    private ViewPager viewPager;
    /**
     * Filled only through addTab, so each index lines up with the same index in titles.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Created at field initialisation, so it already exists when onCreate wires the screen button
     * to it.
     */
    private final RadioFragment radioFragment = RadioFragment.newInstance("");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Nullable
    @Override
    protected String pageName() {
        return "MainActivity";
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdBrandTool.getInstance().initAd(this);
        AdBrandTool.getInstance().resetPreloadVideo(this);
        AdRewardedVideoTool.getInstance().initAd(this);
        AdBrandTool.loadBusinessMode(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title, since the app name is shown in toolbar_title2 instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title2 = findViewById(R.id.toolbar_title2);
        toolbar_title2.setText(R.string.app_name);
        findViewById(R.id.tv_my_movies).setOnClickListener(v -> startActivity(new Intent(this, MoviesMyActivity.class)));
        viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        findViewById(R.id.tv_radio_country).setOnClickListener(v -> startActivity(new Intent(this, RadioCountryActivity.class)));
        findViewById(R.id.tv_radio_screen).setOnClickListener(v -> radioFragment.showScreenDialog());
        findViewById(R.id.tv_cloud_music).setOnClickListener(v -> startActivity(new Intent(this, CloudMusicActivity.class)));
        findViewById(R.id.tv_downloads).setOnClickListener(v -> startActivity(new Intent(this, DownloadsActivity.class)));
        findViewById(R.id.tv_quick_search).setOnClickListener(v -> switchQuickSearch());
        // This must run before setAdapter, because the adapter reports fragments.size() as its
        // page count.
        initTabs();
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, the pages receive setUserVisibleHint calls as the
        // current page changes.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Keeps every page alive. With six tabs the limit is 6, so swiping never destroys a page.
        // Math.max keeps the value at least 1, the ViewPager's minimum, when the list is empty.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Compares by identity, so only the radio instance held in the field is refreshed.
                // The listener is added before goTab, so an intent that jumps to the radio tab
                // also triggers the refresh.
                if (fragments.get(position) == radioFragment) radioFragment.RefreshUi();
            }
        });
        goTab(getIntent());
    }

    /** The main tabs, in order. */
    private void initTabs() {
        // This order sets the indices that GO_MAIN_INDEX uses: 0 mix, 1 movies, 2 TV series, 3
        // remove ads, 4 music, 5 radio.
        addTab(getString(R.string.tab_mix), new MovieMixTVFragment());
        addTab(getString(R.string.tab_movies), new MovieFragment());
        addTab(getString(R.string.tab_tv_series), new MovieTVSeriesFragment());
        addTab(getString(R.string.remove_ads_tab), new RemoveADFragment());
        addTab(getString(R.string.music_tab), new MusicFragment());
        addTab(getString(R.string.radio_tab), radioFragment);
    }

    private void addTab(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent's extras instead of the launch
        // intent's.
        setIntent(intent);
        goTab(intent);
    }

    /** The quick-search bar's switch: stores 1 (on) or 2 (off) and shows or removes the bar. */
    private void switchQuickSearch() {
        // Reads the stored state, defaulting to 2 (off), and flips it. A stored 1 becomes 2, and
        // any other value becomes 1.
        int state = (int) SPUtil.getData(this, "NOTIFI_QUICK_SEARCH", 2) == 1 ? 2 : 1;
        SPUtil.saveData(this, "NOTIFI_QUICK_SEARCH", state);
        if (state == 1) {
            NotificationUtils.getInstance(this).showSearchNotification();
        } else {
            NotificationUtils.getInstance(this).delNotification();
        }
    }

    private void goTab(Intent intent) {
        int index = intent.getIntExtra("GO_MAIN_INDEX", -1);
        // An absent index (-1) or one past the last tab leaves the current page unchanged. For
        // example, 6 is ignored with six tabs.
        if (index >= 0 && index < fragments.size()) {
            viewPager.setCurrentItem(index);
        }
    }
}
