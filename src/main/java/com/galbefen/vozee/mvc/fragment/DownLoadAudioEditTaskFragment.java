/*
 * Shows a selectable list of DownVideoBean rows taken from
 * DownLoadPresenter.getAudioProgressDatas(). The user can toggle single rows or all rows and
 * delete the selected ones. initData() fetches on a worker thread and posts the result to
 * setData(), which refills downDataList in place, sorts it and refreshes the title, selection
 * controls and adapter. Selection lives in each bean's isSelect flag plus the fragment-wide
 * isAllSelect flag. A DownloadPageFra_Refresh broadcast and setClickDelete_updateUi() both rerun
 * initData().
 */
package com.galbefen.vozee.mvc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.mvc.adapter.DownloadFileEditTaskAdapter;
import com.galbefen.vozee.mvc.apptools.BroadcastUtil;
import com.galbefen.vozee.mvc.presenter.DownLoadEditPresenter;
import com.galbefen.vozee.mvc.presenter.DownLoadPresenter;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.mvc.utils.ToastUtil;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class DownLoadAudioEditTaskFragment extends BaseInitialFragment implements View.OnClickListener, DownloadFileEditTaskAdapter.ViewItemClickListener {
    private TextView tv_title_tip;
    private TextView tv_select_num;
    private LinearLayout ll_select_all;
    private TextView tv_select_tip;
    private ImageView iv_check_all;
    private RecyclerView rcyv;
    private TextView tv_nodata;
    private LinearLayout ll_delete;

    /**
     * The adapter holds this same list instance, so it is only refilled in place with clear() and
     * addAll(); assigning a new list would leave the adapter showing stale rows.
     */
    private List<DownVideoBean> downDataList = new ArrayList<>();
    private DownloadFileEditTaskAdapter adapter;

    private boolean isAllSelect = false;
    private DownLoadEditPresenter downLoadEditPresenter;
    /**
     * Replaced in init() by the value saved under sortAudioStatus, with SORT_BY_DATE passed as the
     * fallback.
     */
    private int sortStatus = DownLoadPresenter.SORT_BY_DATE;
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.y13contained_table, container, false);
        initView(view);
        return view;
    }

    @Override
    public void setViewText() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init() must come before initData(), because setData() uses the adapter that init()
        // creates; both rely on views bound by initView() in onCreateView().
        init();
        initData();
        BroadcastUtil.register(new String[]{"DownloadPageFra_Refresh"}, refreshReceiver);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops refresh broadcasts from reaching initData() after the views it
        // updates are destroyed.
        BroadcastUtil.unRegister(refreshReceiver);
        super.onDestroyView();
    }

    private void initView(View view) {
        tv_title_tip = view.findViewById(R.id.tv_title_tip);
        tv_select_num = view.findViewById(R.id.tv_select_num);
        ll_select_all = view.findViewById(R.id.ll_select_all);
        tv_select_tip = view.findViewById(R.id.tv_select_tip);
        iv_check_all = view.findViewById(R.id.iv_check_all);
        rcyv = view.findViewById(R.id.rcyv);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        ll_delete = view.findViewById(R.id.ll_delete);

        ll_select_all.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        // Runs before any data is loaded, so the title first shows a count of 0 and the controls
        // show the not-all-selected state.
        setUiShow();
        setSelectNumUiShow(0);
    }

    private void setUiShow() {
        LanguageStringUtils utils = LanguageStringUtils.newInstance();
        String mediaType = utils.getMyString(52);
        tv_title_tip.setText(App.getContext().getString(R.string.video_size, mediaType, downDataList.size() + ""));
        setSelectUiShow();
    }

    private void setSelectUiShow() {
        if (isAllSelect) {//已全选
            tv_select_tip.setText(R.string.cancel);
            iv_check_all.setImageResource(R.drawable.z25cheeks_infinite);
        } else {
            tv_select_tip.setText(R.string.select_all);
            iv_check_all.setImageResource(R.drawable.x20welcomed_shrink);
        }
    }

    /**
     * Example: a size of 3 shows the label filled with 3 through the select_num format, while 0
     * hides the label.
     */
    private void setSelectNumUiShow(int size) {
        if (size > 0) {
            tv_select_num.setVisibility(View.VISIBLE);
            String selectNumFormat = UiUtils.getString(R.string.select_num);
            tv_select_num.setText(String.format(selectNumFormat, size));
        } else {
            tv_select_num.setVisibility(View.GONE);
        }
    }

    private void init() {
        sortStatus = (int) SPUtil.getData(mActivity, "sortAudioStatus", DownLoadPresenter.SORT_BY_DATE);
        downLoadEditPresenter = new DownLoadEditPresenter(mActivity, this);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter shares downDataList and reports row taps back to onItemViewClickListener().
        adapter = new DownloadFileEditTaskAdapter(mActivity, downDataList, this);
        rcyv.setAdapter(adapter);
    }


    private void initData() {
        // Cleared because the freshly fetched rows replace the ones this flag described.
        isAllSelect = false;
        showProgressDialog();
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                // Loaded off the main thread; the result is posted back with runUIThread() because
                // setData() touches views and the adapter.
                List<DownVideoBean> downVideoList = DownLoadPresenter.getAudioProgressDatas();
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        setData(downVideoList);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    private void setData(List<DownVideoBean> downVideoList) {
        // The count label is hidden on every load, whether or not rows come back.
        setSelectNumUiShow(0);
        // Empty result: the list is still cleared and the adapter notified, so rows from an
        // earlier load disappear and the title reads 0.
        if (downVideoList.size() == 0) {//无数据
            tv_nodata.setVisibility(View.VISIBLE);
            rcyv.setVisibility(View.GONE);
            isAllSelect = false;
            downDataList.clear();
            setUiShow();
            adapter.notifyDataSetChanged();

            return;
        }
        tv_nodata.setVisibility(View.GONE);
        rcyv.setVisibility(View.VISIBLE);
        downDataList.clear();
        downDataList.addAll(downVideoList);
        // Sorts in place by sortStatus before the adapter is notified.
        DownLoadPresenter.sortDownFiles(sortStatus, downDataList);
        setUiShow();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_all:
                setClickSelectAll();
                break;
            case R.id.ll_delete:
                setClickDelete();
                break;
        }
    }


    private void setClickSelectAll() {
        // Example: with 4 rows and isAllSelect false, all 4 become selected and the label reads 4.
        // A second tap clears them, so getSelectDatas() returns 0 and the label hides.
        isAllSelect = !isAllSelect;
        for (DownVideoBean bean : downDataList) {
            bean.isSelect = isAllSelect;
        }
        setSelectUiShow();
        if (isAllSelect) {
            setSelectNumUiShow(downDataList.size());
        } else {
            setSelectNumUiShow(getSelectDatas().size());
        }
        adapter.notifyDataSetChanged();
    }


    private void setClickDelete() {
        List<DownVideoBean> list = getSelectDatas();
        // Nothing selected: show a toast and open no dialog.
        if (list.size() == 0) {
            ToastUtil.showShortToast(UiUtils.getString(R.string.no_choose_any_files));
            return;
        }
        downLoadEditPresenter.showDeleteDialog(list, true);
    }

    public void setClickDelete_updateUi() {
        initData();
    }

    /**
     * Returns a new list of the selected beans in display order; it is empty when nothing is
     * selected.
     */
    private List<DownVideoBean> getSelectDatas() {
        List<DownVideoBean> list = new ArrayList<>();
        for (DownVideoBean bean : downDataList) {
            if (bean.isSelect) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void onItemViewClickListener(View view, int position) {
        switch (view.getId()) {
            case R.id.ll_root:
                setItemClick(position);
                break;
        }
    }

    /**
     * position indexes downDataList, the list the adapter shows. Selecting a row rescans all rows:
     * with 3 rows and 2 already selected, selecting the third sets isAllSelect true. Unselecting
     * any row sets it false without a scan.
     */
    private void setItemClick(int position) {
        DownVideoBean bean = downDataList.get(position);
        bean.isSelect = !bean.isSelect;
        if (bean.isSelect) {
            boolean isAll = true;
            for (DownVideoBean b : downDataList) {
                if (!b.isSelect) {
                    isAll = false;
                    break;
                }
            }
            isAllSelect = isAll;
        } else {
            isAllSelect = false;
        }

        setSelectUiShow();
        setSelectNumUiShow(getSelectDatas().size());
        adapter.notifyDataSetChanged();
    }
}
