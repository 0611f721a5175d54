/*
 * Shows a two-tab screen with audio and video fragments in a ViewPager. The fragment list order
 * fixes the page positions: 0 is audio and 1 is video. Tapping a tab header calls setCurrentItem,
 * and the resulting onPageSelected stores the page in index, swaps the underline visibility and
 * sends a tab analytics event numbered position plus one. index then tags the search and
 * title-play click events with 1 for audio or 2 for video. Tab and search texts come from
 * LanguageStringUtils by numeric key.
 */
package com.galbefen.vozee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.mvc.adapter.TabNormalFragmentPagerAdapter;
import com.galbefen.vozee.mvc.helper.AppUiHelper;
import com.galbefen.vozee.ui.fragment.CloudMusicAudioFragment;
import com.galbefen.vozee.ui.fragment.CloudMusicVideoFragment;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class CloudMusicActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.audio_line)
    View audio_line;

    @BindView(R.id.video_line)
    View video_line;
    @BindView(R.id.iv_back)
    View iv_back;

    @BindView(R.id.iv_title_play)
    ImageView iv_title_play;

    @BindView(R.id.tv_gosearch)
    TextView tv_gosearch;

    @BindView(R.id.tv_audio)
    TextView tvAudio;

    @BindView(R.id.tv_video)
    TextView tvVideo;


    /**
     * Built once in initView over frags; it is not rebuilt afterwards.
     */
    private TabNormalFragmentPagerAdapter pagerAdapter;
    /**
     * Page order is the order fragments are added in initView, and the tab indices throughout this
     * class depend on it.
     */
    private List<Fragment> frags = new ArrayList<>();
    @Override
    protected void setViewText() {
        // Tab labels are looked up by numeric key each time this is called, not stored.
        tvAudio.setText(LanguageStringUtils.newInstance().getMyString(52));
        tvVideo.setText(LanguageStringUtils.newInstance().getMyString(74));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.m12state_property;
    }

    @Nullable
    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the bound view fields, so it must run after super.onCreate, not before.
        initView();

    }

    private void initView() {
        // Fills the search hint by formatting the string for key 122 with the string for key 24 as
        // its argument.
        tv_gosearch.setText(String.format(LanguageStringUtils.newInstance().getMyString(122),
                LanguageStringUtils.newInstance().getMyString(24)));

        AppUiHelper.setShowIVPlay(iv_title_play);

        CloudMusicAudioFragment musicFragment = new CloudMusicAudioFragment();
        CloudMusicVideoFragment videoFragment = new CloudMusicVideoFragment();
        frags.add(musicFragment);
        frags.add(videoFragment);

        pagerAdapter = new TabNormalFragmentPagerAdapter(getSupportFragmentManager(), frags);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The offscreen limit equals the page count (2), so both fragments stay created while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(frags.size());

        // Reports the audio tab directly because the first page shown after setAdapter is not
        // delivered through onPageSelected.
        sendPoint(1);
    }

    @OnClick(R.id.tv_gosearch)
    public void gosearch() {
        startActivity(new Intent(this,CloudMusicSearchActivity.class));
        // Chooses the event's first argument from the current tab: index 0 gives 1, and any other
        // index gives 2. The second argument is 1 for search.
        if (index == 0){
            PointEvent.youngtunes_cloudmusic_cl(1,1);
        }else {
            PointEvent.youngtunes_cloudmusic_cl(2,1);
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.iv_title_play)
    public void titlePlay() {
        // Numeric arguments are passed through as they stand; their meaning lies in UIHelper.
        UIHelper.goLocalByIcon(this, 102, 1);

        Intent intentBroadcast = new Intent();
        // The broadcast carries only a custom action and no extras. It goes out after the
        // navigation call returns.
        intentBroadcast.setAction("com.galbefen.vozee.youtobe.CHONGQI");
        sendBroadcast(intentBroadcast);

        // Same tab mapping as in gosearch, with 12 as the second argument for this button.
        if (index == 0){
            PointEvent.youngtunes_cloudmusic_cl(1,12);
        }else {
            PointEvent.youngtunes_cloudmusic_cl(2,12);
        }
    }

    @OnClick(R.id.ly_audio)
    public void audioClick() {
        // onPageSelected, and with it the underline and analytics update, follows only when this
        // changes the page. Tapping the current tab does nothing further.
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.ly_video)
    public void videoClick() {
        viewPager.setCurrentItem(1);
    }


    /**
     * Only positions 0 and 1 are handled; any other position changes nothing. Position 0 sends
     * point 1 and position 1 sends point 2.
     */
    private void changeTabUi(int position) {

        if (position == 0) {
            sendPoint(1);

            audio_line.setVisibility(View.VISIBLE);
            video_line.setVisibility(View.INVISIBLE);

        } else if (position == 1) {

            audio_line.setVisibility(View.INVISIBLE);
            video_line.setVisibility(View.VISIBLE);

            sendPoint(2);

        }
    }

    /**
     * Expects a 1-based tab number, not a ViewPager position.
     */
    private void sendPoint(int position) {
        PointEvent.cloudmusic_sh(position);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Mirrors the selected page. It starts at 0 because the pager opens on the audio page.
     */
    private int index = 0;
    @Override
    public void onPageSelected(int position) {
        // Stored before the UI update so the click handlers always see the latest selected page.
        index = position;
        changeTabUi(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
