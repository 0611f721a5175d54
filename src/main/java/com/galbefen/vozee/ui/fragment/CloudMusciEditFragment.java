/*
 * Shows the user's cloud-saved items of one type as a selectable list, with select-all, delete and
 * add-to actions. The type comes from musicType: 1 keeps MP4 entries and 0 keeps MP3 entries.
 * initData reads the rows for the stored uid on a worker thread, then filters them into dataList
 * on the UI thread. The adapter shares dataList and each bean's isSelect flag; item clicks and
 * select-all flip those flags and refresh the counter and the select-all control. Delete goes to
 * the server first, and only a status of 200 leads to the local DB delete, the broadcast and the
 * removal from dataList.
 */
package com.galbefen.vozee.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.base.BaseFragment;
import com.galbefen.vozee.data.DataSource;
import com.galbefen.vozee.data.bean.NoDataBean;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.data.bean.SyncMydlOperDelRequestBean;
import com.galbefen.vozee.data.event.ICallback;
import com.galbefen.vozee.mvc.apptools.BroadcastUtil;
import com.galbefen.vozee.mvc.db.MydlDao;
import com.galbefen.vozee.mvc.helper.UserHelper;
import com.galbefen.vozee.mvc.model.MydlInfoItemBean;
import com.galbefen.vozee.mvc.utils.LogUtils;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.mvc.utils.ToastUtil;
import com.galbefen.vozee.ui.adapter.CloudMusicEditFragmentAdapter;
import com.galbefen.vozee.ui.dialogs.ProgressDialogs;
import com.galbefen.vozee.util.DialogUtil;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CloudMusciEditFragment extends BaseFragment implements View.OnClickListener, CloudMusicEditFragmentAdapter.ViewItemClickListener {

    /**
     * Stores musicType in the fragment arguments so it survives recreation. onActivityCreated
     * reads it back under the same key.
     */
    public static CloudMusciEditFragment newInstance(int musicType) {
        Bundle args = new Bundle();
        args.putInt(CloudMusicAudioFragment.CloudMusic_MUSICTYPE, musicType);
        CloudMusciEditFragment fragment = new CloudMusciEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 1 lists MP4 entries with title string 74; 0 lists MP3 entries with title string 52. Any
     * other value keeps no entries and still shows title string 52.
     */
    private int musicType;
    @BindView(R.id.rcyv)
    RecyclerView recycleview;
    @BindView(R.id.ll_add_to)
    LinearLayout ll_add_to;
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;
    @BindView(R.id.tv_title_tip)
    TextView tv_title_tip;
    @BindView(R.id.tv_select_num)
    TextView tv_select_num;
    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;
    @BindView(R.id.tv_select_tip)
    TextView tv_select_tip;
    @BindView(R.id.tv_download)
    TextView tv_download;
    @BindView(R.id.iv_check_all)
    ImageView iv_check_all;

    /**
     * The adapter is given this same list object. Every change here must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    List<MydlInfoItemBean> dataList = new ArrayList<>();
    private CloudMusicEditFragmentAdapter adapter;
    /**
     * True only while every entry is selected. It decides whether the select-all control shows
     * "cancel" or "select all" and which icon it uses.
     */
    private boolean isAllSelect = false;

    @Override
    protected int getLayoutId() {
        return R.layout.k23type_block;
    }

    @Override
    protected void setViewText() {
        tv_download.setText(LanguageStringUtils.newInstance().getMyString(137));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to 0, which means the MP3 listing, when the argument is absent.
        musicType = getArguments().getInt(CloudMusicAudioFragment.CloudMusic_MUSICTYPE, 0);
        // initView must run before initData, because the load callback calls
        // adapter.notifyDataSetChanged and adapter is created in initView.
        initView();
        initData();
    }

    private void setUiShow() {
        String typeStr = musicType == 1 ? LanguageStringUtils.newInstance().getMyString(74)
                : LanguageStringUtils.newInstance().getMyString(52);
        // The count comes from dataList.size(), so it reads 0 until the load finishes. It is
        // refreshed after each load and delete.
        tv_title_tip.setText(App.getContext().getString(R.string.video_size, typeStr, dataList.size() + ""));
        setSelectUiShow();
    }

    private void setSelectUiShow() {
        if (isAllSelect) {
            tv_select_tip.setText(R.string.cancel);
            iv_check_all.setImageResource(R.drawable.z25cheeks_infinite);
        } else {
            tv_select_tip.setText(R.string.select_all);
            iv_check_all.setImageResource(R.drawable.x20welcomed_shrink);
        }
    }

    /**
     * A count of 0 or less hides the label. For example, 3 selected entries fill the select_num
     * format with 3.
     */
    private void setSelectNumUiShow(int num) {
        if (num > 0) {
            tv_select_num.setVisibility(View.VISIBLE);
            String strRes = UiUtils.getString(R.string.select_num);
            tv_select_num.setText(String.format(strRes, num));
        } else {
            tv_select_num.setVisibility(View.GONE);
        }
    }

    private void initView() {
        ll_delete.setOnClickListener(this);
        ll_add_to.setOnClickListener(this);
        ll_select_all.setOnClickListener(this);

        recycleview.setFocusableInTouchMode(false);
        recycleview.setFocusable(false);
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CloudMusicEditFragmentAdapter(getActivity(), dataList, this);
        recycleview.setAdapter(adapter);
        setUiShow();
        // Nothing is selected yet, so the counter starts hidden.
        setSelectNumUiShow(0);
    }


    /**
     * The DB read runs off the UI thread, but filtering and adding to dataList happen on the UI
     * thread, so the adapter's list is only touched there. The list is refilled, so a second call
     * (the view made again) lists each entry once.
     */
    private void initData() {
        String uidStr = SharedPreferencesUtil.getString(App.getContext(), "PERSONAL_UID", "");
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                List<MydlInfoItemBean> list = UserHelper.getMydlAllData(uidStr);
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        dataList.clear();
                        // musicType 1 keeps MP4 entries, 0 keeps MP3 entries
                        for (int i = 0; i < list.size(); i++) {
                            MydlInfoItemBean bean = list.get(i);
                            // The comparison is exact and case-sensitive, so an entry typed "mp4"
                            // is not kept.
                            if (musicType == 1 && bean.video_type.equals("MP4")) {
                                dataList.add(bean);
                            } else if (musicType == 0 && bean.video_type.equals("MP3")) {
                                dataList.add(bean);
                            }
                        }
                        setUiShow();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_delete:
                deliteData();
                break;
            case R.id.ll_add_to:
                setClickAddTo();
                break;
            case R.id.ll_select_all:
                setClickSelectAll();
                break;
        }
    }

    /**
     * With nothing selected, a toast is shown instead of the confirmation dialog.
     */
    private void deliteData() {
        List<MydlInfoItemBean> selectList = getSelectDatas();
        if(selectList.size()==0){
            ToastUtil.showShortToast(UiUtils.getString(R.string.no_choose_any_files));
        }else {
            showDeleteDialog(selectList);
        }
    }

    public void showDeleteDialog(List<MydlInfoItemBean> selectList) {
        AlertDialog dialog= new AlertDialog.Builder(getActivity()).setTitle(R.string.warning)
                .setMessage(R.string.sure_to_delete_msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        paramDelete(selectList);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
        // getButton returns the dialog's buttons only after show(), so the recolouring has to
        // follow the show() call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }


    /**
     * Shows a progress dialog, then asks the server to delete the selection. Each exit path
     * dismisses that dialog: success, a bad response and a network failure.
     */
    private void paramDelete(final List<MydlInfoItemBean> selectList) {
        final ProgressDialogs progressDialog = new ProgressDialogs(getActivity());
        progressDialog.setText(R.string.text_loading);
        progressDialog.show();

        // Each request entry carries the id, video_type and ytbid of one selected item.
        ArrayList<SyncMydlOperDelRequestBean> list = new ArrayList<>();
        for (MydlInfoItemBean mydlInfoItemBean : selectList) {
            SyncMydlOperDelRequestBean bean = new SyncMydlOperDelRequestBean();
            bean.id = mydlInfoItemBean.id;
            bean.video_type = mydlInfoItemBean.video_type;
            bean.ytbid = mydlInfoItemBean.ytbid;
            list.add(bean);
        }

        DataSource.syncMydlOperDel(UserHelper.getUid(), list, new ICallback<NoDataBean>() {
            @Override
            public void onResponse(Call<NoDataBean> call, Response<NoDataBean> response) {
                super.onResponse(call, response);
                // A missing body or a status other than 200 leaves the local data untouched and
                // shows "fail".
                if (response.body() != null && response.body().status == 200) {
                    ThreadUtil.runSubThread(new Runnable() {
                        @Override
                        public void run() {
                            // The DB delete and the broadcast run on a worker thread. Only the
                            // in-memory list and the views are updated back on the UI thread.
                            MydlDao.deleteGroupData(selectList);
                            BroadcastUtil.send("SaveToDb_Mydl");

                            ThreadUtil.runUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // selectList holds the same bean objects that getSelectDatas
                                    // took from dataList, so each selected entry is matched and
                                    // removed.
                                    dataList.removeAll(selectList);
                                    setUiShow();
                                    adapter.notifyDataSetChanged();

                                    // Every selected entry has just been removed, so the counter
                                    // is hidden.
                                    setSelectNumUiShow(0);
                                    progressDialog.dismiss();
                                    LogUtils.e("cloud 批量删除..success");
                                }
                            });
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("fail");
                }
            }

            @Override
            public void onFailure(Call<NoDataBean> call, Throwable t) {
                super.onFailure(call, t);
                LogUtils.e("cloud 批量删除..error:" + t.toString());
                progressDialog.dismiss();
                ToastUtil.showShortToast(App.getContext().getResources().getString(R.string.tip_info_2));
            }
        });

    }

    /**
     * Flips isAllSelect and copies it onto every entry. For example, with 5 entries, turning it on
     * shows a count of 5. Turning it off recounts to 0, which hides the label.
     */
    private void setClickSelectAll() {
        isAllSelect = !isAllSelect;
        for (MydlInfoItemBean bean : dataList) {
            bean.isSelect = isAllSelect;
        }
        setSelectUiShow();
        if (isAllSelect) {
            setSelectNumUiShow(dataList.size());
        } else {
            setSelectNumUiShow(getSelectDatas().size());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns each selected entry into a SongList that keeps only the title and ytbid, with the
     * other fields empty. The list is passed to DialogUtil with mode 2.
     */
    private void setClickAddTo() {
        List<MydlInfoItemBean> selectList = getSelectDatas();
        if(selectList.size()==0){
            ToastUtil.showShortToast(UiUtils.getString(R.string.no_choose_any_files));
        }else {
            List<SongList> list = new ArrayList<>();
            for (MydlInfoItemBean bean : selectList) {
                list.add(new SongList(bean.title, "", "", "", bean.ytbid));
            }
            DialogUtil.showAddtoDownload(getActivity(), list, 2);
        }
    }

    @Override
    public void onItemViewClickListener(View itemView, int position) {
        setItemClick(position);
    }

    /**
     * Builds a new list on each call, in dataList order, so callers can keep it after dataList
     * changes.
     */
    private List<MydlInfoItemBean> getSelectDatas() {
        List<MydlInfoItemBean> selectList = new ArrayList<>();
        for (MydlInfoItemBean bean : dataList) {
            if (bean.isSelect) {
                selectList.add(bean);
            }
        }
        return selectList;
    }

    /**
     * position indexes dataList directly, so the adapter's positions must follow dataList order.
     * For example, with 3 entries and 2 already selected, clicking the third sets isAllSelect to
     * true. Deselecting any entry always sets it to false.
     */
    private void setItemClick(int position) {
        MydlInfoItemBean bean = dataList.get(position);
        bean.isSelect = !bean.isSelect;
        boolean isSelectAll = true;
        if(bean.isSelect){
            for (MydlInfoItemBean mydlInfoItemBean : dataList) {
                if(!mydlInfoItemBean.isSelect){
                    isSelectAll = false;
                    break;
                }
            }
        }else {
            isSelectAll = false;
        }
        this.isAllSelect = isSelectAll;
        setSelectUiShow();

        setSelectNumUiShow(getSelectDatas().size());
        adapter.notifyDataSetChanged();
    }

}
