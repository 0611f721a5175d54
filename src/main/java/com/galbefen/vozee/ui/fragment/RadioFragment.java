/*
 * Shows the radio home screen as one list of station sections, built from two network requests and
 * handed to a RadioAdapter. loadData resolves a country code (the saved choice in preferences,
 * else the device's), fetches the home info and rebuilds dataList, then chains loadData2, whose
 * callback inserts local stations and pushes the list to the adapter. Pull-to-refresh, the retry
 * button and the country broadcast all restart this same path, while onResume only refreshes the
 * recently played section from stored history. country_code and by_location_flag are public
 * static, so they keep the last resolved values across instances.
 */
package com.galbefen.vozee.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.RadioBean;
import com.galbefen.vozee.data.bean.RadioCountryBean;
import com.galbefen.vozee.data.bean.RadioMoreBean;
import com.galbefen.vozee.data.bean.RadioTalkBean;
import com.galbefen.vozee.data.bean.RadioTalkInfoBean;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.fragment.BaseInitialFragment;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.ui.activity.RadioCountryActivity;
import com.galbefen.vozee.ui.activity.RadioMoreGenresActivity;
import com.galbefen.vozee.ui.adapter.RadioAdapter;
import com.galbefen.vozee.ui.dialogs.RadioScreenDialog;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.RadioUtils;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio home screen. Each refresh rebuilds one list of sections in this order: recently played,
 * the home categories, topics, genres. Local stations are then added from a second request, and
 * that request's callback refreshes the adapter.
 */
public class RadioFragment extends BaseInitialFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Set in onCreateView; calling its unbind sets the four bound view fields below to null.
     */
    Unbinder unBind;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rcyv)
    RecyclerView rcyv;
    @BindView(R.id.ly_progress)
    View ly_progress;
    @BindView(R.id.btn_retry)
    Button btnRetry;

    /**
     * Sections given to the adapter; created in initview, then cleared and rebuilt by each
     * successful home request and passed on by setDatas.
     */
    private List<RadioTalkBean> dataList;
    private RadioAdapter radioAdapter;

    /**
     * Copied from the home response's by_location_flag on each successful load.
     */
    public static int by_location_flag = 0;
    /**
     * Country sent by both requests and by the PointEvent calls; reassigned at the start of each
     * loadData, so the local-stations request uses the code resolved for the home request that
     * triggered it.
     */
    public static String country_code = "";

    public static RadioFragment newInstance(String param) {
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        RadioFragment fragment = new RadioFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.s11mediation_commuted, container, false);
        // Binding before returning means the views are non-null by the time onActivityCreated runs
        // initview and loadData.
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initview must come first: it creates dataList and radioAdapter, which loadData's
        // callbacks write to and notify.
        initview();
        loadData();
    }

    private void initview() {
        dataList = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        // The list never takes focus and does not join nested scrolling; up to 300 off-screen item
        // views are cached before recycling, and it gets its own view pool rather than a shared
        // one.
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rcyv.setLayoutManager(layoutManager);

        radioAdapter = new RadioAdapter(mActivity);
        rcyv.setAdapter(radioAdapter);
        // Registered on the host activity once, when the first view is built, and unregistered in
        // onDestroy. Every COUNTRYRECYCLE broadcast triggers a full reload.
        if (countryReceiver == null) {
            countryReceiver = new CountryReceiver();
            IntentFilter filter = new IntentFilter(RadioCountryActivity.COUNTRYRECYCLE);
            getActivity().registerReceiver(countryReceiver, filter);
        }
    }

    private CountryReceiver countryReceiver;

    /**
     * An inner class, so onReceive can call this fragment's loadData; any intent with the
     * COUNTRYRECYCLE action restarts the full load.
     */
    public class CountryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countryReceiver != null) {
            getActivity().unregisterReceiver(countryReceiver);
        }
    }

    private void loadData() {
        // Shows the spinner and hides retry, then resolves country_code: the JSON saved under
        // RADIO_COUNTRY_INFO if jsonToBean turns it into a bean, otherwise the device's country
        // code.
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        String countryCodeJson = (String) SPUtil.getData(getActivity(), "RADIO_COUNTRY_INFO", "");
        RadioCountryBean.RadioCountryBean1 countryBean = GsonUtils.jsonToBean(countryCodeJson, RadioCountryBean.RadioCountryBean1.class);
        if (countryBean != null) {
            country_code = countryBean.country_code;
        } else {
            country_code = DevicesUtils.getCountryZipCode(UiUtils.getContext());
        }

        AppNetApi.getRadioHomeInfo(country_code, new ApiListener() {
            @Override
            public void onSuccess(int code, String msg) {
                // Spinner, refresh and load-more indicators are cleared before the body is
                // checked, so they close on both branches below; a null bean or null data hides
                // the list and shows retry instead.
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                RadioBean bean = GsonUtils.jsonToBean(msg, RadioBean.class);
                if (bean != null && bean.data != null) {
                    by_location_flag = bean.data.by_location_flag;
                    // Clearing first means addRecentlyPlayed takes its empty-list branch, so when
                    // history exists the recently played section becomes index 0.
                    dataList.clear();
                    MainActivity activity = (MainActivity) getActivity();
                    // The country name is written to the host's toolbar only while the fragment is
                    // still attached.
                    if (activity != null) {
                        activity.toolbar_title2.setText(bean.data.countryname);
                    }
                    addRecentlyPlayed();
                    // Each of the five home categories is added only when its info list is
                    // non-empty, labelled from string resources and given type 0, in the fixed
                    // order top, talk, news, comedy, sports.
                    if (bean.data.top_data.info != null && bean.data.top_data.info.size() > 0) {
                        bean.data.top_data.title = UiUtils.getString(R.string.top_stations);
                        bean.data.top_data.type = 0;
                        dataList.add(bean.data.top_data);
                    }

                    if (bean.data.talk_data.info != null && bean.data.talk_data.info.size() > 0) {
                        bean.data.talk_data.title = UiUtils.getString(R.string.talk_stations);
                        bean.data.talk_data.type = 0;
                        dataList.add(bean.data.talk_data);
                    }

                    if (bean.data.news_data.info != null && bean.data.news_data.info.size() > 0) {
                        bean.data.news_data.title = UiUtils.getString(R.string.news_stations);
                        bean.data.news_data.type = 0;
                        dataList.add(bean.data.news_data);
                    }

                    if (bean.data.comedy_data.info != null && bean.data.comedy_data.info.size() > 0) {
                        bean.data.comedy_data.title = UiUtils.getString(R.string.comedy_stations);
                        bean.data.comedy_data.type = 0;
                        dataList.add(bean.data.comedy_data);
                    }

                    if (bean.data.sports_data.info != null && bean.data.sports_data.info.size() > 0) {
                        bean.data.sports_data.title = UiUtils.getString(R.string.sport_stations);
                        bean.data.sports_data.type = 0;
                        dataList.add(bean.data.sports_data);
                    }

                    // Topics and genres are wrapped in new RadioTalkBeans that carry genres_data
                    // instead of info, with types 3 and 2 respectively.
                    if (bean.data.topic_data != null && bean.data.topic_data.size() > 0) {
                        RadioTalkBean talkBean = new RadioTalkBean();
                        talkBean.genres_data = bean.data.topic_data;
                        talkBean.title = UiUtils.getString(R.string.all_topic);
                        talkBean.type = 3;
                        dataList.add(talkBean);
                    }

                    if (bean.data.genres_data != null && bean.data.genres_data.size() > 0) {
                        RadioTalkBean talkBean2 = new RadioTalkBean();
                        talkBean2.genres_data = bean.data.genres_data;
                        talkBean2.title = LanguageStringUtils.newInstance().getMyString(83);
                        talkBean2.type = 2;
                        dataList.add(talkBean2);
                    }

                    rcyv.setVisibility(View.VISIBLE);
                    // The adapter is not notified here; loadData2's callbacks call setDataNotify
                    // after placing local stations, so the rebuilt list appears only once the
                    // second request answers.
                    loadData2();
                } else {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure the previous dataList and adapter content stay as they were; only the
                // retry button is added.
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs only from the home request's success path, so dataList already holds the rebuilt
     * sections when its callbacks edit it.
     */
    private void loadData2() {
        AppNetApi.getRadioPlaylist(1, 20, "", "district_no_mainpage", country_code,
                new ApiListener() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        // A null bean, data or radiolist, or an empty radiolist, adds no section.
                        RadioMoreBean bean = GsonUtils.jsonToBean(msg, RadioMoreBean.class);
                        if (bean != null && bean.data != null && bean.data.radiolist != null) {
                            if (bean.data.radiolist.size() > 0) {
                                RadioTalkBean talkBean2 = new RadioTalkBean();
                                talkBean2.info = bean.data.radiolist;
                                talkBean2.title = UiUtils.getString(R.string.Local_Stations);
                                talkBean2.type = 11;
                                // Local stations go at index 2 when index 0 holds the recently
                                // played section, otherwise at index 1, or last in a shorter list.
                                // Example: [Recent, Top, Talk] becomes [Recent, Top, Local, Talk].
                                if (!dataList.isEmpty() && dataList.get(0).title.equals(LanguageStringUtils.newInstance().getMyString(101))) {
                                    dataList.add(Math.min(2, dataList.size()), talkBean2);
                                } else {
                                    dataList.add(Math.min(1, dataList.size()), talkBean2);
                                }
                            }
                        }
                        // The home sections reach the adapter whether or not local stations came.
                        setDataNotify();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure still notifies, so the rebuilt home sections are shown without
                        // local stations.
                        setDataNotify();
                    }
                });
    }

    /**
     * Considers only history indexes 0 to 2, dropping null entries and those with a null or empty
     * id. Example: history [A, entry with empty id, B, C] gives [A, B], since C sits at index 3.
     */
    private void addRecentlyPlayed() {
        List<RadioTalkInfoBean> historicalRecord = RadioUtils.getHistoricalRecord();
        if (historicalRecord != null) {
            ArrayList<RadioTalkInfoBean> list = new ArrayList<>();
            for (int i = 0; i < historicalRecord.size(); i++) {
                RadioTalkInfoBean bean = historicalRecord.get(i);
                if (i < 3 && bean != null && bean.id != null && bean.id.length() > 0) {
                    list.add(bean);
                }
            }
            // An empty result leaves dataList unchanged, including any recently played section
            // already at index 0.
            if (list.size() > 0) {
                if (dataList.size() == 0) {
                    RadioTalkBean bean = new RadioTalkBean();
                    bean.info = list;
                    bean.title = LanguageStringUtils.newInstance().getMyString(101);
                    bean.type = 1;
                    dataList.add(bean);
                } else if (dataList.size() >= 1) {
                    RadioTalkBean bean = dataList.get(0);
                    if (bean.title.equals(LanguageStringUtils.newInstance().getMyString(101))) {
                        bean.info = list;
                        bean.title = LanguageStringUtils.newInstance().getMyString(101);
                        bean.type = 1;
                    } else {
                        RadioTalkBean bean2 = new RadioTalkBean();
                        bean2.info = list;
                        bean2.title = LanguageStringUtils.newInstance().getMyString(101);
                        bean2.type = 1;
                        dataList.add(0, bean2);
                    }
                }
            }
        }
    }

    // 刷新完毕
    private void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    // 加载更多完毕
    private void finishLoadMore(boolean enableLoadMore) {
        // Passing false would also mark that no more data exists; every call in this class passes
        // true, so load-more is only ended.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!enableLoadMore) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * Hands the whole dataList to the adapter and redraws every row; runs after loadData2 answers
     * and on each resume.
     */
    private void setDataNotify() {
        radioAdapter.setDatas(dataList);
        radioAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_retry)
    public void retryClick() {
        loadData();
    }

    public void RefreshUi() {
       // Reloads nothing; it only reports country_code through PointEvent.
       PointEvent.home_radio_sh(country_code);
    }

    public void showScreenDialog() {
        // The dialog reports code 22 when opened. Both choices open RadioMoreGenresActivity with
        // mordataType 11 and differ only in title and morPage, 10 for location and 11 for genre;
        // each reports its own code, 23 or 24, after starting it.
        PointEvent.home_radio_cl(22, "", "", country_code);
        RadioScreenDialog dialog = new RadioScreenDialog(getActivity());
        dialog.setOnYesClickLister(new RadioScreenDialog.onYesClickLister() {
            @Override
            public void ly_by_location() {
                Intent intent = new Intent(getActivity(), RadioMoreGenresActivity.class);
                intent.putExtra("mordataType", 11);
                intent.putExtra("mordataTitle", UiUtils.getString(R.string.BY_LOCATION));
                intent.putExtra("morPage", 10);
                getActivity().startActivity(intent);
                PointEvent.home_radio_cl(23, "", "", country_code);
            }

            @Override
            public void ly_by_genre() {
                Intent intent = new Intent(getActivity(), RadioMoreGenresActivity.class);
                intent.putExtra("mordataType", 11);
                intent.putExtra("mordataTitle", UiUtils.getString(R.string.BY_GENRE));
                intent.putExtra("morPage", 11);
                getActivity().startActivity(intent);
                PointEvent.home_radio_cl(24, "", "", country_code);
            }
        });
        dialog.show();
    }

    @Override
    public void setViewText() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first resume after onActivityCreated, before the home request answers,
        // so the adapter may briefly show only the recently played section.
        addRecentlyPlayed();
        setDataNotify();
    }

    @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // There is no paging; the load-more indicator is closed at once.
        finishLoadMore(true);
    }

    @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh rebuilds everything through the same path as the first load.
        loadData();
    }

}
